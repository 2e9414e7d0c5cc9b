/*
 * Lists the home tabs fetched from the server by name, acts on a tap, then closes. A tab without a
 * url goes to the application, which switches the home screen to that tab's id. A tab with a url
 * is opened through the jump router with attr "6", its url and its name. The response fills the
 * tags list and the adapter together, so a row's position picks the same tag in both; a failed
 * request leaves the list empty.
 */
package com.lanvezo.app.pluginhome.operation.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.model.home.HomeTagListModel;
import com.lanvezo.app.pluginhome.net.api.ApiHome;
import com.lanvezo.app.pluginhome.view.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All tabs of the home page as a list: a page tab opens on the home screen, a link tab opens its
 * web page.
 */
public class HomeTagsActivity extends BaseActivity {
    /**
     * Kept parallel to the adapter's strings: row i of the list view is tags.get(i).
     */
    private final List<HomeTagListModel.DataBean> tags = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void showActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeTagsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tags);
        ((CustomTitleView) findViewById(R.id.title_view)).setTitle(getString(R.string.home_tags));
        ListView list = findViewById(R.id.tag_list);
        // Each row inflates cell_home_tag and shows the tag name in its tag_name view.
        adapter = new ArrayAdapter<>(this, R.layout.cell_home_tag, R.id.tag_name);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeTagListModel.DataBean tag = tags.get(position);
                // A null url and an empty url both mean a home tab rather than a link.
                if (tag.url == null || tag.url.isEmpty()) {
                    MainApplication.getInstance().upDateHomeTab(tag.tagid);
                } else {
                    CommonJumpModel model = new CommonJumpModel();
                    model.attr = "6";
                    model.url = tag.url;
                    model.name = tag.tagname;
                    JumpUtil.jumpByAttr(HomeTagsActivity.this, model);
                }
                // Closes after either choice.
                finish();
            }
        });
        ApiManager.retrofit.create(ApiHome.class).getHomeTagList(TokenInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<HomeTagListModel>() {
                    @Override
                    public void onResponse(HomeTagListModel model) {
                        // A response without data leaves the list empty.
                        if (model.data == null) {
                            return;
                        }
                        // Tags are appended in the order received, before their names are, which
                        // keeps the two lists aligned for the click handler.
                        tags.addAll(model.data);
                        for (HomeTagListModel.DataBean tag : model.data) {
                            adapter.add(tag.tagname);
                        }
                    }

                    // Errors are dropped without a message; the list stays as it was.
                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel model) {
                    }
                });
    }

    @Override
    public String getPageName() {
        return "home_tags_page";
    }
}
