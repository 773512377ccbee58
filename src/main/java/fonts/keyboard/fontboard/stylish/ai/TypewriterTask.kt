/*
 * Runnable that types a result string into view.mTvAiResult chunk by chunk, reposting itself on
 * view.mHandler until the text is used up, then reveals the reload, option and apply controls.
 * offset and chunkEnd are shared IntRefs that keep progress between runs. Each run also posts an
 * AiViewUpdater for the view.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.math.min

class TypewriterTask(
    val offset: Ref.IntRef,
    val text: String,
    val chunkEnd: Ref.IntRef,
    val view: BaseAiView<*>
) : Runnable {
    override fun run() {
        if (offset.element < text.length) {
            // 每次显示约 10 个字符的块
            val end = min(offset.element + 10, text.length)
            // Preset to end, so a chunk without a newline stops at the 10-character limit.
            chunkEnd.element = end
            // 在块中找到第一个 '\n'，块截止到它之后
            var index = offset.element
            var delayTime = 50L
            while (index < end) {
                if (text[index] == '\n') {
                    index++
                    chunkEnd.element = index
                    // 如果找到了 '\n'，则显示到该处，然后等待 1000ms
                    delayTime = 1000L
                    break
                }
                index++
            }
            // Example: for "Hello\nworld, friends" starting at offset 0, the first run appends
            // "Hello\n" and waits 1000 ms. The next run appends "world, fri" and waits 50 ms.
            view.mTvAiResult.append(text.substring(offset.element, chunkEnd.element))
            offset.element = chunkEnd.element
            view.mHandler.post(
                AiViewUpdater(
                    view,
                    2
                )
            )
            // 继续显示下一个块，延迟时间根据是否找到了 '\n' 来调整
            view.mHandler.postDelayed(this, delayTime)
        } else {
            // Reached once offset equals the text length. Nothing is reposted, so the typing loop
            // ends here.
            view.mIvReload?.visibility=View.VISIBLE
            view.mOptionView?.visibility=View.VISIBLE
            view.mBtnApplyResult?.visibility=View.VISIBLE

        }
    }
}
