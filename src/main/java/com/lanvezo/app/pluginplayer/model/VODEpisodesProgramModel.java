/*
 * Carries the episodes answer in data; getData only reads it and nothing here sets it.
 */
package com.lanvezo.app.pluginplayer.model;

import bestv.commonlibs.model.CommonModel;

/**
 * Answer of video/program_episodes.
 */
public class VODEpisodesProgramModel extends CommonModel {
    private VODEpisodesProgramBean data;

    public VODEpisodesProgramBean getData() {
        return data;
    }
}
