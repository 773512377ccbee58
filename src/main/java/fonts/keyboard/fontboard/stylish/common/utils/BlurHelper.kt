/*
 * Blurs one bitmap into another with RenderScript's intrinsic blur, and offers a lazily created
 * shared BlurHelper through provider. The blur itself needs no instance. Callers use the
 * provider's instance as a lock object, while blurBitmap serialises on the class itself.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.google.android.lib.core.AppContextHolder

class BlurHelper {

    companion object {

        /**
         * A single holder whose instance is shared by every caller, for example BackgroundUtils,
         * which synchronizes on it.
         */
        val provider = InstanceHolder()

        /**
         * Each call creates and destroys its own RenderScript context. The radius goes to
         * ScriptIntrinsicBlur, which accepts values above 0 up to 25. The callers clamp to the
         * range 0.25 to 25.
         */
        fun blurBitmap(inputBitmap: Bitmap, outputBitmap: Bitmap, radius: Float) {
            try {
                // The class lock makes concurrent blurs run one at a time, even though each has
                // its own context.
                synchronized(BlurHelper::class.java) {
                    // Initialize RenderScript
                    val rs = RenderScript.create(AppContextHolder.appContext)
                    var inputAllocation: Allocation? = null
                    var outputAllocation: Allocation? = null
                    try {
                        // Create Allocation for input and output bitmaps
                        inputAllocation = Allocation.createFromBitmap(rs, inputBitmap)
                        outputAllocation = Allocation.createFromBitmap(rs, outputBitmap)

                        // Set up the ScriptIntrinsicBlur
                        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

                        // Set the radius for the blur effect
                        scriptIntrinsicBlur.setRadius(radius)

                        // Set input and perform blur operation
                        scriptIntrinsicBlur.setInput(inputAllocation)
                        scriptIntrinsicBlur.forEach(outputAllocation)

                        // Copy the output data to the output bitmap
                        outputAllocation.copyTo(outputBitmap)
                    } finally {
                        // Clean up RenderScript objects
                        inputAllocation?.destroy()
                        outputAllocation?.destroy()
                        rs.destroy()
                    }
                }
            } catch (e: RSRuntimeException) {
                // A RenderScript failure is swallowed, so the caller gets no signal and
                // outputBitmap may not hold a blurred image.
                e.message
            }
        }
    }

    class InstanceHolder {
        @Volatile private var instance: BlurHelper? = null
        fun getInstance(): BlurHelper {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check stops two threads both creating an instance.
            return instance ?: synchronized(this) {
                instance ?: BlurHelper().also {
                    instance = it
                }
            }
        }
    }
}
