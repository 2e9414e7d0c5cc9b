package com.lanvezo.app.pluginhome.model.user.historyandfav;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUser's History calls; its fields are added by the pages that read it.
 */
public class History extends CommonModel {
}
