/*
 * The app's own helper under an obfuscated name in a library package: analytics events (J, K, L,
 * M, N, P, R, E: a category, an action and an optional label, logged through the Firebase
 * Analytics stand-in by com.google.android.lib.core.EventLogger), the widget tables' Room converters
 * (x/S: Date <-> text, T: text -> WidgetType), duration unit conversion (u, t) and the
 * back-press registration (m).
 */
package kotlin.reflect;

import android.content.Context;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import com.google.android.lib.core.AppContext;
import com.google.android.lib.core.EventLogger;

import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

public final class o_2 {
    private o_2() {
    }

    // ---- analytics events: category, action[, label] ----

    public static void J(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    public static void J(Context context, String category, String action, String label) {
        EventLogger.c(context, category, action, label);
    }

    public static void K(Context context, String category, String action, String label, String value) {
        EventLogger.c(context, category, action, label + " " + value);
    }

    public static void L(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    public static void L(Context context, String category, String action, String label) {
        EventLogger.c(context, category, action, label);
    }

    public static void M(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    public static void M(Context context, String category, String action, String label) {
        EventLogger.c(context, category, action, label);
    }

    public static void N(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    public static void P(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    public static void R(Context context, String category, String action) {
        EventLogger.b(context, category, action);
    }

    /** An event with no Context at hand: the application Context is used. */
    public static void E(String event) {
        EventLogger.b(AppContext.a(), event, "");
    }

    // ---- ad ids ----

    /** An ad unit id read from the ad order, as the mediation stand-in takes it (trimmed). */
    public static String z(String id) {
        return id == null ? "" : id.trim();
    }

    /** The caller's order (noPosStr) joined with the stored one, for the ad-list log of ViewFinder's builders. */
    public static String y(String callerOrder, String storedOrder) {
        return callerOrder + " | " + storedOrder;
    }

    // ---- Room converters of the widget tables ----

    /** Date -> stored text (epoch milliseconds); null stays null. */
    public static String x(Date date) {
        return date == null ? null : Long.toString(date.getTime());
    }

    /** Stored text -> Date; null or unreadable text gives null. */
    public static Date S(String text) {
        if (text == null) return null;
        try {
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Stored enum name -> WidgetType; null or an unknown name gives null. */
    public static WidgetType T(String text) {
        if (text == null) return null;
        for (WidgetType type : WidgetType.values()) {
            if (type.name().equals(text)) return type;
        }
        return null;
    }

    // ---- durations ----

    /** Converts a whole amount between units, saturating like TimeUnit.convert. */
    public static long u(long value, DurationUnit from, DurationUnit to) {
        return DurationUnitKt.toTimeUnit(to).convert(value, DurationUnitKt.toTimeUnit(from));
    }

    /** Converts a fractional amount between units. */
    public static double t(double value, DurationUnit from, DurationUnit to) {
        double nanosPerFrom = DurationUnitKt.toTimeUnit(from).toNanos(1L);
        double nanosPerTo = DurationUnitKt.toTimeUnit(to).toNanos(1L);
        return value * nanosPerFrom / nanosPerTo;
    }

    // ---- back press ----

    /** Registers onBack as an enabled back-press callback, called with the callback itself. */
    public static OnBackPressedCallback m(OnBackPressedDispatcher dispatcher,
                                          final Function1<? super OnBackPressedCallback, ?> onBack) {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack.invoke(this);
            }
        };
        dispatcher.addCallback(callback);
        return callback;
    }
}
