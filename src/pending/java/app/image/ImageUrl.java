/*
 * Media item made from a URL alone, adding no state.
 */
package app.image;

import ad.parser.MediaData;

public final class ImageUrl extends MediaData {

    public ImageUrl(String url) {
        super(url);
    }
}
