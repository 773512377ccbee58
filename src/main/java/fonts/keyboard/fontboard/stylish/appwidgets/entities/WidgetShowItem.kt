/*
 * Parcelable group of widget cells with a type label. Each cell is written inline through its own
 * writeToParcel, after a count and before the type string.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.entities

import android.os.Parcel
import android.os.Parcelable

data class WidgetShowItem(
    val data: ArrayList<HomeWidgetCell>,
    val type: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix tells createFromParcel how many cells to read before it reaches the
        // type string.
        dest.writeInt(data.size)
        data.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetShowItem> =
            object : Parcelable.Creator<WidgetShowItem> {
                override fun createFromParcel(parcel: Parcel): WidgetShowItem {
                    // Reads must follow the exact write order. For two cells that means int 2,
                    // then an int and a string twice, then the type.
                    val len = parcel.readInt()
                    val cells = ArrayList<HomeWidgetCell>(len)
                    repeat(len) {
                        cells.add(HomeWidgetCell.CREATOR.createFromParcel(parcel))
                    }
                    val itemType = parcel.readString()!!
                    return WidgetShowItem(cells, itemType)
                }

                override fun newArray(size: Int): Array<WidgetShowItem?> = arrayOfNulls(size)
            }
    }
}
