/*
 * Declares two Retrofit GET endpoints for papers: the paper list for a type and date, and one
 * year's available months and days. Both send a token and return RxJava Observables.
 */
package com.lanvezo.app.paper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiPaper {
    /**
     * 阿拉报纸列表
     */
    @GET("dandelion/getPaperList")
    Observable<PaperModel> getPaperList(@Query("paper_type") String paperType, @Query("paper_date") String paperDate, @Query("token") String token);

    /**
     * 获取某年的天
     */
    @GET("dandelion/getPaperDate")
    Observable<PaperInfo> getPaperInfo(@Query("paper_type") String paperType, @Query("paper_year") String paperDate, @Query("token") String token);
}
