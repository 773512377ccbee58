/*
 * Clickable span for guide-page text. On tap, it opens PolicyCompatActivity through its Launcher
 * with the stored url, a decoded string and the white color, taking the context from the view
 * holder's content text view.
 */
package fonts.keyboard.fontboard.stylish.home;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import app.listener.ColorResolver;
import app.util2.EntityDbHelper;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity;

public final class PolicyLinkSpan3 extends ClickableSpan {
    public final String url;
    public final GuideActivity.GuidePagerAdapter.GuideFourViewHolder viewHolder;

    public PolicyLinkSpan3(GuideActivity.GuidePagerAdapter.GuideFourViewHolder holder, String url) {
        this.viewHolder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        try {
            PolicyCompatActivity.Launcher launcher = PolicyCompatActivity.Launcher;
            Context context = this.viewHolder.contentText.getContext();
            String str1 = this.url;
            int color = ColorResolver.getColor(this.viewHolder.contentText.getContext(), R.color.white);

            // Any exception while resolving the color or starting the page is swallowed, so the
            // tap simply does nothing.
            PolicyCompatActivity.Launcher.start(context, str1, EntityDbHelper.decodeString("", ""), color);
        } catch (Exception e) {}
    }
}
