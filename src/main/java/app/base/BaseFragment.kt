package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the tracked tab fragments: inflates getLayoutRes, then initViews → loadData. */
abstract class BaseFragment : Fragment() {

    open fun getLayoutRes(): Int = 0

    /** The page name the tab and AI fragments give. */
    open val screenName: String = ""

    /** A view of this fragment's layout (the AI screens look theirs up lazily, after onCreateView). */
    @Suppress("UNCHECKED_CAST")
    fun <T : android.view.View?> getViewById(id: Int): T = requireView().findViewById<android.view.View>(id) as T

    open fun initViews() {}

    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutRes()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadData()
    }
}
