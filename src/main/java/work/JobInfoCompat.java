/*
 * Forwards the battery-not-low requirement flag onto a platform JobInfo builder.
 */
package work;

import android.app.job.JobInfo;

public final class JobInfoCompat {
    public static void setBatteryNotLow(JobInfo.Builder builder, boolean batteryNotLow) {
        builder.setRequiresBatteryNotLow(batteryNotLow);
    }
}
