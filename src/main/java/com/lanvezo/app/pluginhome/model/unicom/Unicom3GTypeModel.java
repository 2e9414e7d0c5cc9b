package com.lanvezo.app.pluginhome.model.unicom;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiUnicom; its fields are added by the unicom pages that read it.
 */
public class Unicom3GTypeModel extends CommonModel {
}
