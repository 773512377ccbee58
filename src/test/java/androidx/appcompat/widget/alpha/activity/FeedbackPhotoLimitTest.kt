/*
 * The feedback page opened by U_2.c0 (see FeedbackActivityTest). A picked photo joins the list only
 * while all photos stay under 20 MiB; otherwise a toast names the limit.
 */
package androidx.appcompat.widget.alpha.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.U_2
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class FeedbackPhotoLimitTest {
    /**
     * Simulates picking a photo of the given size. It makes a temp file, sets its length with
     * setLength without writing data, and delivers the file Uri as a successful result for
     * REQUEST_BROWSE_PHOTO_CODE.
     */
    private fun pick(page: FeedbackActivity, bytes: Long) {
        val file = File.createTempFile("photo", ".jpg")
        RandomAccessFile(file, "rw").use { it.setLength(bytes) }
        val picked = Intent().setData(Uri.fromFile(file))
        // onActivityResult is protected: called as the platform does, through Activity.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(page, FeedbackActivity.REQUEST_BROWSE_PHOTO_CODE, Activity.RESULT_OK, picked)
        // The size check runs off the main thread, so the loop waits about two seconds, 100 rounds
        // of 20 ms, draining the main looper each round so that the result posted back is applied
        // before the asserts.
        for (i in 0 until 100) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun photosJoinOnlyUnderTwentyMebibytes() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        U_2.c0(host)
        // The page is built from the intent U_2.c0 started on the host, so it opens with the same
        // extras as in the app.
        val page = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()

        // 1024 bytes is far under the limit, so the first photo joins the list.
        pick(page, 1024)
        assertEquals(1, page.photoUris.size)

        // 20 × 1024 × 1024 = 20,971,520 bytes; with the 1024-byte photo already held the total is
        // 20,972,544, over 20 MiB, so the list stays at one entry.
        pick(page, 20L * 1024 * 1024)
        assertEquals(1, page.photoUris.size)
        // The rejection shows a toast whose text includes the limit "20".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("20"))
    }

    /** With a gallery app installed, the dialog's browse entry asks it for an image from the media store. */
    @Test
    fun browseAsksTheGalleryForAnImage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        U_2.c0(host)
        val page = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Registers a resolver for ACTION_PICK on the external images Uri so that the package
        // manager reports a gallery app that can answer it.
        shadowOf(page.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK, images),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })
        FeedbackActivity.showPhotoPickerDialog(page, false, 0)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.view.View>(fonts.keyboard.fontboard.stylish.R.id.tv_browser).performClick()
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(images to "image/*", pick.data to pick.type)
    }
}
