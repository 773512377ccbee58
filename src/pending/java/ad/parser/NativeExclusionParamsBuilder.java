/*
 * Extends the base ad request parameters with a comma-separated exclusion list under "exb", and
 * reads the request flags from stored preferences.
 */
package ad.parser;

import android.content.Context;

import ad.util.AdUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NativeExclusionParamsBuilder extends AdService.Builder {
    @Override // ad.parser.AdService.Builder
    public final int getFlags(Context context) {
        // Flags come from the "sdk_flags" preference.
        return Preferences.getInstance(context).getInt("sdk_flags");
    }

    @Override // ad.parser.AdService.Builder
    public final HashMap buildParams(AdSlot adSlot, com.my.target.i0_2 config, Context context) {
        HashMap params = super.buildParams(adSlot, config, context);
        Map snapshot = NativeSection.excludedBanners.snapshot();
        // A null or empty snapshot adds no "exb" entry at all.
        if (snapshot != null && snapshot.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean started = false;
            for (String key : (Set<String>) snapshot.keySet()) {
                // A comma goes before every key except the first, so keys a and b give "a,b", in
                // the snapshot's key order.
                if (started) {
                    sb.append(",");
                } else {
                    started = true;
                }
                sb.append(key);
            }
            String excludeList = sb.toString();
            params.put("exb", excludeList);
            AdUtils.log(null, "NativeAdServiceBuilder: Exclude list - " + excludeList);
        }
        return params;
    }
}
