/*
 * Turns page enter and leave notifications into analytics events. enterPage looks the name up in
 * pageInfoList and starts the visit timer. For a newly entered page it also updates the navigation
 * stack, jump type and source page. leavePage then reports how long the visit lasted, in seconds.
 * Both paths build the same base parameters and go through sendEvent, which picks the event name
 * from the current page's level. Subclasses must set pageInfoList and stack before any call, since
 * both are lateinit.
 */
package albedor

import com.google.android.lib.core.language.MultiLanguageUtil

import navigation.PageStack

abstract class AppSessionTracker {
    protected var currentName = ""
    /**
     * Placeholder for no tracked page; level -1 is the same marker findPageInfo returns for an
     * unknown class name.
     */
    protected var currentPageInfo = PageInfo("", "", -1)
    /**
     * When false, sendEvent drops every event for a level 0 or 1 page.
     */
    var needGuide = false

    protected lateinit var pageInfoList: List<PageInfo>
    /**
     * Set on entering a known page and cleared by leavePage; null makes the reported duration 0.
     */
    private var startTime: Long? = null
    private var skipNextPush = false
    var isFirst = false
    private var jumpType = ""
    private var sourcePage = ""
    protected lateinit var stack: PageStack
    private var currentStack = ""
    private var sourceStack = ""

    /**
     * Returns the first entry whose className equals the name, or a level -1 placeholder when none
     * matches, so callers test level instead of null.
     */
    private fun findPageInfo(className: String): PageInfo {
        val pageInfos = pageInfoList.filter { it.className == className }
        return if (pageInfos.isNotEmpty()) {
            pageInfos[0]
        } else PageInfo("", "", -1)
    }

    /**
     * Uses the last name passed to enterPage, so an event is reported only if that name is still
     * the current page's class.
     */
    fun leaveCurrentPage() {
        leavePage(currentName)
    }

    fun enterPage(name: String) {
        val (pageName, className) = currentPageInfo
        findPageInfo(name).apply {
            // The timer restarts on every entry of a known page, including re-entering the same
            // name, such as an activity resumed again.
            if (level != -1) {
                startTime = System.currentTimeMillis()
            }
        }
        // Re-entering the same name leaves the stack, jump type and source page unchanged.
        if (currentName != name) {
            currentName = name
            findPageInfo(currentName).run {
                // Unknown names still update currentName but keep the previous currentPageInfo.
                if (level == -1) {
                    return@run
                }
                if (this.pageName != currentPageInfo.pageName || this.className != currentPageInfo.className) {
                    currentPageInfo = this
                    // Order matters: level 0 is always push even if already stacked, and any other
                    // known page already on the stack counts as a return.
                    jumpType = when {
                        skipNextPush -> "skip"
                        level == 0 -> "push" // 启动页，每次启动都是打开
                        stack.pages.contains(this) -> "pop"
                        else -> "push"
                    }

                    // 导航页顺便，一级页面返回顶部
                    if (level == 2 || level == 0) {
                        // Levels 0 and 2 start a fresh stack, so entering one of them leaves a
                        // one-entry stack.
                        stack.pages.clear()
                    } else {
                        // 二级页面，关闭所有顶部页面
                        if (stack.pages.contains(this)) {
                            var index = stack.pages.indexOf(this)
                            // Drops this page's entry and everything above it, and the add that
                            // follows puts it back on top; for example, [splash, onboarding,
                            // setup] entering onboarding leaves [splash, onboarding].
                            stack.pages = stack.pages.subList(0, index)
                        }
                    }
                    stack.pages.add(this)
                    // Only level 0 and 1 pages record the path; after splash and then onboarding,
                    // currentStack is "splash,onboarding" and sourceStack is "splash".
                    if (currentPageInfo.level == 0 || currentPageInfo.level == 1) {
                        // 压栈情况，记录 stack
                        var stackStr = ""
                        stack.pages.forEach {
                            stackStr += if (stackStr.isNotEmpty()) ",${it.pageName}" else it.pageName
                        }
                        currentStack = stackStr
                        var sourceStackStr = ""
                        if (stack.pages.size >= 1) {
                            // Every entry below the page just added.
                            stack.pages.subList(0, stack.pages.size - 1).forEach {
                                sourceStackStr += if (sourceStackStr.isNotEmpty()) ",${it.pageName}" else it.pageName
                            }
                        }
                        sourceStack = sourceStackStr
                    } else {
                        // 非引导页面，不记录 stack
                        currentStack = ""
                        sourceStack = ""
                    }


                    // The entry under the top, or empty when the stack holds one page; with
                    // [splash, onboarding] it is "splash".
                    sourcePage = stack.pages.getOrNull(stack.pages.size - 2)?.pageName ?: ""
                }
            }
        }
        pageInfoList.firstOrNull { it.className == name }?.run {
            // 默认上报
            if (name != className) {
                /**
                 * 每次进入页面都要上来： PV
                 * 离开页面停留的时间：duration
                 */
                baseParams().apply {
                    put("event_type", "PV")
                }.run {
                    sendEvent(this)
                }
            }
        }
    }

