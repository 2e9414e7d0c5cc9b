/*
 * Serializable data holder for one ad pod: confirm-region geometry, location, tracking and click
 * URLs, a list of MMaterial items, an icon and several flags, each behind a plain getter and
 * setter. Numeric-looking values such as the confirm box are kept as strings, so arithmetic on
 * them needs a parse first, which TextUtil.parseIntOrDefault can do with a fallback. Most fields
 * start null; ispad starts as "" and the booleans start false.
 */
package cn.com.qualezo.sdk.base.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MAdPod implements Serializable {
	
	/**
	 * Fixed serial version, so serialized pods stay readable only while the field layout stays
	 * compatible; an incompatible field change calls for a new value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Confirm-box position and size are held as strings; a null or empty value parsed with
	 * TextUtil.parseIntOrDefault yields the caller's fallback.
	 */
	private String confirmX;
	private String confirmY;
	private String confirmWidth;
	private String confirmHeight;
	private String mpp;

	public String getConfirmX() {
		return confirmX;
	}

	public void setConfirmX(String confirmX) {
		this.confirmX = confirmX;
	}

	public String getConfirmY() {
		return confirmY;
	}

	public void setConfirmY(String confirmY) {
		this.confirmY = confirmY;
	}

	public String getConfirmWidth() {
		return confirmWidth;
	}

	public void setConfirmWidth(String confirmWidth) {
		this.confirmWidth = confirmWidth;
	}

	public String getConfirmHeight() {
		return confirmHeight;
	}

	public void setConfirmHeight(String confirmHeight) {
		this.confirmHeight = confirmHeight;
	}
	
	public String getMpp() {
		return mpp;
	}

	public void setMpp(String mpp) {
		this.mpp = mpp;
	}

	private String lat;
	private String lng;
	
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	private String dst;
	
	public String getDst() {
		return dst;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}
	
	/**
	 * Java serialization of the pod writes this list too, so both the list implementation and its
	 * elements must be serializable; MMaterial is.
	 */
	private List<MMaterial> materialList;
	
	public List<MMaterial> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<MMaterial> materialList) {
		this.materialList = materialList;
	}

	/*
	 * Base tracking url and click url.
	 * */
	private String baseTrackUrl;
	private String clickUrl;

	/*CTA*/
	private int cta;

	/**
	 * Maps an integer key to a list of tracking URLs; the getter returns this same map, so changes
	 * made through it change the pod.
	 */
	private HashMap<Integer, List<String>> mTrackingMap;

	private String aid;

	public String getBaseTrackUrl() {
		return baseTrackUrl;
	}

	public void setBaseTrackUrl(String baseTrackUrl) {
		this.baseTrackUrl = baseTrackUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public int getCta() {
		return cta;
	}

	public void setCta(int cta) {
		this.cta = cta;
	}

	public HashMap<Integer, List<String>> getmTrackingMap() {
		return mTrackingMap;
	}

	public void setmTrackingMap(HashMap<Integer, List<String>> mTrackingMap) {
		this.mTrackingMap = mTrackingMap;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
	/*ad type*/
	private String adType;
	public String getAdType(){
		return adType;
	}
	public void setAdType(String adType){
		this.adType = adType;
	}
	
	// open system
	private boolean isOpenSys = false;

	/**
	 * isOpenSys starts false, so a pod reports true only after setOpenSys(true).
	 */
	public boolean isOpenSys() {
		return isOpenSys;
	}

	public void setOpenSys(boolean isOpenSys) {
		this.isOpenSys = isOpenSys;
	}

	private String rt;
	
	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	private String guid;
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	private String needReset;
	public String getNeedReset() {
		return needReset;
	}
	public void setNeedReset(String needReset) {
		this.needReset = needReset;
	}

	private String adMid; 

	public String getAdMid() {
		return adMid;
	}

	public void setAdMid(String adMid) {
		this.adMid = adMid;
	}
	
	private String adCid;

	public String getAdCid() {
		return adCid;
	}

	public void setAdCid(String adCid) {
		this.adCid = adCid;
	}
	
	/**
	 * ispad starts as the empty string, so getIspad returns null only after an explicit
	 * setIspad(null).
	 */
	private String ispad = "";

	public String getIspad() {
		return ispad;
	}

	public void setIspad(String ispad) {
		this.ispad = ispad;
	}
	
	private String lyt;

	public String getLyt() {
		return lyt;
	}

	public void setLyt(String lyt) {
		this.lyt = lyt;
	}

	/*icon*/
	private MAdIcon adIcon;

	/**
	 * Serializing the pod also serializes this icon, so its class must implement Serializable or
	 * writing the pod fails.
	 */
	public MAdIcon getAdIcon() {
		return adIcon;
	}

	public void setAdIcon(MAdIcon adIcon) {
		this.adIcon = adIcon;
	}

	private boolean isVast;

	/**
	 * isVast defaults to false until setVast runs.
	 */
	public boolean isVast() {
		return isVast;
	}

	public void setVast(boolean isVast) {
		this.isVast = isVast;
	}
}
