/*
 * Runs a foreground service that launches two check use cases and keeps them going behind a silent
 * notification. onCreate starts both on the shared AppCoroutineScope and keeps their Jobs. Each
 * start request goes through startForegroundCompat, which first localizes mContext and then builds
 * the notification from it. onTrimMemory either prunes WorkManager records or cancels both Jobs
 * and stops the service.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.services

import androidx.core.app.NotificationCompat.BigTextStyle as NotificationStyle
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.app.ServiceCompat as ForegroundServiceHelper
import androidx.core.content.ContextCompat as ContextUtils
import androidx.core.text.HtmlCompat
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.IBinder
import android.util.Log
import androidx.work.WorkManager
import com.google.android.lib.core.language.MultiLanguageUtil
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.AppCoroutineScope
import fonts.keyboard.fontboard.stylish.appwidgets.AppWidgetChannels
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForAppWidgetsUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForBatteryUseCase
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Objects

class WidgetService : Service() {

    private val workManager = WorkManager.getInstance(this)
    /**
     * Nothing in this class cancels this shared scope; onTrimMemory cancels only the two stored
     * Jobs.
     */
    private val serviceScope = AppCoroutineScope
    private var updateJob: Job? = null
    private var refreshJob: Job? = null
    private val lazyUpdateUseCase = lazy { CheckUpdateForAppWidgetsUseCase }
    private val lazyRefreshUseCase = lazy { CheckUpdateForBatteryUseCase }

    /**
     * Set to the service in onCreate, then replaced by a localized context on each foreground
     * start; buildNotification reads its strings from it.
     */
    private lateinit var mContext: Context

    override fun onBind(intent: Intent): IBinder? {
        intent.toString()
        return null
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null)
            super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase))
        else super.attachBaseContext(null)
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        mContext = this
        serviceScope.launch {
            // Each use case is created the first time value is read, inside the coroutine, and the
            // Job it returns is kept so that onTrimMemory and onDestroy can cancel it.
            updateJob = lazyUpdateUseCase.value.invoke()
            refreshJob = lazyRefreshUseCase.value.invoke()
            FontsKeyboardApp.cancelWidgetJobs()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onStart(intent: Intent?, startId: Int) {
        Objects.toString(intent)
        // The platform's default onStartCommand calls onStart, so one start request reaches
        // startForegroundCompat twice: once from onStartCommand and once here.
        startForegroundCompat()
        super.onStart(intent, startId)
    }

    private fun startForegroundCompat() {
        runCatching {
            // This must run before buildNotification, which reads its text from mContext; a null
            // localized context falls back to the service itself.
            mContext = LocaleUtils.createLocalizedContext(this) ?: this
            // The notification's channel "fonts" (AppWidgetChannels); creating it again is a no-op.
            if (SDK_INT >= VERSION_CODES.O)
                getSystemService(NotificationManager::class.java).createNotificationChannel(AppWidgetChannels.createNotificationChannel())
            if (SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // API 34 and later go through ForegroundServiceHelper, while older versions call
                // startForeground directly with 10010 as the notification id.
                ForegroundServiceHelper.startForeground(
                    this, 10010, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else
                startForeground(10010, buildNotification())
        }.onFailure {
            it.message
            Log.getStackTraceString(it)
        }
    }

    private fun buildNotification(): Notification {
        // also, not apply: the style has a member apply(builder accessor) that would take the block.
        val notificationStyle = NotificationStyle().also {
            it.bigText(HtmlCompat.fromHtml(
                mContext.getString(R.string.guide_widget_in_use), HtmlCompat.FROM_HTML_MODE_LEGACY
            ))
        }
        val notificationBuilder = NotificationBuilder(
            mContext,
            "fonts"
        )
        notificationBuilder.run {
            // Tapping the notification opens the app's launcher activity
            setContentIntent(PendingIntent.getActivity(
                mContext,
                0,
                packageManager.getLaunchIntentForPackage(packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ))
            setSmallIcon(R.mipmap.ic_launcher)
            setSilent(true)
            setContentText(HtmlCompat.fromHtml(mContext.getString(R.string.guide_widget_in_use), HtmlCompat.FROM_HTML_MODE_LEGACY))
            setStyle(notificationStyle)
            setOngoing(false)
            return build()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Objects.toString(intent)
        FontsKeyboardApp.cancelWidgetJobs()
        startForegroundCompat()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels 40 to 59 prune finished WorkManager records. TRIM_MEMORY_MODERATE (60) and above,
        // such as TRIM_MEMORY_COMPLETE at 80, cancel both Jobs and stop the service. Lower levels
        // do nothing.
        if (level in ComponentCallbacks2.TRIM_MEMORY_BACKGROUND until ComponentCallbacks2.TRIM_MEMORY_MODERATE)
            workManager.pruneWork()
        else if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            updateJob?.cancel()
            refreshJob?.cancel()
            stopSelf()
        }
    }

    override fun onDestroy() {
        updateJob?.cancel()
        refreshJob?.cancel()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    object WidgetServiceLauncher {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, WidgetService::class.java)
            runCatching {
                // After a foreground start request the service must call startForeground promptly,
                // which onStartCommand does; an exception here is caught and not rethrown.
                ContextUtils.startForegroundService(context, intent)
            }.onFailure {
                it.message
                Log.getStackTraceString(it)
            }
        }
    }
}
