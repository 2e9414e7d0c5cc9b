/*
 * Plain holder of package-visible cached view values and a pending task, each starting as null.
 */
package cn.com.qualezo.sdk.show.views;

public class ViewStateHolder {
	Integer widthCache = null;
	Integer heightCache = null;
	Integer orientationCache = null;
	Boolean visibleFlag = null;
	Boolean enabledFlag = null;
	Runnable pendingTask = null;
}
