package com.lanvezo.app.pluginhome.model.user.historyandfav;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUser's BookMark calls; its fields are added by the pages that read it.
 */
public class BookMark extends CommonModel {
}
