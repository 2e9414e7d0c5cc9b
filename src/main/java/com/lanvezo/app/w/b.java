/*
 * Mutable result holder whose public status and content fields are set directly.
 */
package com.lanvezo.app.w;

/**
 * 原生方法返回的结果
 */
public class b {
    public int status;
    public String content;

    public b() {
        System.out.println();
    }
}
