/*
 * Defines three widget size buckets, each with an ordinal-like size and a width and height. SMALL
 * is 155 by 155, MEDIUM doubles the width to 329 with the same height, and LARGE is 329 by 345.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.enums

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
enum class WidgetSize(var size: Int, var width: Int, var height: Int) : Parcelable {
    SMALL(1, 155, 155),
    MEDIUM(2, 329, 155),
    LARGE(3, 329, 345);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the name is written, so after unparcelling, width and height come from the
        // receiving side's copy of that constant, not from the sender's.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetSize> = object : Parcelable.Creator<WidgetSize> {
            override fun createFromParcel(parcel: Parcel): WidgetSize {
                return valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<WidgetSize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
