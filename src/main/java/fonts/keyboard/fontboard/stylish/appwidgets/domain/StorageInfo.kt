/*
 * Holds storage totals as display strings, plus free bytes and a percentage.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain

data class StorageInfo(val totalSize: String, val usedSize: String,val availableSizeByte:Long, val percent:Int)
