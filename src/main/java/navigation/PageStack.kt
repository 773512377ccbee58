/*
 * The pages the user went through, oldest first, as the page analytics (albedor) keeps them.
 */
package navigation

import albedor.PageInfo

class PageStack {
    var pages: MutableList<PageInfo> = ArrayList()
}
