package com.lanvezo.app.pluginhome.model.huodong;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of a campaign prize draw; its fields are added by the campaign pages.
 */
public class ChoujiangModel extends CommonModel {
}
