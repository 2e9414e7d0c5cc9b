/*
 * Shows a native video ad as a stack of three layers, a cover image, a video surface and a
 * centered play-icon cover, in the order they were added. On attach the view makes sure a
 * MediaPlayer exists, sizes all layers from the parent's size and the ad's image and video
 * materials, and sends one show tracking event. On detach it releases the player and sets it to
 * null, so the player only lives between attach and detach. Materials, layout sizes, the ad entity
 * and the sent-once flag are fields of the base view.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;
import cn.com.qualezo.sdk.show.util.ResourceLoader;

public class MplusAdNativeVideoView extends MplusAdNativeBaseView {

    private MplusGifImageView gifImageView;
    private SurfaceView videoSurface;
    private LinearLayout containerLayout;
    /**
     * Created in the constructor, released and set to null on detach, and created again on the
     * next attach.
     */
    private MediaPlayer mediaPlayer;
    private LinearLayout coverLayout;
    private ImageView playIcon;

    /**
     * The cover image, the video surface (shown when the video plays by itself) and the cover with
     * the play icon lie on top of each other in this view.
     */
    public MplusAdNativeVideoView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        gifImageView = new MplusGifImageView(context);
        addView(gifImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        videoSurface = new SurfaceView(context);
        videoSurface.setVisibility(GONE);
        addView(videoSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        coverLayout = new LinearLayout(context);
        coverLayout.setGravity(Gravity.CENTER);
        playIcon = new ImageView(context);
        coverLayout.addView(playIcon);
        addView(coverLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Given FrameLayout params now because layoutMedia casts them back to that type; it is
        // only added to this view there.
        containerLayout = new LinearLayout(context);
        containerLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach followed by a new attach leaves this null, and muteVolume would then fail
        // without a new player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        // Layout the player
        layoutMedia();

        // Track the display event
        initDisplay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sends the show tracking event once
     */
    public void initDisplay() {
        // The flag makes this fire at most once per view: it needs an ad entity and a non-empty
        // pod list. The index comes from indexOf, so it is -1 when mAdPod is not in the list.
        if (!sizeResolved && mAdEntity != null && !TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(),
                    mAdEntity.getmAdPodList().indexOf(mAdPod), -1);
            sizeResolved = true;
        }
    }

    /**
     * Layout the image and the player
     */
    private void layoutMedia() {
        // Calculate the layout width and height
        int width = ((ViewGroup) getParent()).getWidth();
        int height = ((ViewGroup) getParent()).getHeight();
        // fitMaterialSize leaves its result in layoutWidth and layoutHeight. The image is fitted
        // to the parent first, then the video into the image's box, and the larger of each
        // dimension wins. For example, 600×300 and then 533×300 give 600×300.
        fitMaterialSize(materials.get(NCreativeId.VideoImg.getValue()), width, height);
        int videoWidth = layoutWidth;
        int videoHeight = layoutHeight;
        fitMaterialSize(materials.get(NCreativeId.Video.getValue()), videoWidth, videoHeight);
        layoutWidth = Math.max(videoWidth, layoutWidth);
        layoutHeight = Math.max(videoHeight, layoutHeight);

        // Relayout the layout
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        // Only the width is set, so the height keeps WRAP_CONTENT.
        p.width = layoutWidth;
        containerLayout.setLayoutParams(p);
        // This guard keeps repeated attaches from adding the container a second time, which
        // addView would reject.
        if (containerLayout.getParent() == null) {
            addView(containerLayout);
        }

        // Layout the image
        p = (FrameLayout.LayoutParams) gifImageView.getLayoutParams();
        p.width = layoutWidth;
        p.height = layoutHeight;
        // The image, surface and cover all share this one params object, so they fill the same
        // centered box with 8-pixel margins above and below.
        p.setMargins(0, 8, 0, 8);
        p.gravity = Gravity.CENTER;

        gifImageView.setLayoutParams(p);

        // Layout the video
        videoSurface.setLayoutParams(p);

        // Layout the cover
        coverLayout.setLayoutParams(p);

        // Update the video pic
        MMaterial material = materials.get(NCreativeId.VideoImg.getValue());
        loadMaterialImage(gifImageView, material);

        playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        playIcon.setMinimumWidth(120);
        playIcon.setMinimumHeight(120);
        playIcon.setMaxWidth(160);
        playIcon.setMaxHeight(160);
        playIcon.setBackgroundColor(Color.TRANSPARENT);
        Bitmap bT = ResourceLoader.getBitmap(context, "mplus_play.png");
        playIcon.setImageBitmap(bT);

        // With autoplay the player is muted, the cover is hidden and the surface is shown.
        // Otherwise the surface stays GONE under the play-icon cover.
        if (StreamUtil.shouldAutoPlay(context)) {
            muteVolume();
            coverLayout.setVisibility(GONE);
            videoSurface.setVisibility(VISIBLE);
        }
    }

    /**
     * Mute the audio
     */
    private void muteVolume() {
        // Zero on both arguments silences the left and right channels.
        mediaPlayer.setVolume(0, 0);
    }

}
