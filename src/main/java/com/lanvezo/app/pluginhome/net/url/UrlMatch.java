/*
 * Holds relative endpoint paths for match history, the season ranking list and the live room of a
 * match.
 */
package com.lanvezo.app.pluginhome.net.url;

public class UrlMatch {
    public static final String MATCH_LIST = "sport/match_history";
    public static final String PREMIER_LEAGUE_RANK = "activity/season_list";
    public static final String MATCH_ROOM = "live/room_for_match";
}
