/*
 * Relative endpoint paths for the paper date lookup and the page list requests.
 */
package com.lanvezo.app.paper;

/**
 * 报纸接口地址
 */

public class UrlPaper {
    public static final String PAPER_INFO = "dandelion/getPaperDate";
    public static final String PAPER_LIST = "dandelion/getPaperList";
}
