/*
 * Routes a ShareBean by its shareType. A negative type opens SharePlayDialog and reruns with the
 * picked position. A type of 2 or more builds a WeChat webpage message through the open SDK, and 0
 * or 1 send a plain-text ACTION_SEND aimed at the QQ package. When the target app is absent, a
 * toast is shown and nothing is sent. The bean itself is changed when the dialog is used.
 */
package bestv.commonlibs.router;

import android.app.Activity;
import android.content.Intent;

import bestv.commonlibs.model.ShareBean;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.payshare.PayManager;
import com.lanvezo.app.pluginplayer.dialog.SharePlayDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link: to WeChat through the WeChat SDK, to QQ through QQ's share page (QQ's SDK is
 * not part of the app); with shareType -1 the user picks where in the share dialog first.
 */
public class ShareUtil {

    public static void share(final Activity activity, final ShareBean bean) {
        if (bean.shareType < 0) {
            new SharePlayDialog(activity).setOnShareItemListener(new SharePlayDialog.OnShareItemListener() {
                @Override
                public void onClick(int pos) {
                    // The pick is written into the bean before recursing, so the second call takes
                    // a sharing branch; a negative position would open the dialog again.
                    bean.shareType = pos;
                    share(activity, bean);
                }
            }).show();
        } else if (bean.shareType >= 2) {
            // The true argument asks the SDK to check WeChat's signature.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, PayManager.WX_APP_ID, true);
            // Checked before registering, so nothing is registered when WeChat is missing.
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(activity, "请先安装微信");
                return;
            }
            api.registerApp(PayManager.WX_APP_ID);
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(bean.target_url));
            message.title = bean.title;
            message.description = bean.title2;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes the transaction string differ per request, so the response
            // can be matched to it.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = message;
            // Only 2 selects the chat session; 3 and any larger value go to moments.
            req.scene = bean.shareType == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            // 0 and 1 build the same intent, so which of the two was chosen is not passed on.
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .setPackage("com.tencent.mobileqq")
                    .putExtra(Intent.EXTRA_SUBJECT, bean.title)
                    .putExtra(Intent.EXTRA_TEXT, bean.title + " " + bean.target_url);
            // resolveActivity is null when QQ cannot take this intent; checking first keeps
            // startActivity from throwing ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                ToastUtil.showToast(activity, "请先安装QQ");
                return;
            }
            activity.startActivity(intent);
        }
    }
}
