/*
 * Holds a replaceable list of KeysData as one BaseModel.
 */
package app.model

data class KeyBean(
    var keysItem: List<KeysData>
) : BaseModel
