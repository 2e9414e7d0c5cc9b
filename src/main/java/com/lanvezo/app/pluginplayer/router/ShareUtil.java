/*
 * Adds a JSON entry point and a dialog-driven share on top of the library ShareUtil.
 */
package com.lanvezo.app.pluginplayer.router;

import android.app.Activity;

import bestv.commonlibs.model.ShareBean;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import bestv.commonlibs.util.LogUtil;

public class ShareUtil extends bestv.commonlibs.router.ShareUtil {
    public static void share(Activity activity, String json) {
        // Parses the JSON into a ShareBean and passes it to the inherited share overload.
        share(activity, ModelUtil.getModel(json, ShareBean.class));
    }

    public static void webPageShare(final Activity activity, ShareBean shareBean) {

        SharePlayDialog dialog = new SharePlayDialog(activity);
        dialog.setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
            @Override
            public void onClick(int position) {
                // The clicked position becomes shareType on the same ShareBean on every click. The
                // bean is then serialized and shared through the JSON overload above.
                shareBean.shareType = position;
                String shareJson = ModelUtil.getjson(shareBean);
                LogUtil.d("VODFragment", "share json:" + shareJson);
                ShareUtil.share(activity, shareJson);
            }
        });
        dialog.show();
    }
}
