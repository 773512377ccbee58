/*
 * The app's name, obfuscated in a library package, for the activity base its helpers take:
 * AppCompatActivity.
 */
package androidx.appcompat.app

typealias h_2 = AppCompatActivity
