package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of a live detail lookup (ApiLive.getLiveDetailProgram); nothing reads its data yet.
 */
public class LiveDetailBean extends CommonModel {
}
