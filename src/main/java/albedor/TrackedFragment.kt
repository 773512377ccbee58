/*
 * Maps a fragment's visibility onto enterPage and leaveCurrentPage of the shared AppSession.
 * Resuming, unhiding and a true visibility hint start tracking, while pausing, hiding and a false
 * hint stop it. The tracked flag keeps starts and stops from repeating, and both cascade to
 * tracked child fragments.
 */
package albedor

import app.base.BaseFragment

abstract class TrackedFragment : BaseFragment() {

    private val tracker: AppSession
        get() = AppSession.instance

    private var firstShow = true
    private var tracked = false

    protected fun stopTracking() {
        if (tracked) {
            tracked = false
            // Leaves whichever page was entered last, not necessarily this fragment's own page.
            tracker.leaveCurrentPage()
            childFragmentManager.fragments.forEach {
                if (it is TrackedFragment) {
                    it.stopTracking()
                }
            }
        }
    }

    protected fun startTracking() {
        val parent = parentFragment
        // A child waits for its tracked parent; the parent's own start later cascades down to it.
        if (parent is TrackedFragment && !parent.tracked) return

        // All three must hold, so a resumed fragment that is hidden or has a false visibility hint
        // stays untracked.
        if (isResumed && !isHidden && userVisibleHint) {
            if (!tracked) {
                tracked = true
                enterCurrentPage()
                if (firstShow) {
                    firstShow = false
                }
                childFragmentManager.fragments.forEach {
                    if (it is TrackedFragment) {
                        it.startTracking()
                    }
                }
            }
        }
    }

    open fun enterCurrentPage() {
        tracker.enterPage(javaClass.simpleName)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            stopTracking()
        } else {
            startTracking()
        }
    }

    override fun onPause() {
        super.onPause()
        stopTracking()
    }

    override fun onResume() {
        super.onResume()
        startTracking()
    }

    @Suppress("DEPRECATION")
    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            startTracking()
        } else {
            stopTracking()
        }
    }

}
