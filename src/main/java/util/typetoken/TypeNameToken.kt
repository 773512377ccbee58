/*
 * Builds a k_2 by passing the type name literal straight to its constructor.
 */
package util.typetoken

import com.google.common.reflect.k_2

class TypeNameToken(typeNameLiteral: String) :
	k_2(
		typeNameLiteral
	)
