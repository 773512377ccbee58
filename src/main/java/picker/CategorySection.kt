/*
 * One page of the DIY editor's pager (CustomActivity.categoryAdapter): its title, whether it is
 * still loading, whether its list failed to load, and the list data the page shows.
 */
package picker

import app.model.BackgroundItem
import app.model.BgCategory

class CategorySection(val title: String, val loading: Boolean, val error: Boolean, val data: Any?)

/** The background page's list (headers, the "choose" row, images). */
class BackgroundListData(val backgroundDataItems: List<BackgroundItem>)

/** The key page's list (headers, preset shapes, downloaded key styles). */
class KeysListData(val keysItem: List<BgCategory>)
