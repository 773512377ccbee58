/*
 * Defines the seven text styles for time widgets, each with a subType and a num from 1 to 7. A
 * style is parcelled as its constant name alone, and CREATOR rebuilds it with valueOf.
 * WidgetStyle.fromName picks from these constants when the type is WidgetType.Time.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.enums

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
enum class TimeStyle(val subType: Int, override val num: Int) : WidgetStyle {
    Text1(1, 1),
    Text2(1, 2),
    Text3(1, 3),
    Text4(1, 4),
    Text5(1, 5),
    Text6(1, 6),
    Text7(1, 7);

    override fun getName(): String {
        return name
    }

    companion object {
        /**
         * Equals the type value of WidgetType.Time (1).
         */
        const val TYPE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<TimeStyle> = object : Parcelable.Creator<TimeStyle> {
            override fun createFromParcel(parcel: Parcel): TimeStyle {
                // An unknown name makes valueOf throw here, whereas WidgetStyle.fromName would
                // return Text1 for it.
                return valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<TimeStyle?> {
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
