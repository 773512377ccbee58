/*
 * Supplies a BaseAdProvider whose label is its tag, an at sign and AdUtil's formatted value.
 */
package ads.pangle

import adbase.AdUtil
import adbase.BaseAdProvider

class PangleVideoProvider : BaseAdProvider() {

    val tag = "PangleVideo"

    override fun getLabel(): String {
        return tag + "@" + AdUtil.format("")
    }
}
