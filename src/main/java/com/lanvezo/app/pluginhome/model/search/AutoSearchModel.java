package com.lanvezo.app.pluginhome.model.search;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The suggestions for what is typed (search/getAutoCompleteWordList).
 */
public class AutoSearchModel extends CommonModel {
    public List<String> data;
}
