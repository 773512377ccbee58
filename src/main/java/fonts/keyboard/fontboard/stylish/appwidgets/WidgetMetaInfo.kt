/*
 * Carries a widget's type, size, style, optional ids, referral and optional deep link between
 * Android components as a Parcelable. writeToParcel and MetaInfoCreator.createFromParcel must
 * handle the fields in the same order. A reordered or missing field shifts every later read.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

data class WidgetMetaInfo(
    val widgetType: WidgetType,
    val widgetSize: WidgetSize,
    val widgetStyle: WidgetStyle,
    val myWidgetId: Long? = null,
    val widgetId: Int? = null,
    val referral: Referral,
    val deepLink: Uri? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        widgetType.writeToParcel(dest, flags)
        widgetSize.writeToParcel(dest, flags)
        writeParcelable(widgetStyle, flags)
        // Nullable ids are written with a presence flag: 42 is written as 1 followed by 42L, and
        // null as a lone 0, so the reader skips the value.
        myWidgetId?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        widgetId?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // Referral is written by its enum name and restored with valueOf, which throws for a name
        // the enum does not contain.
        writeString(referral.name)
        writeParcelable(deepLink, flags)
    }

    class MetaInfoCreator : Parcelable.Creator<WidgetMetaInfo> {
        override fun createFromParcel(parcel: Parcel): WidgetMetaInfo = with(parcel) {
            WidgetMetaInfo(
                widgetType = WidgetType.CREATOR.createFromParcel(parcel),
                widgetSize = WidgetSize.CREATOR.createFromParcel(parcel),
                widgetStyle = readParcelable(WidgetMetaInfo::class.java.classLoader)!!,
                myWidgetId = if (readInt() == 0) null else readLong(),
                widgetId = if (readInt() == 0) null else readInt(),
                referral = Referral.valueOf(readString()!!),
                deepLink = readParcelable(WidgetMetaInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<WidgetMetaInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetMetaInfo> = MetaInfoCreator()
    }
}
