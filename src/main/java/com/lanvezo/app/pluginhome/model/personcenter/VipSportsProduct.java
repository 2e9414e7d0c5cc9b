package com.lanvezo.app.pluginhome.model.personcenter;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiVipProduct; its fields are added by the membership pages that read it.
 */
public class VipSportsProduct extends CommonModel {
}
