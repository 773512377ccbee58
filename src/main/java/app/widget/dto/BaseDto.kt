/*
 * Sealed serializable DTO root whose serial name stays fixed regardless of package.
 */
package app.widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fonts.keyboard.fontboard.stylish.appwidgets.dto.BaseDto")
sealed interface BaseDto
