/*
 * Shows one paper page as a zoomable large image. onCreate reads the "url" extra, closes at once
 * if it is empty, and fixes the zoom range. It then has Glide download the image to a file while a
 * loading dialog is shown. On success the file is handed to the LargeImageView and shown zoomed
 * in.
 */
package com.lanvezo.app.paper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import com.lanvezo.app.R;
import com.lanvezo.app.paper.glide.ProgressTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

public class PaperDetail2Activity extends BaseActivity {
    private LargeImageView largeImageView;
    /**
     * Holds the activity itself, so the anonymous Glide target can pass it to LoadingDialog.
     */
    private PaperDetail2Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperdetail2);
        mContext = this;
        largeImageView = (LargeImageView) findViewById(R.id.largeimageview);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        // Returning after finish() stops the view setup and the download from running when there
        // is no address.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }

        largeImageView.setEnabled(true);

        // Both hooks ignore the image size, so every image zooms between 1x and 20x.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float aFloat) {
                return 20.0F;
            }

            @Override
            public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float aFloat) {
                return 1.0F;
            }
        });

        // downloadOnly fetches the image into a File rather than a decoded bitmap, and
        // FileBitmapDecoderFactory reads that File below. The target is built with the URL and a
        // null second argument.
        Glide.with(this).load(url).downloadOnly(new ProgressTarget<String, File>(url,null) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The dialog stays up until onResourceReady or onLoadFailed dismisses it.
                LoadingDialog.show(mContext, true);
            }

            @Override
            public void onProgress(long progress, long total) {
                if (total > 0) {
                    long percent = progress * 100 / total;
                }
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                //load success callback.
                LoadingDialog.dismiss();
                largeImageView.setImage(new FileBitmapDecoderFactory(resource));
                // The image opens at 3x, which is inside the 1 to 20 range set above, anchored at
                // point 0,0.
                largeImageView.setScale(3.0F, 0, 0);

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure the dialog closes, but the screen stays open with no image.
                LoadingDialog.dismiss();
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // request the original image size
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        });
    }

    @Override
    public String getPageName() {
        // Gives BaseActivity an empty page name.
        return "";
    }
}
