/*
 * Shows a TV channel's program schedule as pages, one page for each TVListBean in mDatas. Each
 * page is inflated on demand with a RecyclerView driven by an inner TVLiveListAdapter. That
 * adapter is stored by page position, so setmCurrentPostion can clear the highlight on every page
 * and then set it on one row. Rows after the one airing now are greyed and cannot be clicked, and
 * rows without a play URL are greyed too. Clicks on the other rows go to the owning TVLiveFragment
 * after passing the cheeckClickTime debounce. Colors and the back icon are kept in fields so
 * applySkin can reload them from the current skin.
 */
package com.lanvezo.app.pluginplayer.player.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;
import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.model.TVInfoBean;
import com.lanvezo.app.pluginplayer.model.TVListBean;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvLiveBillAdapter extends PagerAdapter {

    /**
     * getCount and initData read this list, so replacing it through setmDatas is what refreshes
     * the pager.
     */
    private List<TVListBean> mDatas;
    /**
     * Keyed by page position and overwritten whenever that page is inflated again.
     */
    private Map<Integer, TVLiveListAdapter> tVLiveListAdapterMap;
    private Map<Integer, View> emptyViewMap;
    /**
     * Set during row binding by whichever row is drawn highlighted, so it holds the highlighted
     * row bound most recently.
     */
    public TVInfoBean currentTVInfoBean;

    private int backTextColor;
    private int currentTextColor;
    private int emptyUrlTextColor;
    private Drawable backIcon;
    private TVLiveFragment mTVLiveFragment;
    /**
     * Time in milliseconds of the last accepted click. minClickTime, set to 2000 ms, is the
     * debounce window.
     */
    private long lastClickTime;
    private long minClickTime;

    public TvLiveBillAdapter(TVLiveFragment tVLiveFragment) {
        this.mTVLiveFragment = tVLiveFragment;
        this.mDatas = new ArrayList<>();
        this.tVLiveListAdapterMap = new HashMap<>();
        this.emptyViewMap = new HashMap<>();

        this.currentTVInfoBean = null;
        this.lastClickTime = 0;
        this.minClickTime = 2000;

        this.backTextColor = UiUtil.getColor(R.color.pluginplay_play_live_list_text3);
        this.currentTextColor = UiUtil.getColor(R.color.pluginplay_play_live_list_text2);
        this.emptyUrlTextColor = UiUtil.getColor(R.color.pluginplay_play_live_list_text1);
        this.backIcon = UiUtil.getDrawable(R.drawable.pluginplay_tv_bill_backsee);
    }

    /**
     * Turns the highlight off in every stored list adapter, then gives the adapter for day the new
     * position and sets its highlight flag. If no adapter exists for day yet, only the pager
     * refresh at the end happens.
     */
    public void setmCurrentPostion(int day, int position) {
        if (tVLiveListAdapterMap.containsKey(day)) {
            for (int key : tVLiveListAdapterMap.keySet()) {
                TvLiveBillAdapter.TVLiveListAdapter tempAdapter = tVLiveListAdapterMap.get(key);
                tempAdapter.setShowCurrentIndex(false);
                tempAdapter.notifyDataSetChanged();
            }

            TvLiveBillAdapter.TVLiveListAdapter tempAdapterNew = tVLiveListAdapterMap.get(day);
            tempAdapterNew.setmCurrentPostion(position);
            tempAdapterNew.setShowCurrentIndex(true);
            tempAdapterNew.notifyDataSetChanged();
        }
        this.notifyDataSetChanged();
    }

    public void setmDatas(List<TVListBean> mDatas) {
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view that instantiateItem returned.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added, so a fresh page is built each time the pager asks
        // for one.
        View view = View.inflate(container.getContext(), R.layout.fragment_tvlivebill, null);
        container.addView(view);
        initData(view, position);

        return view;
    }

    /**
     * Builds one page. If the day's list is empty, it shows the empty view and returns. Otherwise
     * it copies the day data onto each program, finds the airing one, and attaches a new list
     * adapter.
     */
    private void initData(View view, int position) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        final View mEmptyView = view.findViewById(R.id.empty_playbill_view);

        TVListBean tvListBean = mDatas.get(position);

        emptyViewMap.put(position, mEmptyView);
        final List<TVInfoBean> tvList = tvListBean.getList();

        if (ListUtil.isEmpty(tvList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // Index of the program whose isNow is "1". If several match, the last one wins. It stays
        // -1 when none match, and then no row is greyed as a later program.
        int nowPotions = -1;
        for (int i = 0; i < tvList.size(); i++) {
            TVInfoBean tvInfoBean = tvList.get(i);
            // From here on, each program carries its page's day and today flag.
            tvInfoBean.day = tvListBean.day;
            tvInfoBean.isToday = tvListBean.isToday;

            String isNow = tvInfoBean.isNow;
            if ("1".equals(isNow)) {
                nowPotions = i;
            }
        }

        // Stored before scrolling so that setmCurrentPostion can reach this page's adapter.
        TVLiveListAdapter adapter = new TVLiveListAdapter(tvList);
        tVLiveListAdapterMap.put(position, adapter);
        adapter.setIsNowPotion(nowPotions);

        recyclerView.setAdapter(adapter);
        // Scrolls to the airing program when the page opens. With none airing, the list stays at
        // the top.
        if (nowPotions >= 0) {
            recyclerView.scrollToPosition(nowPotions);
        }
    }

    /**
     * Reloads the colors and icon from the current skin and notifies the pager. Rows read these
     * fields again when they are next bound.
     */
    public void applySkin() {
        this.backTextColor = SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_live_list_text3);
        this.currentTextColor = SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_live_list_text2);
        this.emptyUrlTextColor = SkinCompatResources.getInstance().getColor(R.color.pluginplay_play_live_list_text1);
        this.backIcon = SkinCompatResources.getInstance().getDrawable(R.drawable.pluginplay_tv_bill_backsee);
        this.notifyDataSetChanged();
    }

    /**
     * Binds one day's programs. mCurrentPostion is the row picked through setmCurrentPostion and
     * is -1 until then. isNowPotion is the airing row found in initData. mShowCurrentIndex says
     * whether this day holds the pick.
     */
    public class TVLiveListAdapter extends RecyclerView.Adapter {

        private List<TVInfoBean> tvInfoList;
        private int mCurrentPostion = -1;
        private int isNowPotion = -1;
        private boolean mShowCurrentIndex = false;

        public TVLiveListAdapter(List<TVInfoBean> tvInfoBeen) {
            this.tvInfoList = tvInfoBeen;
        }

        public void setShowCurrentIndex(boolean showCurrentIndex) {
            this.mShowCurrentIndex = showCurrentIndex;
        }

        public void setmCurrentPostion(int mCurrentPostion) {
            this.mCurrentPostion = mCurrentPostion;
            notifyDataSetChanged();
        }

        public void setIsNowPotion(int potions) {
            this.isNowPotion = potions;
            notifyDataSetChanged();
        }

        public List<TVInfoBean> getListNode() {
            if (this.tvInfoList == null) {
                return null;
            } else {
                return this.tvInfoList;
            }
        }

        /**
         * isNowPotion and mCurrentPostion are kept, so from now on they are read as positions in
         * the new list.
         */
        public void update(List<TVInfoBean> tvInfoList) {
            this.tvInfoList = tvInfoList;
            notifyDataSetChanged();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tv_live_list, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            return tvInfoList == null ? 0 : tvInfoList.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            /**
             * Computed in setData and read by this holder's click listener.
             */
            boolean isClickAble = true;

            public TextView tvTime;
            public TextView tvTitle;
            public ImageView tvLiveImg;
            public View topLine;
            public View bottomLine;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.text_time);
                tvTitle = (TextView) itemView.findViewById(R.id.text_title);
                tvLiveImg = (ImageView) itemView.findViewById(R.id.islive);
                topLine = itemView.findViewById(R.id.top_line);
                bottomLine = itemView.findViewById(R.id.bootom_line);
            }

            public void setData(final int position) {
                // The first row hides its top connector and the last row hides its bottom one, so
                // the connecting line stops at the list edges.
                if (position == 0) {
                    topLine.setVisibility(View.INVISIBLE);
                } else {
                    topLine.setVisibility(View.VISIBLE);
                }

                if (position == tvInfoList.size() - 1) {
                    bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }

                final TVInfoBean tvInfo = tvInfoList.get(position);
                itemView.setEnabled(true);
                tvTime.setText(tvInfo.getTime());
                tvTitle.setText(tvInfo.getTitle());

                // Rows after the airing one are greyed and lose their icon. Example: with
                // isNowPotion 3, rows 4 and later are greyed while rows 0 to 3 are drawn normally.
                if (isNowPotion >= 0 && position > isNowPotion) {
                    isClickAble = false;
                    tvTime.setTextColor(emptyUrlTextColor);
                    tvTitle.setTextColor(emptyUrlTextColor);
                    tvLiveImg.setVisibility(View.INVISIBLE);
                } else {
                    isClickAble = true;
                    String isNow = tvInfo.isNow;
                    tvLiveImg.setVisibility(View.VISIBLE);
                    // Before any row is picked, the airing row is highlighted with the live icon,
                    // and every other row uses the back color and back icon.
                    if (mCurrentPostion < 0) {
                        if ("1".equals(isNow)) {
                            currentTVInfoBean = tvInfo;
                            tvTime.setTextColor(currentTextColor);
                            tvTitle.setTextColor(currentTextColor);
                            tvLiveImg.setImageResource(R.drawable.tv_bill_live);
                        } else {
                            tvTime.setTextColor(backTextColor);
                            tvTitle.setTextColor(backTextColor);
                            tvLiveImg.setImageDrawable(backIcon);
                        }
                    } else {
                        // Once a row is picked, only that row is highlighted, and only on the day
                        // whose adapter has mShowCurrentIndex set. The live icon still marks the
                        // airing row either way.
                        if (mCurrentPostion == position && mShowCurrentIndex) {
                            currentTVInfoBean = tvInfo;
                            tvTime.setTextColor(currentTextColor);
                            tvTitle.setTextColor(currentTextColor);
                            if ("1".equals(isNow)) {
                                tvLiveImg.setImageResource(R.drawable.tv_bill_live);
                            } else {
                                tvLiveImg.setImageDrawable(backIcon);
                            }
                        } else {
                            tvTime.setTextColor(backTextColor);
                            tvTitle.setTextColor(backTextColor);
                            if ("1".equals(isNow)) {
                                tvLiveImg.setImageResource(R.drawable.tv_bill_live);
                            } else {
                                tvLiveImg.setImageDrawable(backIcon);
                            }
                        }
                    }
                }
                // Recomputes the flag with the same rule as above, so clickability depends only on
                // position relative to isNowPotion. With isNowPotion -1, every row is clickable.
                if (isNowPotion == -1) {
                    isClickAble = true;
                } else if (position > isNowPotion) {
                    isClickAble = false;
                } else {
                    isClickAble = true;
                }

                // A missing play URL greys the row after all the styling above. It leaves
                // isClickAble unchanged, so a click can still reach the toast below.
                if (StringTool.isEmpty(tvInfo.getPlayurl())) {
                    tvTime.setTextColor(emptyUrlTextColor);
                    tvTitle.setTextColor(emptyUrlTextColor);
                    tvLiveImg.setVisibility(View.INVISIBLE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClickAble && mTVLiveFragment != null) {
                            // Drops the click if another was accepted within minClickTime. The
                            // timestamp belongs to the outer adapter, so all rows on all pages
                            // share one window.
                            if (!cheeckClickTime()) {
                                return;
                            }

                            if (StringTool.isEmpty(tvInfo.getPlayurl())) {
                                ToastUtil.showToast("亲，由于版权方要求，该节目无法播放");
                                return;
                            }
                            // A click on the airing row asks the fragment for the channel detail
                            // by its mTid instead of passing the program.
                            if (isNowPotion == position) {
                                mTVLiveFragment.getTVDetail(mTVLiveFragment.mTid);
                            } else {
                                mTVLiveFragment.onIitemClick(tvInfo, position);
                            }
                        }
                    }
                });
            }
        }
    }

    // Accepts a click only if more than minClickTime has passed since the last accepted one
    public boolean cheeckClickTime() {
        long currentClickTime = System.currentTimeMillis();
        // Example: if the last accepted click was at 10,000 ms, a click at 11,500 gives 1,500,
        // which is not over 2,000. It is rejected and lastClickTime stays 10,000. A click at
        // 12,001 is accepted.
        if (currentClickTime - lastClickTime > minClickTime) {
            lastClickTime = currentClickTime;
            return true;
        } else {
            return false;
        }
    }
}
