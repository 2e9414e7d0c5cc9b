/*
 * Answer model whose data list holds each hot search word as one plain string.
 */
package com.lanvezo.app.pluginhome.model.search;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

/**
 * The hot words (search/getHotWordList).
 */
public class HotSearchModel extends CommonModel {
    public List<String> data;
}
