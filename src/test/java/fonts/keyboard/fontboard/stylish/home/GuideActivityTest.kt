/*
 * Builds the guide behind its onCreate through attachHost and its own layout and init calls, then
 * taps continue three times, checking the pager page, the selected indicator and the button text
 * after each tap.
 */
package fonts.keyboard.fontboard.stylish.home

import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The guide's three pages: continue pages on, the last page's button starts the main screen. */
@RunWith(AppTestRunner::class)
class GuideActivityTest {
    @Test
    fun continueWalksThePagesThenOpensMain() {
        val guide = attachHost(Robolectric.buildActivity(GuideActivity::class.java).get())
        guide.setContentView(guide.getLayoutId())
        guide.initViews()
        guide.initData()
        assertTrue(guide.indicators[0].isSelected)

        // The first two taps move the pager one page each, and the label turns to the start text
        // only on the last page.
        guide.continueView.performClick()
        assertEquals(1, guide.viewPager.currentItem)
        assertTrue(guide.indicators[1].isSelected)
        assertEquals(guide.getString(R.string.guide_next), guide.continueText.text.toString())
        guide.continueView.performClick()
        assertEquals(2, guide.viewPager.currentItem)
        assertEquals(guide.getString(R.string.guide_start), guide.continueText.text.toString())
        assertFalse(guide.isFinishing)

        // On the last page the same tap starts MainActivity and finishes the guide instead of
        // paging on.
        guide.continueView.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
