/*
 * Parses the SDK's JSON ad responses into entity objects. parseAdInfo reads a flat object and
 * returns an AdCreativeInfo only when status is success and five fields are non-empty.
 * parseAdEntity walks the adpod array and builds one MAdPod per entry, with its materials, confirm
 * area and tracking URLs keyed by event number. Field reads go through helpers that return "", 0
 * or null instead of throwing, so a missing field becomes a default rather than ending the parse.
 * VastAdParser calls this class for any data that does not start with "<VAST".
 */
package cn.com.qualezo.sdk.response;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {
    /**
     * Fills the map with one URL list per tracking entry, keyed by "et" parsed with a default of
     * 0. Entries without a "tku" array, or with an empty one, are skipped. A repeated et replaces
     * the earlier list, so [{et:"1",tku:["a"]},{et:"1",tku:["b"]}] gives {1:["b"]}. A
     * JSONException stops the loop, and entries added before it stay in the map.
     */
    private static void parseTrackingMap(
            HashMap<Integer, List<String>> mTrackingMap, JSONArray tracking) {
        try {
            if (null != tracking && tracking.length() > 0) {
                int size = tracking.length();
                for (int i = 0; i < size; i++) {
                    // getJSONObject throws if the element is not an object, which ends the parse
                    // of this whole array.
                    JSONObject trackingInfo = tracking.getJSONObject(i);
                    if (null != trackingInfo) {

                        int et = TextUtil.parseIntOrDefault(
                                getStringOrEmpty(trackingInfo, "et"), 0);
                        JSONArray trackingUrl = getJSONArrayOrNull(
                                trackingInfo, "tku");
                        if ((null != trackingUrl) && (trackingUrl.length() > 0)) {
                            ArrayList<String> trackingUrlList = new ArrayList<String>();
                            for (int j = 0; j < trackingUrl.length(); j++) {
                                trackingUrlList.add(trackingUrl.getString(j));
                            }

                            if (mTrackingMap != null) {
                                mTrackingMap.put(et, trackingUrlList);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for empty or malformed data, for a failure status, for any other status, and
     * when any of ad, ru, pk, mv or mj is missing or empty.
     */
    protected static AdCreativeInfo parseAdInfo(String data) {
        if (TextUtil.isEmpty(data)) {
            return null;
        }
        AdCreativeInfo adInfo = null;
        try {
            JSONObject messageJson = new JSONObject(data.toString());
            String status = getStringOrEmpty(messageJson, "status");
            String ad = getStringOrEmpty(messageJson, "ad");
            String ru = getStringOrEmpty(messageJson, "ru");
            String pk = getStringOrEmpty(messageJson, "pk");
            String mv = getStringOrEmpty(messageJson, "mv");
            String mj = getStringOrEmpty(messageJson, "mj");

            // The comparison ignores case, so "SUCCESS" is also accepted.
            if (status.equalsIgnoreCase("success") && ad.length() > 0
                    && ru.length() > 0 && pk.length() > 0 && mv.length() > 0
                    && mj.length() > 0) {
                adInfo = new AdCreativeInfo(ad, ru, pk, mv, mj);
            } else if (status.equalsIgnoreCase("failure")) {
                // getStringOrEmpty never returns null, so a failure status always throws here. The
                // catch below then turns that into a null result.
                String errCode = getStringOrEmpty(messageJson, "errcode");
                if (errCode != null) {
                    throw new Exception(errCode);
                }
            }
            return adInfo;
        } catch (Exception e) {
            // malformed data and failure responses yield null
        }

        return null;

    }

    /**
     * For non-empty input this always returns an entity. The entity is empty when the status is
     * failure or the JSON is malformed. Pods are attached only after the whole adpod array has
     * been read.
     */
    protected static MAdEntity parseAdEntity(String data) {
        if (TextUtil.isEmpty(data)) {
            return null;
        }

        MAdEntity mAdEntity = new MAdEntity();
        try {
            JSONObject messageJson = new JSONObject(data.toString());
            String status = getStringOrEmpty(messageJson, "status");
            // A failure status returns the entity before any pod list is set.
            if (status.equalsIgnoreCase("failure")) {
                return mAdEntity;
            }
            JSONArray adpodlist = getJSONArrayOrNull(messageJson, "adpod");

            ArrayList<MAdPod> mAdPodList = new ArrayList<MAdPod>();

            if ((null != adpodlist) && (adpodlist.length() > 0)) {
                int size = adpodlist.length();
                for (int i = 0; i < size; i++) {
                    // A non-object element throws here. The catch below then drops every pod read
                    // so far, because the list is attached only after the loop.
                    JSONObject adpod = adpodlist.getJSONObject(i);
                    MAdPod mAd = new MAdPod();
                    mAd.setAdType(getStringOrEmpty(adpod, "type"));
                    mAd.setNeedReset(getStringOrEmpty(adpod, "reset"));
                    mAd.setClickUrl(getStringOrEmpty(adpod, "cu"));
                    // getInt yields 0 when cta is absent or not numeric.
                    mAd.setCta(getIntOrZero(adpod, "cta"));
                    mAd.setBaseTrackUrl(getStringOrEmpty(adpod, "btu"));

                    mAd.setLyt(getStringOrEmpty(adpod, "lyt"));

                    String outside = getStringOrEmpty(adpod, "outside");

                    // Only the exact text "1", in any case, sets openSys. Any other value leaves
                    // the pod's default as it is.
                    if ((outside != null) && (outside.equalsIgnoreCase("1"))) {
                        mAd.setOpenSys(true);
                    }

                    mAd.setRt(getStringOrEmpty(adpod, "len"));

                    // When lbs is missing, mLbs is null, and the three reads below return "".
                    JSONObject mLbs = getJSONObjectOrNull(adpod, "lbs");
                    mAd.setLat(getStringOrEmpty(mLbs, "lat"));
                    mAd.setLng(getStringOrEmpty(mLbs, "lng"));
                    mAd.setDst(getStringOrEmpty(mLbs, "dst"));

                    JSONArray mtrlist = getJSONArrayOrNull(adpod, "mtr");

                    ArrayList<MMaterial> mMaterialList = null;
                    // The material list stays null when the pod has no mtr entries.
                    if ((null != mtrlist) && (mtrlist.length() > 0)) {
                        int sizeMtr = mtrlist.length();
                        mMaterialList = new ArrayList<MMaterial>();

                        for (int j = 0; j < sizeMtr; j++) {
                            JSONObject mtr = mtrlist.getJSONObject(j);
                            if (null != mtr) {
                                String type = getStringOrEmpty(mtr, "type");
                                String url = getStringOrEmpty(mtr, "url");
                                String text = getStringOrEmpty(mtr, "text");
                                String mtrClickUrl = getStringOrEmpty(mtr, "cu");

                                // A material is kept only with a non-empty type and at least one
                                // of url or text. For example, {type:"img",url:""} with no text is
                                // skipped.
                                if ((type != null && type.length() > 0)
                                        && (url.length() > 0 || text.length() > 0)) {
                                    MMaterial mMtr = new MMaterial();
                                    mMtr.setType(type);
                                    mMtr.setUrl(url);
                                    mMtr.setClickUrl(mtrClickUrl);
                                    mMtr.setText(text);
                                    // Numeric fields arrive as strings and are parsed with 0
                                    // passed as the default.
                                    mMtr.setWidth(TextUtil.parseIntOrDefault(
                                            getStringOrEmpty(mtr, "w"), 0));
                                    mMtr.setHeight(TextUtil.parseIntOrDefault(
                                            getStringOrEmpty(mtr, "h"), 0));

                                    mMtr.setLength(TextUtil
                                            .parseIntOrDefault(
                                                    getStringOrEmpty(mtr,
                                                            "len"), 0));
                                    mMtr.setId(TextUtil.parseIntOrDefault(
                                            getStringOrEmpty(mtr, "id"), 0));
                                    mMtr.setValue(TextUtil.parseIntOrDefault(
                                            getStringOrEmpty(mtr, "value"), 0));

                                    JSONArray trackingList = getJSONArrayOrNull(
                                            mtr, "tracking");
                                    // Each material gets its own map. The map is attached only
                                    // when at least one tracking entry had URLs.
                                    HashMap<Integer, List<String>> mTrackingMap = new HashMap<Integer, List<String>>();
                                    parseTrackingMap(mTrackingMap, trackingList);
                                    if (mTrackingMap.size() > 0) {
                                        mMtr.setmTrackingMap(mTrackingMap);
                                    }

                                    mMaterialList.add(mMtr);
                                }
                            }
                        }
                    }

                    // The list is attached only if at least one material passed the check above.
                    if ((null != mMaterialList) && (mMaterialList.size() > 0)) {
                        mAd.setMaterialList(mMaterialList);
                    }

                    // Confirm-area coordinates and size are kept as strings, and are set only when
                    // a ca object is present.
                    JSONObject mCa = getJSONObjectOrNull(adpod, "ca");
                    if (mCa != null) {
                        mAd.setConfirmX(getStringOrEmpty(mCa, "x"));
                        mAd.setConfirmY(getStringOrEmpty(mCa, "y"));
                        mAd.setConfirmWidth(getStringOrEmpty(mCa, "w"));
                        mAd.setConfirmHeight(getStringOrEmpty(mCa, "h"));
                    }

                    // Pod-level tracking is read separately from the material-level tracking
                    // above, into its own map.
                    JSONArray trackingList = getJSONArrayOrNull(adpod,
                            "tracking");
                    HashMap<Integer, List<String>> mTrackingMap = new HashMap<Integer, List<String>>();
                    parseTrackingMap(mTrackingMap, trackingList);
                    if (mTrackingMap.size() > 0) {
                        mAd.setmTrackingMap(mTrackingMap);
                    }

                    mAdPodList.add(mAd);
                }
                // This runs only when adpod is non-empty, so an empty or missing array leaves the
                // entity's pod list unset.
                mAdEntity.setmAdPodList(mAdPodList);
            }
        } catch (JSONException e) {
            // The error is logged and the entity is returned without the pods parsed before the
            // failure.
            Logger.error("parse sdk ad data error = " + e.getMessage());
        }

        return mAdEntity;
    }

    /**
     * Returns "" for a null object or for a missing key, so callers can chain lookups without null
     * checks.
     */
    private static String getStringOrEmpty(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns 0 for a null object, a missing key, or a value that getInt cannot convert.
     */
    private static int getIntOrZero(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * The json argument must be non-null; only JSONException is turned into null.
     */
    private static JSONArray getJSONArrayOrNull(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The json argument must be non-null; a missing or non-object value gives null.
     */
    private static JSONObject getJSONObjectOrNull(JSONObject json, String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
