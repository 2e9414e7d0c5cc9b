/*
 * Shows one live group's channels in a list and opens a tapped channel through the jump router.
 * The group's name and id come from the fragment arguments set by withArgs, which the subclasses
 * use too: the id selects the list request and the name forms the page name. initWidget has to run
 * before any response, because the response writes to the adapter and to the empty view. Each load
 * replaces the channels list, which the adapter reads directly. Subclasses change what a tap does
 * by overriding onChannelClick, and read the list through getChannels.
 */
package com.lanvezo.app.pluginhome.operation.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.BaseFragment;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.live.TvListModel;
import com.lanvezo.app.pluginhome.net.api.ApiLive;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The channels of one live group (video/tv_list); a tap opens the channel in the TV live player.
 */
public class TvPageFragment extends BaseFragment {
    private static final String ARG_NAME = "name";
    private static final String ARG_ID = "id";

    /**
     * Shared with the adapter and with subclasses; it changes only in the request callbacks, which
     * run on the main thread.
     */
    private final List<TvListModel.DataBean> channels = new ArrayList<>();
    private ChannelAdapter adapter;
    private View noContentView;

    public static TvPageFragment newInstance(String name, String id) {
        return withArgs(new TvPageFragment(), name, id);
    }

    /**
     * Generic, so that a subclass gets its own type back, as GuangboPageFragment.newInstance does.
     */
    protected static <T extends TvPageFragment> T withArgs(T fragment, String name, String id) {
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_page;
    }

    @Override
    protected void initWidget(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        noContentView = root.findViewById(R.id.no_content_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChannelAdapter();
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load and each refresh send the same request.
        loadChannels();
    }

    @Override
    public void onFragemtRefrsh() {
        loadChannels();
    }

    private void loadChannels() {
        // Needs the arguments set by withArgs, because getArguments is used without a null check.
        ApiManager.retrofit.create(ApiLive.class)
                .getTvList(getArguments().getString(ARG_ID), TokenInfo.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<TvListModel>() {
                    @Override
                    public void onResponse(TvListModel model) {
                        // Clearing before adding makes a refresh replace the list; a response
                        // without data empties it and shows the no-content view.
                        channels.clear();
                        if (model.data != null) {
                            channels.addAll(model.data);
                        }
                        noContentView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel model) {
                        // On failure the old channels stay, and the no-content view appears only
                        // if there were none.
                        noContentView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** The channels shown now. */
    public List<TvListModel.DataBean> getChannels() {
        return channels;
    }

    /** A tap on a channel: opens it in the TV live player. */
    protected void onChannelClick(View v, TvListModel.DataBean channel) {
        // The jump model carries the channel's tid as pid, along with its name; attr "3" selects
        // the route.
        CommonJumpModel model = new CommonJumpModel();
        model.attr = "3";
        model.pid = channel.tid;
        model.name = channel.name;
        JumpUtil.jumpByAttr(v.getContext(), model);
    }

    @Override
    public String getPageName() {
        // A missing name gives "null_page".
        return getArguments().getString(ARG_NAME) + "_page";
    }

    class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {
        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_tv_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(ChannelHolder holder, int position) {
            // The listener captures this row's channel, so a recycled row gets a new listener on
            // each bind.
            final TvListModel.DataBean channel = channels.get(position);
            holder.name.setText(channel.name);
            holder.program.setText(channel.program);
            ImageUtils.loadImage(TvPageFragment.this, channel.logo, holder.logo, R.drawable.defult_image_land);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(v, channel);
                }
            });
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }

    /**
     * Finds its three child views once, when the row is created, so each bind only sets their
     * contents.
     */
    static class ChannelHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView program;

        ChannelHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.channel_logo);
            name = itemView.findViewById(R.id.channel_name);
            program = itemView.findViewById(R.id.channel_program);
        }
    }
}
