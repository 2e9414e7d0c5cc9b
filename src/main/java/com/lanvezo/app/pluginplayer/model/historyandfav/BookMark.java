package com.lanvezo.app.pluginplayer.model.historyandfav;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUser's BookMark calls; its fields are added by the pages that read it.
 */
public class BookMark extends CommonModel {
}
