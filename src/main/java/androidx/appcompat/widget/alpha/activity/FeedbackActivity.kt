/*
 * Runs a feedback screen where the user picks reason tags, types text and attaches photos from the
 * camera or gallery, then submits through presenter. The static feedbackConfig must be set before
 * launch: attachBaseContext applies the language only when it is present, onCreate finishes with
 * EXCEPTION when it is null, and finishWithType clears it. Photo flows start an activity with an
 * add or replace request code, and onActivityResult picks the new URI and hands the photo list to
 * a background task. Reason states, photoUris and the pending camera URI survive recreation
 * through the instance-state bundle.
 */
package androidx.appcompat.widget.alpha.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.IntObjectPair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.loader.ActionClickDispatcher
import app.feedback.FeedbackUtils
import app.feedback.dialog.DismissClickListener
import app.feedback.dialog.FeedbackDialog
import app.feedback.dialog.ImagePickClickListener
import app.feedback.helpers.FeedbackFactory
import app.feedback.helpers.FeedbackSupplier
import app.feedback.helpers.FeedbackTextWatcher
import app.feedback.helpers.ItemSpacingDecoration
import app.feedback.helpers.ReasonResultCallback
import app.feedback2.FeedbackPageConfig
import app.feedback2.PhotoAdapter
import app.feedback2.ReasonAdapter
import app.listener.ColorResolver
import app.window.PermissionCompat
import click.ClickHandler
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.lib.core.language.MultiLanguageUtil
import com.google.android.material.internal.k_2
import dispatch.CallbackAdapter
import dispatch.ErrorReporter
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender
import fonts.keyboard.fontboard.stylish.common.utils.AdCardHolder as DeferredAction2
import java.io.File
import kotlin.jvm.internal.Ref
import tasks.TaskRunner

class FeedbackActivity : AppCompatActivity() {

    /**
     * Supplies the theme, hint and title texts, the submit-button state, the submission itself and
     * the finish handling; it is first touched in onCreate before super.onCreate, so its delegate
     * must not need the content view.
     */
    val presenter: FeedbackPageConfig by lazy { FeedbackSupplier(this, 2)() as FeedbackPageConfig }

    /**
     * Index into photoUris of the photo being replaced, or -1 when a new photo is being added;
     * only selectIndex writes it, and onActivityResult reads it.
     */
    var selectedIndex = -1

    /**
     * Read through isDarkMode; it picks the page theme, the system bar styles and the dialogTheme
     * set on each submit click.
     */
    val darkMode: Boolean by lazy { FeedbackSupplier(this, 3)() as Boolean }

    /**
     * Views and adapters are created by their delegates on first access and then cached for the
     * life of this instance.
     */
    val inputReason: EditText by lazy { FeedbackFactory(this, 3)() as EditText }
    val submitButton: TextView by lazy { FeedbackSupplier(this, 4)() as TextView }
    val submitHint: TextView by lazy { FeedbackFactory(this, 4)() as TextView }
    val reasonList: RecyclerView by lazy { FeedbackSupplier(this, 5)() as RecyclerView }
    val reasonAdapter: ReasonAdapter by lazy { FeedbackFactory(this, 5)() as ReasonAdapter }
    val photoList: RecyclerView by lazy { FeedbackSupplier(this, 6)() as RecyclerView }
    val photoAdapter: PhotoAdapter by lazy { FeedbackSupplier(this, 0)() as PhotoAdapter }

    /**
     * Only localeRtl and forceLtr together decide isRtl, while PhotoLayoutManager reads localeRtl
     * alone.
     */
    val localeRtl: Boolean by lazy { FeedbackFactory(this, 0)() as Boolean }
    val forceLtr: Boolean by lazy { FeedbackFactory(this, 2)() as Boolean }

    /**
     * Content URI the camera app writes into; takePhoto sets it, it is saved and restored so it
     * outlives a recreation while the camera is in front, and capture results read it back.
     */
    var takePhotoUri: Uri? = null

    /**
     * Reset to false in onCreate; when it is true at onStop, the screen finishes as a successful
     * send.
     */
    var pendingSend = false

    /**
     * Attached photos; seeded from the launch intent only on a fresh start, and used for
     * submit-button state, selectIndex bounds and the replace copy.
     */
    val photoUris = ArrayList<Uri>()

