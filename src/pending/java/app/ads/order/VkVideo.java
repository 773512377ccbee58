/*
 * Video adapter whose only behaviour is its fixed "VKVideo@null" name.
 */
package app.ads.order;

import l5.VideoAdapterBase;

public final class VkVideo extends VideoAdapterBase {

    @Override
    public String getAdName() {
        return "VKVideo@" + null;
    }

}