    /**
     * The elapsed milliseconds are integer-divided into seconds, so 4500 ms is reported as 4.
     */
    fun leavePage(name: String) {
        // 只有是当前页面才记录
        if (name == currentPageInfo.className) {
            val duration = startTime?.run {
                val now = System.currentTimeMillis()
                now - this
            } ?: 0L
            // Clearing the start means a second leave without a new enter reports 0.
            startTime = null
            baseParams().apply {
                put("event_duration", duration / 1000)
                put("event_type", "duration")
            }.run {
                sendEvent(this)
            }
            skipNextPush = false
        }
    }

    /**
     * A new insertion-ordered map on each call, holding the fields shared by all events; callers
     * then add event_type and, when leaving, event_duration.
     */
    private fun baseParams(): LinkedHashMap<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("event_sex", "male")
            put("event_language", MultiLanguageUtil.curLocale.language)
            put("event_page_source", sourcePage)
            put("event_page_current", currentPageInfo.pageName)
            put("event_is_first", if (isFirst) 1L else 0L)
            // Level 2 pages are the ones flagged with 1 here.
            put("event_is_main", if (currentPageInfo.level == 2) 1L else 0L)
            put("event_jump", jumpType)
        }
    }

    private fun sendEvent(map: LinkedHashMap<String, Any>) {
        val copy = LinkedHashMap<String, Any>().apply { putAll(map) }
        // Only level 0 and 1 pages carry the two stack keys; other levels send without them.
        if (currentPageInfo.level == 0 || currentPageInfo.level == 1) {
            map["event_md5_current"] = kotlin.collections.builders.b_2.q(currentStack)
            map["event_md5_source"] = kotlin.collections.builders.b_2.q(sourceStack)
            copy["event_md5_current"] = currentStack
            copy["event_md5_source"] = sourceStack
        }
        var name = if (currentPageInfo.level == 0 || currentPageInfo.level == 1) {
            "TPA_GUIDE"
        } else "TPA"

        // Guide-level events are dropped once needGuide is false, while other levels always go out
        // as TPA.
        if (name == "TPA_GUIDE" && !needGuide) {
            return
        }
        if (currentPageInfo.level == 0 || currentPageInfo.level == 1) {
            name = "TPA_GUIDE"
        }

        try {

            val bundle = android.os.Bundle()
            // Only String and Long values reach the Bundle; values of any other type are left out
            // without notice.
            map.forEach {
                when (val value = it.value) {
                    is String -> bundle.putString(it.key, value)
                    is Long -> bundle.putLong(it.key, value)
                }
            }
            com.google.android.lib.core.EventLogger.a(com.google.android.lib.core.AppContext.a(), name, bundle)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
