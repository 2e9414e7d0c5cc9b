package com.lanvezo.app.pluginhome.model.match;

import bestv.commonlibs.model.CommonModel;

/**
 * The league table (activity/season_list); its fields are added by the standings page.
 */
public class PremierLeagueRankModel extends CommonModel {
}
