package com.lanvezo.app.pluginhome.model.huodong;

/**
 * Answer of the campaign status calls; code "0" means the user may still take part today.
 */
public class Chunjie2018StatusModel {
    public String code;
    public String error;
}
