package com.lanvezo.app.pluginhome.model.home;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * A home page made ready for the list: its items in display order, of mixed types.
 */
public class LocalHomeListModel extends CommonModel {
    public List mDats;
}
