package com.lanvezo.app.pluginhome.model.search;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiSearch; its fields are added by the search pages.
 */
public class HotSearchModel extends CommonModel {
}
