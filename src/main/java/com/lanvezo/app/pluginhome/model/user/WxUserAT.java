package com.lanvezo.app.pluginhome.model.user;


/**
 * WeChat sign-in access token answer; its fields are added by the page that reads it.
 */
public class WxUserAT {
}
