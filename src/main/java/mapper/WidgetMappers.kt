/*
 * The widget mapping under the extension names the use cases and the unlocked-widgets screen import:
 * toDto and toMyWidget read a my_widget row into its MyWidgetDto, toEntity writes it back, both
 * through app.widget.mapping.WidgetMapper. onTimeChanged marks a time widget as redrawn at [time].
 */
package mapper

import app.widget.dto.MyWidgetDto
import app.widget.entity.MyWidgetEntity
import app.widget.mapping.WidgetMapper
import java.util.Date

fun MyWidgetEntity.toDto(): MyWidgetDto = WidgetMapper.toDto(this)

fun MyWidgetEntity.toMyWidget(): MyWidgetDto = WidgetMapper.toDto(this)

fun MyWidgetDto.toEntity(): MyWidgetEntity = WidgetMapper.toEntity(this)

fun MyWidgetDto.onTimeChanged(time: Date = Date()): MyWidgetDto = copy(updateTime = time)
