/*
 * Measures and places the children of a full-screen ad banner in one of three arrangements:
 * portrait when narrower than tall, landscape with a side panel when hasSidePanelSpace allows it,
 * and landscape without one. setBanner records the media size and wires the sound button and click
 * targets. onMeasure fits the media to that size, sets child visibility and measures every child,
 * and onLayout then positions them from those measured sizes. onLayout reads the positions of
 * views it has just placed, such as the bottom panel, the CTA button and the media, so the order
 * of its steps matters.
 */
package ad.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.image.ImageData;
import app.image.VideoData;

import com.my.target.n8;
import com.my.target.t4_2;

/**
 * A view that includes main ad view and 'about' section
 */
public final class BannerAdLayout extends BaseBannerView {

  public BannerAdLayout(n8 bannerAdView, BottomPanelView bottomPanel, t4_2 nativeKit, FrameLayout blurBackgroundLayout, LogoTextView logoTextView, Context context) {
    super(bannerAdView, bottomPanel, nativeKit, blurBackgroundLayout, logoTextView, context);
  }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bottom panel is placed first, flush with the bottom-left, because the back and info
        // buttons are later set a margin above its top.
        final View bottomPanel = this.bottomPanel;
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            LayoutUtils.layoutBottomLeft(bottomPanel, b - t, l);
        }

        int w = r - l;
        int h = b - t;

        final View infoView = this.infoView;
        final View overlayView = this.overlayView;
        final View aboutBackground = this.aboutBackground;
        final View clickArea = this.clickArea;
        final View bannerImage = this.bannerImage;
        final View mediaView = this.mediaView;
        final RoundButton backButton = this.backButton;
        final t4_2 nativeKit = this.nativeKit;
        final View soundButton = this.soundButton;
        final View aboutBlock = this.aboutBlock;
        final View adLabel = this.adLabel;
        final int buttonPadding = this.buttonPadding;
        final View moreAboutBlock = this.moreAboutBlock;
        final int margin = this.margin;

        // A square view takes the landscape branch, since only a strictly smaller width selects
        // portrait.
        if (w < h) {
            // The padded block is placed in the top right corner instead of the plain label when it is shown.
            if (moreAboutBlock.getVisibility() == View.VISIBLE) {
                // Buttons are measured with buttonPadding on every side, so insetting by margin
                // minus padding leaves their content a full margin from the edges; with margin 16
                // and padding 4 the block is inset by 12.
                int moreAboutOffset = margin - buttonPadding;
                LayoutUtils.layoutTopRight(moreAboutBlock, t + moreAboutOffset, w - moreAboutOffset);
            } else {
                LayoutUtils.layoutTopRight(adLabel, t + margin, w - margin);
            }

            LayoutUtils.layoutTopLeft(aboutBlock, t, l);

            final View ctaButton = this.ctaButton;
            int ctaBottom = b - ctaBottomMargin;
            // Left 0 and right r centre the CTA horizontally, with its bottom ctaBottomMargin
            // above the view's bottom.
            LayoutUtils.layoutCentered(ctaButton, 0, ctaBottom - ctaButton.getMeasuredHeight(), r, ctaBottom);

            LayoutUtils.layoutCentered(mediaView, l, t, r, b);
            // The banner image is placed only when its measured width and height are both above
            // zero.
            if (bannerImage.getMeasuredWidth() > 0 && bannerImage.getMeasuredHeight() > 0) {
                LayoutUtils.layoutCentered(bannerImage, l, t, r, b);
            }

            // The click area runs from the media view's top-left to the further right and bottom
            // edge of the media view or banner image; a missing media view counts as 0.
            final int mediaLeft = mediaView != null ? mediaView.getLeft() : 0;
            final int mediaTop = mediaView != null ? mediaView.getTop() : 0;
            final int mediaRight = LayoutUtils.max(mediaView != null ? mediaView.getRight() : 0, bannerImage.getRight());
            final int mediaBottom = LayoutUtils.max(mediaView != null ? mediaView.getBottom() : 0, bannerImage.getBottom());

            clickArea.layout(mediaLeft, mediaTop, mediaRight, mediaBottom);

            final TextView domainLabel = this.domainLabel;
            final TextView ageLabel = this.ageLabel;

            // labelsHeight is the space the labels need; with margin 16, age label 20 high and a
            // visible 24-high domain label it is 8 + 20 + 24 + 16 = 68.
            int labelsHeight = margin / 2 + ageLabel.getMeasuredHeight();
            if (domainLabel.getVisibility() == View.VISIBLE) {
                labelsHeight += domainLabel.getMeasuredHeight() + margin;
            }

            int blockWidth = w - margin * 2;
            // Both labels are centred within the width less a margin on each side; with width 400,
            // margin 16 and a 100-wide label, left is (368 - 100) / 2 + 16 = 150.
            final int domainLeft = (blockWidth - domainLabel.getMeasuredWidth()) / 2 + margin;
            final int ageLeft = (blockWidth - ageLabel.getMeasuredWidth()) / 2 + margin;

            final int imageBottom = LayoutUtils.max(bannerImage.getBottom(), mediaBottom);
            // Labels are centered between the media and the CTA button when they fit there.
            if (labelsHeight < ctaButton.getTop() - imageBottom) {
                // The labels are centred vertically in the gap between media and CTA; a 200 gap
                // with labelsHeight 68 puts the domain label 66 below the media.
                final int domainTop = (ctaButton.getTop() - imageBottom - labelsHeight) / 2 + imageBottom;
                LayoutUtils.layoutTopLeft(domainLabel, domainTop, domainLeft);
                // The age label follows the domain label with labelSpacing between them, but never
                // starts above domainTop.
                LayoutUtils.layoutTopLeft(ageLabel, LayoutUtils.max(domainTop, domainLabel.getBottom() + labelSpacing), ageLeft);
            } else {
                // Without room only the age label is positioned, a margin above the CTA, and the
                // domain label is collapsed to an empty rectangle at the origin.
                LayoutUtils.layoutBottomLeft(ageLabel, ctaButton.getTop() - margin, ageLeft);
                domainLabel.layout(0, 0, 0, 0);
            }

            // The overlay starts a margin above the first of domain label, age label or CTA whose
            // top is positive; a collapsed domain label has top 0 and is passed over.
            final int overlayTop = (domainLabel.getTop() > 0 ? domainLabel.getTop()
                    : ageLabel.getTop() > 0 ? ageLabel.getTop() : ctaButton.getTop()) - margin;

            LayoutUtils.layoutTopLeft(aboutBackground, aboutBlock.getTop(), aboutBlock.getLeft());
            LayoutUtils.layoutTopLeft(overlayView, overlayTop, l);

            // The sound button sits at the bottom-right of the media but not below the overlay's
            // top, inset by margin minus padding like the other padded buttons.
            final int soundBottom = Math.min(overlayView.getTop(), Math.max(mediaBottom, bannerImage.getBottom()));
            final int soundOffset = margin - buttonPadding;
            LayoutUtils.layoutBottomRight(soundButton, soundBottom - soundOffset, r - soundOffset);

            // The flag is true when the banner image reaches into the overlay by more than a tenth
            // of its measured height, e.g. by more than 50 for an image 500 high.
            nativeKit.b(bannerImage.getBottom() - overlayView.getTop() > bannerImage.getMeasuredHeight() * 0.1);

            // The back and info buttons share a bottom edge a margin above the bottom panel when
            // it is shown, otherwise a margin above the view's bottom.
            final int buttonsBottom = (bottomPanel.getVisibility() == View.VISIBLE ? bottomPanel.getTop() : b) - margin;
            LayoutUtils.layoutBottomRight(backButton, buttonsBottom, r - margin);
            LayoutUtils.layoutBottomLeft(infoView, buttonsBottom, margin);
        } else {
            // Landscape places the top-right block the same way as portrait, but with
            // landscapeMargin.
            final int landscapeMargin = this.landscapeMargin;
            if (moreAboutBlock.getVisibility() == View.VISIBLE) {
                int moreAboutOffset = landscapeMargin - buttonPadding;
                LayoutUtils.layoutTopRight(moreAboutBlock, t + moreAboutOffset, w - moreAboutOffset);
            } else {
                LayoutUtils.layoutTopRight(adLabel, t + landscapeMargin, w - landscapeMargin);
            }

            if (hasSidePanelSpace(w)) {
                // With a side panel the media is pinned to the left edge at its measured width and
                // centred vertically over the full height.
                LayoutUtils.layoutCentered(bannerImage, l, t, bannerImage.getMeasuredWidth() + l, b);
                LayoutUtils.layoutCentered(mediaView, l, t, (mediaView != null ? mediaView.getMeasuredWidth() : 0) + l, b);

                // Without a media view, the banner image's edges stand in for the click area and
                // column positions.
                final int mediaLeft = mediaView != null ? mediaView.getLeft() : bannerImage.getLeft();
                final int mediaRight = mediaView != null ? mediaView.getRight() : bannerImage.getRight();
                final int mediaBottom = mediaView != null ? mediaView.getBottom() : bannerImage.getBottom();
                final int mediaTop = mediaView != null ? mediaView.getTop() : bannerImage.getTop();

                // The column of info view and side panel begins landscapeMargin right of whichever
                // of media view and banner image reaches further.
                final int columnLeft = LayoutUtils.max(mediaRight, bannerImage.getRight()) + landscapeMargin;

                // The info view and the side panel are placed right of the media.
                final View sidePanel = this.sidePanel;
                // The column height is the taller of the two views plus buttonPadding, so heights
                // 40 and 120 give 120 plus padding.
                final int columnHeight = LayoutUtils.max(infoView.getMeasuredHeight(), sidePanel.getMeasuredHeight()) + buttonPadding;
                LayoutUtils.layoutStacked(landscapeMargin, columnLeft, columnHeight, buttonPadding, infoView, sidePanel);

                clickArea.layout(mediaLeft, mediaTop, mediaRight, mediaBottom);

                // The about block fills everything right of the media at full height.
                aboutBlock.layout(LayoutUtils.max(mediaRight, bannerImage.getRight()), t, r, b);

                // The about background is set GONE by onMeasure in landscape and is collapsed here
                // as well.
                aboutBackground.layout(0, 0, 0, 0);

                final int soundRight = Math.max(bannerImage.getRight(), mediaRight);
                final int soundOffset = landscapeMargin - buttonPadding;
                LayoutUtils.layoutBottomRight(soundButton, b - soundOffset, soundRight - soundOffset);
                nativeKit.b(false);

                // The overlay's top is placed at the view's bottom edge, level with the about
                // block's left.
                LayoutUtils.layoutTopLeft(overlayView, b, aboutBlock.getLeft());

                // The back button's right edge stops short of whichever top-right item is visible:
                // the padded block's left plus padding minus margin, the label's left minus
                // margin, or else landscapeMargin from the right.
                LayoutUtils.layoutTopRight(backButton, landscapeMargin,
                        moreAboutBlock.getVisibility() == View.VISIBLE ? moreAboutBlock.getLeft() - margin + buttonPadding
                                : adLabel.getVisibility() == View.VISIBLE ? adLabel.getLeft() - margin
                                : r - landscapeMargin);
            } else {
                // Without a side panel the media is centred over the whole view, and the about
                // block and overlay share the bottom-left.
                LayoutUtils.layoutTopLeft(infoView, landscapeMargin, landscapeMargin);
                LayoutUtils.layoutBottomLeft(aboutBlock, h, l);

                LayoutUtils.layoutCentered(bannerImage, l, t, r, b);
                LayoutUtils.layoutCentered(mediaView, l, t, r, b);

                // Here the click area matches the banner image bounds only, not the media view.
                clickArea.layout(bannerImage.getLeft(), bannerImage.getTop(), bannerImage.getRight(), bannerImage.getBottom());
                aboutBackground.layout(0, 0, 0, 0);

                LayoutUtils.layoutTopLeft(overlayView, aboutBlock.getTop(), aboutBlock.getLeft());

                final int aboutBlockTop = aboutBlock.getTop();
                final int buttonOffset = margin - buttonPadding;
                // The sound button sits above the about block and the back button above the sound
                // button, each separated by margin minus padding.
                LayoutUtils.layoutBottomRight(soundButton, aboutBlockTop - buttonOffset, r - (landscapeMargin - buttonPadding));
                LayoutUtils.layoutBottomRight(backButton, soundButton.getTop() - buttonOffset, r - landscapeMargin);
                nativeKit.b(true);
            }
        }

        // These bounds are read after either branch so the loading view and play button centre on
        // the media's final position; they run from the media view's top-left, or the banner
        // image's without a media view, to the further right and bottom edge of the two.
        final int floatBannerLeft = mediaView != null ? mediaView.getLeft() : bannerImage.getLeft();
        final int floatBannerTop = mediaView != null ? mediaView.getTop() : bannerImage.getTop();
        final int floatBannerRight = LayoutUtils.max(mediaView != null ? mediaView.getRight() : 0, bannerImage.getRight());
        final int floatBannerBottom = LayoutUtils.max(mediaView != null ? mediaView.getBottom() : 0, bannerImage.getBottom());

        final View loadingView = this.loadingView;
        if (loadingView.getVisibility() == View.VISIBLE) {
            LayoutUtils.layoutCentered(loadingView, floatBannerLeft, floatBannerTop, floatBannerRight, floatBannerBottom);
        }

        // Layout play button.
        final View playButton = this.playButton;
        // The loading view has already been placed, so a hidden play button only skips the
        // play-button steps.
        if (playButton.getVisibility() != View.VISIBLE) {
            return;
        }

        final View playLabel = this.playLabel;
        if (playLabel.getVisibility() != View.VISIBLE) {
            LayoutUtils.layoutCentered(playButton, floatBannerLeft, floatBannerTop, floatBannerRight, floatBannerBottom);
        } else {
            // Play button and its label are centered together as one row.
            final int playWidthPlusSpace = playButton.getMeasuredWidth() + margin;
            // Button, margin and label are centred as one row; with a 400-wide area, a 60-wide
            // button, margin 16 and a 100-wide label the row is 176 wide and starts 112 in from
            // the left.
            final int playBtnLeft = (floatBannerRight - floatBannerLeft - (playLabel.getMeasuredWidth() + playWidthPlusSpace)) / 2 + floatBannerLeft;
            final int playBtnTop = (floatBannerBottom - floatBannerTop - playButton.getMeasuredHeight()) / 2 + floatBannerTop;

            LayoutUtils.layoutTopLeft(playButton, playBtnTop, playBtnLeft);
            // The label shares the button's top and sits a margin to its right; onMeasure gave it
            // the button's height.
            LayoutUtils.layoutTopLeft(playLabel, playBtnTop, playButton.getRight() + margin);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are used, and setMeasuredDimension at the end reports them
        // unchanged whatever the mode.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Fit the media into the available space keeping its aspect ratio.
        final int mediaWidth = this.mediaWidth;
        int mediaHeight;
        int imageW;
        int imageH;
        // The media is scaled by the smaller of the two scale factors; 1280 by 720 in 400 by 800
        // gives width scale 0.3125 against 1.11, so it becomes 400 by 225. Without a known media
        // size the whole space is used.
        if (mediaWidth > 0 && (mediaHeight = this.mediaHeight) > 0) {
            float aspectRatio = (float) mediaWidth / (float) mediaHeight;
            float widthScale = (float) width / (float) mediaWidth;
            if (Math.min(widthScale, (float) height / (float) mediaHeight) == widthScale && aspectRatio > 0.0F) {
                imageH = (int) ((float) width / aspectRatio);
                imageW = width;
            } else {
                // Height-limited case: 1280 by 720 in 800 by 300 gives 533 by 300.
                imageW = (int) ((float) height * aspectRatio);
                imageH = height;
            }
        } else {
            imageW = width;
            imageH = height;
        }

        final View mediaView = this.mediaView;
        LayoutUtils.measureViews(imageW, imageH, View.MeasureSpec.AT_MOST, mediaView);
        final View bannerImage = this.bannerImage;
        LayoutUtils.measureViews(imageW, imageH, View.MeasureSpec.AT_MOST, bannerImage);
        // The click area gets exactly the fitted size, while media view and banner image may come
        // out smaller.
        LayoutUtils.measureViews(imageW, imageH, View.MeasureSpec.EXACTLY, clickArea);

        final View infoView = this.infoView;
        final int infoViewSize = this.infoViewSize;
        LayoutUtils.measureViews(infoViewSize, infoViewSize, View.MeasureSpec.AT_MOST, infoView);

        final int buttonSize = this.buttonSize;
        // Padded buttons get buttonSize plus buttonPadding on both sides, e.g. 32 + 2 × 8 = 48;
        // the ad label gets bare buttonSize.
        final int sizeMatchParent = buttonPadding * 2 + buttonSize;
        LayoutUtils.measureViews(sizeMatchParent, sizeMatchParent, View.MeasureSpec.EXACTLY, soundButton);
        LayoutUtils.measureViews(sizeMatchParent, sizeMatchParent, View.MeasureSpec.EXACTLY, moreAboutBlock);
        LayoutUtils.measureViews(buttonSize, buttonSize, View.MeasureSpec.EXACTLY, adLabel);

        final View backButton = this.backButton;
        LayoutUtils.measureViews(sizeMatchParent, sizeMatchParent, View.MeasureSpec.EXACTLY, backButton);

        final TextView domainLabel = this.domainLabel;
        final TextView ageLabel = this.ageLabel;
        final View sidePanel = this.sidePanel;
        final View overlayView = this.overlayView;
        final View aboutBackground = this.aboutBackground;
        final View aboutBlock = this.aboutBlock;

        if (width < height) {
            aboutBlock.setVisibility(View.VISIBLE);
            aboutBackground.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);
            sidePanel.setVisibility(View.GONE);

            // The about block leaves buttonSize of width free, and its background must be measured
            // after it because it copies the block's measured height.
            LayoutUtils.measureViews(width - buttonSize, height, View.MeasureSpec.AT_MOST, aboutBlock);
            LayoutUtils.measureViews(width, aboutBlock.getMeasuredHeight(), View.MeasureSpec.EXACTLY, aboutBackground);

            // The domain label is hidden when the media takes too much of the height.
            final int mediaMeasuredHeight = LayoutUtils.max(mediaView != null ? mediaView.getMeasuredHeight() : 0,
                    bannerImage.getMeasuredHeight());
            // With height 800, media 520 high gives 832 and hides the domain label, while media
            // 400 high keeps it if it has text.
            if (mediaMeasuredHeight * 1.6 > height) {
                domainLabel.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ageLabel.getText())) {
                    ageLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside that case each label is shown only when it has text.
                if (TextUtils.isEmpty(domainLabel.getText())) {
                    domainLabel.setVisibility(View.GONE);
                } else {
                    domainLabel.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(ageLabel.getText())) {
                    ageLabel.setVisibility(View.GONE);
                } else {
                    ageLabel.setVisibility(View.VISIBLE);
                }
            }

            final int margin = this.margin;
            final int marginTimesTwo = margin * 2;

            // The CTA may use the width left after four margins and the back and info buttons,
            // which are measured above; 400 - 64 - 48 - 48 leaves 240.
            final int blockWidth = width - margin * 4 - backButton.getMeasuredWidth() - infoView.getMeasuredWidth();

            ctaButton.measure(View.MeasureSpec.makeMeasureSpec(blockWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ctaHeight, View.MeasureSpec.EXACTLY));

            LayoutUtils.measureViews(width - marginTimesTwo, height - marginTimesTwo, View.MeasureSpec.AT_MOST, domainLabel);
            LayoutUtils.measureViews(width - marginTimesTwo, height - marginTimesTwo, View.MeasureSpec.AT_MOST, ageLabel);

            LayoutUtils.measureViews(width, height, View.MeasureSpec.EXACTLY, overlayView);
        } else {
            // Landscape never shows the labels or the about background.
            domainLabel.setVisibility(View.GONE);
            ageLabel.setVisibility(View.GONE);
            aboutBackground.setVisibility(View.GONE);
            aboutBlock.setVisibility(View.VISIBLE);

            if (hasSidePanelSpace(width)) {
                sidePanel.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.GONE);
                LayoutUtils.measureViews(width, height, View.MeasureSpec.AT_MOST, sidePanel);

                // The about block is limited to the width beside the media, so the media views
                // must already be measured; the same value caps its height.
                final int widthMinusMedia = width - LayoutUtils.max(mediaView != null ? mediaView.getMeasuredWidth() : 0, bannerImage.getMeasuredWidth());
                LayoutUtils.measureViews(widthMinusMedia, widthMinusMedia, View.MeasureSpec.AT_MOST, aboutBlock);
            } else {
                sidePanel.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
                LayoutUtils.measureViews(width, height, View.MeasureSpec.AT_MOST, aboutBlock);
            }

            // In both landscape cases the overlay takes exactly the about block's measured size.
            LayoutUtils.measureViews(aboutBlock.getMeasuredWidth(), aboutBlock.getMeasuredHeight(), View.MeasureSpec.EXACTLY,
                    overlayView);
        }

        final View playButton = this.playButton;
        final int playButtonSize = this.playButtonSize;
        if (playButton.getVisibility() == View.VISIBLE) {
            LayoutUtils.measureViews(playButtonSize, playButtonSize, View.MeasureSpec.EXACTLY, playButton);

            final View playLabel = this.playLabel;
            if (playLabel.getVisibility() == View.VISIBLE) {
                // The play label is exactly as tall as the play button so the two line up as one
                // row in onLayout.
                playLabel.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(playButton.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
        }

        // The loading view is measured at the play button's size whether or not either is visible.
        LayoutUtils.measureViews(playButtonSize, playButtonSize, View.MeasureSpec.EXACTLY, loadingView);
        final BottomPanelView bottomPanel = this.bottomPanel;
        LayoutUtils.measureViews(width, bottomPanelHeight, View.MeasureSpec.EXACTLY, bottomPanel);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setBanner(AdBanner bannerToSet) {
        // Base setup runs first; without a video banner nothing further changes, including
        // mediaWidth and mediaHeight.
        super.setBanner(bannerToSet);

        final VideoBanner xr = bannerToSet.videoBanner;
        if (xr == null) {
            return;
        }

        bottomPanel.setVisibility(View.VISIBLE);

        final SoundButton soundBtn = this.soundButton;
        soundBtn.setVisibility(View.VISIBLE);
        // This view handles clicks from the sound button, the media view and the click area.
        soundBtn.setOnClickListener(this);

        // The icon and its content description both follow the video's muted flag.
        if (xr.muted) {
            soundBtn.setIcon(soundOffIcon, false);
            soundBtn.setContentDescription("sound_off");
        } else {
            soundBtn.setIcon(soundOnIcon, false);
            soundBtn.setContentDescription("sound_on");
        }

        playButton.setImageBitmap(playIcon);

        final View mediaView = this.mediaView;
        if (mediaView != null) {
            mediaView.setOnClickListener(this);
        }

        clickArea.setOnClickListener(this);

        final MediaData videoDataFromBanner = (VideoData) xr.videoData;
        final MediaData previewData = xr.previewData;
        // Each later size source is tried only while either dimension is still 0 or less, in the
        // order video, preview, banner image, then the image's bitmap; a 0 by 0 video with a 640
        // by 360 preview ends at 640 by 360.
        if (videoDataFromBanner != null) {
            mediaWidth = videoDataFromBanner.width;
            mediaHeight = videoDataFromBanner.height;
        }

        // Fall back to the preview size.
        if (mediaWidth <= 0 || mediaHeight <= 0) {
            if (previewData != null) {
                mediaWidth = previewData.width;
                mediaHeight = previewData.height;
            }
        }

        // Fall back to the banner image size, then to its bitmap size.
        if (mediaWidth <= 0 || mediaHeight <= 0) {
            final ImageData imageDataFromBanner = bannerToSet.image;
            if (imageDataFromBanner != null) {
                mediaWidth = imageDataFromBanner.width;
                mediaHeight = imageDataFromBanner.height;

                if (mediaWidth <= 0 || mediaHeight <= 0) {
                    final Bitmap bitmap = imageDataFromBanner.getBitmap();
                    if (bitmap != null) {
                        mediaWidth = bitmap.getWidth();
                        mediaHeight = bitmap.getHeight();
                    }
                }
            }
        }
    }
}
