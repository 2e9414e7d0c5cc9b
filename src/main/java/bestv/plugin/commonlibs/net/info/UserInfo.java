/*
 * Keeps the signed-in user's profile and a few playback, push and TV-box settings as string values
 * under fixed keys through InfoUtil, and reads them back with defaults: an empty string for text,
 * false or true for flags, and null for the team list and box model. Flags are stored as "1"/"0"
 * text, and the team list and box model are stored as JSON through ModelUtil. saveUserMsg parses a
 * whole user-info JSON reply and copies its fields to the individual setters while also keeping
 * the raw text, and setUserLogout blanks most profile fields again. HttpInterceptor reads the
 * stored box model on each request to fill its Platform header.
 */
package bestv.plugin.commonlibs.net.info;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import bestv.plugin.commonlibs.model.BindBoxModel;
import bestv.plugin.commonlibs.model.UserMsgModel;
import bestv.plugin.commonlibs.util.ModelUtil;
import bestv.plugin.commonlibs.util.StringTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfo {
    private final String TAG = "TokenInfo";

    public static final int result_needRefresh = -100;

    /**
     * Turns a missing or empty value into "", so callers get "" rather than null.
     */
    public static String getUserId() {
        String user_id = InfoUtil.getString("user_id");
        return TextUtils.isEmpty(user_id) ? "" : user_id;
    }

    /**
     * Stores the value as given; unlike setName and the other text setters, null is not converted
     * to "" here.
     */
    public static void setUserId(@NonNull String user_id) {
        InfoUtil.putString("user_id", user_id);
    }

    /**
     * Writes empty or zero values instead of removing keys, so the getters then return "" or
     * false, and getTvBoxInfo returns null once the box text is empty. The team list, Huawei
     * credentials and the Wi-Fi, mobile, push and box-flag settings are left as they were.
     */
    public static void setUserLogout(){
        //清空用户信息
        TokenInfo.setUUID("");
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

    /**
     * 获取用户名字
     *
     * @return
     */
    public static String getName() {
        String name = InfoUtil.getString("user_name");
        return StringTool.isEmpty(name) ? "" : name;
    }

    /**
     * 设置用户名字
     *
     * @param name
     */
    public static void setName(String name) {
        InfoUtil.putString("user_name", TextUtils.isEmpty(name) ? "" : name);
    }

    /**
     * 获取用户绑定手机号
     *
     * @return
     */
    public static String getPhone() {
        String phone = InfoUtil.getString("user_phone");
        return StringTool.isEmpty(phone) ? "" : phone;
    }

    /**
     * 是否已绑定手机号
     *
     * @return
     */
    public static boolean getBindStatus() {
        // Reads the stored key directly rather than calling getPhone, and is true only for a
        // non-empty number, so after setPhone(null) or setPhone("") it reads as unbound.
        return !TextUtils.isEmpty(InfoUtil.getString("user_phone"));
    }

    /**
     * 设置用户绑定手机号
     *
     * @param phone
     */
    public static void setPhone(String phone) {
        InfoUtil.putString("user_phone", TextUtils.isEmpty(phone) ? "" : phone);
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public static String getAvater() {
        String avaterurl = InfoUtil.getString("avater_url");
        return StringTool.isEmpty(avaterurl) ? "" : avaterurl;
    }

    /**
     * 设置用户头像
     *
     * @param avaterurl
     */
    public static void setAvater(String avaterurl) {
        InfoUtil.putString("avater_url", TextUtils.isEmpty(avaterurl) ? "" : avaterurl);
    }

    /**
     * Returns null, not an empty list, when nothing is stored. The TypeToken gives Gson the
     * generic type List<String>, which a plain class literal cannot express; for example, stored
     * text ["a","b"] yields a two-element list.
     */
    public static  List<String> getOrderTeamList() {
        String orderTeamList = InfoUtil.getString("order_team_list");
        if (StringTool.isEmpty(orderTeamList)) {
            return null;
        }
        Gson gson = ModelUtil.getGson();
        List<String> list = gson.fromJson(orderTeamList, new TypeToken<List<String>>() {}.getType());
        return list;
    }
    public static void setOrderTeamList(List<String> orderTeamList) {
        InfoUtil.putString("order_team_list", ModelUtil.getjson(orderTeamList));
    }

    public static boolean getIsVip() {
        String isVip = InfoUtil.getString("isvip");

        // Only the exact text "1" counts as VIP; a missing value is treated as "0" and reads as
        // false.
        return "1".equals(StringTool.isEmpty(isVip) ? "0" : isVip);
    }

    public static void setIsVip(int isVip) {
        // Any non-zero number, e.g. 2 or -1, is stored as "1", so only a yes/no VIP state is kept.
        InfoUtil.putString("isvip", isVip == 0 ? "0" : "1");
    }

    /**
     * 获取华为用户openId
     *
     * @return
     */
    public static String getHuaWeiOpenId() {
        String huaWeiOpenId = InfoUtil.getString("user_huawei_openId");
        return StringTool.isEmpty(huaWeiOpenId) ? "" : huaWeiOpenId;
    }

    /**
     * 设置华为用户openId
     *
     * @param huaWeiOpenId
     */
    public static void setHuaWeiOpenId(String huaWeiOpenId) {
        InfoUtil.putString("user_huawei_openId", TextUtils.isEmpty(huaWeiOpenId) ? "" : huaWeiOpenId);
    }

    /**
     * 获取华为用户密码凭证
     *
     * @return
     */
    public static String getHuaWeiAcessToken() {
        String huawei_acessToken = InfoUtil.getString("user_huawei_acessToken");
        return StringTool.isEmpty(huawei_acessToken) ? "" : huawei_acessToken;
    }

    /**
     * 设置华为用户密码凭证
     *
     * @param huawei_acessToken
     */
    public static void setHuaWeiAcessToken(String huawei_acessToken) {
        InfoUtil.putString("user_huawei_acessToken", TextUtils.isEmpty(huawei_acessToken) ? "" : huawei_acessToken);
    }

    /**
     * 获取生日
     *
     * @return
     */
    public static String getBirthday() {
        String birthday = InfoUtil.getString("user_birthday");
        return StringTool.isEmpty(birthday) ? "" : birthday;
    }

    /**
     * 设置用户生日
     *
     * @param birthday
     */
    public static void setBirthday(String birthday) {
        InfoUtil.putString("user_birthday", TextUtils.isEmpty(birthday) ? "" : birthday);
    }

    /**
     * 获取性别
     *
     * @return
     */
    public static String getSex() {
        String key = InfoUtil.getString("user_sex");
        return StringTool.isEmpty(key) ? "" : key;
    }

    /**
     * 设置性别
     *
     * @param key
     */
    public static void setSex(String key) {
        InfoUtil.putString("user_sex", TextUtils.isEmpty(key) ? "" : key);
    }

    public static void saveUserMsg(String userMsg) {
        // An empty reply returns early and leaves every stored field as it was.
        if(StringTool.isEmpty(userMsg)){
            return;
        }

        UserMsgModel userMsgModel = ModelUtil.getModel(userMsg,UserMsgModel.class);
        UserMsgModel.DataBean dataBean = userMsgModel.data;
        // The raw text is stored first, then each field of data is copied to its own key; the user
        // id is taken from the uuid field.
        setUserMsg(userMsg);
        setPhone(dataBean.cellphone);
        setName(dataBean.nickname);
        setAvater(dataBean.avatar);
        setIsVip(dataBean.is_vip);
        setUserId(dataBean.uuid);
        setSex(dataBean.gender_desc);
        setBirthday(dataBean.birthday);
        setOrderTeamList(dataBean.order_team_list);
        // Box info is replaced only when the reply carries service_info, so a reply without it
        // keeps the previously stored box JSON.
        if(dataBean.service_info != null)
            setTvBoxInfo(ModelUtil.getjson(dataBean.service_info));
    }

    /**
     * 保存用户基本信息
     *
     * @param userMsg
     */
    public static void setUserMsg(String userMsg) {
        // Stored as given, with no empty-string handling.
        InfoUtil.putString("user_msg", userMsg);
    }

    public static String getUserMsg() {
        // Returns the stored raw text as is; no empty-string default is applied here, unlike the
        // field getters.
        return InfoUtil.getString("user_msg");
    }

    /**
     * 设置仅在wifi下播放
     *
     * @param enable
     */
    public static void setOnlyWifiPlayEnable(boolean enable) {
        // Stored as "1" for on and "0" for off; the getter treats a missing value as "0", so
        // Wi-Fi-only playback is off by default.
        if (enable)
            InfoUtil.putString("only_wifi_play", "1");
        else
            InfoUtil.putString("only_wifi_play", "0");
    }

    /**
     * 获取是否仅在wifi下播放
     *
     * @return
     */
    public static boolean getOnlyWifiPlayEnable() {
        String wifiEnable = InfoUtil.getString("only_wifi_play");

        if ("1".equals(StringTool.isEmpty(wifiEnable) ? "0" : wifiEnable))
            return true;
        else
            return false;
    }

    /**
     * 设置移动网络下播放
     *
     * @param enable
     */
    public static void setMobileNetRemain(boolean enable) {
        // Encoding is inverted: enabling stores "0" and disabling stores "1". The getter returns
        // false only for "1", so with nothing stored, playback on mobile networks reads as
        // allowed.
        if (enable)
            InfoUtil.putString("mobileNet_remain", "0");
        else
            InfoUtil.putString("mobileNet_remain", "1");
    }

    /**
     * 获取移动网络下播放
     *
     * @return
     */
    public static boolean getMobileNetRemain() {
        String mobileNetRemain = InfoUtil.getString("mobileNet_remain");

        if ("1".equals(StringTool.isEmpty(mobileNetRemain) ? "0" : mobileNetRemain))
            return false;
        else
            return true;
    }

    /**
     * 设置消息推送开关
     *
     * @param enable
     */
    public static void setPushFlag(boolean enable) {
        // Same inverted encoding as setMobileNetRemain: "0" means on, "1" means off, and a missing
        // value reads as on.
        if (enable)
            InfoUtil.putString("push_flag", "0");
        else
            InfoUtil.putString("push_flag", "1");
    }

    /**
     * 获取消息推送开关
     *
     * @return
     */
    public static boolean getPushFlag() {
        String pushFlag = InfoUtil.getString("push_flag");
        if ("1".equals(StringTool.isEmpty(pushFlag) ? "0" : pushFlag))
            return false;
        else
            return true;
    }

    /**
     * 设置盒子信息
     *
     * @param tvBoxInfo
     */
    public static void setTvBoxInfo(String tvBoxInfo) {
        // Expects JSON in the BindBoxModel shape, since getTvBoxInfo parses this key back into
        // that model.
        InfoUtil.putString("tvBoxInfo", tvBoxInfo);
    }

    public static void saveBoxId(String boxId) {
        // Read-modify-write: only boxId changes, so the other stored box fields, such as
        // operator_code, keep their values.
        BindBoxModel bindBoxModel = getTvBoxInfo();
        if (bindBoxModel != null) {
            bindBoxModel.boxId = boxId;
        }
        setTvBoxInfo(ModelUtil.getjson(bindBoxModel));
    }

    /**
     * 获取盒子信息
     *
     * @return
     */
    public static BindBoxModel getTvBoxInfo() {
        String boxInfo = InfoUtil.getString("tvBoxInfo");
        // Returns null when nothing is stored; HttpInterceptor checks for null and then sends an
        // empty Platform header.
        if (TextUtils.isEmpty(boxInfo)) {
            return null;
        }
        BindBoxModel bindBoxModel = ModelUtil.getModel(boxInfo, BindBoxModel.class);
        return bindBoxModel;
    }


    /**
     * 设置是否绑定
     *
     * @param isBind
     */
    public static void setBoxServiceFlag(boolean isBind) {
        if (isBind) {
            InfoUtil.putString("boxServiceFlag", "1");
        } else {
            InfoUtil.putString("boxServiceFlag", "0");
        }

    }

    /**
     * 获取是否绑定
     *
     * @return
     */
    public static boolean getBoxServiceFlag() {
        String flag = InfoUtil.getString("boxServiceFlag");
        // Only "0" or a missing value reads as unbound; any other text, e.g. "2", reads as bound,
        // unlike getIsVip where only "1" is true.
        if ((StringTool.isEmpty(flag) ? "0" : flag).equals("0")) {
            return false;
        } else {
            return true;
        }

    }

}
