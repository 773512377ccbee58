/*
 * Toggles a font's favorite state from its row, after the same keyboard-enabled check the copy
 * action uses. It flips the bean's isFavorite flag and updates the list of font type keys held by
 * the FontEmojiManager singleton. It then saves that list under the font_favorites key via
 * Analytics.saveString and notifies font listeners. Finally it mirrors the change in the
 * fragment's favoriteShowBeans and refreshes the category adapter. Unfavoriting removes one entry,
 * while favoriting inserts at the front, so the newest favorite comes first.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import clicklistener.BaseClickListener;
import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import fonts.keyboard.fontboard.stylish.input.data.bean.Font;
import prefs.Analytics;
import textcodec.EntityDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteClickListener extends BaseClickListener {

    public final HomeFragment.FontAdapter holder;
    public final FontShowBean bean;

    public FavoriteClickListener(HomeFragment.FontAdapter holder, FontShowBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onViewClick(View view) {
        HomeFragment.FontAdapter holder = this.holder;
        int defaultPosition = HomeFragment.DEFAULT_POSITION;
        HomeFragment fragment = holder.outer;
        if (!ActivityUtils.isKeyboardEnabled(fragment.getActivity())) {
            int requestCode = SetupKeyboardTranspActivity.REQUEST_CODE;
            SetupKeyboardTranspActivity.start(fragment.getActivity(), EntityDbHelper.decode("A3I2bW1oGW1l", "NReY2vqe"));
        } else {
            FontShowBean fontBean = this.bean;
            // The flag is flipped before the font check in both branches. A bean with no font or
            // an empty type changes only its own flag and touches no list.
            if (fontBean.isFavorite) {
                fontBean.isFavorite = false;
                Font font = fontBean.font;
                if (font != null && !TextUtils.isEmpty(font.type)) {
                    FontEmojiManager manager = FontEmojiManager.SingletonHolder.INSTANCE;
                    Context context = fragment.getContext();
                    font = fontBean.font;
                    if (font != null && !TextUtils.isEmpty(font.type)) {
                        ArrayList favorites = manager.favorites;
                        if (favorites != null) {
                            // Walks the manager list, removing blank entries it passes and
                            // stopping after the first entry equal to this font's type. For
                            // example, ["", "a", "b"] with type "b" becomes ["a"]. Blank entries
                            // after the match stay.
                            for (Iterator iterator = favorites.iterator(); iterator.hasNext(); ) {
                                String favorite = (String) iterator.next();
                                if (TextUtils.isEmpty(favorite)) {
                                    iterator.remove();
                                } else if (TextUtils.equals(favorite, fontBean.font.type)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                        // Persists the whole updated list as the single string from
                        // getFavoritesString, then notifies listeners with this bean.
                        Analytics.saveString(context, "font_favorites", manager.getFavoritesString());
                        manager.notifyFontListeners(fontBean);
                    }

                    // The tab list holds beans rather than type strings, so it is matched by font
                    // type. Only the first match is removed before the adapter is refreshed.
                    ArrayList favoriteBeans = fragment.favoriteShowBeans;
                    if (favoriteBeans != null) {
                        for (Iterator beanIterator = favoriteBeans.iterator(); beanIterator.hasNext(); ) {
                            FontShowBean showBean = (FontShowBean) beanIterator.next();
                            if (showBean != null) {
                                font = showBean.font;
                                if (font != null && TextUtils.equals(fontBean.font.type, font.type)) {
                                    beanIterator.remove();
                                    fragment.categoryAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                fontBean.isFavorite = true;
                Font font = fontBean.font;
                if (font != null && !TextUtils.isEmpty(font.type)) {
                    FontEmojiManager manager = FontEmojiManager.SingletonHolder.INSTANCE;
                    Context context = fragment.getContext();
                    font = fontBean.font;
                    if (font != null && !TextUtils.isEmpty(font.type)) {
                        ArrayList currentFavorites = manager.favorites;
                        ArrayList favorites = currentFavorites;
                        // Creates the manager list on first use, so the first favorite can be
                        // stored when none exist yet.
                        if (currentFavorites == null) {
                            favorites = new ArrayList();
                            manager.favorites = favorites;
                        }

                        // The newest favorite goes to index 0 of the manager list. The show-bean
                        // list below is prepended the same way, so both orders agree.
                        favorites.add(0, fontBean.font.type);
                        Analytics.saveString(context, "font_favorites", manager.getFavoritesString());
                        manager.notifyFontListeners(fontBean);
                    }

                    // The tab list update and the call that follows run only when the bean has a
                    // font with a non-empty type.
                    fragment.favoriteShowBeans.add(0, fontBean);
                    fragment.categoryAdapter.notifyDataSetChanged();
                    kotlin.reflect.o_2.L(fragment.getContext(), EntityDbHelper.decode("FW9ddHM=", "LXs3V9FN"), EntityDbHelper.decode("DmkDZV8=", "QDNiKimc") + fontBean.font.type);
                }
            }
        }
    }
}
