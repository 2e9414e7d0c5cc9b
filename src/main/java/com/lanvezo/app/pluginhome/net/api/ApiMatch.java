/*
 * Declares match Retrofit calls: a match list POSTed to a caller URL, a chat-room lookup by
 * live_id, and a rank query on a fixed path.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginplayer.model.chat.LiveChatModel;
import com.lanvezo.app.pluginhome.model.match.MatchModel;
import com.lanvezo.app.pluginhome.model.match.PremierLeagueRankModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiMatch {

    @POST
    Observable<MatchModel> getMatchList(@Url String url, @Body RequestBody requestBody);

    @GET("live/room_for_match")
    Observable<LiveChatModel> getLiveRoomForMatch(@Query("token") String token,@Query("live_id") String live_id);

    /**
     * The request body is sent as given, so the caller sets its content type and encoding.
     */
    @POST("activity/season_list")
    Observable<PremierLeagueRankModel> getPremierLeagueRank(@Body RequestBody requestBody);

}
