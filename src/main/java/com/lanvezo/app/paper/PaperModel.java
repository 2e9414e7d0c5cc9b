/*
 * Reply for the paper list: a package-private list of PaperData entries.
 */
package com.lanvezo.app.paper;

import bestv.commonlibs.model.CommonModel;

import java.util.List;

public class PaperModel extends CommonModel {

    List<PaperData> data;
}
