/*
 * Turns an ad response string into an MAdEntity, choosing the format by prefix. Data starting with
 * "<VAST" is parsed by VastParser, and each VAST pod is converted here; anything else goes to
 * AdResponseParser. Conversion builds one video-type MAdPod for each pod that has an inline node
 * with creatives. It builds one MMaterial for each linear media file with a URL and an image or
 * video MIME text, carrying its size, click-through, length in seconds and tracking URLs keyed by
 * EtType values.
 */
package cn.com.qualezo.sdk.response;

import cn.com.qualezo.sdk.base.entity.AdCreativeInfo;
import cn.com.qualezo.sdk.base.entity.MAdEntity;
import cn.com.qualezo.sdk.base.entity.MAdPod;
import cn.com.qualezo.sdk.base.entity.MAdType;
import cn.com.qualezo.sdk.base.entity.MMaterial;
import cn.com.qualezo.sdk.base.enums.ClickType;
import cn.com.qualezo.sdk.base.enums.EtType;
import cn.com.qualezo.sdk.base.util.TextUtil;
import cn.com.qualezo.sdk.base.vast.MVastAdPod;
import cn.com.qualezo.sdk.base.vast.MVastCreativeType;
import cn.com.qualezo.sdk.base.vast.MVastTrackingEvent;
import cn.com.qualezo.sdk.base.vast.VastCreative;
import cn.com.qualezo.sdk.base.vast.VastLinearCreative;
import cn.com.qualezo.sdk.base.vast.VastMediaFile;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

public class VastAdParser {

    /**
     * Returns null when the inline node or its creatives are missing. Otherwise it returns a pod
     * even if no material could be built. Non-linear creatives are skipped.
     */
    private static MAdPod convertVastPod(MVastAdPod vastPod) {
        if ((vastPod.getmVastInline() != null)
                && (vastPod.getmVastInline().getCreatives() != null)) {
            MAdPod mAD = new MAdPod();
            mAD.setVast(true);
            mAD.setAdType(MAdType.Video.getValue());
            for (VastCreative creative : vastPod.getmVastInline()
                    .getCreatives()) {
                if (creative.getCreativeType() == MVastCreativeType.Linear_Ads) {
                    // The cast relies on the Linear_Ads tag coming from a VastLinearCreative. A
                    // plain VastCreative built with that tag would throw ClassCastException.
                    VastLinearCreative vastLinear = (VastLinearCreative) creative;
                    for (VastMediaFile mediafile : vastLinear.getMediaFiles()) {
                        if (TextUtil.isEmpty(mediafile.getUrl())) {
                            continue;
                        }

                        // The list is created before buildMaterial runs. A pod whose files all
                        // have URLs but all get rejected therefore ends with an empty list rather
                        // than null.
                        List<MMaterial> mMaterialList = mAD.getMaterialList();
                        if (mMaterialList == null) {
                            mMaterialList = new ArrayList<MMaterial>();
                            mAD.setMaterialList(mMaterialList);
                        }
                        MMaterial mMaterial = buildMaterial(vastPod,
                                vastLinear, mediafile);
                        if (mMaterial != null) {
                            mMaterialList.add(mMaterial);
                        }
                    }
                }
            }

            return mAD;
        }
        return null;
    }

