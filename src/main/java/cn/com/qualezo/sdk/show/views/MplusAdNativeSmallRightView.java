/*
 * Shows one small image at the right of a horizontal LinearLayout, taken from the SmallImg
 * material. On attach, layoutSmallImage takes two fifths of the parent's width, capped by this
 * view's own positive size. It fits the material into that, sizes and places the image and loads
 * it. initDisplay then sends one Show track.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.enums.NCreativeId;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

public class MplusAdNativeSmallRightView extends MplusAdNativeBaseView {
    private LinearLayout container;
    private MplusGifImageView imageView;
    private int fixedWidth;
    private int fixedHeight;
    private int widthScaleNum;
    private int widthScaleDen;

    /**
     * The image takes 2/5 of the width it is given.
     */
    public MplusAdNativeSmallRightView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
        // E.g. a 1000 px parent gives 1000*2/5 = 400 px for the image.
        widthScaleNum = 2;
        widthScaleDen = 5;
        container = new LinearLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new MplusGifImageView(context);
        container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutSmallImage();
        initDisplay();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void layoutSmallImage() {
        // Multiply first: in int division 2/5 alone would be 0.
        int mWidth = ((ViewGroup) getParent()).getWidth() * widthScaleNum / widthScaleDen;
        int mHeight = ((ViewGroup) getParent()).getHeight();
        // A positive width of this view caps the share, e.g. width 800 gives 320 and min(400, 320)
        // = 320; MATCH_PARENT and WRAP_CONTENT are negative and skipped.
        if(getLayoutParams().width>0){
            mWidth=Math.min(mWidth,getLayoutParams().width * widthScaleNum / widthScaleDen);
        }
        if(getLayoutParams().height>0){
            mHeight=Math.min(mHeight,getLayoutParams().height);
        }
        if(fixedWidth>0||fixedHeight>0){
            mWidth=fixedWidth;
            mHeight=fixedHeight;
        }
        MMaterial material = materials.get(NCreativeId.SmallImg.getValue());
        fitMaterialSize(material, mWidth, mHeight);
        FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The guard keeps a re-attach from adding the container twice.
        if (container.getParent() == null) {
            this.addView(container);
        }
        LinearLayout.LayoutParams linearLayoutParams =
            (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearLayoutParams.width = layoutWidth;
        linearLayoutParams.height = layoutHeight;
        linearLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // 8 px left margin, the mirror of the left-image view's right margin.
        linearLayoutParams.setMargins(8, 0, 0, 0);
        imageView.setLayoutParams(linearLayoutParams);

        MMaterial imageObj = materials.get(NCreativeId.SmallImg.getValue());
        loadMaterialImage(imageView,imageObj);
    }


    /**
     * The Show track goes out once; sizeResolved blocks repeats on later attaches.
     */
    public void initDisplay() {
        if(!sizeResolved&&mAdEntity!=null&&!TextUtil.isEmpty(mAdEntity.getmAdPodList())) {
            AdTrackHandler.sendTrack(adHandler, EtType.Show.getValue(), mAdEntity.getmAdPodList().indexOf(mAdPod),-1);
            sizeResolved=true;
        }
    }
}
