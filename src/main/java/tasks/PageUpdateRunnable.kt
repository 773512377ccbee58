/*
 * Posted by the DIY editor's page callback once the pager has moved: kind 2 shows the controls
 * and mode of the page now selected.
 */
package tasks

import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity

class PageUpdateRunnable(private val target: Any, private val position: Int, private val kind: Int) : Runnable {
    override fun run() {
        (target as CustomActivity).selectTab(position)
    }
}
