/*
 * Sets up the My Themes screen: initViews finds the views, hands the view model a context wrapper,
 * builds the preview helper and attaches click handlers chosen by number. It then observes the
 * theme list and reloads it whenever a deletion event arrives. onResume reloads as well, so themes
 * saved on another screen show up on return. setContentVisible switches between the list with its
 * edit button and the empty view.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.loader.ViewClickDispatcher
import app.base.LoadableActivity
import app.ui.actions.PrimaryClickListener
import app.ui.actions.SecondaryClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.preview.ThemePreview
import kotlinx.coroutines.launch

/**
 * My Themes: the saved DIY themes in a two-column grid (MyThemeViewModel, MyThemeCallback,
 * ThemeListAdapter). A tap previews and applies a theme; in edit mode a tap edits it in
 * CustomActivity and the corner icon deletes it. Without saved themes an empty view asks to
 * create one.
 */
class MyThemeActivity : LoadableActivity() {

    companion object {
        @JvmField
        var defaultIndex = 0
    }

    val viewModel: MyThemeViewModel by lazy { ViewModelProvider(this).get(MyThemeViewModel::class.java) }
    var adapter: ThemeListAdapter? = null
    lateinit var recyclerView: RecyclerView
    var previewHelper: ThemePreview? = null
    val bannerHelperLazy = lazy { findViewById<View>(R.id.my_theme_empty) }
    private val editText by lazy { findViewById<TextView>(R.id.tv_my_theme_edit) }

    override fun getLayoutId() = R.layout.activity_my_theme

    fun editButton(): TextView = editText

    override fun initViews() {
        recyclerView = findViewById(R.id.my_theme_recycler)
        viewModel.contextHolder = ViewModelLazyFactory(this)
        previewHelper = ThemePreview(this, true, "my_theme", "my theme", MyThemeCallback(this, 0), null)
        findViewById<View>(R.id.iv_my_theme_back).setOnClickListener(PrimaryClickListener(this, 9))
        editText.setOnClickListener(SecondaryClickListener(this, 5))
        findViewById<View>(R.id.tv_my_theme_create).setOnClickListener(ViewClickDispatcher(this, 17))
        val listCallback = MyThemeCallback(this, 1)
        viewModel.themeListLiveData.value.observe(this) { listCallback(it) }
        // Collected in lifecycleScope, so collection stops when the activity is destroyed; each
        // deletion reloads the whole list rather than removing one item.
        lifecycleScope.launch { viewModel.themeDeletedEvents.collect { viewModel.loadData() } }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadData()
    }

    fun setContentVisible(visible: Boolean) {
        recyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        // The edit button follows the list's visibility, so it is hidden along with an empty list.
        editText.visibility = recyclerView.visibility
        bannerHelperLazy.value.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun showContent(visible: Boolean) = setContentVisible(visible)

    fun goBack() {
        finish()
    }
}
