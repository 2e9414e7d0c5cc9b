/*
 * Routes a jump description to an app screen. jumpByAttr parses JSON into a CommonJumpModel, and
 * jumpByAttrAfterCheck picks a target from the model's numeric attr. Player-type targets get a
 * TreeMap of extras built from the model and serialized with ModelUtil.getjson. Web, account and
 * utility pages get the serialized model itself. Targets that need a pid or url check it first and
 * show a debug toast or return when it is empty. Unknown codes show an upgrade toast, and any
 * exception thrown during routing is logged rather than propagated.
 */
package com.lanvezo.app.router;

import android.content.Context;
import android.text.TextUtils;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.ToastUtil;

import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.StringTool;

import java.util.TreeMap;

import org.json.JSONObject;

public class AttrJump {

    /**
     * Keys of the extras map sent to the player, category, VR and text-live pages.
     */
    public static final String EXTRA_ATTR = "attr";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_STRING_IMAGE = "image";
    public static final String EXTRA_STRING_NAME = "name";
    public static final String EXTRA_STRING_MATCHID = "matchId";
    public static final String EXTRA_STRING_MATCHTYPE = "matchType";
    public static final String EXTRA_STRING_VOTE_URL = "vote_url";
    public static final String EXTRA_STRING_INDEX = "index";


    /**
     * VIDEO_PLAY_FLAG carries one of the PLAY_FLAG values below.
     */
    public static final String VIDEO_PLAY_FLAG = "play_flag";
    public static final String VIDEO_PLAY_FULL_SCREEN = "play_full_screen";//是否需要点直接全屏功能
    public static final int PLAY_FLAG_VOD = 0;//点播
    public static final int PLAY_FLAG_TV_LIVE = 1;//直播
    public static final int PLAY_FLAG_TV_REPLAY = 2;//回看
    /**
     * Used for attr 21, 22, 24 and 28.
     */
    public static final int PLAY_FLAG_LIVE_CHAT = 100;

    public static final String VIDEO_PLAY_ID = "play_id";
	/**
	 * Carries model.tagId for the live-chat and text-live targets.
	 */
	public static final String VIDEO_TAG_ID="tag_id";


    //通用跳转
    public static void jumpByAttr(Context context, String json) {
        LogUtil.e("hxt", "host jump：" + json);
        CommonJumpModel model = ModelUtil.getModel(json, CommonJumpModel.class);
        // The parsed model goes through the same routing as a model passed in directly.
        jumpByAttrAfterCheck(context, model);
    }

