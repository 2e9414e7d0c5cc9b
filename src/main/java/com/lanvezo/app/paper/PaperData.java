/*
 * Plain holder for one entry of the paper list reply: its id, publish date, thumbnail URL and page
 * URL. Each field has one setter and one getter and no checks, so any value, null included, is
 * stored as given.
 */
package com.lanvezo.app.paper;

public class PaperData {

    private String paper_id;
    private String publish_date;
    private String thumb_url;
    private String url;

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getUrl() {
        return url;
    }
}