    /**
     * Runs before onCreate, so the language wrapping applies to every resource loaded later; with
     * no config the base context passes through unchanged and onCreate then finishes the screen.
     */
    override fun attachBaseContext(newBase: Context) {
        val feedbackConfig = feedbackConfig
        val context = if (feedbackConfig != null) {
            // 将请求的应用语言也更新到字符串资源中
            MultiLanguageUtil.wrapContext(newBase)
        } else {
            newBase
        }
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置页面使用的主题，优先于 setContentView
        val theme = presenter.getThemeRes(this, useDark = isDarkMode)
        // Must precede super.onCreate and setContentView so the inflated layout and the styled
        // attributes read below use this theme.
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // On recreation the photos come back through onRestoreInstanceState instead, so reading
        // the extra again would double the list.
        if (savedInstanceState == null) {
            try {
                val uriList = intent.getSerializableExtra(KEY_PIC_URI_LIST)
                if (uriList != null) {
                    // The cast checks only that the extra is an ArrayList; any other type throws
                    // and the catch leaves photoUris empty.
                    photoUris.addAll(uriList as ArrayList<Uri>)
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }

        // The RTL layout is used only when the locale is right-to-left and forceLtr is false.
        if (isRtl) {
            setContentView(R.layout.fb_activity_feedback_rtl)
        } else {
            setContentView(R.layout.fb_activity_feedback)
        }

        try {
            // Attributes are read by position: 0 page colour, 1 status text flag, 2 navigation bar
            // colour; only position 2 is used, defaulting to 0 when the theme lacks it.
            val typedArray = obtainStyledAttributes(
                theme,
                intArrayOf(
                    R.attr.fb_pagebgcolor,
                    R.attr.fb_isStatusTextBlack,
                    R.attr.fb_navigationBarColor,
                )
            )
            val scrimDefaultColor = Color.TRANSPARENT
            // The status bar is transparent in both modes; in dark mode SystemBarStyle.dark gives
            // light bar icons.
            val barStyle = if (isDarkMode)
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            else
                SystemBarStyle.auto(android.graphics.Color.TRANSPARENT, scrimDefaultColor)

            val barStyle2 = if (isDarkMode)
                SystemBarStyle.dark(typedArray.getColor(2, 0))
            else
                SystemBarStyle.auto(
                    android.graphics.Color.TRANSPARENT,
                    typedArray.getColor(2, 0)
                )

            // The first style applies to the status bar and the second to the navigation bar,
            // which takes the theme's navigation bar colour.
            enableEdgeToEdge(barStyle, barStyle2)
            typedArray.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //edittext键盘弹起
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val root = findViewById<View>(R.id.root)
        ViewCompat.setOnApplyWindowInsetsListener(root, CallbackAdapter(26))

        // Cleared so that a fresh instance never finishes itself on its first onStop.
        pendingSend = false

        inputReason.hint = presenter.getPhotoLimitText(this)

        inputReason.addTextChangedListener(FeedbackTextWatcher(this))

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = 0
        // 从右到左布局时为 1，否则为 0
        val direction = if (isRtl) 1 else 0
        if (flexboxLayoutManager.justifyContent != direction) {
            flexboxLayoutManager.justifyContent = direction
            flexboxLayoutManager.requestLayout()
        }
        reasonList.layoutManager = flexboxLayoutManager
        reasonList?.adapter = reasonAdapter
        reasonList?.post(k_2(this, 9))

        val photoLayoutManager = PhotoLayoutManager(this)
        // Only the RTL case edits the photo list's layout params; LTR keeps those from the layout
        // file.
        if (isRtl) {
            val layoutParams: ConstraintLayout.LayoutParams =
                photoList.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = -1
            photoList.layoutParams = layoutParams
        }
        photoList.layoutManager = photoLayoutManager
        photoList.addItemDecoration(ItemSpacingDecoration(this))
        photoList.adapter = photoAdapter

        // Computes the first submit state from the seeded photos, the adapter's initial reasons
        // and the empty input.
        updateSubmitButton()

        val feedbackConfig = feedbackConfig
        // A missing config ends the screen at once as EXCEPTION with no result code, and the
        // submit and back listeners are never attached.
        if (feedbackConfig == null) {
            finishWithType(
                isSuccess = false,
                finishType = FeedbackActivityFinishType.EXCEPTION
            )
            return
        }

        submitButton.setOnClickListener(object : ClickHandler() {

            override fun onClicked() {
                // Read again at click time because finishWithType nulls the static field, so a
                // click after finishing does nothing.
                val currentConfig = FeedbackActivity.feedbackConfig
                if (currentConfig != null) {
                    // Stored in the companion before submitFeedback runs, so it always matches the
                    // current mode.
                    dialogTheme = if (isDarkMode)
                        R.style.fb_BottomDialogDark
                    else
                        R.style.fb_BottomDialogLight
                    presenter.submitFeedback(
                        this@FeedbackActivity,
                        reasonAdapter.reasons,
                        photoUris,
                        inputReason,
                        currentConfig,
                        FeedbackFactory(this@FeedbackActivity, 1)
                    )
                }

            }
        })


        val descTv: TextView = findViewById(R.id.feedback_desc)
        descTv.setText(presenter.getTitleText(this))
        val backIv: ImageView = findViewById(R.id.back_iv)
        backIv.setOnClickListener(ActionClickDispatcher(this, 17))
    }

    override fun onStop() {
        super.onStop()
        // Cleared before finishing so a second onStop on the same instance cannot finish it twice.
        if (pendingSend) {
            pendingSend = false
            finishWithType(true, FeedbackActivityFinishType.SEND)
        }
    }

    /**
     * Only a successful finish sets RESULT_CODE (602); every path clears the static config, and
     * presenter performs the actual finish for the given type.
     */
    fun finishWithType(
        isSuccess: Boolean,
        finishType: FeedbackActivityFinishType
    ) {
        if (isSuccess) {
            // Sets the result code alone, without a data intent.
            setResult(RESULT_CODE)
        }
        feedbackConfig = null
        presenter.finishFeedback(this, finishType)
    }

    val isDarkMode: Boolean
        get() = darkMode

    val isRtl: Boolean
        get() = localeRtl && !forceLtr

    /**
     * Runs after onCreate, so these values overwrite what onCreate set up; the reason list is
     * copied, while the photo adapter's own list is cleared and refilled in place.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val reasonList = savedInstanceState.getSerializable(KEY_REASON_STATE_LIST)
        if (reasonList != null) {
            try {
                reasonAdapter.reasons = ArrayList(reasonList as ArrayList<ReasonType>)
                reasonAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val uriList = savedInstanceState.getSerializable(KEY_URI_LIST)
        if (uriList != null) {
            try {
                val adapterUris = photoAdapter.uris
                adapterUris.clear()
                adapterUris.addAll(uriList as ArrayList<Uri>)
                photoAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val uri: Uri? = savedInstanceState.getParcelable(KEY_TAKE_PHOTO_URI)
        if (uri != null) {
            // An absent key leaves takePhotoUri untouched instead of clearing it.
            takePhotoUri = uri
        }
        // Recomputed because restored reasons and photos can change which submit state applies.
        updateSubmitButton()
    }

    /**
     * takePhotoUri is written only when non-null, which matches the restore side skipping a
     * missing key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_REASON_STATE_LIST, reasonAdapter.reasons)
        outState.putSerializable(KEY_URI_LIST, photoUris)

        takePhotoUri?.let {
            outState.putParcelable(KEY_TAKE_PHOTO_URI, it)
        }
    }

    /**
     * Example: with three photos and selectedIndex 1, a replace result removes index 1 from a copy
     * and passes the remaining two; an out-of-range index leaves removeOldUri false and the full
     * list is passed. Any non-OK result resets selectedIndex to -1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A holder object, because ReasonResultCallback receives the same holder and reads the
            // URI when the task completes.
            val photoUri = Ref.ObjectRef<Uri>()
            if (requestCode == REQUEST_CAPTURE_PHOTO_CODE
                || requestCode == REQUEST_REPLACE_CAPTURE_CODE
            ) {
                // The camera was given EXTRA_OUTPUT, so the image lands at the URI stored before
                // launch and the result intent is not relied on.
                photoUri.element = takePhotoUri
            } else if (requestCode == REQUEST_BROWSE_PHOTO_CODE
                || requestCode == REQUEST_REPLACE_BROWSER_CODE
            ) {
                if (data != null) {
                    photoUri.element = data.data
                }
            }

            val selectedUri = photoUri.element
            // Unknown request codes or a gallery result without data leave the URI null, and then
            // nothing happens and selectedIndex is kept.
            if (selectedUri != null) {
                val removeOldUri = (
                        requestCode == REQUEST_REPLACE_CAPTURE_CODE ||
                                requestCode == REQUEST_REPLACE_BROWSER_CODE
                        ) && selectedIndex in photoUris.indices

                // 替换时使用去掉旧图片后的副本
                var uriList = photoUris
                if (removeOldUri) {
                    // The copy keeps photoUris itself unchanged until the callback runs.
                    uriList = ArrayList(uriList)
                    uriList.removeAt(selectedIndex)
                }

                val callback = ReasonResultCallback(removeOldUri, this, photoUri)
                // The current list, the new URI and the callback go to a deferred task instead of
                // changing photoUris here.
                TaskRunner.execute(
                    31,
                    DeferredAction2(this, uriList, selectedUri, callback, 1)
                )
            }
        } else {
            selectIndex(-1)
        }
    }

    /**
     * If CAMERA is declared in the manifest but not granted, Android refuses ACTION_IMAGE_CAPTURE,
     * so the permission is requested first and this call returns; an app that does not declare it
     * may launch the camera directly.
     */
    fun takePhoto(index: Int) {
        val cameraPermission = Manifest.permission.CAMERA
        var hasCameraPermissionInManifest = false
        try {
            val packageManager = packageManager
            val packageInfo = packageManager.getPackageInfo(
                packageName, PackageManager.GET_PERMISSIONS
            )
            val requestedPermissions = packageInfo.requestedPermissions
            if (requestedPermissions != null) {
                for (permissionString in requestedPermissions) {
                    if (permissionString == cameraPermission) {
                        hasCameraPermissionInManifest = true
                        break
                    }
                }
            }
            if (hasCameraPermissionInManifest) {
                Log.d("feedback", "has declare CAMERA permission in AndroidManifest.")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (hasCameraPermissionInManifest) {
            val checkCameraPermission = ColorResolver.checkSelfPermission(this, cameraPermission)
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                try {
                    //需要申请相机权限
                    PermissionCompat.requestPermissions(this, arrayOf(cameraPermission), REQUEST_CAMERA_PERMISSION_CODE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        } else {
            Log.d("feedback", "no CAMERA permission in AndroidManifest.")
        }

        // Authority is the package name plus ".fb.fileprovider", for example "com.example" gives
        // "com.example.fb.fileprovider".
        val authority = ErrorReporter.concat(applicationInfo.packageName, ".fb.fileprovider")
        var photoUri: Uri? = null
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            //不想保存到外部存储，就不用申请多余权限了
            val file =
                File(FeedbackUtils.getImageCacheDir(this), "${System.currentTimeMillis()}.jpg")

            photoUri = FeedbackUtils.getFileUri(this, authority, file)

            intent.apply {
                // The grant flags plus clipData pass read and write access on the content URI to
                // the camera app.
                flags =
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                clipData = ClipData.newRawUri("", photoUri)
            }
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FeedbackUtils.getFileUri(this, authority, file)
            )

            try {
                // Records which photo is replaced before launching, and the chosen request code
                // tells onActivityResult whether to add or replace.
                val isReplace = selectIndex(index)
                val requestCode =
                    if (isReplace) REQUEST_REPLACE_CAPTURE_CODE else REQUEST_CAPTURE_PHOTO_CODE
                startActivityForResult(intent, requestCode)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Assigned even when setup threw, so takePhotoUri then becomes null and a later capture
        // result adds nothing.
        takePhotoUri = photoUri
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant calls takePhoto(-1), so a replace that was waiting on the permission becomes an
        // add; an empty result array changes nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 申请成功
                    takePhoto(-1)
                } else {
                    val canShowRequest: Boolean = PermissionCompat.shouldShowRationale(this, permissions[0])
                    if (!canShowRequest) {
                        // 在弹授权对话框时，选择了不再提示后可尝试打开App信息页，手动开启权限
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the screen as BACK_ON_KEY_DOWN without a result code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithType(false, FeedbackActivityFinishType.BACK_ON_KEY_DOWN)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 检查是否已选择其中一张图片
     */
    fun selectIndex(index: Int): Boolean {
        // Example: with three photos, index 2 gives true and selectedIndex 2, while index 3 or -1
        // gives false and selectedIndex -1.
        val isReplace = index >= 0 && index < photoUris.size
        selectedIndex = if (isReplace) index else -1
        return isReplace
    }

    fun updateSubmitButton() {
        // GONE hides both views, VISIBLE_NOCLICK shows only the hint, and VISIBLE shows only the
        // button.
        when (presenter.getSubmitButtonType(
            this,
            reasonAdapter.reasons,
            photoUris,
            inputReason
        )) {
            SubmitButtonType.GONE -> {
                submitHint.visibility = View.GONE
                submitButton.visibility = View.GONE
            }

            SubmitButtonType.VISIBLE_NOCLICK -> {
                submitHint.visibility = View.VISIBLE
                submitButton.visibility = View.GONE
            }

            SubmitButtonType.VISIBLE -> {
                submitHint.visibility = View.GONE
                submitButton.visibility = View.VISIBLE
            }


        }
    }

    companion object {
        /**
         * Add and replace codes come in pairs for camera and gallery, and onActivityResult tests
         * each pair.
         */
        const val REQUEST_CAPTURE_PHOTO_CODE = 1001
        const val REQUEST_BROWSE_PHOTO_CODE = 1002
        const val REQUEST_REPLACE_CAPTURE_CODE = 1003
        const val REQUEST_REPLACE_BROWSER_CODE = 1004
        private const val REQUEST_CAMERA_PERMISSION_CODE = 40
        /**
         * Set as the result only by a successful finishWithType.
         */
        const val RESULT_CODE = 602

        /**
         * Callers pass an ArrayList of Uri under this key as a serializable extra.
         */
        const val KEY_PIC_URI_LIST = "picUriList"
        private const val KEY_REASON_STATE_LIST = "reasonStateList"
        private const val KEY_URI_LIST = "uriList"
        private const val KEY_TAKE_PHOTO_URI = "takePhotoUri"

        /**
         * Static, so it must be set before launch and is shared by every instance; it is cleared
         * on finish and lost when the process restarts, after which a recreated screen finishes as
         * EXCEPTION.
         */
        @JvmField
        var feedbackConfig: FeedbackEmailSender? = null

        /**
         * Starts as the light style and is overwritten on every submit click.
         */
        @JvmField
        var dialogTheme = R.style.fb_BottomDialogLight

        @JvmStatic
        fun showPhotoPickerDialog(activity: FeedbackActivity, isReplace: Boolean, index: Int) {
            // 如果是man的手机有时候强弹会导致输入框键盘收不下去，先隐藏输入框的键盘
            try {
                // Any failure to hide the keyboard is printed and the dialog is still shown.
                val `in` = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                `in`.hideSoftInputFromWindow(activity.inputReason?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val feedbackDialog = FeedbackDialog(activity, IntObjectPair(activity, index))
            val view = LayoutInflater.from(feedbackDialog.context)
                .inflate(R.layout.fb_dialog_select, null)

            view.findViewById<TextView>(R.id.tv_capture)
                ?.setOnClickListener(DismissClickListener(feedbackDialog, 0))
            view.findViewById<TextView>(R.id.tv_browser)
                ?.setOnClickListener(ImagePickClickListener(feedbackDialog, 0))
            view.findViewById<TextView>(R.id.tv_cancel)
                ?.setOnClickListener(DismissClickListener(feedbackDialog, 1))

            // The delete entry is shown only in replace mode; in add mode it stays hidden and its
            // divider is hidden too.
            val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
            tvDelete.visibility = if (isReplace) View.VISIBLE else View.GONE
            if (isReplace) {
                tvDelete.setOnClickListener(ImagePickClickListener(feedbackDialog, 1))
            } else {
                view.findViewById<View>(R.id.delete_line)?.visibility = View.GONE
            }

            // 使用自定义的内容视图
            feedbackDialog.setView(view)
            feedbackDialog.show()
        }
    }
}
