/*
 * Runs off the main thread to read the cached app-init JSON, take the first ad material entry and
 * save the ad config under adMpluskey. When external storage is mounted, it clears the image
 * folder and downloads the ad image through Glide at screen size. It then copies the image into
 * that folder, named after the URL's last path segment, and saves the config again with the local
 * path filled in. Any exception ends the run and deletes the target image file if one was chosen.
 */
package com.lanvezo.app.pluginhome.operation.main;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.lanvezo.app.pluginhome.model.login.AppInitModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class AdThread extends Thread {
    private Activity mActivity;
    AdMplusBean adMplus = null;
    /**
     * Storage key for the ad JSON; run writes it twice, once without and once with the local image
     * path.
     */
    public static String adMpluskey="adMplus";
    public AdThread(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public static final String imagePath = "/sdcard/bestvImg/";
    private File imageFile;
    @Override
    public void run() {
        try {


            String app_init_model = InfoUtils.getString("App_init_model");
            if(TextUtils.isEmpty(app_init_model))return;
            AppInitModel appInitModel = ModelUtil.getModel(app_init_model, AppInitModel.class);
            if (appInitModel == null) return;
            adMplus = appInitModel.init.ad_mplus;
            List<AdMplusBean.MtrBean> mtr = adMplus.mtr;
            if (mtr == null || mtr.size() < 1)return;
            AdMplusBean.MtrBean bean = mtr.get(0);
            if (StringTool.isEmpty(bean.url))return;
            // This first save happens before any storage check or download, so the URL is kept
            // even when storage is unmounted or the download fails; only the second save carries
            // localImgPath.
            InfoUtils.putString(adMpluskey, ModelUtil.getjson(adMplus));
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                //清空并重新生成目录
                File dirFile=new File(imagePath);
                deleteFile(dirFile);
                LogUtil.e("hxt","删除广告图片文件成功::"+imagePath);
                dirFile.mkdirs();
                LogUtil.e("hxt","创建文件成功");
                // get() blocks until Glide has the file, so this call needs the background thread
                // this class runs on.
                File mFile = Glide.with(mActivity)
                        .load(bean.url)
                        .downloadOnly(DensityUtil.getScreenWith(),DensityUtil.getScreenHeight())
                        .get();
                //生成该图片的新路径
                String path = imagePath + bean.url.substring(bean.url.lastIndexOf("/") + 1);
                //生成此路径的目标文件
                imageFile = new File(path);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                copyFile(mFile, imageFile);
                //设置广告图片本地路径
                adMplus.mtr.get(0).localImgPath = path;
                InfoUtils.putString(adMpluskey, ModelUtil.getjson(adMplus));
            }
        } catch (Exception e) {
            // imageFile stays null when the failure happens before the target path is chosen, so
            // nothing is deleted then.
            if (imageFile != null) {
                imageFile.delete();
            }
        }
    }
    /**
     * Copies in chunks of up to 1 MiB, writing only the len bytes each read returned;
     * FileOutputStream overwrites newFile, and try-with-resources closes both streams even when an
     * exception propagates.
     */
    public static void copyFile(File file, File newFile) throws Exception {
        try (FileInputStream fis = new FileInputStream(file); FileOutputStream fos = new FileOutputStream(newFile)) {
            int len;

            //1M复制
            byte[] bt = new byte[1 * 1024 * 1024];
            while ((len = fis.read(bt)) != -1) {
                // 每次最多读取并写入1M
                fos.write(bt, 0, len);
            }
            fos.flush();
        }
    }

    /**
     * 删除文件
     */
    public static  void deleteFile(File file) {
        // Recurses depth-first so a directory is empty by the time its own delete runs; a path
        // that is neither file nor directory gets a null listFiles and just a delete attempt.
        if (file.isFile()) {
            file.delete();
        }
        else {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            }
            else {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }

            // Also runs after the empty-directory branch, where the directory is already gone and
            // this second delete simply returns false.
            file.delete();
        }
    }

}
