/*
 * Feeds a RecyclerView with activity entries framed by a fixed top banner row and a footer row, or
 * with a single no-network row. getItemCount and getItemViewType both read mDatas and the isNonet
 * flag. Position 0 is the top row, the last position is the footer, and each position between maps
 * to mDatas at position - 1. setNoNet and setmDatas switch between the two modes and refresh the
 * whole list. Each activity row is marked not started, ongoing or ended by comparing its start and
 * end times with the current time, and its banner click either shows a toast or opens a
 * CommonJumpModel through JumpUtil.
 */
package com.lanvezo.app.pluginhome.operation.discover;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.util.ChannUtil;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.ToastUtil;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.discover.DiscoverListModel;
import com.lanvezo.app.pluginhome.operation.live.ListFootHolder;
import com.lanvezo.app.pluginhome.operation.live.NoNetHolder;
import com.lanvezo.app.pluginhome.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabAdapter extends RecyclerView.Adapter {
    /**
     * Holds DiscoverListModel entries; the constructor and setmDatas replace null with an empty
     * list, so later size() calls never see null.
     */
    private List mDatas = new ArrayList();
    private Fragment mFragment;
    /**
     * View type tags compared with == in onCreateViewHolder; they must stay distinct from each
     * other.
     */
    private static int typeEmpty = -1;//空
    private static int typeTop = 1;// 顶部
    private static int typeDiscover = 2;//活动
    private static int typeBottom = 3;//底部
    private static int typeNoNet = 8;//无网
    /**
     * When true, the list shows only the no-network row whatever mDatas holds; only setmDatas
     * clears it.
     */
    private boolean isNonet = false;

    public DiscoverTabAdapter(List datas, Fragment fragment) {
        this.mDatas = datas == null ? new ArrayList() : datas;
        this.mFragment = fragment;
    }

    /**
     * Leaves mDatas in place but hidden; the entries show again after the next setmDatas call.
     */
    public void setNoNet() {
        this.isNonet = true;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference itself, so the caller's later changes to that list show up
     * here.
     */
    public void setmDatas(List mDatas) {
        this.isNonet = false;
        this.mDatas = mDatas == null ? new ArrayList() : mDatas;
        notifyDataSetChanged();
    }

    public List getmDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three entries: the count is 5, position 0 is top, 1 to 3 are activities and
        // 4 is the footer. With no entries the count is 2 and position 1 takes the empty check
        // before the footer check, so an empty list shows the empty cell instead of a footer.
        if (isNonet) return typeNoNet;
        else if (position == 0) return typeTop;
        else if (getItemCount() == 2 && (mDatas == null || mDatas.size() == 0)) //没活动
            return typeEmpty;
        else if (position == getItemCount() - 1) return typeBottom;
        else return typeDiscover;
    }

    @Override
    public int getItemCount() {
        // One row when offline, otherwise the entries plus the top and bottom rows; an empty list
        // still gives 2.
        if (isNonet) return 1;
        else if (mDatas.size() == 0) return 2;
        else return mDatas.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        // The empty cell reuses NoNetHolder only as a plain holder around a different layout.
        if (viewType == typeEmpty)
            return new NoNetHolder(View.inflate(parent.getContext(), R.layout.cell_discover_empty, null));
        else if (viewType == typeTop) {
            // Only the top row inflates against the parent, with attachToRoot false, so its root
            // layout params come from the parent; the other rows inflate with a null root.
            View view = mLayoutInflater.inflate(R.layout.cell_discoverpage_top, parent, false);
            return new TopHolder(view);
        } else if (viewType == typeDiscover)
            return new DiscoverHolder(View.inflate(parent.getContext(), R.layout.cell_discover_item, null));
        else if (viewType == typeNoNet) {
            return new NoNetHolder(View.inflate(parent.getContext(), R.layout.view_no_net, null));
        } else {
            // Reached for typeBottom, the only type not matched above.
            return new ListFootHolder(View.inflate(parent.getContext(), R.layout.view_footer, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only activity rows need binding, since the other rows are fixed at creation; position -
        // 1 skips the top row.
        if (holder instanceof DiscoverHolder) {
            DiscoverHolder itemView = (DiscoverHolder) holder;
            DiscoverListModel model = (DiscoverListModel) mDatas.get(position - 1);
            itemView.setData(model);
        }
    }

    /**
     * Sets a fixed banner drawable once, when the holder is created.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View view) {
            super(view);
            ((ImageView) view.findViewById(R.id.topView)).setImageResource(R.drawable.dis_banner);
        }
    }

    public class DiscoverHolder extends RecyclerView.ViewHolder {
        private final ImageView banner;
        private final TextView title1;
        private final TextView title2;
        private final ImageView discoverStatus;

        public DiscoverHolder(View view) {
            super(view);
            banner = (ImageView) view.findViewById(R.id.image);
            discoverStatus = (ImageView) view.findViewById(R.id.discover_status);
            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);

        }

        /**
         * Builds the label as "start-end", leaving a side blank when its time is empty, so both
         * missing gives "-". The banner listener is set again on every bind because holders are
         * recycled across entries.
         */
        public void setData(final DiscoverListModel model) {
            ImageUtils.loadImage(mFragment, model.banner, banner);
            title1.setText(model.title);
            String time = "";
            if (!TextUtils.isEmpty(model.starttime)) {
                time += DateUtil.getDiscoverDay(model.starttime);
            }
            time += "-";
            if (!TextUtils.isEmpty(model.endtime)) {
                time += DateUtil.getDiscoverDay(model.endtime);
            }
            title2.setText(time);
            long startTime = DateUtil.getTimeMs(model.starttime);
            long endTime = DateUtil.getTimeMs(model.endtime);
            long currentTime;
            // If the current time cannot be read, the status falls back to the signs of the parsed
            // times: a positive start means not started, else a negative end means ended, else
            // ongoing.
            try {
                currentTime = DateUtil.getCurrentTimeMs();
            } catch (Exception e) {
                if (startTime > 0) {//未开始
                    discoverStatus.setImageResource(R.drawable.dis_item_nobegain);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(model.beforegoing)) {
                                ToastUtil.showToast("活动还未开始，敬请期待！");
                            } else {
                                onItemClick(model, model.beforegoing);
                            }
                        }
                    });
                } else if (endTime < 0) {//结束了
                    discoverStatus.setImageResource(R.drawable.dis_item_close);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(model.onending)) {
                                ToastUtil.showToast("本次活动已结束，下次请早点参与哦！");
                            } else {
                                onItemClick(model, model.onending);
                            }
                        }
                    });
                } else {//正在进行
                    discoverStatus.setImageResource(R.drawable.dis_item_ongoing);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClick(model, model.ongoing);
                        }
                    });
                }
                return;
            }

            // Example: with start 1000 and end 2000, a current time of 1500 is ongoing, 2500 is
            // ended and 500 is not started. The ongoing click jumps with model.ongoing without an
            // empty check, unlike the other two states.
            if (startTime <= currentTime) {
                if (endTime < currentTime) {//结束了
                    discoverStatus.setImageResource(R.drawable.dis_item_close);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(model.onending)) {
                                ToastUtil.showToast("本次活动已结束，下次请早点参与哦！");
                            } else {
                                onItemClick(model, model.onending);
                            }
                        }
                    });
                } else {//正在进行
                    discoverStatus.setImageResource(R.drawable.dis_item_ongoing);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemClick(model, model.ongoing);
                        }
                    });
                }
            } else {//未开始
                discoverStatus.setImageResource(R.drawable.dis_item_nobegain);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(model.beforegoing)) {
                            ToastUtil.showToast("活动还未开始，敬请期待！");
                        } else {
                            onItemClick(model, model.beforegoing);
                        }
                    }
                });
            }
        }

        /**
         * Entries of type "tlb" open directly with attr "25" and no channel parameter. Every other
         * type goes through the packed overload, which adds channelID, attr "6" and the model as
         * JSON.
         */
        private void onItemClick(DiscoverListModel item, String url) {
            if (!TextUtils.isEmpty(item.type) && item.type.equals("tlb")) {
                CommonJumpModel jumpModel = new CommonJumpModel();
                jumpModel.name = item.title;
                jumpModel.url = url;
                jumpModel.needCache = false;
                // Sharing is on only when isshare is exactly "1"; null, empty or any other value
                // turns it off.
                if (!StringTool.isEmpty(item.isshare) && item.isshare.equals("1"))
                    jumpModel.isShare = true;
                else jumpModel.isShare = false;
                jumpModel.shareUrl = item.shareurl;
                jumpModel.imgUrl = item.banner;
                jumpModel.attr = "25";
                JumpUtil.jumpByAttr(banner.getContext(), jumpModel);
            } else {
                onItemClick(item.title, url, item.isshare, item.banner, item.shareurl, item);
            }
        }

        private void onItemClick(String title, String url, String isShare, String bannerUrl, String shareUrl, DiscoverListModel item) {
            // Fields are packed with "::" and split again. A null title, URL or share flag becomes
            // the text "null", a null banner or share URL becomes empty, and a field containing
            // "::" shifts every later field.
            String jsonstr = "actdetail::" + title + "::" + url + "::" + isShare + "::" + (bannerUrl == null ? "" : bannerUrl) + "::" + (shareUrl == null ? "" : shareUrl);

            try {
                // The limit of -1 keeps trailing empty fields, so "actdetail::T::U::1::::" still
                // splits into 6 parts when the banner and share URL are empty.
                String[] param = jsonstr.split("::", -1);
                if (param == null || param.length < 1) {
                    return;
                }

                String fragName = param[0];
                String name = null;
                String goUrl = null;
                String isshare = null;
                String isbanner = null;
                String isshareur = null;
                // The packed string always starts with "actdetail", so this check always passes.
                // Only 3 or 6 parts are accepted; any other count leaves goUrl null and the click
                // does nothing.
                if (fragName.equals("actdetail")) {
                    if (param.length == 3) {//actdetail::name::url
                        name = param[1];
                        goUrl = param[2];
                        isshare = "0";
                        isbanner = "";
                        isshareur = "";
                    } else if (param.length == 6) {//actdetail::name::url::isshare::banner::shareurl
                        name = param[1];
                        goUrl = param[2];
                        isshare = param[3];
                        isbanner = param[4];
                        isshareur = param[5];
                    }
                    if (goUrl == null) {
                        return;
                    }
                    // Adds the channel ID as a new query parameter, using "&" if the URL already
                    // has a query; for example "page" becomes "page?channelID=" plus the channel
                    // value.
                    if (goUrl.contains("?")) {
                        goUrl = goUrl.concat("&channelID=").concat(ChannUtil.getInstance().getCha());
                    } else {
                        goUrl = goUrl.concat("?channelID=").concat(ChannUtil.getInstance().getCha());
                    }
                    CommonJumpModel jumpModel = new CommonJumpModel();
                    jumpModel.name = name;
                    jumpModel.url = goUrl;
                    jumpModel.needCache = false;
                    if (!StringTool.isEmpty(isshare) && isshare.equals("1"))
                        jumpModel.isShare = true;
                    else jumpModel.isShare = false;
                    jumpModel.shareUrl = isshareur;
                    jumpModel.imgUrl = isbanner;
                    jumpModel.attr = "6";
                    // Sends the whole model along as JSON together with the unpacked fields.
                    jumpModel.json = ModelUtil.getjson(item);
                    JumpUtil.jumpByAttr(banner.getContext(), jumpModel);

                }
            } catch (Exception e) {
                // Any exception while unpacking or jumping ends in this toast instead of reaching
                // the click handler's caller.
                ToastUtil.showToast("参数异常");
            }
        }
    }
}
