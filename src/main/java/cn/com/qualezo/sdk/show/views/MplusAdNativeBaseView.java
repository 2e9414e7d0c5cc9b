/*
 * Shared base for the native image ad views: setting the pod indexes its materials by id, and
 * loadMaterialImage puts a material's image into an MplusGifImageView, either from a remote URL or
 * from a local file. Subclasses look materials up in this map by slot id during layout and pass
 * them to loadMaterialImage.
 */
package cn.com.qualezo.sdk.show.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.log.LogUtil;
import cn.com.qualezo.sdk.show.conListener.AdTouchListener;
import cn.com.qualezo.sdk.show.handler.AdTrackHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MplusAdNativeBaseView extends MplusAdBaseView {
    /**
     * Rebuilt on every setmAdPod and null before the first call; keys come from material.getId(),
     * so a later material with the same id replaces an earlier one.
     */
    protected Map<Integer, MMaterial> materials;
    protected AdTouchListener touchListener;

    /**
     * Passes a null context and a null handler up to the base class.
     */
    protected MplusAdNativeBaseView() {
        super(null,null);
    }

    protected MplusAdNativeBaseView(Context context, AdTrackHandler adHandler) {
        super(context, adHandler);
    }

    /**
     * Also files the pod's materials under their ids, the NCreativeId values of their slots.
     */
    @Override
    public void setmAdPod(MAdPod mAdPod) {
        super.setmAdPod(mAdPod);
        // A null pod or a null material list leaves an empty map, so every lookup returns null.
        materials = new HashMap<Integer, MMaterial>();
        if (mAdPod != null && mAdPod.getMaterialList() != null) {
            for (MMaterial material : mAdPod.getMaterialList()) {
                materials.put(material.getId(), material);
            }
        }
    }

    protected void loadMaterialImage(MplusGifImageView view, MMaterial material) {
        try {
            // With no local path the image is set from the material's URL; otherwise the stored
            // file is decoded. A null material throws inside the try and is only logged.
            if (TextUtil.isEmpty(material.getLocalPath())) {
                view.setImageURI(Uri.parse(material.getUrl()));
            } else {
                view.setBmp(decodeBitmapFile(material.getLocalPath()));
            }
        }catch (Exception excp){
            LogUtil.error(excp.getMessage());
        }
    }

    public void setAdOnTouchListener(AdTouchListener listener) {
        touchListener = listener;
    }

    private static Bitmap decodeBitmapFile(String imagePath) {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            // decodeStream yields null for data it cannot decode; a missing file also returns null
            // after printing the trace, and the stream is closed in finally either way.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(in);
        }

        return bitmap;
    }
}
