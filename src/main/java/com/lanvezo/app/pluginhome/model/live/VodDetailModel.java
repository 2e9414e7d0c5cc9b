package com.lanvezo.app.pluginhome.model.live;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of the live and jump apis; its fields are added by the pages that read it.
 */
public class VodDetailModel extends CommonModel {
}
