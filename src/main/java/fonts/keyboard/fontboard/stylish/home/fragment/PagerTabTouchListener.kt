/*
 * Switches the home ViewPager between the all-fonts page and the favorites page when a tab header
 * is pressed. Before switching, it compares a 31-character slice of the app signature with
 * expected bytes. Any mismatch or exception goes to SignatureCheck.onCheckFailed.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.MotionEvent
import android.view.View
import fonts.keyboard.fontboard.stylish.R
import guard.SignatureGuard
import signature.SignatureCheck

/**
 * HomeFragment 中各 Tab（全部字体/收藏）头部按下时切换页面。
 */
class PagerTabTouchListener(val tabHost: HomeFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val context = view.context
            SignatureGuard.check(context)
            // 校验签名片段，不一致时终止
            try {
                // substring(2001, 2032) yields 31 characters and throws when the signature is
                // shorter, which the catch treats as a failed check.
                val signature = SignatureCheck.getSignature(context).substring(2001, 2032)
                val actual = signature.toByteArray(Charsets.UTF_8)
                val expected = "".toByteArray(Charsets.UTF_8)
                // The branch depends on the parity of the clock. Even milliseconds do a partial
                // prefix check, and odd milliseconds do a full equality check.
                if (System.currentTimeMillis() % 2 == 0L) {
                    // 随机抽查前若干字节
                    val checkEnd = SignatureCheck.random.nextInt(0, actual.size / 2)
                    var matched = true
                    for (i in 0..checkEnd) {
                        if (actual[i] != expected[i]) {
                            matched = false
                            break
                        }
                    }
                    if (!matched) {
                        SignatureCheck.onCheckFailed()
                    }
                } else if (!expected.contentEquals(actual)) {
                    SignatureCheck.onCheckFailed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SignatureCheck.onCheckFailed()
            }
            // Page switching waits until the fragment has both its adapter and pager. Other view
            // ids are ignored.
            if (tabHost.categoryAdapter != null && tabHost.viewPager != null) {
                when (view.id) {
                    R.id.all_fonts_bg -> tabHost.viewPager!!.currentItem = 0
                    R.id.favorites_bg -> tabHost.viewPager!!.currentItem = 1
                }
            }
            // Both paths return true, so every touch event on these headers is consumed.
            return true
        }
        return true
    }
}
