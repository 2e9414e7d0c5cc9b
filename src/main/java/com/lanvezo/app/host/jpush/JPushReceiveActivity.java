/*
 * Turns a push payload, passed in as a JSON string extra, into either an in-app jump or a
 * broadcast, then closes itself at once. showActivity starts it with the payload, and onCreate and
 * onNewIntent read the extra, give it to parseExtraData and call finish in a finally block.
 * parseExtraData walks the JSON keys, and a matching string-valued key picks a handler. Most
 * direct handlers first send BROADCAST_ACTION_PUSH, build a CommonJumpModel and post
 * JumpUtil.jumpByAttr on mHandler after START_DELAYED ms. Home-tab, activity-list, mini-program
 * and live-tag payloads go out as BROADCAST_ACTION_PUSH_HOME broadcasts instead. mContext is set
 * in onCreate and used by the broadcast helpers and by the delayed jumps.
 */
package com.lanvezo.app.host.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.MainApplication;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiveActivity extends Activity {
    /**
     * Sent before the jumps in pushToVid, pushToUrl, pushToActivityDetail and pushToTid; the first
     * three give up on the jump when this broadcast cannot be sent.
     */
    public static final String BROADCAST_ACTION_PUSH = "BROADCAST_ACTION_PUSH";
    /**
     * Action for payloads the home screen handles itself; the extras vary: EXTRA_PUSH_HOME_DATA
     * for a hometag, none for the activity list, an int "livetag", or a "WXMiniProgramInfo" string
     * (empty after a parse failure).
     */
    public static final String BROADCAST_ACTION_PUSH_HOME = "BROADCAST_ACTION_PUSH_HOME_PUGONGYIN";
    public static final String EXTRA_PUSH_HOME_DATA = "EXTRA_PUSH_HOME_DATA";

    private final String TAG = JPushReceiveActivity.class.getSimpleName();
    public static final String EXTRA_PUSH_DATA = "EXTRA_PUSH_DATA";

    private static final String JPUSH_KEY_TID = "tid";
    private static final String JPUSH_KEY_VID = "vid";
    /**
     * Read only alongside vid; only the value "1" selects attr "29", and anything else, including
     * a missing key, selects attr "1".
     */
    private static final String JPUSH_KEY_VID_PORTRAIT = "portrait";


    private static final String JPUSH_KEY_URL = "url";
    private static final String JPUSH_KEY_HOMETAG = "hometag";
    private static final String JPUSH_KEY_ACTIVITY = "activity";
    private static final String JPUSH_KEY_ACTURL = "acturl";
    private static final String JPUSH_KEY_ACTNAME = "actname";

    /**
     * Values of the "activity" key: "0" opens the list through a home broadcast, "1" leaves the
     * work to actname/acturl, and any other value ends parsing with no action.
     */
    private static final String FLAG_ACTIVITY_LIST = "0";
    private static final String FLAG_ACTIVITY_DETAIL = "1";
    /**
     * Used as a JSON key in the switch and read back with getInt by jump2PremierLeagueList.
     */
    private static final String FLAG_ACTIVITY_PREMIERLEAGUELIST = "premierLeagueList";
    /**
     * Also a JSON key; its value is read with getInt by jump2VipPage.
     */
    private static final String FLAG_PAGE_VIP = "page_ordervip";

    /**
     * Bound to the looper of the thread that creates the activity; the delayed jumps run there
     * after finish() has already been called.
     */
    private final Handler mHandler = new Handler();
    /**
     * Delay in milliseconds between sending BROADCAST_ACTION_PUSH and running the posted jump.
     */
    private final long START_DELAYED = 200;
    /**
     * Null until onCreate runs; while it is null the broadcast helpers return false, so the jumps
     * that depend on them are skipped.
     */
    private Context mContext;

    /**
     * finish at once what be made in the launch.
     **/
    public static void showActivity(Context context, String pushData) {
        // The payload string is passed through unparsed; all parsing happens in the started
        // activity.
        Intent intent = new Intent();
        intent.setClass(MainApplication.getContext(), JPushReceiveActivity.class);
        intent.putExtra(JPushReceiveActivity.EXTRA_PUSH_DATA, pushData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        String extraData;
        try {
            extraData = getIntent().getStringExtra(EXTRA_PUSH_DATA);
            parseExtraData(extraData);
        } catch (Exception e) {
            LogUtil.e(TAG, "onCreate getStringExtra exception: " + e.getMessage());
        } finally {
            // Runs on success and on failure alike, so the activity never stays on screen; jumps
            // already posted to mHandler still run afterwards.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String extraData;
        try {
            extraData = intent.getStringExtra(EXTRA_PUSH_DATA);
            LogUtil.e("pushlog","extraData="+extraData);
            parseExtraData(extraData);
        } catch (Exception e) {
            LogUtil.e(TAG, "onNewIntent getStringExtra exception: " + e.getMessage());
        } finally {
            finish();
        }
    }

    /**
     * Dispatch depends on the order in which json.keys() returns keys when a payload carries
     * several matching keys. Only String values take part, so {"tid":7} matches nothing while
     * {"tid":"7"} goes to pushToTid.
     */
    private void parseExtraData(String extraData) throws Exception {
        try {
            JSONObject json = new JSONObject(extraData);
            LogUtil.e("pushlog", "json"+json);
            final Iterator<String> iterator = json.keys();
            //用于保存  活动类型数据
            String dateJsonString = null;
            String dateUrlString = null;
            while (iterator.hasNext()) {
                final String key = iterator.next();
                final Object obj = json.get(key);
                LogUtil.e("pushlog","key="+key+"value="+obj);
                if (obj instanceof String) {
                    final String value = (String) obj;
                    LogUtil.e("pushlog","key="+key+"value="+value);
                    switch (key) {
                        case JPUSH_KEY_TID:
                            // Gets the whole object rather than value, since pushToTid also reads
                            // attr, matchId, matchType and tagid.
                            pushToTid(json);
                            return;
                        case JPUSH_KEY_URL:
                            pushToUrl(value);

                            return;
                        case JPUSH_KEY_HOMETAG:
                            pushToHometag(value);
                            return;
                        case JPUSH_KEY_ACTIVITY:
                            // For "1" the break leaves the switch and the loop goes on to find
                            // actname/acturl; any other non-"0" value ends parsing.
                            if (JPushReceiveActivity.FLAG_ACTIVITY_LIST.equals(value)) {
                                pushToActivityList();
                                return;
                            } else if (JPushReceiveActivity.FLAG_ACTIVITY_DETAIL.equals(value)) {
                                // 活动详情由 actname / acturl 字段处理
                                break;
                            }
                            return;
                        case JPUSH_KEY_ACTURL:
                            dateUrlString = value;
                            // Example {"actname":"A","acturl":"u"}: actname is stored and the loop
                            // breaks on; acturl then completes the pair and calls
                            // pushToActivityDetail("A","u"). If only one of the two arrives,
                            // nothing happens.
                            if (!TextUtils.isEmpty(dateJsonString) && !TextUtils.isEmpty(dateUrlString)) {
                                pushToActivityDetail(dateJsonString, dateUrlString);
                                return;
                            }
                            break;
                        case JPUSH_KEY_ACTNAME:
                            dateJsonString = value;
                            if (!TextUtils.isEmpty(dateJsonString) && !TextUtils.isEmpty(dateUrlString)) {
                                pushToActivityDetail(dateJsonString, dateUrlString);
                                return;
                            }
                            break;
                        case JPUSH_KEY_VID:
                            handleVidJson(json);
                            return;

                        case FLAG_ACTIVITY_PREMIERLEAGUELIST:
                            jump2PremierLeagueList(json);
                            return;
                        case FLAG_PAGE_VIP:
                            jump2VipPage(json);
                            return;
                        case "bestv_type":           //处理小程序跳转逻辑
                            handleBestvTypejson(json);
                            return;
                        case "livetag":
                            pushToLivetag(json);
                            return;
                        default:
                            break;

                    }

                }
            }
        }
        catch (Exception exception)
        {
            // Any failure in parsing or in a handler, including malformed JSON, ends up here and
            // tells the home screen through a broadcast with an empty WXMiniProgramInfo.
            exception.printStackTrace();
            Log.e("Exception", "Exception::"+exception.toString()) ;
            Intent homeBroadcast=new Intent();
            homeBroadcast.setAction(BROADCAST_ACTION_PUSH_HOME);
            homeBroadcast.putExtra("WXMiniProgramInfo","");
            sendBroadcast(homeBroadcast);
        }
    }

    private void jump2VipPage(JSONObject json) {
        try {
            // getInt also accepts a numeric string, so {"page_ordervip":"1"} gives 1 and matchType
            // "1"; 0 gives "0", and any other number gives "1".
            int pageVip = json.getInt(FLAG_PAGE_VIP);
            try {
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.attr = "10031";
                if (pageVip == 0)
                    commonJumpModel.matchType = "0";
                else
                    commonJumpModel.matchType = "1";
                // Unlike the other jumps, this one runs at once, with no BROADCAST_ACTION_PUSH and
                // no delay; jump failures are swallowed.
                JumpUtil.jumpByAttr(mContext, commonJumpModel);

            } catch (Exception e) {
            }
        } catch (JSONException e) {
            // A value that cannot be read as an int falls back to matchType "0".
            try {
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.attr = "10031";
                commonJumpModel.matchType = "0";
                JumpUtil.jumpByAttr(mContext, commonJumpModel);

            } catch (Exception ex) {
            }
        }
    }

    private void jump2PremierLeagueList(JSONObject json) {
        try {
            // 0 selects the "match" view and any other int selects "rank"; the catch below falls
            // back to "match" when the value is not an int.
            int int_leagueList = json.getInt(FLAG_ACTIVITY_PREMIERLEAGUELIST);
            try {
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.name = "英超";
                commonJumpModel.attr = "10030";
                if (int_leagueList == 0)
                    commonJumpModel.matchType = "match";    //赛程
                else
                    commonJumpModel.matchType = "rank";     //积分


                JumpUtil.jumpByAttr(mContext, commonJumpModel);

            } catch (Exception e) {
            }
        } catch (JSONException e) {
            try {
                CommonJumpModel commonJumpModel = new CommonJumpModel();
                commonJumpModel.name = "英超";
                commonJumpModel.attr = "10030";
                commonJumpModel.matchType = "match";    //赛程
                JumpUtil.jumpByAttr(mContext, commonJumpModel);

            } catch (Exception ex) {
            }
        }
    }

    //处理vid 类型json
    private void handleVidJson(JSONObject json){
        // Starts empty so that a failed vid read makes pushToVid return early; if only portrait is
        // missing, e.g. {"vid":"42"}, the catch calls pushToVid("42", false).
        String vID="";
        try {
            vID=  json.getString(JPUSH_KEY_VID);
            String portrait =  json.getString(JPUSH_KEY_VID_PORTRAIT);
            if (!TextUtils.isEmpty(portrait)&&"1".equals(portrait)){
                pushToVid(vID,true);
            }else {
                pushToVid(vID,false);
            }
        } catch (JSONException e) {
            pushToVid(vID,false);

        }

    }
    //处理 bestv_type 跳转类型的json
    private void handleBestvTypejson(JSONObject json){
        // Stays empty if anything fails before serialization, so the catch broadcasts an empty
        // WXMiniProgramInfo.
        String wxMiniProgramInfo="";
        try {
            String jsonType=json.getString("bestv_type");
            // A bestv_type other than "wxminipro" returns without sending any broadcast.
            if (!jsonType.equals("wxminipro")){
                return;
            }
            CommonJumpModel commonJumpModel=new CommonJumpModel();
            String type=json.getString("type");
            JSONObject data=json.getJSONObject("data");
            // For type "1", title, ongoing, banner, shareurl and isshare are all required; a
            // missing one throws and goes to the catch. A type other than "1" or "2" still
            // broadcasts a default model.
            if (type.equals("1")){
                commonJumpModel.attr="6";
                commonJumpModel.name=data.getString("title");
                commonJumpModel.url=data.getString("ongoing");
                commonJumpModel.imgUrl=data.getString("banner");
                commonJumpModel.shareUrl=data.getString("shareurl");

                commonJumpModel.isPush=true;
                commonJumpModel.json=data.toString();
                String isShare=data.getString("isshare");
                if (!TextUtils.isEmpty(isShare)&&isShare.equals("1")){
                    commonJumpModel.isShare=true;
                }else {
                    commonJumpModel.isShare=false;
                }
            }else if (type.equals("2")){ //type=2的情况，attr为空时给为1
                commonJumpModel.attr=data.getString("attr");
                commonJumpModel.pid=data.getString("id");
                commonJumpModel.name=data.getString("title");
                commonJumpModel.isPush=true;
                commonJumpModel.json=data.toString();
                if (TextUtils.isEmpty(commonJumpModel.attr)){
                    commonJumpModel.attr="1";
                }
            }
            // The home screen receives the serialized model, not the raw data object.
            wxMiniProgramInfo=ModelUtil.getjson(commonJumpModel);
            Intent homeBroadcast=new Intent();
            homeBroadcast.setAction(BROADCAST_ACTION_PUSH_HOME);
            homeBroadcast.putExtra("WXMiniProgramInfo",wxMiniProgramInfo);
            sendBroadcast(homeBroadcast);

        }catch (Exception exception){
            Log.e("Exception", "Exception::"+exception.toString()) ;
            Intent homeBroadcast=new Intent();
            homeBroadcast.setAction(BROADCAST_ACTION_PUSH_HOME);
            homeBroadcast.putExtra("WXMiniProgramInfo",wxMiniProgramInfo);
            sendBroadcast(homeBroadcast);
        }

    }

    //根据vid进行跳转
    private void pushToVid(final String tID ,final boolean portrait) {
        // An empty id ends here before any broadcast is sent.
        if (TextUtils.isEmpty(tID))
            return;

        if (!sendPushBroadcast())
            return;

        try {
            final CommonJumpModel commonJumpModel = new CommonJumpModel();
            if (!portrait){//true 竖屏 false 横屏
                commonJumpModel.attr="1";
            }else {
                commonJumpModel.attr="29";
            }
            commonJumpModel.pid = tID;
            commonJumpModel.isPush = true;

            // The model is final so the runnable can capture it; the jump runs START_DELAYED ms
            // after the broadcast.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpUtil.jumpByAttr(mContext, commonJumpModel);
                }
            }, START_DELAYED);


        } catch (Exception e) {
            LogUtil.e(TAG, "pushToTid exception: " + e.getMessage());
        }
    }


    /**
     * Every field is optional, and the reads run in order. A non-integer attr throws and skips
     * matchId, matchType, tagid and isPush, but keeps tID.
     */
    private void pushToTid(JSONObject json) {

        final CommonJumpModel commonJumpModel = new CommonJumpModel();
        String tID = "";
        String attr = "";
        String matchType = "";
        String matchId = "";
        try {
            if (json.has(JPUSH_KEY_TID)) {
                tID = json.getString(JPUSH_KEY_TID);
            }

            if (json.has("attr")) {
                attr = json.getInt("attr") + "";
            }
            if (json.has("matchId")) {
                matchId = json.getString("matchId");
            }
            if (json.has("matchType")) {
                matchType = json.getString("matchType");
            }
            if (json.has("tagid")) {
                commonJumpModel.tagId = json.getString("tagid");
            }
            commonJumpModel.isPush = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "tid is invalid");
        }

        // The broadcast is always attempted; a non-empty tID still jumps even if the broadcast
        // fails.
        if (!sendPushBroadcast() && TextUtils.isEmpty(tID))
            return;

        try {
            if (TextUtils.isEmpty(tID))
                return;

            // Example {"tid":"7","attr":"0"}: attr "0" parses to 0, which is not positive, so it
            // becomes "3"; a missing attr also becomes "3".
            if (TextUtils.isEmpty(attr) || Integer.parseInt(attr) <= 0) {
                attr = "3";
            }

            commonJumpModel.attr = attr;
            commonJumpModel.pid = tID;
            commonJumpModel.matchType = matchType;
            commonJumpModel.matchId = matchId;
            // getjson is evaluated before the assignment, so the stored json holds the model
            // serialized while its json field still had its earlier value.
            commonJumpModel.json = ModelUtil.getjson(commonJumpModel);
            ModelUtil.getjson(commonJumpModel);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpUtil.jumpByAttr(mContext, commonJumpModel);
                }
            }, START_DELAYED);


        } catch (Exception e) {
            LogUtil.e(TAG, "pushToTid exception: " + e.getMessage());
        }
    }

    /**
     * Opens the url with attr "6" and an empty name after the usual broadcast and delay.
     */
    private void pushToUrl(final String url) {
        if (TextUtils.isEmpty(url))
            return;

        if (!sendPushBroadcast())
            return;

        try {
            final CommonJumpModel m = new CommonJumpModel();
            m.name = "";
            m.url = url;
            m.isPush = true;
            m.attr = "6";
            ModelUtil.getjson(m);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpUtil.jumpByAttr(mContext, m);
                }
            }, START_DELAYED);

        } catch (Exception e) {
            LogUtil.e(TAG, "pushToUrl exception: " + e.getMessage());
        }
    }

    /**
     * Sends no BROADCAST_ACTION_PUSH and makes no jump; the home screen receives the tag in
     * EXTRA_PUSH_HOME_DATA.
     */
    private void pushToHometag(String hometag) {
        if (TextUtils.isEmpty(hometag))
            return;
        LogUtil.e(TAG, "hometag is " + hometag);

        sendHomePushBroadcast(hometag);

    }

    private void pushToActivityList() {

        // A null extra sends the broadcast without EXTRA_PUSH_HOME_DATA, which sets it apart from
        // a hometag broadcast.
        sendHomePushBroadcast(null);
    }

    /**
     * An empty url does nothing, and an empty name falls back to pushToUrl, which sends its own
     * broadcast, so it is not sent twice.
     */
    private void pushToActivityDetail(final String name, final String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(name)) {
            pushToUrl(url);
            return;
        }

        if (!sendPushBroadcast())
            return;

        try {
            final CommonJumpModel m = new CommonJumpModel();
            m.url = url;
            m.name = name;
            m.isPush = true;
            m.attr = "6";
            ModelUtil.getjson(m);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpUtil.jumpByAttr(mContext, m);
                }
            }, START_DELAYED);

        } catch (Exception e) {
            LogUtil.e(TAG, "pushToUrl exception: " + e.getMessage());
        }
    }

    /**
     * Returns true only when sendBroadcast returned without throwing; callers treat false as a
     * reason to drop their jump.
     */
    private boolean sendPushBroadcast() {
        if (mContext == null) {
            return false;
        }
        try {
            Intent broadCast = new Intent();
            broadCast.setAction(BROADCAST_ACTION_PUSH);
            mContext.sendBroadcast(broadCast);

            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "sendPushBroadcast catch exception: " + e.getMessage());
        }
        return false;
    }

    private boolean sendHomePushBroadcast(String exdtra) {
        if (mContext == null) {
            return false;
        }
        try {
            Intent broadCast = new Intent();
            broadCast.setAction(BROADCAST_ACTION_PUSH_HOME);
            // An empty or null extra is left out of the intent rather than sent as an empty
            // string.
            if (!TextUtils.isEmpty(exdtra))
                broadCast.putExtra(EXTRA_PUSH_HOME_DATA, exdtra);
            mContext.sendBroadcast(broadCast);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "sendPushBroadcast catch exception: " + e.getMessage());
        }
        return false;
    }

    private void pushToLivetag(JSONObject json) {
        if (mContext == null) {
            return;
        }
        try {
            // livetag must be a numeric string, e.g. "3" is sent as the int 3; a missing or
            // non-numeric value is logged and no broadcast is sent.
            String livetag = json.getString("livetag");
            int intLivetag=Integer.parseInt(livetag);

            Intent broadCast = new Intent();
            broadCast.setAction(BROADCAST_ACTION_PUSH_HOME);
            broadCast.putExtra("livetag",intLivetag);
            mContext.sendBroadcast(broadCast);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendPushBroadcast catch exception: " + e.getMessage());
        }
    }
}
