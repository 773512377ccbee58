/*
 * Carries an image path, an optional category and two display flags as one value.
 */
package app.model

data class BackgroundVO(
    val path: String,
    val imageCategory: ImageCategory?,
    val showKeyBoard: Boolean,
    val showSelect: Boolean
)
