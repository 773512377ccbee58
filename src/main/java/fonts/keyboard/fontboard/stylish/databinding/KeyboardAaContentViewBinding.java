/*
 * Binds the views of the keyboard_aa_content_view layout to typed fields. inflate adds the layout
 * under a required parent and then binds that parent. bind walks fifteen required ids in a fixed
 * order and builds the binding only when every one of them is found. Eight KeyboardAaItemView
 * children become fields, and seven Guideline children must exist but are not kept. The first id
 * that fails to resolve becomes an exception naming its resource, so a binding built by bind never
 * holds a null view.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Guideline;

import binding.RootBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;
import fonts.keyboard.fontboard.stylish.view.KeyboardAaItemView;

public final class KeyboardAaContentViewBinding implements RootBinding {
    /**
     * getRoot returns this view. After inflate it is the parent that was passed in, not a new
     * view, because the layout's children are attached to that parent.
     */
    public final View rootView;
    /**
     * When the binding is built through bind, none of the eight item fields is null, because bind
     * returns only after finding each of them below rootView.
     */
    public final KeyboardAaItemView itemOneFirst;
    public final KeyboardAaItemView itemOneFour;
    public final KeyboardAaItemView itemOneSecond;
    public final KeyboardAaItemView itemOneThird;
    public final KeyboardAaItemView itemTwoFirst;
    public final KeyboardAaItemView itemTwoFour;
    public final KeyboardAaItemView itemTwoSecond;
    public final KeyboardAaItemView itemTwoThird;

    /**
     * Stores the references as given and does no null checks; the non-null guarantee comes from
     * bind alone.
     */
    public KeyboardAaContentViewBinding(View rootView, KeyboardAaItemView itemOneFirst, KeyboardAaItemView itemOneFour, KeyboardAaItemView itemOneSecond, KeyboardAaItemView itemOneThird, KeyboardAaItemView itemTwoFirst, KeyboardAaItemView itemTwoFour, KeyboardAaItemView itemTwoSecond, KeyboardAaItemView itemTwoThird) {
        this.rootView = rootView;
        this.itemOneFirst = itemOneFirst;
        this.itemOneFour = itemOneFour;
        this.itemOneSecond = itemOneSecond;
        this.itemOneThird = itemOneThird;
        this.itemTwoFirst = itemTwoFirst;
        this.itemTwoFour = itemTwoFour;
        this.itemTwoSecond = itemTwoSecond;
        this.itemTwoThird = itemTwoThird;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout into parent and returns a binding rooted at parent itself. A null parent
     * is refused up front with a NullPointerException whose message is "parent", since bind needs
     * that parent as the view it searches from.
     */
    public static KeyboardAaContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, LayoutInflater.inflate(int, ViewGroup) attaches the inflated
        // views to it. The returned view is not needed, because bind searches from parent.
        inflater.inflate(R.layout.keyboard_aa_content_view, parent);
        return bind(parent);
    }

    /**
     * Looks up each required child by id, with one nested null check per id. Control falls past
     * the labelled block only when some lookup returns null.
     */
    public static KeyboardAaContentViewBinding bind(View rootView) {
        // Set before each lookup, so that on failure it still names the view that was missing.
        int id;
        missingId: {
            id = R.id.aa_item_one_first;
            // findChildViewById searches below rootView. A view that has this id but a different
            // type makes the cast throw ClassCastException instead of reporting a missing id.
            KeyboardAaItemView itemOneFirst = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
            if (itemOneFirst != null) {
                id = R.id.aa_item_one_four;
                KeyboardAaItemView itemOneFour = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                if (itemOneFour != null) {
                    id = R.id.aa_item_one_second;
                    KeyboardAaItemView itemOneSecond = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                    if (itemOneSecond != null) {
                        id = R.id.aa_item_one_third;
                        KeyboardAaItemView itemOneThird = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                        if (itemOneThird != null) {
                            id = R.id.aa_item_two_first;
                            KeyboardAaItemView itemTwoFirst = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                            if (itemTwoFirst != null) {
                                id = R.id.aa_item_two_four;
                                KeyboardAaItemView itemTwoFour = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                                if (itemTwoFour != null) {
                                    id = R.id.aa_item_two_second;
                                    KeyboardAaItemView itemTwoSecond = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                                    if (itemTwoSecond != null) {
                                        id = R.id.aa_item_two_third;
                                        KeyboardAaItemView itemTwoThird = (KeyboardAaItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (itemTwoThird != null) {
                                            // The seven Guideline lookups make the binding fail
                                            // when any guideline is absent, even though none of
                                            // them is passed to the constructor.
                                            id = R.id.item_bottom;
                                            Guideline itemBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                            if (itemBottom != null) {
                                                id = R.id.item_center;
                                                Guideline itemCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                if (itemCenter != null) {
                                                    id = R.id.ver_25;
                                                    Guideline ver25 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                    if (ver25 != null) {
                                                        id = R.id.ver_50;
                                                        Guideline ver50 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                        if (ver50 != null) {
                                                            id = R.id.ver_75;
                                                            Guideline ver75 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                            if (ver75 != null) {
                                                                id = R.id.ver_end;
                                                                Guideline verEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                if (verEnd != null) {
                                                                    id = R.id.ver_start;
                                                                    Guideline verStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                    if (verStart != null) {
                                                                        return new KeyboardAaContentViewBinding(rootView, itemOneFirst, itemOneFour, itemOneSecond, itemOneThird, itemTwoFirst, itemTwoFour, itemTwoSecond, itemTwoThird);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if aa_item_one_four is absent, the chain stops right after aa_item_one_first
        // and id still holds R.id.aa_item_one_four. The message then ends with that id's full
        // resource name in package:type/entry form. getResourceName itself throws if the id has no
        // resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
