/*
 * Declares three search GETs on fixed paths: autocomplete for a keyword, hot words, and paged
 * results, each with token as a query value.
 */
package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.search.AutoSearchModel;
import com.lanvezo.app.pluginhome.model.search.HotSearchModel;
import com.lanvezo.app.pluginhome.model.search.SearchResultModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiSearch {
    @GET("search/getAutoCompleteWordList")
    Observable<AutoSearchModel> getSearchAutoComplete(@Query("k") String k,
                                               @Query("token") String token);

    @GET("search/getHotWordList")
    Observable<HotSearchModel> getSearchHot(@Query("token") String token);

    /**
     * page is a string query value, so callers convert the page number themselves, for example
     * page 2 is passed as "2".
     */
    @GET("search/getSearchResult")
    Observable<SearchResultModel> getSearchResult(@Query("k") String k,
                                           @Query("page") String page,
                                           @Query("token") String token);
}
