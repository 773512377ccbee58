package fonts.keyboard.fontboard.stylish.home.dialog

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentController
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.DialogRunnable
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.attachHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * The new-themes dialog as MainActivity shows it (DialogRunnable, which loadCloudThemes posts once the
 * cloud theme check reports new themes; that report is read under a hidden key, so the test runs the
 * runnable itself). MainActivity's onCreate halts at its signing check, so the screen is built behind
 * it and its fragment host is moved on to resumed as onCreate/onStart/onResume would.
 */
@RunWith(AppTestRunner::class)
class NewThemesUpdateDialogTest {
    @Test
    fun dialogShowsOverMainAndItsButtonOpensTheThemeTab() {
        val main = attachHost(Robolectric.buildActivity(MainActivity::class.java).get())
        main.setContentView(R.layout.activity_main)
        main.initViews()
        main.currentTab = 2
        main.updateTabSelection()
        val fragments = FragmentActivity::class.java.getDeclaredField("mFragments")
            .apply { isAccessible = true }.get(main) as FragmentController
        fragments.dispatchCreate()
        fragments.dispatchActivityCreated()
        fragments.dispatchStart()
        fragments.dispatchResume()

        DialogRunnable(main).run()
        main.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        val dialog = main.homeDialog!!
        assertTrue(dialog.dialog!!.isShowing)

        dialog.binding.tvNewBtn.performClick()
        main.supportFragmentManager.executePendingTransactions()
        assertFalse(dialog.isAdded)
        assertEquals(0, main.currentTab)
    }
}
