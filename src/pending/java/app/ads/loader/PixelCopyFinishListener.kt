package app.ads.loader

import android.view.PixelCopy
import com.inmobi.media.m9
import kotlin.jvm.internal.Ref

/**
 * Passes the PixelCopy result on to InMobi's handler together with the captured state.
 */
class PixelCopyFinishListener(@JvmField val resultFlag: Ref.BooleanRef, @JvmField val owner: m9) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        m9.a(resultFlag, owner, copyResult)
    }
}
