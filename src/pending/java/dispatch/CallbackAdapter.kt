package dispatch

import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.n_2
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import e0.f_2
import e0.j_2
import e0.v_2
import dispatch.b_2

class CallbackAdapter(@JvmField val kind: Int) :
    j_2.a_2<Any?>, j_2.b_2<Any?>, OnApplyWindowInsetsListener, f_2<Any?>, MediaCodecUtil.ScoreProvider<Any?> {

    constructor(value: Int, time: Long, eventTime: b_2.a_2) : this(7)

    constructor(eventTime: b_2.a_2, value: Int) : this(6)

    constructor(eventTime: b_2.a_2, kind: Int, flag: Byte) : this(kind)

    constructor(eventTime: b_2.a_2, first: Int, second: Int) : this(16)

    constructor(eventTime: b_2.a_2, value: Int, first: Long, second: Long) : this(17)

    constructor(eventTime: b_2.a_2, time: Long) : this(4)

    constructor(eventTime: b_2.a_2, item: n_2, value: Int) : this(1)

    constructor(eventTime: b_2.a_2, item: Any?, kind: Int) : this(kind)

    constructor(eventTime: b_2.a_2, first: Any?, second: Any?, kind: Int) : this(kind)

    constructor(eventTime: b_2.a_2, flag: Boolean) : this(22)

    constructor(eventTime: b_2.a_2, flag: Boolean, value: Int, kind: Int) : this(kind)

    override fun accept(o: Any?) {
        (o as androidx.media3.exoplayer.drm.a_2.a_3).a()
    }

    override fun getScore(o: Any?): Int {
        val name = (o as MediaCodecInfo).name
        return if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            if (v_2.a < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") -1 else 0
        } else {
            1
        }
    }

    override fun f(o: Any?, flags: androidx.media3.common.j_2) {
        o as b_2
    }

    override fun invoke(o: Any?) {
        // Every event kind only checks the listener
        o as b_2
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // System bars, IME and display cutout
        val navigationBarInsets = insets.getInsets(143)
        v.setPadding(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom)
        Log.e("hcq", "FeedbackActivity insets bottom = " + navigationBarInsets.bottom + " top = " + navigationBarInsets.top)
        return insets
    }

    companion object {
        @JvmStatic
        fun abort() {
            throw NullPointerException()
        }
    }
}
