/*
 * Holds the material type lists and the image page template that fillMaterials uses to classify
 * materials and wrap images from API 19 up.
 */
package cn.com.qualezo.sdk.show.controller;

import java.util.Arrays;
import java.util.List;

/**
 * 广告素材的类别信息
 */

public class MaterialConstants {

    /**
     * Takes three arguments: width, height and image src. The %% sequences become % under
     * String.format, and the page centres the image on black.
     */
    public static String htmlTemplate = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
            "<head><meta charset='UTF-8'/>" +
            "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/>" +
            "<style type=\"text/css\">html,body{width:100%%;height:100%%}" +
            "html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}" +
            "*{margin:0;padding:0}</style>" +
            "</head>" +
            "<body bgcolor='black'>" +
            "<img id='img' width='%s' height='%s' src=\"%s\"/>" +
            "</body>" +
            "</html>";


    /**
     * Compared with List.contains, so matching is exact and case-sensitive, unlike the other type
     * checks.
     */
    public static final List<String> imageTypes = Arrays.asList("img", "jpg", "gif", "jpe", "png", "jpeg");

    /**
     * Matched the same exact, case-sensitive way; both entries get a 5 default length.
     */
    public static final List<String> videoTypes = Arrays.asList("video", "mp4");

}
