/*
 * Defines the five battery widget styles, each with a subType and a num that WidgetStyle exposes.
 * A style goes into a parcel as its constant name only: writeToParcel writes the name, and CREATOR
 * turns it back into a constant with valueOf, so both sides must use the same constant names.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.enums

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
enum class BatteryStyle(val subType: Int, override val num: Int) : WidgetStyle {
    Battery1(1, 1),
    Battery2(1, 2),
    Battery3(1, 3),
    Battery4(1, 4),
    Battery5(1, 5);

    override fun getName(): String {
        return name
    }

    companion object {
        /**
         * Equals the type value of WidgetType.Battery (2), which ties these styles to the battery
         * kind.
         */
        const val TYPE = 2

        @JvmField
        val CREATOR: Parcelable.Creator<BatteryStyle> = object : Parcelable.Creator<BatteryStyle> {
            override fun createFromParcel(parcel: Parcel): BatteryStyle {
                // valueOf throws for a name with no matching constant, unlike
                // WidgetStyle.fromName, which falls back to Battery1.
                return valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<BatteryStyle?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
