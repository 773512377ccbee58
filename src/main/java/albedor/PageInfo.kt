/*
 * One tracked page: report name, matching class name and level.
 */
package albedor

data class PageInfo(val pageName: String, val className: String, val level: Int)
