/*
 * Carries a widget theme's name, colours and optional extra data as nullable fields defaulting to
 * null, so decoding tolerates absent keys.
 */
package app.widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data names this type by the fixed serial name below, not by the Kotlin class name.
 */
@Serializable
@SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.ThemeWidgetConfigData")
data class ThemeWidgetConfigData(
    val themeName: String? = null,
    val primaryBackground: String? = null,
    val secondaryBackground: String? = null,
    val primaryTextColor: String? = null,
    val secondaryTextColor: String? = null,
    val extraData: ThemeWidgetConfigExtraData? = null,
) : ThemeWidgetConfig
