/*
 * Uses the integer a to choose which behaviour each interface method performs, and also holds
 * static helpers for string building, logging, layout inflation, binder unwrapping and focus
 * setup. The d method rebuilds objects from Bundles: it reads each value under a key constant
 * owned by the target class, falls back to a default when the key is absent, and passes the values
 * to a builder or constructor. Several d cases recurse into other creators for nested bundles.
 * apply and extract switch on the same a, and since a is final and the only field, one instance
 * per selector can be reused.
 */
package androidx.media3.common;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.media3.exoplayer.ExoPlaybackException;

import creators.BundleCreator;
import dispatch.MapHolder;
import dispatch.StringHelper;
import app.flow.DispatchingCallback;
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests;
import kotlin.reflect.o_2;
import tasks.ViewTask;
import util.BundleLists;
import util.LogHelper;
import util.MapSource;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzgxd;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.TreeBasedTable;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class m_2 implements androidx.media3.common.e.a_2, com.google.common.base.Function, LibraryVersionComponent.VersionExtractor {
    // Selects which implementation this instance provides.
    public final int a;

    /**
     * Any int is accepted. A value that no switch case names goes to that method's default branch,
     * so for example 8 makes d return ExoPlaybackException.a(bundle).
     */
    public m_2(int i) {
        this.a = i;
    }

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
        AiRequests.TimeHelper.fetchTime(context, new DispatchingCallback(context, 8));
    }

    /**
     * The sum uses int arithmetic, so a very large total wraps around silently instead of failing.
     */
    public static int b(int value, int first, int second) {
        return zzgxd.zzD(value) + first + second;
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

    /**
     * Builds the same message as p but writes it through zzea.zzf instead of LogHelper.
     */
    public static void n(int value, String prefix, String tag) {
        zzea.zzf(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void o(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void p(int value, String prefix, String tag) {
        LogHelper.log(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * The length check is needed because fields[0] is read below; an empty call touches no view.
     */
    public static void q(EditText... fields) {
        if (fields.length == 0) {
            return;
        }
        // One listener, built from the whole array, is shared by every field, so it can act across
        // all the fields given.
        com.google.android.material.datepicker.d_2 focusListener = new com.google.android.material.datepicker.d_2(fields, 0);
        for (EditText field : fields) {
            field.setOnFocusChangeListener(focusListener);
        }
        View view = fields[0];
        // The ViewTask with selector 29 is posted on the first field only, 100 ms later.
        view.postDelayed(new ViewTask(view, 29), 100L);
    }

    @Override
    public Object apply(Object obj) {
        // A wrong argument type fails here with ClassCastException, because selector 11 expects a
        // MapSource and every other selector expects a Map.
        switch (this.a) {
            case 11:
                return new MapHolder((MapSource) obj);
            default:
                return TreeBasedTable.a((Map) obj);
        }
    }

    @Override
    public e d(Bundle bundle) {
        switch (this.a) {
            case 0: {
                Uri uri = (Uri) bundle.getParcelable(n_2.a_2.b);
                // getClass on a missing Uri throws NullPointerException, so a bundle without this
                // key fails instead of yielding an empty field.
                uri.getClass();
                n_2.a_2.a_3 builder = new n_2.a_2.a_3();
                builder.a = uri;
                return new n_2.a_2(builder);
            }
            case 1: {
                String string = bundle.getString(n_2.d_2.i);
                string.getClass();
                // UUID.fromString throws IllegalArgumentException on a malformed string.
                UUID uuid = UUID.fromString(string);
                Uri uri = (Uri) bundle.getParcelable(n_2.d_2.j);
                BaseBundle emptyBundle = Bundle.EMPTY;
                BaseBundle headersBundle = bundle.getBundle(n_2.d_2.k);
                // A missing headers bundle is treated as empty. In the copy below, entries whose
                // value is not a String are dropped.
                if (headersBundle == null) {
                    headersBundle = emptyBundle;
                }
                ImmutableMap headers;
                if (headersBundle == emptyBundle) {
                    headers = ImmutableMap.of();
                } else {
                    HashMap hashMap = new HashMap();
                    if (headersBundle != emptyBundle) {
                        for (String key : headersBundle.keySet()) {
                            String value = headersBundle.getString(key);
                            if (value != null) {
                                hashMap.put(key, value);
                            }
                        }
                    }
                    headers = ImmutableMap.copyOf(hashMap);
                }
                boolean firstOption = bundle.getBoolean(n_2.d_2.l, false);
                boolean secondOption = bundle.getBoolean(n_2.d_2.m, false);
                boolean thirdOption = bundle.getBoolean(n_2.d_2.n, false);
                ArrayList emptyList = new ArrayList();
                ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(n_2.d_2.o);
                // An absent list becomes an empty immutable list, so the field is never null.
                ImmutableList trackTypes = ImmutableList.copyOf(integerArrayList != null ? integerArrayList : emptyList);
                byte[] byteArray = bundle.getByteArray(n_2.d_2.p);
                n_2.d_2.a_2 builder = new n_2.d_2.a_2();
                builder.a = uuid;
                builder.c = ImmutableMap.of();
                builder.g = ImmutableList.of();
                builder.b = uri;
                builder.c = ImmutableMap.copyOf(headers);
                builder.d = firstOption;
                builder.f = thirdOption;
                builder.e = secondOption;
                builder.g = ImmutableList.copyOf(trackTypes);
                // The array is copied so that later writes to the bundle's array do not reach the
                // result. An absent array stays null.
                builder.h = byteArray != null ? Arrays.copyOf(byteArray, byteArray.length) : null;
                return new n_2.d_2(builder);
            }
            case 2: {
                Bundle firstBundle = bundle.getBundle(n_2.f_2.k);
                // Each nested bundle is decoded by the other class's creator, and a missing nested
                // bundle leaves that configuration null.
                n_2.d_2 firstConfiguration = firstBundle == null ? null : (n_2.d_2) n_2.d_2.q.d(firstBundle);
                Bundle secondBundle = bundle.getBundle(n_2.f_2.l);
                n_2.a_2 secondConfiguration = secondBundle != null ? (n_2.a_2) n_2.a_2.c.d(secondBundle) : null;
                List parcelableArrayList = bundle.getParcelableArrayList(n_2.f_2.m);
                ImmutableList streamKeys;
                if (parcelableArrayList == null) {
                    streamKeys = ImmutableList.of();
                } else {
                    ImmutableList.Builder builder = ImmutableList.builder();
                    // Every element must be a non-null Bundle; a missing index field inside it
                    // defaults to 0.
                    for (int index = 0; index < parcelableArrayList.size(); index++) {
                        BaseBundle keyBundle = (Bundle) parcelableArrayList.get(index);
                        keyBundle.getClass();
                        builder.d(new StreamKey(keyBundle.getInt(StreamKey.d, 0), keyBundle.getInt(StreamKey.e, 0), keyBundle.getInt(StreamKey.f, 0)));
                    }
                    streamKeys = builder.h();
                }
                ArrayList itemBundles = bundle.getParcelableArrayList(n_2.f_2.o);
                ImmutableList items = itemBundles == null ? ImmutableList.of() : BundleLists.fromBundles(n_2.i_2.o, itemBundles);
                long timeValue = bundle.getLong(n_2.f_2.p, -9223372036854775807L);
                // requireNonNull makes the Uri mandatory, while both strings may be null.
                return new n_2.f_2(Objects.requireNonNull((Uri) bundle.getParcelable(n_2.f_2.i)), bundle.getString(n_2.f_2.j), firstConfiguration, secondConfiguration, streamKeys, bundle.getString(n_2.f_2.n), items, timeValue);
            }
            case 3: {
                Uri uri = (Uri) bundle.getParcelable(n_2.i_2.h);
                uri.getClass();
                String firstString = bundle.getString(n_2.i_2.i);
                String secondString = bundle.getString(n_2.i_2.j);
                int firstInt = bundle.getInt(n_2.i_2.k, 0);
                int secondInt = bundle.getInt(n_2.i_2.l, 0);
                String thirdString = bundle.getString(n_2.i_2.m);
                String fourthString = bundle.getString(n_2.i_2.n);
                n_2.i_2.a_2 builder = new n_2.i_2.a_2();
                builder.a = uri;
                builder.b = firstString;
                builder.c = secondString;
                builder.d = firstInt;
                builder.e = secondInt;
                builder.f = thirdString;
                builder.g = fourthString;
                return new n_2.i_2(builder);
            }
            case 4: {
                // The stored type is compared with 1, and the result is passed to f_2.l before any
                // value is read.
                androidx.room.util.f_2.l(bundle.getInt(x_2.a, -1) == 1);
                float f = bundle.getFloat(r_2.d, -1.0f);
                // The sentinel -1.0f, also used when the key is missing, picks the no-argument
                // constructor; any other value is passed on.
                if (f == -1.0f) {
                    return new r_2();
                }
                return new r_2(f);
            }
            case 5: {
                // A missing type reads as -1 and falls through to the exception, as would 7,
                // giving a message built from "Unknown RatingType: " and the number.
                int ratingType = bundle.getInt(x_2.a, -1);
                if (ratingType == 0) {
                    return (x_2) l.g.d(bundle);
                }
                if (ratingType == 1) {
                    return (x_2) r_2.e.d(bundle);
                }
                if (ratingType == 2) {
                    return (x_2) y_2.g.d(bundle);
                }
                if (ratingType == 3) {
                    return (x_2) z_2.g.d(bundle);
                }
                throw new IllegalArgumentException(StringHelper.appendNumber(ratingType, "Unknown RatingType: "));
            }
            case 6:
                // The same check as case 4, but against type 3.
                androidx.room.util.f_2.l(bundle.getInt(x_2.a, -1) == 3);
                // The second boolean is used only when the first flag is set; otherwise the
                // no-argument constructor is used.
                if (bundle.getBoolean(z_2.e, false)) {
                    return new z_2(bundle.getBoolean(z_2.f, false));
                }
                return new z_2();
            case 7: {
                Bundle itemBundle = bundle.getBundle(A_2.c_2.u);
                // Without a nested item bundle, the shared instance n_2.g is used instead of null.
                n_2 mediaItem = itemBundle != null ? (n_2) n_2.n.d(itemBundle) : n_2.g;
                long firstTime = bundle.getLong(A_2.c_2.v, -9223372036854775807L);
                long secondTime = bundle.getLong(A_2.c_2.w, -9223372036854775807L);
                long thirdTime = bundle.getLong(A_2.c_2.x, -9223372036854775807L);
                boolean firstFlag = bundle.getBoolean(A_2.c_2.y, false);
                boolean secondFlag = bundle.getBoolean(A_2.c_2.z, false);
                Bundle configurationBundle = bundle.getBundle(A_2.c_2.A);
                n_2.e configuration = configurationBundle != null ? (n_2.e) ((n_2.e) null).l.d(configurationBundle) : null;
                boolean thirdFlag = bundle.getBoolean(A_2.c_2.B, false);
                long fourthTime = bundle.getLong(A_2.c_2.C, 0L);
                long fifthTime = bundle.getLong(A_2.c_2.D, -9223372036854775807L);
                int firstIndex = bundle.getInt(A_2.c_2.E, 0);
                int lastIndex = bundle.getInt(A_2.c_2.F, 0);
                long sixthTime = bundle.getLong(A_2.c_2.G, 0L);
                A_2.c_2 window = new A_2.c_2();
                // thirdFlag is not among b's arguments, so it is assigned to window.l after the
                // call.
                window.b(A_2.c_2.s, mediaItem, null, firstTime, secondTime, thirdTime, firstFlag, secondFlag, configuration, fourthTime, fifthTime, firstIndex, lastIndex, sixthTime);
                window.l = thirdFlag;
                return window;
            }
            case 9: {
                BundleCreator creator = B_2.h;
                Bundle groupBundle = bundle.getBundle(E_2.a_2.f);
                // The group bundle is mandatory; its absence throws NullPointerException.
                groupBundle.getClass();
                B_2 group = (B_2) creator.d(groupBundle);
                int[] intArray = bundle.getIntArray(E_2.a_2.g);
                int length = group.a;
                // The stored arrays are passed to i_2.a along with zero-filled arrays sized by
                // group.a, so the lengths follow the decoded group.
                int[] ints = com.google.common.base.i_2.a(intArray, new int[length]);
                boolean[] booleans = com.google.common.base.i_2.a(bundle.getBooleanArray(E_2.a_2.h), new boolean[length]);
                boolean flag = bundle.getBoolean(E_2.a_2.i, false);
                return new E_2.a_2(group, flag, ints, booleans);
            }
            default:
                // Reached for selector 8 and every other value not named above.
                return ExoPlaybackException.a(bundle);
        }
    }

    @Override
    public String extract(Object obj) {
        // The argument must be a Context. Selector 25 uses FirebaseCommonRegistrar.c, and every
        // other selector uses d.
        Context context = (Context) obj;
        switch (this.a) {
            case 25:
                return FirebaseCommonRegistrar.c(context);
            default:
                return FirebaseCommonRegistrar.d(context);
        }
    }
}
