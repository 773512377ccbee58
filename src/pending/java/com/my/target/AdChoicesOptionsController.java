/*
 * Presents a menu built from the action list passed to the constructor and carries out the action
 * behind whichever item the user taps. b(context) makes one menu item per action plus a trailing
 * type-1 item, and records item-to-action pairs in associatedOptions. It keeps a weak reference to
 * the context, hands the items to an n_2 view and shows that view in a dialog. onMenuItemClick
 * needs the state that b() sets up, and it ends by calling c(), which dismisses the dialog and
 * clears that state; d() reports whether a menu is currently held.
 */
package com.my.target;

import ad.parser.BackgroundExecutor;
import ad.parser.DispatchClickListener;
import ad.parser.LayoutUtils;
import ad.parser.OptionMenuHolder;
import app.util2.EntityDbHelper;
import dispatch2.BackgroundTask;
import menu.MenuActionItem;
import menu.MenuItemClickListener;
import util.SdkUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controls the AdChoices options menu.
 */

public final class AdChoicesOptionsController implements MenuItemClickListener {
    /**
     * Holder of the menu being presented; set by b() and nulled by c(), and d() is true exactly
     * while it is non-null.
     */
    public OptionMenuHolder c;
    /**
     * Actions supplied at construction; b() casts every element to d_2.a_2, so any other element
     * type throws ClassCastException there.
     */
    public final List a;
    /**
     * Lookup from each item created by b() back to its action; null until b() runs and again after
     * c().
     */
    public HashMap associatedOptions;
    /**
     * Weak reference to the context passed to b(), so holding the controller does not keep that
     * context alive; null before the first b().
     */
    public WeakReference e;
    /**
     * Notified with the context when a chosen option has its f flag set; when null that step is
     * skipped.
     */
    public g_2.a_2 d;

    public AdChoicesOptionsController(List actions, EntityDbHelper templateOptions) {
        this.a = actions;
    }