    /**
     * Returns null for an empty URL or a MIME text that starts with neither "image" nor "video".
     * Otherwise it fills the type, click data, size, length and tracking map.
     */
    private static MMaterial buildMaterial(MVastAdPod vastPod,
            VastLinearCreative vastLinear, VastMediaFile mediafile) {

        MMaterial mMaterial = new MMaterial();
        if (TextUtil.isEmpty(mediafile.getUrl())) {
            return null;
        }
        // For example, "image/png" gives "img", "video/mp4" gives "video", and "audio/mpeg" yields
        // null.
        if (mediafile.getText().startsWith("image")) {
            mMaterial.setType("img");
        } else if (mediafile.getText().startsWith("video")) {
            mMaterial.setType("video");
        } else {
            return null;
        }

        mMaterial.setCta(ClickType.LandingPage.getValue());
        mMaterial.setUrl(mediafile.getUrl());
        // getVideoClicks must be non-null here and again at the click-tracking step below.
        mMaterial.setClickUrl(vastLinear.getVideoClicks().getClickThrough());
        mMaterial.setWidth(mediafile.getWidth());
        mMaterial.setHeight(mediafile.getHeight());

        // parse duration 00:01:25.010
        String duration = vastLinear.getDuration();
        if (!TextUtil.isEmpty(duration)) {
            // Example: "00:01:25.010" splits into "00", "01" and "25.010". The fraction is cut to
            // leave 25, so the length is 0*3600 + 1*60 + 25 = 85. Fewer than three parts leaves
            // the length unset. A non-numeric part throws NumberFormatException, which nothing in
            // this class catches.
            String[] split = duration.split(":");
            int len = split.length;
            if (len >= 3) {
                int hour = Integer.parseInt(split[0]);
                int min = Integer.parseInt(split[1]);
                String s = split[2];
                int second = Integer.parseInt(s.substring(0,
                        (s.lastIndexOf(".") == -1) ? s.length() : s
                                .lastIndexOf(".")));
                mMaterial
                        .setLength((3600 * hour) + (60 * min) + (second * 1));
            }
        }

        // parse tracking
        EnumMap<MVastTrackingEvent, List<String>> trackingEvents = vastLinear
                .getTrackingEvents();
        // The map is attached first and then filled in place. The Show entry always exists, even
        // when empty.
        HashMap<Integer, List<String>> mTrackingMap = new HashMap<Integer, List<String>>();
        mMaterial.setmTrackingMap(mTrackingMap);
        List<String> showList = new ArrayList<String>();
        mTrackingMap.put(EtType.Show.getValue(), showList);
        // Show URLs are the inline impressions followed by the creativeView URLs, in that order.
        if (!TextUtil.isEmpty(vastPod.getmVastInline().getImpressions())) {
            showList.addAll(vastPod.getmVastInline().getImpressions());
        }

        if (!TextUtil.isEmpty(trackingEvents
                .get(MVastTrackingEvent.creativeView))) {
            showList.addAll(trackingEvents.get(MVastTrackingEvent.creativeView));
        }

        if (!TextUtil.isEmpty(vastLinear.getVideoClicks().getClickTrackings())) {
            // The map stores the same list object that getClickTrackings returns, not a copy.
            mTrackingMap.put(EtType.Click.getValue(), vastLinear
                    .getVideoClicks().getClickTrackings());
        }

        // 关闭
        if (!TextUtil.isEmpty(trackingEvents
                .get(MVastTrackingEvent.closeLinear))) {
            // closeLinear URLs are stored under CustomClose.
            mTrackingMap.put(EtType.CustomClose.getValue(),
                    trackingEvents.get(MVastTrackingEvent.closeLinear));
        }

        // 开始
        if (!TextUtil.isEmpty(trackingEvents.get(MVastTrackingEvent.start))) {
            mTrackingMap.put(EtType.VideoStart.getValue(),
                    trackingEvents.get(MVastTrackingEvent.start));
        }

        // The quartile and complete events each map to their EtType counterpart, only when they
        // have URLs. trackingEvents must be non-null for these lookups.
        if (!TextUtil.isEmpty(trackingEvents
                .get(MVastTrackingEvent.firstQuartile))) {
            mTrackingMap.put(EtType.VastFirstQuartile.getValue(),
                    trackingEvents.get(MVastTrackingEvent.firstQuartile));
        }

        if (!TextUtil
                .isEmpty(trackingEvents.get(MVastTrackingEvent.midpoint))) {
            mTrackingMap.put(EtType.VastMidpoint.getValue(),
                    trackingEvents.get(MVastTrackingEvent.midpoint));
        }

        if (!TextUtil.isEmpty(trackingEvents
                .get(MVastTrackingEvent.thirdQuartile))) {
            mTrackingMap.put(EtType.VastThirdQuartile.getValue(),
                    trackingEvents.get(MVastTrackingEvent.thirdQuartile));
        }

        if (!TextUtil.isEmpty(trackingEvents.get(MVastTrackingEvent.complete))) {
            mTrackingMap.put(EtType.VastComplete.getValue(),
                    trackingEvents.get(MVastTrackingEvent.complete));
        }

        return mMaterial;
    }

    /**
     * Delegates unchanged to the JSON parser; VAST data is not handled on this path.
     */
    public static AdCreativeInfo parseAdInfo(String data) {
        return AdResponseParser.parseAdInfo(data);
    }

    public static MAdEntity parseAdEntity(String data) {
        MAdEntity entity = new MAdEntity();
        // The prefix test is case-sensitive and exact. Data with leading whitespace or an XML
        // declaration goes to the JSON path. data must be non-null.
        if (data.startsWith("<VAST")) { // vast
            List<MVastAdPod> vastAdPodList = VastParser.parseAdPods(data);

            for (MVastAdPod vastPod : vastAdPodList) {
                MAdPod adPod = convertVastPod(vastPod);
                if (adPod != null) {
                    // The list is created at the first converted pod, so when no pod converts, the
                    // entity's list stays unset.
                    if (TextUtil.isEmpty(entity.getmAdPodList())) {
                        entity.setmAdPodList(new ArrayList<MAdPod>());
                    }
                    entity.getmAdPodList().add(adPod);
                }
            }
        } else {
            // This can return null. For example, "" fails the prefix test and AdResponseParser
            // returns null for empty data.
            entity = AdResponseParser.parseAdEntity(data);
        }
        return entity;
    }
}
