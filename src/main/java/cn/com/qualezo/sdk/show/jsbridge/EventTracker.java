/*
 * Reporting interface for ad events: impressions, generic EtType events, close, expose, replay and
 * skip, plus URL-taking variants for click, download, play, pause, start, each video quartile,
 * completion and error.
 */
package cn.com.qualezo.sdk.show.jsbridge;

import cn.com.qualezo.sdk.base.enums.EtType;

public interface EventTracker {
    void trackImpression();

    void trackEvent(EtType type);

    void trackClickUrl(String url);

    void trackClose();

    void trackDownloadUrl(String url);

    void trackExpose();

    void trackPlayUrl(String url);

    void trackReplay();

    void trackPauseUrl(String url);

    void trackSkip();

    void trackCompleteUrl(String url);

    void trackErrorUrl(String url);

    void trackMidpointUrl(String url);

    void trackFirstQuartileUrl(String url);

    void trackThirdQuartileUrl(String url);

    void trackStartUrl(String url);

}
