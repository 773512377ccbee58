/*
 * Converts between the stored MyWidgetEntity and the MyWidgetDto used in code, in both directions.
 * toDto resolves the style from the widget type plus the stored style string. It decodes the
 * extraData JSON into the class that matches the type, using the shared JsonModuleHolder.json.
 * toEntity reverses this: the style becomes its toString form and extraData is encoded through the
 * WidgetExtraData serializer. A missing extra becomes an empty string, which toDto later turns
 * back into a default instance.
 */
package app.widget.mapping

import app.widget.dto.WidgetExtraData.BatteryWidgetExtraData
import app.widget.dto.WidgetExtraData.ClockWidgetExtraData
import app.widget.dto.JsonModuleHolder
import app.widget.dto.MyWidgetDto
import app.widget.dto.WidgetExtraData
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType

object WidgetMapper {
    fun toDto(entity: MyWidgetEntity): MyWidgetDto {
        val type = entity.type
        val style = WidgetStyle.fromName(type, entity.style)
        val size = entity.size

        // Any exception raised while decoding is swallowed by runCatching, and getOrNull then
        // leaves extraData null. The DTO is still built with every other field copied.
        val extraData: WidgetExtraData? = runCatching {
            val extraDataStr = entity.extraData
            when (type) {
                // A null or blank string falls through ifBlank to the elvis, so an entity saved
                // with "" gets a fresh BatteryWidgetExtraData() rather than null. A non-blank
                // string must decode or the whole block fails.
                WidgetType.Battery -> extraDataStr?.ifBlank { null }?.let { s ->
                    JsonModuleHolder.json.decodeFromString(BatteryWidgetExtraData.serializer(), s)
                } ?: BatteryWidgetExtraData()

                WidgetType.Time -> extraDataStr?.ifBlank { null }?.let { s ->
                    JsonModuleHolder.json.decodeFromString(ClockWidgetExtraData.serializer(), s)
                } ?: ClockWidgetExtraData()
            }
        }.onFailure { e ->
            IllegalStateException("extraData parse error: ${e.message}")
        }.getOrNull()

        return MyWidgetDto(
            id = entity.id,
            model = entity.model,
            name = entity.name,
            type = type,
            style = style,
            size = size,
            extraData = extraData,
            createTime = entity.createTime,
            updateTime = entity.updateTime,
            deleted = entity.deleted,
            interactTime = entity.interactTime,
            themeWidgetId = entity.themeWidgetId,
            unitForWeatherOrDistance = entity.unitForWeatherOrDistance,
            distanceFriendId = entity.distanceFriendId
        )
    }

    fun toEntity(dto: MyWidgetDto): MyWidgetEntity {
        // This string is what WidgetStyle.fromName must accept on the way back in toDto, paired
        // with the type.
        val styleStr = dto.style.toString()
        // Null extraData is stored as "" instead of null, and toDto maps that "" to the type's
        // default extra.
        val extraDataStr = dto.extraData?.let { extra ->
            JsonModuleHolder.json.encodeToString(WidgetExtraData.serializer(), extra)
        } ?: ""
        return MyWidgetEntity(id = dto.id,
            model = dto.model,
            name = dto.name,
            type = dto.type,
            style = styleStr,
            size = dto.size,
            interactTime = dto.interactTime,
            unitForWeatherOrDistance = dto.unitForWeatherOrDistance,
            extraData = extraDataStr,
            distanceFriendId = dto.distanceFriendId,
            themeWidgetId = dto.themeWidgetId).also { entity ->
            entity.createTime = dto.createTime
            // The timestamps and the deleted flag are set on the built entity after construction
            // rather than passed to the constructor.
            entity.updateTime = dto.updateTime
            entity.deleted = dto.deleted
        }
    }
}
