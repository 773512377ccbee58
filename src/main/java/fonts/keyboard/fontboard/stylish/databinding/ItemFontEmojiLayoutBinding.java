/*
 * Gives typed fields for four views of item_font_emoji_layout: a FrameLayout named custom
 * entrance, its background image, and an emoji image and a kaomoji image. inflate adds the
 * layout's children directly into a parent the caller must supply. bind then finds the four
 * children under that parent, and the parent serves as the root that getRoot returns.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ItemFontEmojiLayoutBinding implements ViewBinding {
    public final View rootView;
    public final FrameLayout customEntrance;
    public final AppCompatImageView customEntranceBg;
    public final AppCompatImageView emojiImg;
    public final AppCompatImageView kaomojiImg;

    /**
     * The four children are found in a fixed order and the search stops at the first null. id is
     * set before each lookup, so the exception names that child's resource. For example, if only
     * kaomoji_img is absent, the first three lookups succeed, id becomes kaomoji_img, and that
     * name appears in the message.
     */
    public static ItemFontEmojiLayoutBinding bind(View view) {
        int id = R.id.custom_entrance;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.custom_entrance_bg;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (appCompatImageView != null) {
                id = R.id.emoji_img;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView2 != null) {
                    id = R.id.kaomoji_img;
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView3 != null) {
                        return new ItemFontEmojiLayoutBinding(view, frameLayout, appCompatImageView, appCompatImageView2, appCompatImageView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * A null parent is rejected up front because inflation attaches the views into it. The
     * binding's root is that parent, not a newly created view, so the same parent comes back from
     * getRoot.
     */
    public static ItemFontEmojiLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.item_font_emoji_layout, viewGroup);
        return bind(viewGroup);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemFontEmojiLayoutBinding(View view, FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3) {
        this.rootView = view;
        this.customEntrance = frameLayout;
        this.customEntranceBg = appCompatImageView;
        this.emojiImg = appCompatImageView2;
        this.kaomojiImg = appCompatImageView3;
    }
}
