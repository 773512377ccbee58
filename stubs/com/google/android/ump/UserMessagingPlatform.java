/*
 * Stand-in for UMP's entry point (see ConsentInformation). getConsentInformation answers from the
 * local prefs; requestConsentInfoUpdate turns UNKNOWN into REQUIRED and succeeds at once;
 * loadConsentForm hands a form whose show() stores OBTAINED and reports a dismissal without error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserMessagingPlatform {
    static final String PREFS = "ump_standin";
    static final String KEY_STATUS = "consent_status";

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        final SharedPreferences prefs = prefs(context);
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean isConsentFormAvailable() {
                return getConsentStatus() == ConsentStatus.REQUIRED || getConsentStatus() == ConsentStatus.OBTAINED;
            }

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                // Unlike UMP, which asks Google's servers asynchronously, this stub only sets
                // REQUIRED locally and calls onSuccess at once, never onFailure.
                if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                    prefs.edit().putInt(KEY_STATUS, ConsentStatus.REQUIRED).apply();
                }
                onSuccess.onConsentInfoUpdateSuccess();
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        final SharedPreferences prefs = prefs(context);
        if (prefs.getInt(KEY_STATUS, ConsentInformation.ConsentStatus.UNKNOWN) == ConsentInformation.ConsentStatus.UNKNOWN) {
            onFailure.onConsentFormLoadFailure(new FormError(2, "No consent form: consent info was not requested"));
            return;
        }
        // Unlike UMP's form, this one shows no UI and ignores the activity: show() stores OBTAINED
        // and reports the dismissal at once.
        onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> {
            prefs.edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
            onDismissed.onConsentFormDismissed(null);
        });
    }
}
