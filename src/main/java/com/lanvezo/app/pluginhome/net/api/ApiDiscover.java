package com.lanvezo.app.pluginhome.net.api;

import com.lanvezo.app.pluginhome.model.discover.DiscoverListModel;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.c_2;

public interface ApiDiscover {
    /**
     * The caller passes the URL; the body is a bare list, not a CommonModel.
     */
    @GET
    c_2<ArrayList<DiscoverListModel>> getHomeTagList(@Url String url);
}
