package com.lanvezo.app.pluginhome.model.share;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of ApiShare; its fields are added by the share dialog.
 */
public class MiniProDataModel extends CommonModel {
}
