/*
 * Lets scanned URLs open in-app only when AndroidTool.isTokenHost accepts them.
 */
package com.lanvezo.app.pluginhome.zxing;

import bestv.commonlibs.util.AndroidTool;

public class CodeScanUrlWhiteList {
    public static boolean isWhiteList(String url) {
        return AndroidTool.isTokenHost(url);
    }
}
