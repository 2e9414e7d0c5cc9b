package com.lanvezo.app.pluginplayer.model.historyandfav;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUser's History calls; its fields are added by the pages that read it.
 */
public class History extends CommonModel {
}
