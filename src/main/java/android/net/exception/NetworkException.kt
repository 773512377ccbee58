/*
 * Defines an open exception type whose message defaults to "network error".
 */
package android.net.exception

open class NetworkException(message: String?="network error") : Exception(message)
