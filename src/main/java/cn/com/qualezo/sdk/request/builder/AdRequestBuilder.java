/*
 * Builds the query strings for two requests. The base request carries SDK, app and device
 * identity. The ad request carries the ad slot key, the size, duration limits, accepted MIME
 * types, layouts and the channel. Each builder fills a HashMap through putParam, which drops empty
 * values and URL-encodes only the values flagged for it. QueryStringBuilder then joins the map
 * into key=value pairs separated by '&'. If anything throws, the exception is printed and the
 * builder returns an empty string. AdRequestHelper exposes both builders to other packages.
 */
package cn.com.qualezo.sdk.request.builder;

import android.content.Context;
import android.os.Build;

import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.enums.NativeLayoutType;
import cn.com.qualezo.sdk.base.util.Constants;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.DeviceInfo2;
import cn.com.qualezo.sdk.common.StreamUtil;
import cn.com.qualezo.sdk.request.query.QueryStringBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdRequestBuilder {

    /**
     * 生成广告请求基础参数
     */
    protected static String buildBaseRequest(Context context, String aid) {
        try {
            // A HashMap keeps no insertion order, so the parameters appear in the query in hash
            // order, not in the order written below.
            HashMap<String, String> map = new HashMap<String, String>();

            // 国际手机设备识别码IMEI，用于手机识别
            String imei = DeviceInfo2.getImei(context);

            // Android设备标识
            String anid = DeviceInfo2.getAndroidId(context);

            // 设备Mac地址
            String mac = DeviceInfo2.getMac(context);

            // Example: imei "123" with mac "" first gives "imei", then becomes "anid". A present
            // mac keeps whatever the first line chose, so "anid" wins whenever the mac is empty,
            // even if an IMEI exists.
            String ut = TextUtil.isEmpty(imei) ? "mac" : "imei";
            ut = TextUtil.isEmpty(mac) ? "anid" : ut;

            // SDK版本
            putParam(map, "v", "3.0.1", false);
            // 平台标识
            putParam(map, "mpid", "200", false);
            // 请求类型，0=请求广告
            putParam(map, "at", "0", false);

            // 应用id
            putParam(map, "aid", aid, false);
            // 用户唯一id 类型，可选imei,mac,anid
            putParam(map, "ut", ut, false);
            // 设备Mac地址
            putParam(map, "mac", mac, true);
            // 设备国际手机设备识别码
            putParam(map, "imei", imei, true);
            // Android设备标识
            putParam(map, "anid", anid, true);

            // 操作系统
            putParam(map, "os", String.format("Android %s", Build.VERSION.RELEASE), true);
            // 操作系统类型，1-android系统
            putParam(map, "ost", "1", false);
            // 操作系统的build版本号
            putParam(map, "osn", Build.DISPLAY, true);

            // 操作系统版本号
            putParam(map, "osv", Build.VERSION.RELEASE, false);
            // 运营商类型
            putParam(map, "mnc", DeviceInfo2.getOperator(context), false);
            // 手机生产制造的品牌
            putParam(map, "bn", Build.BRAND, true);
            // 手机生产制造商为它产品取的名字
            putParam(map, "mn", Build.MODEL, true);
            // 手机当前网络
            putParam(map, "net", DeviceInfo2.getNetworkType(context), true);
            // 手机分辨率
            putParam(map, "rs", StreamUtil.getResolution(context, true), true);
            // 手机ua
            putParam(map, "ua", DeviceInfo2.getUserAgent(), true);

            // 是否是平板
            putParam(map, "pad", DeviceInfo2.getPadFlag(context), false);

            // 手机dpi
            putParam(map, "ppi", String.valueOf(DeviceInfo2.getDpi(context)), false);
            // 返回的信息数据类型为json
            putParam(map, "fmt", "json", false);

            // Example shape: "v=3.0.1&fmt=json&…", with keys in HashMap order.
            return QueryStringBuilder.toQueryString(map);

        } catch (Exception ex) {
            // An exception falls through to the empty-string return below.
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * 生成请求广告的url
     */
    protected static String buildAdRequest(Context context, MAdType adType, String pk, int adWidth, int adHeight,
            String channel, int maxDuration, int minDuration, NativeLayoutType[] types) {

        try {
            // The map is built fresh for each call, so nothing carries over between requests.
            HashMap<String, String> map = new HashMap<String, String>();

            // SDK版本
            putParam(map, "v", "3.0.1", false);
            // 平台标识
            putParam(map, "mpid", "200", false);
            // 请求类型，0=请求广告
            putParam(map, "at", "0", false);

            // adspace key
            putParam(map, "pk", pk, false);

            // 获取网络类型
            putParam(map, "net", DeviceInfo2.getNetworkType(context), true);
            // 运营商类型
            putParam(map, "mnc", DeviceInfo2.getOperator(context), false);

            // 定位坐标 纬度y 经度x
            if ((Constants.ratioY != 0) || (Constants.ratioX != 0)) {
                String la = String.format("%s,%s", Double.toString(Constants.ratioY), Double.toString(Constants.ratioX));
                putParam(map, "lct", la, false);
            }
            // 广告宽度
            putParam(map, "aw", String.valueOf(adWidth), false);
            // 广告高度
            putParam(map, "ah", String.valueOf(adHeight), false);
            // 手机软件包名
            putParam(map, "pnm", DeviceInfo2.getPackageName(context), true);
            // 应用名称
            putParam(map, "anm", DeviceInfo2.getAppName(context), true);

            // 视频最大时长
            putParam(map, "maxdu", maxDuration > 0 ? String.valueOf(maxDuration) : "", false);
            // 视频最小时长
            putParam(map, "mindu", minDuration > 0 ? String.valueOf(minDuration) : "", false);

            // 广告api
            putParam(map, "api", "5", false);
            // 图片、视频等类型
            putParam(map, "mimes", getMimeTypes(adType), true);

            // 是否是平板
            putParam(map, "pad", DeviceInfo2.getPadFlag(context), false);

            // 手机dpi
            putParam(map, "ppi", String.valueOf(DeviceInfo2.getDpi(context)), false);
            // 屏幕密度
            putParam(map, "dst", String.valueOf(DeviceInfo2.getDensity(context)), false);

            // 视频广告协议
            putParam(map, "prot", "3", false);
            putParam(map, "pod", "1", false);

            // 原生广告布局类型
            putLayoutParam(map, "lyt", types, false);

            // 频道id
            putParam(map, "chan", channel, true);

            // 返回的信息数据类型为json
            putParam(map, "fmt", "json", false);

            return QueryStringBuilder.toQueryString(map);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Adds the pair only when the map is non-null and TextUtil.isEmpty flags neither the key nor
     * the value. With bEncode set, the value is URL-encoded as UTF-8. A repeated key overwrites
     * the earlier value. Exceptions are printed and the entry is skipped.
     */
    private static void putParam(Map<String, String> map, String key, String value, boolean bEncode) {
        try {
            if (map == null) {
                return;
            }

            if (TextUtil.isEmpty(key)) {
                return;
            }

            if (TextUtil.isEmpty(value)) {
                return;
            }

            map.put(key, bEncode ? URLEncoder.encode(value, "utf-8") : value);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins the getValue result of each layout type with commas. For example, two types whose
     * values are a and b give "a,b". A null array adds nothing. An empty array yields "", so the
     * key is omitted. A null element throws inside the loop; the exception is caught, printed, and
     * the key is left out.
     */
    private static void putLayoutParam(Map<String, String> map, String key, NativeLayoutType[] layoutType,
            boolean bEncode) {
        try {
            if (map == null) {
                return;
            }

            if (TextUtil.isEmpty(key)) {
                return;
            }

            if (layoutType == null) {
                return;
            }

            StringBuffer buf = new StringBuffer();
            for (NativeLayoutType nativeLayoutType : layoutType) {
                buf.append(nativeLayoutType.getValue());
                buf.append(",");
            }

            String layout = buf.toString();
            // The string ends with the comma appended last, so lastIndexOf cuts exactly that
            // trailing separator.
            if (layout.endsWith(",")) {
                layout = layout.substring(0, layout.lastIndexOf(","));
            }

            if (bEncode) {
                layout = URLEncoder.encode(layout, "utf-8");
            }

            // This check runs after encoding, so it only catches the empty-array case.
            if (TextUtil.isEmpty(layout)) {
                return;
            }

            map.put(key, layout);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An enum switch on a null adType throws NullPointerException. buildAdRequest catches it and
     * returns "".
     */
    private static String getMimeTypes(MAdType adType) {
        switch (adType) {
        case Banner:
            return "image/gif,image/jpeg,image/jpg,image/png,text/html";
        case FullScreen:
            return "image/gif,image/jpeg,image/jpg,image/png,text/html";
        case Itst:
            return "image/gif,image/jpeg,image/jpg,image/png,text/html";
        case Video:
            return "image/gif,image/jpeg,image/jpg,image/png,video/mp4";
        case Focus:
            return "image/gif,image/jpeg,image/jpg,image/png,text/plain";
        case Audio:
            return "audio/mpeg";
        default:
            return "";
        }
    }
}
