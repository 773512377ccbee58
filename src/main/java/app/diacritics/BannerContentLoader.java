/*
 * Fills the keyboard panel's new-themes banner from the files of the current cloud theme update.
 * It runs off the main thread, scheduled by BannerUpdateHandler. It reads a strings JSON for the
 * current language, an optional config JSON and two bitmaps, then posts one main-thread task that
 * applies them to the three views it was given. When the strings file is empty or a JSON parse
 * fails, it instead posts a task that hides the banner stub. Each main-thread task first rechecks
 * the panel's context.
 */
package app.diacritics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.common.sp.SP;
import fonts.keyboard.fontboard.stylish.common.utils.AppExecutors;
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils;
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils;
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo;
import storage.EntityDbHelper;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerContentLoader implements Runnable {
    public final BannerUpdateHandler handler;
    public final TextView titleView;
    public final ImageView backgroundView;
    public final ImageView arrowView;

    public BannerContentLoader(
            BannerUpdateHandler handler,
            TextView titleView,
            ImageView backgroundView,
            ImageView arrowView) {
        this.handler = handler;
        this.titleView = titleView;
        this.backgroundView = backgroundView;
        this.arrowView = arrowView;
    }

    @Override
    public final void run() {
        PanelController panel = handler.fragment;
        try {
            // Checked before any file work; a null context means there is no panel to fill, so
            // nothing is read or posted.
            if (panel.context == null) return;
            SP sp = SP.CLOUD_THEMES;
            String updateVersion = sp.getString("update_version", "");
            String lang = LocaleUtils.getLanguageCode(panel.context);
            // The normalized code picks the strings file, for example code "en" gives the name
            // "strings_en" under the update version's folder.
            lang = LocaleUtils.normalizeLanguageCode(lang);

            // Read strings file to get banner title
            String stringsPath = CloudThemeRepo.INSTANCE.getUpdateFilePath(updateVersion, "strings_".concat(lang));
            String stringsJson = EntityDbHelper.readFile(stringsPath);
            // A missing or empty file, or one holding the literal text null, means no banner text
            // for this language, so the banner is hidden rather than shown blank.
            if (TextUtils.isEmpty(stringsJson) || stringsJson.equals("null")) {
                ExecutorService executorService = AppExecutors.executorService;
                AppExecutors executor = AppExecutors.Holder.INSTANCE;
                executor.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        PanelController panel = handler.fragment;
                        if (panel.context == null) return;
                        panel.newThemesBannerStub.setVisibility(View.GONE);
                    }
                });
                return;
            }

            JSONObject stringsObj = new JSONObject(stringsJson);
            // Read config file to get title color
            String configPath = CloudThemeRepo.INSTANCE.getUpdateFilePath(updateVersion, "config");
            // Starts empty so a missing config file still gives an object whose optString returns
            // an empty string, keeping the title's current color.
            JSONObject configObj = new JSONObject();
            if (new File(configPath).exists()) {
                String configJson = EntityDbHelper.readFile(configPath);
                configObj = new JSONObject(configJson);
            }

            String imagePath = CloudThemeRepo.INSTANCE.getUpdateFilePath(updateVersion, "img_banner");
            // Bitmaps are decoded here on the background thread; a null result leaves that view's
            // current image in place.
            Bitmap bitmap = BackgroundUtils.INSTANCE.decodeBitmap(panel.context, imagePath);
            String arrowImagePath = CloudThemeRepo.INSTANCE.getUpdateFilePath(updateVersion, "ic_banner_arrow");
            Bitmap arrowBitmap = BackgroundUtils.INSTANCE.decodeBitmap(panel.context, arrowImagePath);

            ExecutorService executorService = AppExecutors.executorService;
            AppExecutors executor = AppExecutors.Holder.INSTANCE;
            // Final copies are needed because configObj is reassigned above and the anonymous
            // Runnable can only capture effectively final locals.
            JSONObject finalStringsObj = stringsObj;
            JSONObject finalConfigObj = configObj;
            executor.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    // Rechecked on the main thread because the panel may have lost its context
                    // while the files were being read.
                    if (handler.fragment.context == null) return;
                    titleView.setText(finalStringsObj.optString("bannerTitle"));
                    String titleColor = finalConfigObj.optString("bannerTitleColor");
                    // Only values starting with # reach Color.parseColor; an empty or other value
                    // keeps the current text color.
                    if (!TextUtils.isEmpty(titleColor) && titleColor.startsWith("#")) {
                        titleView.setTextColor(Color.parseColor(titleColor));
                    }
                    if (bitmap != null) backgroundView.setImageBitmap(bitmap);
                    if (arrowBitmap != null) arrowView.setImageBitmap(arrowBitmap);
                }
            });
        } catch (JSONException e) {
            // A JSON parse failure in either the strings or the config file hides the banner, the
            // same as a missing strings file.
            ExecutorService executorService = AppExecutors.executorService;
            AppExecutors.Holder.INSTANCE.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    PanelController panel = handler.fragment;
                    if (panel.context == null) return;
                    panel.newThemesBannerStub.setVisibility(View.GONE);
                }
            });
            e.getMessage();
        }
    }
}
