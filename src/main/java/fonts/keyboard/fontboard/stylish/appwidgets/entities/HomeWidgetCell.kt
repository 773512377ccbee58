/*
 * Parcelable pair of a numeric widget model code and a name that converts into a MyWidgetEntity.
 * The last decimal digit of the model code chooses the widget size. The parcel layout is an int
 * followed by a string, and WidgetShowItem relies on this layout when it nests cells in its own
 * parcel.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.entities

import android.os.Parcel
import android.os.Parcelable
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.widgetTypeOf
import app.widget.entity.MyWidgetEntity

data class HomeWidgetCell(
    val model: Int,
    val name: String
) : Parcelable {

    fun toWidgetModel() = MyWidgetEntity(
        model = model.toLong(),
        type = model.widgetTypeOf(),
        size = when (model % 10) {
            WidgetSize.SMALL.size -> WidgetSize.SMALL
            WidgetSize.MEDIUM.size -> WidgetSize.MEDIUM
            WidgetSize.LARGE.size -> WidgetSize.LARGE
            else -> WidgetSize.SMALL
        },
        name = name
    )


    /**
     * The write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(model)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeWidgetCell> = object : Parcelable.Creator<HomeWidgetCell> {
            override fun createFromParcel(parcel: Parcel) = HomeWidgetCell(
                model = parcel.readInt(),
                name = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<HomeWidgetCell?> = arrayOfNulls(size)
        }
    }
}
