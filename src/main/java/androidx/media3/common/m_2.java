/*
 * Holds static helpers for string building, layout inflation, binder unwrapping and the server
 * time fetch. Its other bodies (media3 Bundle creators, Guava/Firebase callbacks, ad-SDK logging
 * and focus helpers) served only SDK code that stays out of the build and were cut.
 */
package androidx.media3.common;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import R6.d_2;
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests;
import kotlin.reflect.o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.HashMap;

public final class m_2 {
    /**
     * A null context returns before anything is recorded. Otherwise the "time_getting" event is
     * passed to o_2.K first, and then the fetch is started with a DispatchingCallback built with
     * selector 8.
     */
    public static void a(Context context) {
        if (context == null) {
            return;
        }
        o_2.K(context, "time_getting", "time", "getting", "start");
        AiRequests.TimeHelper.INSTANCE.fetchTimeNow(context, (kotlin.jvm.functions.Function1) new d_2(context, 8));
    }

    /**
     * String.valueOf turns a null text into "null", so c(10, null) returns 14 rather than
     * throwing.
     */
    public static int c(int base, String text) {
        return String.valueOf(text).length() + base;
    }

    /**
     * The inflater comes from parent's context, but the view is attached only to root and only
     * when attachToRoot is true; parent and root may be different groups.
     */
    public static View e(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /**
     * Exactly one strong binder is read before the parcel is recycled, so the caller must not
     * touch the parcel after this returns.
     */
    public static IObjectWrapper f(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * capacity only presizes the builder and never truncates, so g(2, "ab", "cd") still gives
     * "abcd".
     */
    public static String g(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /**
     * h("id=", 5) gives "id=5".
     */
    public static String h(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String i(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    /**
     * This appends to the caller's builder, so repeated calls on the same builder accumulate text.
     */
    public static String j(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String k(StringBuilder builder, String text, char character) {
        builder.append(text);
        builder.append(character);
        return builder.toString();
    }

    /**
     * Builds the same text as i but returns the builder so callers can keep appending.
     */
    public static StringBuilder l(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * The returned map is mutable and starts with exactly one entry.
     */
    public static HashMap m(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void o(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
