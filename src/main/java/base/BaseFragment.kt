/*
 * Fragments built on this base are inflated from their layout id and then set up through
 * overridable hooks, run in a fixed order once the view exists. The lifecycle overrides collapse
 * onResume, onPause and onHiddenChanged into one visibility flag, so onVisible and onInvisible
 * fire only when that flag actually changes.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the font, theme and uploading fragments: inflates getLayoutId, then initView →
 * setupViews → initListener → initData → onPostLoad. onVisible/onInvisible follow the fragment
 * being resumed and not hidden; isFragmentVisible holds that state.
 */
abstract class BaseFragment : Fragment() {

    var isFragmentVisible = false
        private set

    abstract fun getLayoutId(): Int

    /** The page's name for analytics. */
    open fun getPageName(): String = getTrackingName()

    open fun getTrackingName(): String = javaClass.simpleName

    open fun initView() {}

    open fun setupViews() {}

    open fun initListener() {}

    open fun initData() {}

    open fun onPostLoad() {}

    open fun onVisible() {}

    open fun onInvisible() {}

    /**
     * requireView throws unless the view exists, so call this only between onCreateView and
     * onDestroyView.
     */
    fun findView(id: Int): View = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        // A layout id of 0 falls back to Fragment's own onCreateView.
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupViews()
        initListener()
        initData()
        onPostLoad()
    }

    override fun onResume() {
        super.onResume()
        updateVisibility(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        updateVisibility(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again while paused stays invisible; onResume reports it later.
        updateVisibility(!hidden && isResumed)
    }

    private fun updateVisibility(visible: Boolean) {
        // Repeated reports are dropped: hiding a fragment and then pausing it calls onInvisible
        // once, not twice.
        if (visible == isFragmentVisible) return
        isFragmentVisible = visible
        if (visible) onVisible() else onInvisible()
    }
}
