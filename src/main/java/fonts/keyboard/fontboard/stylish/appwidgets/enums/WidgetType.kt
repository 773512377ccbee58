/*
 * Defines the two widget kinds, Time and Battery, which WidgetStyle.fromName switches on to choose
 * a style enum. Each kind is parcelled by its name and read back with valueOf.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.enums

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
enum class WidgetType(val type: Int) : Parcelable {
    /**
     * These numbers match TimeStyle.TYPE (1) and BatteryStyle.TYPE (2).
     */
    Time(1), Battery(2);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<WidgetType> = object : Parcelable.Creator<WidgetType> {
                override fun createFromParcel(parcel: Parcel): WidgetType {
                    return valueOf(parcel.readString())
                }

                override fun newArray(size: Int): Array<WidgetType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
