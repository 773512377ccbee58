/*
 * Pairs a named BaseModel payload with loading and error flags.
 */
package app.model

data class CustomShowBean(
    val name: String,
    val isLoading: Boolean,
    val isError: Boolean,
    val data: BaseModel
)
