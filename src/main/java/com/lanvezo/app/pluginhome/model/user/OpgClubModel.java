package com.lanvezo.app.pluginhome.model.user;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUser; its fields are added by the pages that read it.
 */
public class OpgClubModel extends CommonModel {
}
