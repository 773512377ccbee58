package fonts.keyboard.fontboard.stylish.appwidgets.enums

import android.os.Parcelable

interface WidgetStyle : Parcelable {
    val num: Int
    fun getName(): String
    companion object Lookup {
        // Unknown names fall back to the first style of the given type
        fun fromName(type: WidgetType, name: String): WidgetStyle {
            return when (type) {
                WidgetType.Time -> runCatching { TimeStyle.valueOf(name) }.getOrElse { TimeStyle.Text1 }

                WidgetType.Battery -> runCatching { BatteryStyle.valueOf(name) }.getOrElse { BatteryStyle.Battery1 }
            }
        }
    }
}
