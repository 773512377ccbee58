/*
 * Holds a replaceable list of ImageCategory items as one BaseModel.
 */
package app.model

data class BackgroundBean(
    var backgroundDataItems: List<ImageCategory>
) : BaseModel
