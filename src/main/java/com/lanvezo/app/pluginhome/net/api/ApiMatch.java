package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.live.LiveChatModel;
import com.lanvezo.app.pluginhome.model.match.MatchModel;
import com.lanvezo.app.pluginhome.model.match.PremierLeagueRankModel;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.c_2;

public interface ApiMatch {

    /**
     * The caller supplies both the URL and the body.
     */
    @POST
    c_2<MatchModel> getMatchList(@Url String url, @Body z requestBody);

    /**
     * Returns the same model type as ApiLive.getLiveChat.
     */
    @GET("live/room_for_match")
    c_2<LiveChatModel> getLiveRoomForMatch(@Query("token") String token,@Query("live_id") String live_id);

    @POST("activity/season_list")
    c_2<PremierLeagueRankModel> getPremierLeagueRank(@Body z requestBody);

}
