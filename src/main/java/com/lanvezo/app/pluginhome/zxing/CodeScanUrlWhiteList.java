package com.lanvezo.app.pluginhome.zxing;

public class CodeScanUrlWhiteList {
    public static boolean isWhiteList(String url) {
        return true;
    }
}
