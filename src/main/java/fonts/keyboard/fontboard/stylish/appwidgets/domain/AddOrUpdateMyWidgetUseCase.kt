/*
 * Saves a widget cell and returns the id of the row it wrote. A nonzero id updates that row;
 * otherwise a stored cell with the same type and style is revived, and a new row is inserted only
 * if no such cell exists.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

import app.util2.EntityDbHelper
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetRepo
import java.util.Date

class AddOrUpdateMyWidgetUseCase(
    private val repo: WidgetRepo
) {
    /**
     * findOneByTypeAndName is tried first; findByTypeAndName is queried only when the first
     * returns null.
     */
    private suspend fun findSameWidget(widget: MyWidgetEntity): MyWidgetEntity? {
        return repo.homeWidgetCellDao
            .findOneByTypeAndName(widget.widgetType, widget.widgetStyle)
            ?: repo.homeWidgetCellDao.findByTypeAndName(widget.widgetType, widget.widgetStyle)
    }

    suspend operator fun invoke(widget: MyWidgetEntity): Long {
        // Zero means the entity has never been saved; for example, id 5 updates row 5 and returns
        // 5 without any lookup.
        if (widget.id != 0L) {
            EntityDbHelper.updateEntities(repo.homeWidgetCellDao, widget)
            return widget.id
        }
        return findSameWidget(widget)?.let {
            // Clearing the delete flags on the found row carries them into the copy below, because
            // copy keeps every field that isn't named and only the two timestamps are reset.
            it.deleted = false
            it.deleteTime = null
            EntityDbHelper.updateEntities(
                repo.homeWidgetCellDao, it.copy(
                    updateTime = Date(),
                    createTime = Date()
                ))
            // The id of the found row is returned, because the passed widget's id is still 0 here.
            it.id
        } ?: EntityDbHelper.saveEntity(repo.homeWidgetCellDao, widget).let {
            // The insert hands back no row id, so the new row is read back by type and style.
            findSameWidget(widget)?.id ?: 0L
        }
    }
}
