/*
 * Defines a sealed, serializable family of extra widget settings, here a Clock variant holding
 * resource and colour strings for a clock face. Because the interface is sealed,
 * kotlinx.serialization can encode its values polymorphically, tagging each with its serial name.
 */
package app.widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.ThemeWidgetConfigExtraData")
sealed interface ThemeWidgetConfigExtraData : ThemeWidgetConfig {

    /**
     * Each field defaults to null, so any key missing from the input decodes without error.
     */
    @Serializable
    @SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.ThemeWidgetConfigExtraData.Clock")
    data class Clock(
        val hourHandRes: String? = null,
        val minuteHandRes: String? = null,
        val secondHandRes: String? = null,
        val highlightColor: String? = null,
        val centerPointRes: String? = null,
        val leftBgRes: String? = null,
        val rightBgRes: String? = null,
        val hurdleLineRes: String? = null,
    ) : ThemeWidgetConfigExtraData {

        /**
         * The hand-written output follows the generated data class format, and a null field prints
         * as the text null.
         */
        override fun toString(): String {
            return buildString {
                append("Clock(")
                append("hourHandRes=").append(hourHandRes)
                append(", minuteHandRes=").append(minuteHandRes)
                append(", secondHandRes=").append(secondHandRes)
                append(", highlightColor=").append(highlightColor)
                append(", centerPointRes=").append(centerPointRes)
                append(", leftBgRes=").append(leftBgRes)
                append(", rightBgRes=").append(rightBgRes)
                append(", hurdleLineRes=").append(hurdleLineRes)
                append(")")
            }
        }

    }

}
