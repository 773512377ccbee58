/*
 * Holds a replaceable list of FontsData as one BaseModel.
 */
package app.model

data class FontsShowBean(
    var fontsDataItems: List<FontsData>
) : BaseModel
