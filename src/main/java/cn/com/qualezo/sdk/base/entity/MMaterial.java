/*
 * Serializable description of one ad material (type, size, remote URL, local copy path, HTML
 * content and tracking map) that can also order itself for sorting. compareTo places materials
 * with positive width and height and a non-empty url ahead of incomplete ones. Among complete ones
 * it prefers the aspect ratio nearest each object's own screenRatio, which stays 0.0 unless set
 * before sorting.
 */
package cn.com.qualezo.sdk.base.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import cn.com.qualezo.sdk.base.util.TextUtil;

public class MMaterial implements Serializable, Comparable<MMaterial> {
	private static final long serialVersionUID = 1L;
	private String type;
	private int width;
	private int height;
	
	private String url; 
	// local path
	private String localPath; 
	
	private boolean mst;
	private String mLandscape;
	private boolean mTransparent;
	
	private String text;
	private int length;
	private String cHtmlData;
	private String cTargetUrl;
	/**
	 * mMraid starts false; setIsMraid and setmMraid both write it.
	 */
	private boolean mMraid = false;
	private int id;
	private int value;

	private String clickUrl;
	private int cta;
	private HashMap<Integer, List<String>> mTrackingMap;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath){
		this.localPath = localPath;
	}
	public boolean isMst() {
		return mst;
	}
	public void setMst(boolean mst) {
		this.mst = mst;
	}
	public String getmLandscape() {
		return mLandscape;
	}
	public void setmLandscape(String mLandscape) {
		this.mLandscape = mLandscape;
	}
	public boolean ismTransparent() {
		return mTransparent;
	}
	public void setmTransparent(boolean mTransparent) {
		this.mTransparent = mTransparent;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public String getcHtmlData() {
		return cHtmlData;
	}
	public void setcHtmlData(String cHtmlData) {
		this.cHtmlData = cHtmlData;
	}
	public String getcTargetUrl() {
		return cTargetUrl;
	}
	public void setcTargetUrl(String cTargetUrl) {
		this.cTargetUrl = cTargetUrl;
	}
	public boolean ismMraid() {
		return mMraid;
	}
	public void setIsMraid(boolean mMraid) {
		this.mMraid = mMraid;
	}
	public void setmMraid(boolean mMraid) {
		this.mMraid = mMraid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public String getClickUrl(){
		return clickUrl;
	}
	public void setClickUrl(String clickUrl){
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
	/**
	 * Each material carries its own target ratio, and compareTo measures every object against its
	 * own value, not against the other's.
	 */
	private double screenRatio;
	public double getScreenRatio() {
		return screenRatio;
	}
	public void setScreenRatio(double screenRatio) {
		this.screenRatio = screenRatio;
	}
	@Override
	public int compareTo(MMaterial arg0) {
		// Incomplete means width or height of at most 0, or a null or empty url; two incomplete
		// materials compare equal, and an incomplete one against a complete one returns 1 so it
		// sorts after.
		if(width <= 0 || height <= 0 || TextUtil.isEmpty(url)){
			return (arg0.width <= 0 || arg0.height <= 0 || TextUtil.isEmpty(arg0.url)) ? 0 : 1;
		}
		
		// This material is complete here, so an incomplete argument sorts after it.
		if(arg0.width <= 0 || arg0.height <= 0 || TextUtil.isEmpty(arg0.url)){
			return -1;
		}
		
		// the material whose aspect ratio is closer to its screen ratio sorts first
		double widthRatio = (double) width / height;
		// Both heights are known to be positive at this point, so neither division can be by zero.
		double widthRatioArg0 = (double) arg0.width / arg0.height;
		double widthRatioDiff = Math.abs(widthRatio - screenRatio);
		double widthRatioDiffArg0 = Math.abs(widthRatioArg0 - arg0.screenRatio);
		// Negative when this one is closer; for example, with screenRatio 1.78, a 1920x1080
		// material has ratio 1.778 and distance about 0.002, while 640x480 has 1.333 and about
		// 0.447, so 1920x1080 sorts first.
		return Double.compare(widthRatioDiff, widthRatioDiffArg0);
	}
}
