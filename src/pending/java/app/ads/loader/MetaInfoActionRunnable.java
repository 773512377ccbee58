/*
 * Runnable that later passes its target and AdMetaInfo to v1_2.y when action is 0, and to v1_2.x
 * otherwise.
 */
package app.ads.loader;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v1_2;

public final class MetaInfoActionRunnable
    implements Runnable
{

    public MetaInfoActionRunnable(v1_2 target, AdMetaInfo admetainfo, int action)
    {
        this.action = action;
        this.target = target;
        this.metaInfo = admetainfo;
    }

    @Override
    public final void run()
    {
        // Any nonzero action, not only 1, takes the default branch.
        switch (action)
        {
        case 0:
            v1_2.y(target, metaInfo);
            return;

        default:
            v1_2.x(target, metaInfo);
            return;
        }
    }

    public final int action;
    public final v1_2 target;
    public final AdMetaInfo metaInfo;
}
