/*
 * Keeps the signed-in user's profile, app preferences and bound TV box data as strings in
 * InfoUtil, one key per field. Most getters turn a missing or empty value into "" and most setters
 * store "" for null or empty input. saveUserMsg parses the server's user message JSON and fans it
 * out into the individual setters, while setUserLogout blanks most of those same fields. Booleans
 * are kept as "1"/"0", and several flags store the inverse of the value passed in, so read them
 * only through their paired getter.
 */
package bestv.commonlibs.net.info;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.UserMsgModel;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;

import com.lanvezo.app.pluginhome.cache.info.InfoUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfo {
    public UserInfo() {
    }

    private final String TAG = "TokenInfo";

    public static final int result_needRefresh=-100;
    /************************
     * UserId
     *************************/
    public static String getUserId() {
        String uid = InfoUtil.getString("user_id");
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    public static void setUserId(@NonNull String uid) {
        InfoUtil.putString("user_id", uid);
    }

    /************************
     * 通用逻辑
     *************************/
    public static void setUserLogout() {
        //清空db数据
        TokenInfo.setUUID("");
        // TokenInfo.setUUID above and this call both blank "user_id". The token, order team list,
        // Huawei credentials and the wifi, mobile-data, push and box-service flags are not cleared
        // here. The empty tvBoxInfo makes getTvBoxInfo return null afterwards.
        setUserId("");
        setName("");
        setAvater("");
        setPhone("");
        setSex("");
        setBirthday("");
        setIsVip(0);
        setUserMsg("");
        setTvBoxInfo("");
    }

    /************************
     * 昵称
     *************************/
    public static String getName() {
        String name = InfoUtil.getString("user_name");
        return StringTool.isEmpty(name) ? "" : name;
    }

    public static void setName(String name) {
        InfoUtil.putString("user_name", TextUtils.isEmpty(name) ? "" : name);
    }

    /************************
     * 手机号
     *************************/
    public static String getPhone() {
        String name = InfoUtil.getString("user_phone");
        return StringTool.isEmpty(name) ? "" : name;
    }

    /**
     * True when any non-empty phone number is stored; saveUserMsg copies it from the server's
     * cellphone field.
     */
    public static boolean getBindStatus(){
        String name = InfoUtil.getString("user_phone");
        return !TextUtils.isEmpty(name);
    }

    public static void setPhone(String phone) {
        InfoUtil.putString("user_phone", TextUtils.isEmpty(phone) ? "" : phone);
    }

    /************************
     * 头像
     *************************/
    public static String getAvater() {
        String avater = InfoUtil.getString("avater_url");
        return StringTool.isEmpty(avater) ? "" : avater;
    }

    public static void setAvater(String avater) {
        InfoUtil.putString("avater_url", TextUtils.isEmpty(avater) ? "" : avater);
    }

    public static List<String> getOrderTeamList() {
        String arrJson = InfoUtil.getString("order_team_list");
        if(StringTool.isEmpty(arrJson)){
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime so Gson
        // builds a list of strings; when nothing is stored the method returns null rather than an
        // empty list.
        List<String> orderList = ModelUtil.getGson().fromJson(arrJson, new TypeToken<List<String>>() {
        }.getType());

        return orderList;
    }

    public static void setOrderTeamList(List<String> orderList) {
        InfoUtil.putString("order_team_list", ModelUtil.getjson(orderList));
    }
    /**
     * 用户是否是VIP
     * @return
     */
    public static boolean getIsVip() {
        String isvip = InfoUtil.getString("isvip");
        isvip = StringTool.isEmpty(isvip) ? "0" : isvip;
        // Only a stored "1" counts as VIP, and setIsVip writes "1" for any non-zero int, so
        // storing 2 reads back as true.
        return "1".equals(isvip) ? true : false;
    }

    public static void setIsVip(int isVip) {
        InfoUtil.putString("isvip", isVip == 0 ? "0" : "1");
    }

    /**
     * 华为登录获取的 OpenId
     * @return
     */
    public static String getHuaWeiOpenId() {
        String avater = InfoUtil.getString("user_huawei_openId");
        return StringTool.isEmpty(avater) ? "" : avater;
    }

    public static void setHuaWeiOpenId(String avater) {
        InfoUtil.putString("user_huawei_openId", TextUtils.isEmpty(avater) ? "" : avater);
    }

    /**
     * 华为登录获取的 AccessToken
     * @return
     */
    public static String getHuaWeiAcessToken() {
        String avater = InfoUtil.getString("user_huawei_acessToken");
        return StringTool.isEmpty(avater) ? "" : avater;
    }

    public static void setHuaWeiAcessToken(String avater) {
        InfoUtil.putString("user_huawei_acessToken", TextUtils.isEmpty(avater) ? "" : avater);
    }

    /**
     * 用户生日日期
     * @return
     */
    public static String getBirthday() {
        String date = InfoUtil.getString("user_birthday");
        return StringTool.isEmpty(date) ? "" : date;
    }

    public static void setBirthday(String date) {
        InfoUtil.putString("user_birthday", TextUtils.isEmpty(date) ? "" : date);
    }

    /**
     * 用户性别ID
     * @return
     */
    public static String getSex() {
        String sex = InfoUtil.getString("user_sex");
        return StringTool.isEmpty(sex) ? "" : sex;
    }

    public static void setSex(String sex) {
        InfoUtil.putString("user_sex", TextUtils.isEmpty(sex) ? "" : sex);
    }


    /**
     * 用户信息
     */
    public static void saveUserMsg(String msg) {
        if (StringTool.isEmpty(msg)) {
            return;
        }
        UserMsgModel model = ModelUtil.getModel(msg, UserMsgModel.class);
        UserMsgModel.DataBean info = model.data;
        // The raw JSON is saved under user_msg, then each field of its data object goes to its own
        // key, with null fields stored as "" by the setters.
        setUserMsg(msg);

        setPhone(info.cellphone);
        setName(info.nickname);
        setAvater(info.avatar);
        setIsVip(info.is_vip);
        setUserId(info.uuid);
        setSex(info.gender_desc);
        setBirthday(info.birthday);

        setOrderTeamList(info.order_team_list);

        // Box info is replaced only when the message carries service_info, so an earlier binding
        // survives a message without it.
        if (info.service_info != null) {
            setTvBoxInfo(ModelUtil.getjson(info.service_info));
        }
    }

    public static void setUserMsg(String msg){
        InfoUtil.putString("user_msg", msg);
    }

    public static String getUserMsg() {
        return InfoUtil.getString("user_msg");
    }

    /**
     * 是否只在WIFI播放
     */
    public static void setOnlyWifiPlayEnable(boolean enable) {
        if (enable) {
            InfoUtil.putString("only_wifi_play", "1");
        } else {
            InfoUtil.putString("only_wifi_play", "0");
        }
    }

    public static boolean getOnlyWifiPlayEnable() {
        String wifiplay = InfoUtil.getString("only_wifi_play");
        // A missing value defaults to "0", so WiFi-only playback stays off until it is enabled.
        wifiplay = StringTool.isEmpty(wifiplay) ? "0" : wifiplay;
        if ("1".equals(wifiplay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 运行移动网络数据
     * @param mobileNetRemain
     */
    public static void setMobileNetRemain(boolean mobileNetRemain) {
        // Stored inverted: allowing mobile data writes "0". The getter returns true unless "1" is
        // stored, so with no value saved yet, mobile data reads as allowed.
        if (mobileNetRemain) {
            InfoUtil.putString("mobileNet_remain", "0");
        } else {
            InfoUtil.putString("mobileNet_remain", "1");
        }
    }

    public static boolean getMobileNetRemain() {
        String mobileNetRemain = InfoUtil.getString("mobileNet_remain");
        mobileNetRemain = StringTool.isEmpty(mobileNetRemain) ? "0" : mobileNetRemain;
        if ("1".equals(mobileNetRemain)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 是否允许推送
     * @param pushEnable
     */
    public static void setPushFlag(boolean pushEnable) {
        // Uses the same inverted encoding as the mobile-data flag: enabling push writes "0", and
        // getPushFlag returns true for anything but "1", including a missing value.
        if (pushEnable) {
            InfoUtil.putString("push_flag", "0");
        } else {
            InfoUtil.putString("push_flag", "1");
        }
    }

    public static boolean getPushFlag() {
        String pushEnable = InfoUtil.getString("push_flag");
        pushEnable = StringTool.isEmpty(pushEnable) ? "0" : pushEnable;
        if ("1".equals(pushEnable)) {
            return false;
        } else {
            return true;
        }
    }

    public static void setTvBoxInfo(String arg) {
        InfoUtil.putString("tvBoxInfo", arg);
    }

    public static void saveBoxId(String boxId) {
        // Read-modify-write of the stored box JSON: only boxId changes, and the other BindBoxModel
        // fields are written back as they were parsed.
        BindBoxModel bindBoxModel = getTvBoxInfo();
        if (bindBoxModel != null) {
            bindBoxModel.boxId = boxId;
        }
        setTvBoxInfo(ModelUtil.getjson(bindBoxModel));
    }

    public static BindBoxModel getTvBoxInfo() {
        String tvBoxInfo = InfoUtil.getString("tvBoxInfo");
        // Empty or missing box info yields null, which HttpInterceptor treats as an empty operator
        // code.
        if (TextUtils.isEmpty(tvBoxInfo)) {
            return null;
        }
        BindBoxModel bindBoxModel = ModelUtil.getModel(tvBoxInfo, BindBoxModel.class);
        return bindBoxModel;
    }

    /**
     * 获取是否开通TV版服务
     *
     * @return
     */
    public static boolean isTvBoxOpen() {
        // Reads the "ott" key through InfoUtils rather than InfoUtil; only "1" means the TV
        // service is open.
        String ottStatus = InfoUtils.getString("ott");
        if ("1".equals(ottStatus)) {
            return true;
        }
        return false;
    }

    /**
     * 清空service_info
     */
    public static void clearTvBoxInfo() {
        // Writes through InfoUtils, not the InfoUtil store that setTvBoxInfo and getTvBoxInfo use.
        InfoUtils.putString("tvBoxInfo", "");
    }

    public static void setBoxServiceFlag(boolean isZero) {
        if (isZero) {
            // isZero true is stored as "1". getBoxServiceFlag returns true for any stored value
            // other than "0" or empty, so missing data reads as false.
            InfoUtil.putString("boxServiceFlag", "1");
        } else {
            InfoUtil.putString("boxServiceFlag", "0");
        }
    }

    public static boolean getBoxServiceFlag() {
        String isZero = InfoUtil.getString("boxServiceFlag");
        isZero = StringTool.isEmpty(isZero) ? "0" : isZero;
        if (isZero.equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * 获取显示的昵称
     *
     * @param nickName
     * @return
     */
    public static String getDisplayNickName(String nickName) {
        // A non-empty nickName is returned unchanged. Otherwise the stored phone is masked from
        // index 3 to 6, so "13812345678" becomes "138xxxx5678" and a 7-character phone gives
        // "123xxxx". For 3 to 6 characters, substring(7) throws after "xxxx" was appended, so
        // "12345" gives "123xxxx". Under 3 characters the builder stays empty and "" is returned,
        // and with no stored phone the result is "BesTV".
        String name = nickName;
        if (StringTool.isEmpty(nickName)) {
            nickName = getPhone();
            StringBuilder nickNameBuilder = new StringBuilder();
            try {
                nickNameBuilder.
                        append(nickName.substring(0, 3)).
                        append("xxxx").
                        append(nickName.substring(7));
            } catch (Exception E) {
                // 手机号过短时保留已拼接的部分
            } finally {
                name = nickNameBuilder.toString();
                if (StringTool.isEmpty(nickName)) {
                    name = "BesTV";
                }
            }
        }
        return name;
    }
}
