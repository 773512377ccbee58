/*
 * A settings screen with an offline-mode switch. The switch shows as on only when ads have been
 * removed and a stored Analytics flag is true. Views come from a lazily inflated view binding
 * installed in bindContentView, which is why getLayoutId returns 0. pendingPurchaseCheck comes
 * from the intent and is written to the saved instance state. It makes the next onResume turn the
 * switch on if ads have been removed by then. The switch is also recomputed each time
 * MyIabHelper.readyState emits.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import app.base.BaseActivity
import app.chip.ChipCheckListener
import app.ads.loader.ViewClickDispatcher
import fonts.keyboard.fontboard.stylish.databinding.ActivityOfflineModeBinding
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import kotlin.reflect.o_2
import settings.Analytics
import touch.ViewTouchDispatcher
import app.util2.EntityDbHelper

class OfflineModeActivity : BaseActivity() {

    @JvmField
    var pendingPurchaseCheck = false
    val binding: ActivityOfflineModeBinding by lazy { ActivityOfflineModeBinding.inflate(layoutInflater) }
    override fun readIntentExtras() {
        pendingPurchaseCheck = intent.getBooleanExtra(EXTRA_PENDING, false)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * When the back key is released, o_2.J is called before the default key handling runs.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            o_2.J(
                this,
                EntityDbHelper.decodeString("", ""),
                EntityDbHelper.decodeString("", ""),
                EntityDbHelper.decodeString("", "")
            )
        }
        return super.onKeyUp(keyCode, event)
    }


    override fun onResume() {
        super.onResume()
        // This check runs once: the flag is cleared whether or not the switch was turned on.
        if (pendingPurchaseCheck && MyIabHelper.isAdsRemoved()) {
            binding.switchOfflineMode.isChecked = true
        }
        pendingPurchaseCheck = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_PENDING, pendingPurchaseCheck)
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun setupViews() {
        binding.midBackImg.setOnClickListener(ViewClickDispatcher(this, 15))
        val isAdsRemoved = MyIabHelper.isAdsRemoved()
        val isOfflineEnabled = Analytics.getBoolean(this, EntityDbHelper.decodeString("", ""), false)
        // Both conditions must hold. For example, ads removed with the flag false leaves the
        // switch unchecked.
        binding.switchOfflineMode.isChecked = isAdsRemoved && isOfflineEnabled
        binding.switchOfflineMode.setOnTouchListener(ViewTouchDispatcher(this, 3))
        binding.switchOfflineMode.setOnCheckedChangeListener(ChipCheckListener(this, 1))
        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // active.
        MyIabHelper.readyState.observe(this) {
            binding.switchOfflineMode.setChecked(
                MyIabHelper.isAdsRemoved() && Analytics.getBoolean(this, EntityDbHelper.decodeString("", ""), false)
            )
        }
    }

    override fun bindContentView() {
        super.setContentView(binding.root)
    }

    companion object {
        @JvmField
        val EXTRA_PENDING = EntityDbHelper.decodeString("", "")
    }
}
