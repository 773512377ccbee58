package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * The app's API 33 receiver registration (HomeFragment, SetupKeyboardDialog, PreviewDialogFragment,
 * SetupKeyboardActivity, KeyboardActivationActivity):
 * the input-method broadcasts come from the system, so the receiver is registered as exported.
 */
public final class ExportedReceivers {
    private ExportedReceivers() {}

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}
