/*
 * Restyles a search query in every font. It normalizes the query with FontTextConverter.convert,
 * then rewrites each bean's content in FontEmojiManager's shared fontBeans by mapping characters
 * through that bean's fontTextMap. It then posts a category adapter refresh to the root layout's
 * UI thread. Beans are changed in place, so the adapter shows the new text once notified.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.text.TextUtils;

import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.common.utils.LifecycleUtils;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import app.diacritics.FontTextConverter;

import java.util.Iterator;
import java.util.Map;

public final class FilterFontsTask implements Runnable {

    public final HomeFragment fragment;
    public final String query;

    public FilterFontsTask(HomeFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        try {
            String query = this.query;
            int defaultPosition = HomeFragment.DEFAULT_POSITION;
            query = FontTextConverter.convert(query);
            // These beans are the singleton's own objects, so any other holder of the same beans
            // sees the updated content.
            Iterator fontBeans = FontEmojiManager.SingletonHolder.INSTANCE.fontBeans.iterator();

            // Render the query in every font style, keeping characters the style does not map
            while (fontBeans.hasNext()) {
                FontShowBean bean = (FontShowBean) fontBeans.next();
                String newContent;
                if (!TextUtils.isEmpty(query)) {
                    int i = 0;
                    StringBuilder stringBuilder = new StringBuilder();

                    for (int length = query.length(); i < length; ++i) {
                        char uc = query.charAt(i);
                        Map fontTextMap = bean.fontTextMap;
                        String ch;
                        // Lookup is done one char at a time. For example, if a map holds a styled
                        // string for 'a', "ab" becomes that string followed by the unmapped 'b' as
                        // is. Characters outside the Basic Multilingual Plane are split into
                        // surrogate chars and looked up separately.
                        if (fontTextMap != null && (ch = (String) fontTextMap.get(uc)) != null) {
                            stringBuilder.append(ch);
                        } else {
                            stringBuilder.append(uc);
                        }
                    }

                    newContent = stringBuilder.toString();
                } else {
                    // A null or empty query clears every bean's content, which the copy action
                    // then treats as nothing to copy.
                    newContent = "";
                }

                bean.content = newContent;
            }

            fragment.rootLayout.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Skips the refresh once the activity is no longer alive or the adapter is
                        // unset; exceptions here are dropped.
                        if (LifecycleUtils.isActivityAlive(fragment.getActivity())) {
                            if (fragment.categoryAdapter != null) {
                                fragment.categoryAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            return;
        }
    }
}
