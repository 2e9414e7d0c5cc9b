/*
 * Builds click-tracking events for the home page. A HomeSensorTypeObj is built from a type string,
 * a list position and a CommonJumpModel. It then yields both an event id and a JSON payload, and
 * onHomeSensorEvent hands the two to onSensorEvent. onHomeRecommendEvent is a shortcut that builds
 * such an object for the recommend type.
 */
package com.lanvezo.app.pluginhome.util;

import android.text.TextUtils;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.StatisticsInfo;

import java.util.Map;

import org.json.JSONObject;

public class StatisticsUtil {

    /**
     * 埋点
     * @param homeSensorTypeObj
     */
    public static void onHomeSensorEvent(HomeSensorTypeObj homeSensorTypeObj) {
        try {
            // Any exception while building the id or payload is printed and dropped, so tracking
            // never interrupts the caller.
            onSensorEvent(homeSensorTypeObj.getEventId(), homeSensorTypeObj.getSensorJsonObj());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class HomeSensorTypeObj {
        public static final String type_banner = "banner";
        public static final String type_Recommend = "recommend";
        public static final String type_news = "news";
        public static final String type_Column = "column";
        public String type = "";
        /**
         * Zero-based position in the list. The payload reports it one-based.
         */
        public int postion;
        public CommonJumpModel commonJumpModel;

        public HomeSensorTypeObj(String type) {
            this.type = type;
        }

        public JSONObject getSensorJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Without a jump model nothing is recorded, and an empty JSON object is returned.
                if (commonJumpModel == null) {
                    return jsonObject;
                }
                //当前所在的页面
                jsonObject.put("source", StatisticsInfo.getSourcePageName());
                //当前位置
                String pos = "" + (postion + 1);
                // Pads the one-based position to at least two digits. Position 0 gives "01" and
                // position 9 gives "10"; position 99 gives "100" and is not cut.
                if (pos.length() <= 1) {
                    pos = "0" + pos;
                }
                // Joins the event id and the padded position, e.g. banner at position 0 gives key
                // "bannerNumber" with value "clickBanner01". With an unknown type the id is "", so
                // the value is just "01".
                String num = getEventId() + pos;
                jsonObject.put(type + "Number", num);
                //ID
                String id = commonJumpModel.pid;
                // The URL stands in as the ID when the model has no pid.
                if (TextUtils.isEmpty(id)) {
                    id = commonJumpModel.url;
                }
                jsonObject.put(type + "ID", id);
                jsonObject.put(type + "Name", commonJumpModel.name);
                jsonObject.put("attr", commonJumpModel.attr);
            } catch (Throwable t) {

            }
            // Any failure while filling the object is swallowed, so the object may hold only the
            // keys put before the failure.
            return jsonObject;
        }

        /**
         * 数据埋点 点击事件的eventId
         */
        public String getEventId() {
            // Maps each of the four known types to its click event id; any other type gives "".
            switch (type) {
                case type_banner:
                    return "clickBanner";
                case type_news:
                    return "clickNews";
                case type_Recommend:
                    return "clickRecommend";
                case type_Column:
                    return "clickColumn";
                default:
                    return "";
            }
        }

        /**
         * Returns this so the setters can be chained after the constructor.
         */
        public HomeSensorTypeObj setPostion(int postion) {
            this.postion = postion;
            return this;
        }

        public HomeSensorTypeObj setCommonJumpModel(CommonJumpModel commonJumpModel) {
            this.commonJumpModel = commonJumpModel;
            return this;
        }
    }

    public static void onHomeRecommendEvent(int position, CommonJumpModel jumpModel) {
        try {
            // Position and model go into a recommend-type object, so the payload keys are
            // "recommendNumber", "recommendID" and "recommendName".
            HomeSensorTypeObj homeSensorTypeObj = new HomeSensorTypeObj(HomeSensorTypeObj.type_Recommend);
            homeSensorTypeObj.setPostion(position);
            homeSensorTypeObj.setCommonJumpModel(jumpModel);
            onHomeSensorEvent(homeSensorTypeObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String eventId, String popName) {}

    public static void onSensorEvent(String eventId, JSONObject jsonObject) {

        }

    public static void onUmengEvent(Map<String, String> params){}

public static void onBestvAction(String action){}

}