    @Override
    public final void onMenuItemClick(MenuActionItem item) {
        // Type 1 is the trailing item b() appends, and tapping it only closes the menu.
        if (item.type == 1) {
            c();
            return;
        }
        if (e == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionsController: there is no context, can't process action click");
            return;
        }
        // The referenced context may already have been collected, which is handled like a missing
        // reference.
        final Context context = (Context) e.get();
        if (context == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionsController: there is no context, can't process action click");
            return;
        }
        if (associatedOptions == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionsController: there are no associatedOptions, can't process action click");
            return;
        }

        final d_2.a_2 option = (d_2.a_2) associatedOptions.get(item);
        if (option == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionsController: can't obtain option by menu action.");
            return;
        }
        String clickUrl = option.c;
        // The click URL goes to a background task with the application context rather than the
        // possibly short-lived menu context.
        if (!TextUtils.isEmpty(clickUrl)) {
            if (!TextUtils.isEmpty(clickUrl)) {
                Context applicationContext = context.getApplicationContext();
                BackgroundExecutor.execute(new BackgroundTask(26, clickUrl, applicationContext));
            }
        }
        final String optionId = option.b;
        // option.b must be non-null here, or equals throws; "copy" puts option.e on the clipboard,
        // and any other id opens option.d instead.
        if (optionId.equals("copy")) {
            String textToCopy = option.e;
            if (textToCopy != null) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copied id", textToCopy);
                clipboard.setPrimaryClip(clip);
            }
            c();
        } else {
            String deepLink = option.d;
            if (!TextUtils.isEmpty(deepLink)) {
                SdkUtils.openUrl(deepLink, null, null, null, context);
            }
            if (option.f) {
                final g_2.a_2 adChoicesClickListener = d;
                if (adChoicesClickListener != null) {
                    adChoicesClickListener.b(context);
                }
            }
            // Every branch that reached an option ends in c(), so the menu closes and the item
            // mapping is dropped after one action.
            c();
        }
    }

    /**
     * Returns with no state change when the action list is empty, so d() keeps whatever value it
     * had.
     */
    public final void b(Context context) {
        if (a.size() == 0) {
            return;
        }
        final OptionMenuHolder menuHolder = new OptionMenuHolder(0);
        c = menuHolder;
        e = new WeakReference<>(context);
        // An existing map is reused, so entries from an earlier b() stay until c() nulls it.
        if (associatedOptions == null) {
            associatedOptions = new HashMap<>();
        }
        for (Object entry : a) {
            final d_2.a_2 action = (d_2.a_2) entry;
            // Each action's a becomes the item text with type 0, the ordinary kind that
            // onMenuItemClick resolves through associatedOptions.
            final MenuActionItem menuItem = new MenuActionItem(action.a, 0);
            ((ArrayList) menuHolder.actions).add(menuItem);
            associatedOptions.put(menuItem, action);
        }
        ((ArrayList) menuHolder.actions).add(new MenuActionItem("", 1));
        menuHolder.listenerRef = new WeakReference<MenuItemClickListener>(this);
        if (((ArrayList) menuHolder.actions).isEmpty()) {
            SdkUtils.logDebug(null, "AdChoicesOptionMenu: there are no actions, can't present.");
            return;
        }
        if (menuHolder.listenerRef == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionMenu: there is no listener, can't present");
            return;
        }
        final Context menuContext = context;
        final n_2 adChoicesOptionsView = new n_2(menuContext, (ArrayList) menuHolder.actions, (WeakReference) menuHolder.listenerRef);
        menuHolder.viewRef = new WeakReference(adChoicesOptionsView);
        final ArrayList menuItems = adChoicesOptionsView.e;
        // Stops before any dialog when the view's list is empty or holds only the single type-1
        // item.
        if (menuItems.size() == 0 || (menuItems.size() == 1 && ((MenuActionItem) menuItems.get(0)).type == 1)) {
            SdkUtils.logDebug(null, "AdChoicesOptionsView: there are no actions. Can't open dialog");
            return;
        }
        // Only the first item whose type is not 0 gets a button, because of the break; it is
        // stored in i so it can be removed from the list.
        for (MenuActionItem item : (ArrayList<MenuActionItem>) menuItems) {
            if (item.type == 0) {
                continue;
            }
            adChoicesOptionsView.i = item;
            final DispatchClickListener clickListener = new DispatchClickListener(0, adChoicesOptionsView, item);
            final Context menuContext3 = adChoicesOptionsView.getContext();
            final ImageButton imageButton = new ImageButton(menuContext3);
            // Everything scales by size, the value dpToPx returns for 1; with size 3 the bitmap is
            // 60x60, the stroke 6, and the chevron runs (3,21) to (30,42) to (57,21).
            final int size = LayoutUtils.dpToPx(1, menuContext3);
            final Bitmap bitmap = Bitmap.createBitmap(size * 20, size * 20, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint();
            paint.setStrokeWidth((size * 2));
            paint.setAntiAlias(true);
            paint.setColor(0xFFB1B1B1);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            // downward chevron icon
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(size, (7 * size));
            path.lineTo((10 * size), (14 * size));
            path.lineTo((19 * size), (7 * size));
            canvas.drawPath(path, paint);
            imageButton.setImageBitmap(bitmap);
            LayoutUtils.setColorStates(imageButton, 0xffffffff, 0xffcfcfcf);
            imageButton.setOnClickListener(clickListener);
            adChoicesOptionsView.g = imageButton;
            adChoicesOptionsView.addView(adChoicesOptionsView.g);
            // The whole view shares the button's listener, so a tap anywhere on it dispatches the
            // same item.
            adChoicesOptionsView.setOnClickListener(clickListener);
            break;
        }

        // The item shown as the button is taken out of the list before the adapter is built, so it
        // is not also listed as a row.
        if (adChoicesOptionsView.i != null) {
            menuItems.remove(adChoicesOptionsView.i);
        }

        final n_2.a_2 adapter = new n_2.a_2(menuItems, adChoicesOptionsView.f);
        adChoicesOptionsView.a.setAdapter(adapter);

        // Any Throwable from creating or showing the dialog is logged and answered by calling j()
        // on the view.
        try {
            final B_2 dialog = new B_2(adChoicesOptionsView, adChoicesOptionsView.getContext());
            adChoicesOptionsView.h = new WeakReference(dialog);
            dialog.show();
        } catch (Throwable th) {
            th.printStackTrace();
            SdkUtils.logError(null, "AdChoicesOptionsController: Unable to start adchoices dialog");
            adChoicesOptionsView.j();
        }
    }

    /**
     * Dismisses the dialog only if the holder, its view and the dialog are all still reachable.
     * State is cleared either way, except when no holder exists, in which case nothing changes.
     */
    public final void c() {
        final OptionMenuHolder menuHolder = this.c;
        if (menuHolder == null) {
            return;
        }
        WeakReference weakReference = (WeakReference) menuHolder.viewRef;
        if (weakReference == null) {
            SdkUtils.logDebug(null, "AdChoicesOptionMenu: can't dismiss not existing view");
        } else {
            n_2 menuView = (n_2) weakReference.get();
            if (menuView != null) {
                if (menuView.h != null) {
                    B_2 dialog = (B_2) menuView.h.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } else {
                SdkUtils.logDebug(null, "AdChoicesOptionMenu: can't dismiss not existing or garbage-collected view");
            }
        }
        // After this, d() returns false and further clicks on ordinary items log that there are no
        // associatedOptions.
        c = null;
        associatedOptions = null;
    }

    public final boolean d() {
        return c != null;
    }

}
