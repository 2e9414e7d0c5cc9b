/*
 * Reply for one year's dates: a list of month entries, each holding its month string and its day
 * strings, read from the JSON key "data".
 */
package com.lanvezo.app.paper;

import bestv.commonlibs.model.CommonModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
* 某年的数据
* */
public class PaperInfo extends CommonModel {

    public List<DataBean> data;

    public static class DataBean {
        public String month;
        @SerializedName("data")
        public List<String> days;
    }
}
