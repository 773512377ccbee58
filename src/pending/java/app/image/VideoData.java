/*
 * Video media item with fixed dimensions, plus a chooser that picks one item from several
 * renditions by height. Its isDirect flag is false for URLs ending in ".m3u8".
 */
package app.image;

import ad.parser.MediaData;

import java.util.ArrayList;

public final class VideoData extends MediaData {
    public final boolean isDirect;

    public VideoData(String url, int width, int height) {
        super(url);
        this.width = width;
        this.height = height;
        // Calls endsWith on url, so a null url throws NullPointerException.
        isDirect = !url.endsWith(".m3u8");
    }

    // Picks the highest quality not above the requested one, otherwise the lowest one above it
    public static VideoData selectBestQuality(int quality, ArrayList<VideoData> videoDatas) {
        VideoData targetVideoData = null;
        int targetQuality = 0;
        for (VideoData vd : videoDatas) {
            int currentQuality = vd.height;
            // Example: quality 720 and heights 1080, 480, 720. 1080 is taken first, 480 replaces
            // it as it is at or below 720, and 720 replaces 480 as the higher such height. An
            // empty list returns null.
            if (   null == targetVideoData
                    || (currentQuality <= quality && targetQuality > quality)
                    || (currentQuality <= quality && currentQuality > targetQuality)
                    || (currentQuality > quality && currentQuality < targetQuality)) {
                targetQuality = currentQuality;
                targetVideoData = vd;
            }
        }
        app.logging.Logger.log(null, "VideoData: Accepted videoData quality = " + targetQuality + "p");
        return targetVideoData;
    }
}
