package com.lanvezo.app.pluginhome.operation.huodong.chunjie2018;

/**
 * The 春节红包 campaign of 2018.
 */
public class Chunjie2018Helper {
    public static final String activty_id = "chunjie2018";
}