    public static void jumpByAttrAfterCheck(Context context, CommonJumpModel model) {
        try {
            // Filled with the common fields first; each case of the switch below then adds or
            // overwrites keys.
            TreeMap<String, Object> hashMap = new TreeMap<>();
            hashMap.put(EXTRA_STRING_IMAGE, model.imgUrl);
            hashMap.put(EXTRA_STRING_NAME, model.name);
            hashMap.put(EXTRA_STRING_MATCHID, model.matchId);
            hashMap.put(EXTRA_STRING_INDEX, model.index);
            hashMap.put(EXTRA_URL, model.url);
            hashMap.put(EXTRA_ATTR, model.attr);
            // Only matchType and live_id are taken from the optional nested JSON; a malformed
            // string is ignored and routing continues.
            if (!TextUtils.isEmpty(model.json)) {
                try {
                    String jsonString = model.json;
                    JSONObject object = new JSONObject(jsonString);
                    if (object.has(EXTRA_STRING_MATCHTYPE)) {
                        hashMap.put(EXTRA_STRING_MATCHTYPE, object.getString(EXTRA_STRING_MATCHTYPE));
                    }
                    if (object.has("live_id")) {
                        hashMap.put("live_id", object.getString("live_id"));
                    }
                } catch (Exception e) {
                }
            }
            /**
             **********************************************公共属性 ***********************************************
             */
            String json = ModelUtil.getjson(model);//用于传递的json
            // The model json above is what the web, login and utility pages receive, while pid and
            // url drive the checks in the switch.
            String pid = model.pid;
            String url = model.url;
            /**
             **********************************************跳转属性处理***********************************************
             */
            int attr = 0;
            // A missing or non-numeric attr leaves 0, which has no case and falls through to the
            // upgrade toast.
            try {
                attr = Integer.parseInt(model.attr);
            } catch (Exception e) {
            }
            // 竖屏单片改为竖屏播放
            if(!TextUtils.isEmpty(model.screen_direction)&&"1".equals(model.screen_direction)&&"1".equals(model.attr)){
                // Example: attr "1" with screen_direction "1" becomes 29. Because case 29 writes
                // model.attr again, the extras carry "29" and jump2VerticalPlayActivity is called
                // instead of jump2PlayActivity.
                model.attr = "29";
                attr  = 29;
            }
            switch (attr) {
                case 1:
                case 26:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==1->单片->pid是空");
                    } else {
                        hashMap.put("attr",model.attr);
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_VOD);
                        hashMap.put(VIDEO_PLAY_ID, pid);
						// url is sent empty unless model.isVote is set, and the same rule applies
						// in the other player cases that check isVote.
						if(!model.isVote)
                            hashMap.put("url","");
                        PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 2:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==2->剧集->pid是空");
                    } else {
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_VOD);
                        hashMap.put(VIDEO_PLAY_ID, pid);
						if(!model.isVote)
                            hashMap.put("url","");
                        PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 3://直播
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==3->电视直播->pid是空");
                    } else {
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_TV_LIVE);
                        hashMap.put(VIDEO_PLAY_ID, pid);
						if(!model.isVote)
                        hashMap.put("url","");
                            PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 4:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==4->点播播放器->pid是空");
                    } else {
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_VOD);
                        hashMap.put(VIDEO_PLAY_ID, pid);
                        // Only attr 4 and 10 add the full-screen flag, with the value "1".
                        hashMap.put(VIDEO_PLAY_FULL_SCREEN, "1");
						if(!model.isVote)
                            hashMap.put("url","");
                        PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 5:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==5->分类->pid是空");
                    } else {
                        // Category pages get pid under the key "pid", not under VIDEO_PLAY_ID.
                        hashMap.put("pid", pid);
                        PageJump.jump2Category(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 6:
                    if (StringTool.isEmpty(url)) {
                        ToastUtil.showDebugToast(context, "attr==6->内跳webview->url是空");
                    } else {
                        // The webview gets the whole serialized model rather than the extras map.
                        PageJump.jump2WebView(context, json);
                    }
                    break;
                case 7:
                    if (StringTool.isEmpty(url)) {
                        ToastUtil.showDebugToast(context, "attr==7->外跳浏览器->url是空");
                    } else {
                        PageJump.jumpToBrowser(context, url);
                    }
                    break;
                case 8:
                case 9:
                    // Attr 8 and 9 skip an empty url without a toast and open the browser through
                    // AndroidTool rather than PageJump.
                    if (StringTool.isEmpty(url)) {
                    } else {
                        AndroidTool.jumpToBrowser(context, url);
                    }
                    break;
                case 10:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==10->直播播放器->pid是空");
                    } else {
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_TV_LIVE);
                        hashMap.put(VIDEO_PLAY_ID, pid);
                        hashMap.put(VIDEO_PLAY_FULL_SCREEN, "1");
						if(!model.isVote)
                            hashMap.put("url","");
                        PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 12:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==12->VR直播->pid是空");
                    } else {
                        // VR targets keep the model url; attr 12 uses the live flag and attr 13
                        // the replay flag.
                        hashMap.put(VIDEO_PLAY_ID, pid);
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_TV_LIVE);
                        PageJump.jump2VrPlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 13:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==13->VR点播->pid是空");
                    } else {
                        hashMap.put(VIDEO_PLAY_ID, pid);
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_TV_REPLAY);
                        PageJump.jump2VrPlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 14:
                case 20:
                    // Opens without checking url or pid.
                    PageJump.jump2WebView(context, json);
                    break;
                case 21:
                case 22:
                case 28:
                    if (StringTool.isEmpty(pid)) {
                        // For these live-chat codes, an empty pid returns without a toast.
                        return;
                    }
                    hashMap.put(VIDEO_TAG_ID, model.tagId);
                    hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_LIVE_CHAT);
                    hashMap.put(VIDEO_PLAY_ID, pid);
					hashMap.put("attr",model.attr);
					if(!model.isVote)
                        hashMap.put("url","");
                    PageJump.jump2PlayActivity(context, ModelUtil.getjson(hashMap));
                    break;
                case 23:
                    if (StringTool.isEmpty(url)) {
                        ToastUtil.showDebugToast(context, "attr==6->内跳webview->url是空");
                    } else {
                        // An empty user id opens login with an empty argument in place of the
                        // webview.
                        if (StringTool.isEmpty(UserInfo.getUserId())) {
                            PageJump.showLogin(context, "");
                        } else {
                            PageJump.jump2WebView(context, json);
                        }
                    }
                    break;
                case 24://文字直播
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("文字直播 pid 为空");
                        // Unlike attr 21, 22 and 28, an empty pid here shows a debug toast before
                        // returning.
                        return;
                    }
                    hashMap.put(VIDEO_TAG_ID, model.tagId);
                    hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_LIVE_CHAT);
                    hashMap.put(VIDEO_PLAY_ID, pid);
					if(!model.isVote)
                        hashMap.put("url","");
                    PageJump.jump2TextLiveActivity(context, ModelUtil.getjson(hashMap));
                    break;
                case 25:
                    // Attr 25 and 1008814 open the same activity.
                    PageJump.jump2TlbActivity(context, json);
                    break;
                case 27:
                    PageJump.jump2HuodongWebviewActivity(context, json);
                    break;
                case 29:
                    if (StringTool.isEmpty(pid)) {
                        ToastUtil.showDebugToast("attr==1->单片->pid是空");
                    } else {
                        hashMap.put("attr",model.attr);
                        hashMap.put(VIDEO_PLAY_FLAG, PLAY_FLAG_VOD);
                        hashMap.put(VIDEO_PLAY_ID, pid);
						if(!model.isVote)
                            hashMap.put("url","");
                        PageJump.jump2VerticalPlayActivity(context, ModelUtil.getjson(hashMap));
                    }
                    break;
                case 100:
                    // Attr 27 and 100 both open the activity webview with the model json.
                    PageJump.jump2HuodongWebviewActivity(context, json);
                    break;
                case 10030:
                    PageJump.jump2MatcListwActivity(context, json);
                    break;
                case 10086:
                // Codes 10086 and 1008811 both show login, passing the model json.
                case 1008811:
                    PageJump.showLogin(context, json);
                    break;
                case 100881:
                    PageJump.jump2VipActivity(context, json);
                    break;
                case 100882:
                    PageJump.jump2FavActivity(context, json);
                    break;
                case 100883:
                    PageJump.jump2HistoryListActivity(context, json);
                    break;
                case 100884:
                    PageJump.jump2SettingActivity(context, json);
                    break;
				case 100885:
                    PageJump.jump2MianliuActivity(context, json);
                    break;
				case 100886:
                    PageJump.jump2BindTvBoxActivity(context, json);
                    break;	
				case 100887:
                    PageJump.jump2UserInfoActivity(context, json);
                    break;
				case 100888:
					PageJump.jump2PrizeListActivity(context, json);
                    break;
				case 100889:
					PageJump.jump2DeliverAddressActivity(context, json);
					break;
                case 1008810:
                    PageJump.jump2SearchActivity(context, json);
                    break;
                case 1008812:
                    PageJump.jump2DownloadlistActivity(context, json);
                    break;
                case 1008813:
                    PageJump.jump2OpgActivity(context, json);
                    break;
                case 1008814:
                    PageJump.jump2TlbActivity(context, json);
                    break;
                case 1008815:
                    PageJump.jump2CodescanActivity(context, json);
                    break;
                case 1008816:
                    PageJump.jump2MemberActivity(context, json);
                    break;
                case 1008819:
                    PageJump.jump2NewsPageActivity(context, json);
                    break;
                case 1008820:
                    PageJump.jump2RedeemCodeActivity(context, json);
                    break;
                default:
                    // Reached for any code without a case, including the 0 left by an unparsable
                    // attr.
                    ToastUtil.showToast("很抱歉，您的客户端版本过旧，暂时无法播放该内容，请升级最新版");
                    break;
            }
        }catch (Exception ex){
            // Any exception thrown while routing, for example by a page jump, is logged and not
            // rethrown.
            LogUtil.e("hxt", "host jump error：" + ex);
        }
    }
}
