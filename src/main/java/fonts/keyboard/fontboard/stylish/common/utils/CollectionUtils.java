/*
 * Provides small static checks used across the app: the installed version code, free space on the
 * data partition, null-safe collection emptiness, whether an activity or fragment is still usable,
 * an offline-mode flag, and a tablet test from screen size. Failures in platform calls are caught
 * and turned into neutral defaults such as 0 or false.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper;

import java.io.File;
import java.util.Collection;

public final class CollectionUtils {

    /**
     * 获取版本号
     * @return long
     */
    /** True until the first run's guide has been passed (SplashActivity's show_guide_page). */
    public static boolean isFirstLaunch(Context context) {
        return !Analytics.getBoolean(context, "show_guide_page", false);
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo pinfo;
        long versionCode = 0;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 and above reports the full long code; older versions only expose the int
            // versionCode. A failed package lookup returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pinfo.getLongVersionCode();
            } else {
                versionCode = pinfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取手机内部存储的可用空间
     * @return 大小，MB为单位
     */
    /** The first-open code recorded on a first launch: the version code installed then. */
    public static long createOpenCode(Context context) {
        return getAppVersionCode(context);
    }

    public static float getAvailableStorageMb() {
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long availSize = sf.getAvailableBytes();
            // Converts bytes to megabytes; for example, 1,572,864 bytes gives 1.5. Any Exception
            // or Error yields 0.
            return availSize / 1024.0f / 1024.0f;
        } catch (Exception | Error e) { }
        return 0f;
    }

    /**
     * 判空
     * @param collection 集合
     * @param <E> 泛型
     * @return boolean
     */
    public static <E> boolean isNotEmpty(Collection<E> collection) {
        return collection != null && collection.size() > 0;
    }

    /**
     * activity 的状态
     * @param activity 界面
     * @return true if activity alive
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 判断是否处于离线模式
     */
    public static boolean isOfflineMode(Context c) {
        // The stored is_offline_mode preference only counts when ads have also been removed.
        return MyIabHelper.isAdsRemoved() && Analytics.getBoolean(c, "is_offline_mode", false);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // The fragment must be attached and added, and its host activity must be neither null,
        // finishing nor destroyed.
        return fragment != null && !fragment.isDetached() && fragment.isAdded() && isActivityAlive(fragment.getActivity());
    }

    public static boolean isTablet(Context context) {
        try {
            // A large or xlarge screen layout counts as a tablet immediately.
            boolean isLayoutLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

            if (!isLayoutLarge) {
                Display display = ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                (display).getMetrics(metrics);
                // Otherwise the diagonal in inches comes from pixels over dpi per axis. For
                // example, 1200 by 1920 at 240 dpi is 5 by 8 inches, about 9.4 diagonal, and
                // anything from 7 inches up is a tablet.
                double screenDiagonal = Math.sqrt(Math.pow(metrics.widthPixels / (metrics.xdpi), 2) + Math.pow(metrics.heightPixels / (metrics.ydpi), 2));
                return !(screenDiagonal < 7.0D);
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any failure reading the configuration or display is treated as not a tablet.
            return false;
        }
    }

}
