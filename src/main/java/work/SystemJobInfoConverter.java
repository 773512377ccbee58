/*
 * Holds what a converter needs: a shared log tag built with the WorkManager prefix, the database
 * object passed in, and a ComponentName that targets SystemJobService. Both instance fields are
 * final and set once in the constructor.
 */
package work;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import androidx.lifecycle.U_2;
import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

@SuppressLint("ClassVerificationFailure")
public final class SystemJobInfoConverter {
    public static final String tag = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final U_2 database;
    public final ComponentName componentName;

    public SystemJobInfoConverter(Context ctx, U_2 database) {
        this.database = database;
        Context context = ctx.getApplicationContext();
        this.componentName = new ComponentName(context, SystemJobService.class);
    }
}
