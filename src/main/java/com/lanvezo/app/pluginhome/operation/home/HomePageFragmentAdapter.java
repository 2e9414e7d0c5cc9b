/*
 * Turns one list of home-page entries into the rows of a RecyclerView. getItemViewType picks a row
 * kind for each element by its runtime class: for a list it looks at the first element, and for
 * block data at its rows count. onCreateViewHolder then inflates the matching layout, and
 * onBindViewHolder casts the same element and passes it to that holder's setData. A footer row is
 * added after the data, and no-net mode replaces every row with a single placeholder. The holders
 * share the adapter's fragment, which they use for image loading and for activity access. On click
 * they build a CommonJumpModel, send statistics and navigate through JumpUtil.
 */
package com.lanvezo.app.pluginhome.operation.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.ad.AdMplusBean;
import bestv.commonlibs.model.ad.FeedAdBean;
import bestv.commonlibs.net.info.StatisticsInfo;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.AdTool;
import bestv.commonlibs.util.AndroidTool;
import bestv.commonlibs.util.DensityUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.commonlibs.util.ModelUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.TextViewUtils;
import bestv.commonlibs.util.ThrdAdReply;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.MainApplication;
import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import com.lanvezo.app.pluginhome.model.home.CategoryListModel;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.model.home.MatchEntranceModel;
import com.lanvezo.app.pluginhome.operation.live.ListFootHolder;
import com.lanvezo.app.pluginhome.operation.live.NoNetHolder;
import com.lanvezo.app.pluginhome.util.DateUtil;
import com.lanvezo.app.pluginhome.util.StatisticsUtil;
import com.lanvezo.app.pluginhome.view.textview.LooperTextView;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * mDatas is a raw list whose elements have mixed types: lists of banners, news or categories,
 * block beans, block data, feed ads and match-entrance models. Each element's class, not its
 * position, decides which holder renders it. Because of this, element types and holder casts must
 * stay in step whenever a new kind of entry is added.
 */
public class HomePageFragmentAdapter extends RecyclerView.Adapter{
    /**
     * Passed as the first argument to every ImageUtils.loadImage call in this adapter and its
     * holders. The ad banner click also asks it for its activity.
     */
    private HomeTabFragment mFragment;
    /**
     * Never null after the constructor or setmDatas, because both replace a null argument with an
     * empty list. The caller's list object itself is stored, not a copy.
     */
    private List mDatas = new ArrayList();
    /**
     * Overwritten by every NewsHolder constructor, so it refers to the text view of the most
     * recently created news holder.
     */
    private LooperTextView currentLooperTextView;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. Each value
     * must stay distinct, or two row kinds would share one holder pool.
     */
    private static int type_banner = 1;
    private static int type_news = 2;
    private static int type_custom_block = 3;
    private static int type_block_title = 4;
    private static int type_category = 5;
    private static int type_one_block = 6;
    private static int type_nonet = 8;
    private static int type_feedad = 9;
    private static int type_match_entrance = 10;
    /**
     * Returned both for the footer position (index mDatas.size()) and for any element that matches
     * no known type. onCreateViewHolder's final else turns either case into a ListFootHolder.
     */
    private static int type_defult = -1;
    /**
     * When true, getItemCount reports one row and every position maps to type_nonet, whatever
     * mDatas holds. Only setmDatas clears it.
     */
    private boolean isNonet = false;

    /**
     * A null list is swapped for an empty one, so getItemCount and getItemViewType can call size()
     * without null checks.
     */
    public HomePageFragmentAdapter(List mDatas, HomeTabFragment fragment) {
        if(mDatas == null){
            this.mDatas = new ArrayList();
        }else{
            this.mDatas = mDatas;
        }
        this.mFragment = fragment;
    }

    /**
     * Keeps mDatas untouched and only flips the flag. The full refresh is needed because the row
     * count changes to 1.
     */
    public void setNoNet(){
        isNonet = true;
        notifyDataSetChanged();
    }
    /**
     * Rebinds every visible row, which reruns each holder's setData, including banner and news
     * setup.
     */
    public void onResume(){
        notifyDataSetChanged();
    }
    /**
     * Setting new data always leaves no-net mode first, so the rows reflect the list again. An
     * empty list yields zero rows.
     */
    public void setmDatas(List mDatas) {
        isNonet = false;
        if(mDatas == null){
            this.mDatas = new ArrayList();
        }else{
            this.mDatas = mDatas;
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live list held by the adapter. Changes made through it show up only after a
     * notify call.
     */
    public List getmDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == type_banner) {
            View itemView = inflater.inflate(R.layout.cell_homepagefragment_banner, parent, false);
            return new BannerHolder(itemView);
        } else if (viewType == type_news) {
            View itemView = inflater.inflate(R.layout.cell_homepage_news, parent, false);
            return new NewsHolder(itemView);
        } else if(viewType == type_block_title){
            View groupView = View.inflate(parent.getContext(), R.layout.cell_home_block_title, null);
            return new BlockTitleHolder(groupView);
        }else if(viewType == type_custom_block){
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.cell_home_custom_block, parent, false);
            // Horizontal padding is dp_10 minus dp_2_5. For example, at a density of 2 that is 20
            // - 5 = 15 px on each side.
            int padding = UiUtil.getDimenPixelSize(R.dimen.dp_10)- UiUtil.getDimenPixelSize(R.dimen.dp_2_5);
            itemView.setPadding(padding, 0, padding, 0);
            return new CustomBlockHolder(itemView);
        }else if(viewType == type_one_block) {
            View groupView = View.inflate(parent.getContext(), R.layout.cell_home_block1, null);
            return new OneBlockHolder(groupView);
        }else if(viewType == type_category) {
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.cell_home_custom_block, parent, false);
            // Category rows reuse the custom-block layout but get no side padding, only dp_5 at
            // the bottom. Their children set their own padding from their position.
            itemView.setPadding(0,0,0,(int)UiUtil.getDimenPixelSize(R.dimen.dp_5));
            return new CateGoryHolder(itemView);
        }else if(viewType == type_nonet){
            View groupView = View.inflate(parent.getContext(), R.layout.view_no_net, null);
            return new NoNetHolder(groupView);
        }else if(viewType == type_feedad){
            View groupView = View.inflate(parent.getContext(), R.layout.cell_home_feedad, null);
            return new FeedAdHolder(groupView);
        }else if(viewType == type_match_entrance){
            View groupView = View.inflate(parent.getContext(), R.layout.cell_pluginhome_match_entrance, null);
            return new MatchEntranceHolder(groupView);
        }else  {
            View itemView = View.inflate(parent.getContext(), R.layout.view_footer, null);
            return new ListFootHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setData((List<HomeListModel.BannerBean>) mDatas.get(position));
        } else if (holder instanceof NewsHolder) {
            ((NewsHolder) holder).setData((List<HomeListModel.NewsBean>) mDatas.get(position));
        } else if(holder instanceof BlockTitleHolder){
            ((BlockTitleHolder) holder).setData((HomeListModel.BlockBean)mDatas.get(position));
        }else if(holder instanceof OneBlockHolder){
            OneBlockHolder viewHolder = (OneBlockHolder) holder;
            // Only BlockData is bound. Other element classes never reach OneBlockHolder through
            // getItemViewType, so this check leaves such a row as it was.
            if(mDatas.get(position) instanceof HomeListModel.BlockBean.BlockData) {
                viewHolder.setData((HomeListModel.BlockBean.BlockData) mDatas.get(position));
            }
        }else if(holder instanceof CustomBlockHolder){
            ((CustomBlockHolder) holder).setData((HomeListModel.BlockBean.BlockData) mDatas.get(position));
        }else if(holder instanceof CateGoryHolder){
            ((CateGoryHolder) holder).setData(  (List<CategoryListModel.DataBean>)mDatas.get(position));
        }else if(holder instanceof FeedAdHolder){
            ((FeedAdHolder) holder).setData(  (FeedAdBean)mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if(isNonet){
            return 1;
        }
        if(mDatas.size() == 0){
            return 0;
        }
        return mDatas.size()+1;
    }


    @Override
    public int getItemViewType(int position) {
        if(isNonet){
            return type_nonet;
        }
        if (position == mDatas.size()) {
            return type_defult;
        }
        Object obj = mDatas.get(position);
        if(obj instanceof FeedAdBean){
            return type_feedad;
        }else if(obj instanceof MatchEntranceModel){
            return type_match_entrance;
        }
        // A list is typed by its first element only. An empty list counts as a banner row. A
        // non-empty list whose first element is none of the three known beans falls through to
        // type_defult and is drawn as a footer.
        if (obj instanceof List) {
            List list = (List) obj;
            if (!ListUtil.isEmpty(list)) {
                Object item = list.get(0);
                if (item instanceof HomeListModel.BannerBean) {
                    return type_banner;
                } else if (item instanceof HomeListModel.NewsBean) {
                    return type_news;
                }else if(item instanceof CategoryListModel.DataBean){
                    return type_category;
                }
            }else{
                return type_banner;
            }

        } else if(obj instanceof HomeListModel.BlockBean){
            return type_block_title;
        }else if(obj instanceof HomeListModel.BlockBean.BlockData){
            HomeListModel.BlockBean.BlockData data = (HomeListModel.BlockBean.BlockData)obj;
            // rows above 1 selects the grid block, for example rows = 3 gives a three-column grid.
            // rows of 1, 0 or below selects the single-row pager block.
            if(data.rows > 1){
                return type_custom_block;
            }else{
                return type_one_block;
            }
        }
        return type_defult;
    }
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder != null && holder instanceof BaseHomePageRecyclerViewHolder){
            BaseHomePageRecyclerViewHolder viewHolder = (BaseHomePageRecyclerViewHolder)holder;
              ImageView imageView = viewHolder.mGlideLoadimageView;
              if(imageView != null){
                  Glide.clear(imageView);
              }
          }
        super.onViewRecycled(holder);
    }

    public void onPause(){
    }

    /**
     * Shows a row of banner slides through the Banner view. Each slide may be a feed ad (attr
     * "27"), an ad_mplus ad or a normal content banner, and its click target depends on which of
     * these it is.
     */
    public class BannerHolder extends RecyclerView.ViewHolder{
        private View itemView;
        private Banner banner1;
        /**
         * The holder's own copy of the slide list, which shadows the adapter's list. The image
         * loader uses it to find a slide's index.
         */
        private List<HomeListModel.BannerBean> mDatas = new ArrayList<>();

        public BannerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            int width = DensityUtil.getScreenWith();
            // The row height is fixed at width × 430 / 750. For example, a 1080 px wide screen
            // gives 1080 / 750 × 430 = 619.2, stored as 619 px.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width,(int)(width/750.0*430)));
            banner1 = itemView.findViewById(R.id.convenientBanner);
            // The Banner view calls displayImage for each slide object in the list given to
            // setImages. createImageView supplies that slide's view.
            banner1.setImageLoader(new ImageLoaderInterface() {
                @Override
                public void displayImage(Context context, Object o, View view) {
                    final HomeListModel.BannerBean bannerData = (HomeListModel.BannerBean) o;
                    // The index comes from an equals-based indexOf, so equal beans share the first
                    // index. The label is zero-padded to two digits. Index 0 gives
                    // "clickBanner01", index 8 gives "09" and index 9 gives "10". A bean not in
                    // the list (-1) gives "clickBanner00".
                    final int postion = mDatas.indexOf(bannerData);
                    String str = "" + (postion + 1);
                    str = postion < 9 ? "0" + str : str;
                    final String numStr = "clickBanner" + str;
                    final ImageView image = view.findViewById(R.id.image);
                    final TextView text = view.findViewById(R.id.image_info);
                    final ImageView playview = (ImageView) view.findViewById(R.id.playview);
                    ImageView guanggao_logo = (ImageView) view.findViewById(R.id.guanggao_logo);
                    // Hidden by default and shown only on the feed-ad path, so a slide that is not
                    // an ad never shows the ad logo.
                    guanggao_logo.setVisibility(View.INVISIBLE);
                    // attr must be non-null here, because equals is called on it outside the try.
                    // The feed-ad path needs both attr "27" and a feeds object. Otherwise the
                    // slide takes the ordinary path below.
                    if (bannerData.attr.equals("27") && bannerData.feeds != null) {
                        final FeedAdBean feedData = bannerData.feeds;
                        // Covers an adpod list that is null or empty, since get(0) then throws.
                        // The exception is printed, and the slide keeps the ad logo with no image
                        // or click set.
                        try {
                            guanggao_logo.setVisibility(View.VISIBLE);
                            FeedAdBean.AdpodBean adpod = feedData.adpod.get(0);
                            List<FeedAdBean.AdpodBean.MtrBean> mtrs = adpod.mtr;
                            if (mtrs != null && mtrs.size() != 0) {
                                String imageUrl = "";//图片地址，优先用 id=1 的，没有再用 id=3 的
                                String title = "";//标题text，id=11
                                // The image comes from material id "1" when present, otherwise
                                // from id "3". For example, [3:a, 1:b] and [1:b, 3:a] both give b,
                                // while [3:a] alone gives a. The title comes from the last id "11"
                                // entry.
                                for (FeedAdBean.AdpodBean.MtrBean mtrBean : mtrs) {
                                    if ("1".equals(mtrBean.id)) {
                                        imageUrl = mtrBean.url;
                                    } else if ("3".equals(mtrBean.id)) {
                                        if (TextUtils.isEmpty(imageUrl)) {
                                            imageUrl = mtrBean.url;
                                        }
                                        continue;
                                    } else if ("11".equals(mtrBean.id)) {
                                        title = mtrBean.text;
                                    }
                                }
                                ImageUtils.loadImage(mFragment, imageUrl, image);
                                text.setText(title);
                                // Impression URLs are reported on every run of this loader for the
                                // slide. There is no once-only flag here, unlike the ad_mplus
                                // path.
                                List<String> showList = AdTool.getFeedsShowUrls(adpod);
                                if (showList != null && showList.size() > 0) {
                                    new ThrdAdReply(showList).start();
                                }
                                final String dataTitle = title;
                                // A click handler is attached only when the ad has a click URL
                                // (cu).
                                if(!StringTool.isEmpty(adpod.cu)) {
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Statistics are in their own try, so a JSON failure
                                            // cannot stop the jump that follows.
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("source", StatisticsInfo.getSourcePageName());
                                                jsonObject.put("bannerNumber", numStr);
                                                jsonObject.put("bannerName", dataTitle);
                                                jsonObject.put("attr", bannerData.attr);
                                                StatisticsUtil.onSensorEvent("clickBanner", jsonObject);
                                            } catch (Exception e) {
                                            }

                                            CommonJumpModel commonJumpModel = new CommonJumpModel();
                                            commonJumpModel.url = adpod.cu;
                                            commonJumpModel.isShare = false;
                                            commonJumpModel.name = dataTitle;
                                            commonJumpModel.json = ModelUtil.getjson(adpod);
                                            // cta 1 maps to attr "100" and cta 4 maps to attr "7".
                                            // Any other cta returns after the statistics event, so
                                            // there is no jump and no click report.
                                            if (adpod.cta == 1) {
                                                commonJumpModel.attr = "100";
                                            } else if (adpod.cta == 4) {
                                                commonJumpModel.attr = "7";
                                            } else {
                                                return;
                                            }
                                            JumpUtil.jumpByAttr(image.getContext(), commonJumpModel);
                                            // Click-report URLs are fired after the jump has
                                            // started, and only when the jump was made.
                                            List<String> clickList = AdTool.getFeedsClickUrls(adpod);
                                            if (clickList != null && clickList.size() > 0) {
                                                new ThrdAdReply(clickList).start();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The title is set before the ad check, so ad_mplus slides also show the
                        // banner's own title.
                        text.setText(bannerData.title);
                        if (bannerData.isAdBanner()) {
                            // A placeholder is shown first, so the slide is not blank while the ad
                            // image loads or when it has no material. Both branches below return,
                            // so ad slides never get the play icon or the generic click handler.
                            image.setImageResource(R.drawable.defult_image_land);
                            final AdMplusBean adMplus = bannerData.ad_mplus;
                            if(adMplus.mtr!= null&&adMplus.mtr.size() > 0&&adMplus.mtr.get(0) != null){
                                AdMplusBean.MtrBean bean = adMplus.mtr.get(0);
                                if (!StringTool.isEmpty(bean.url)) {
                                    ImageUtils.loadImage(mFragment, bean.url, image,R.mipmap.default_cell_image);
                                    // isAdPubReply is stored on the bean, so the impression URLs
                                    // go out once per bean object however often the slide is
                                    // redrawn. A new bean from fresh data reports again.
                                    if (!bannerData.isAdPubReply) {
                                        List<String> pubList = AdTool.getAdPubUrls(adMplus);
                                        if (pubList != null && pubList.size() > 0) {
                                            new ThrdAdReply(pubList).start();
                                        }
                                        bannerData.isAdPubReply = true;
                                    }
                                }
                                if(!StringTool.isEmpty(adMplus.cu)){
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // getActivity returns null while the fragment is
                                            // detached. The click then does nothing, not even the
                                            // click report.
                                            if (mFragment.getActivity() != null) {
                                                AndroidTool.jumpToWebView(mFragment.getActivity(),adMplus.cu,null);
                                                List<String> clickList = AdTool.getAdClickUrls(adMplus);
                                                if (clickList != null && clickList.size() > 0) {
                                                    new ThrdAdReply(clickList).start();
                                                }
                                            }
                                        }
                                    });
                                }
                                return;
                            }
                            return;
                        }
                        // The local drawable is used only when there is no image URL and
                        // localImgId is positive. Otherwise the URL is loaded with a default
                        // placeholder.
                        if (TextUtils.isEmpty(bannerData.img) && bannerData.localImgId>0){
                            image.setImageResource(bannerData.localImgId);
                        }else
                        ImageUtils.loadImage(mFragment, bannerData.img, image, R.mipmap.default_cell_image);
                        // Visibility is set both ways, so a redrawn slide never keeps the play
                        // icon from an earlier state.
                        if (bannerData.isVideo()) {
                            playview.setVisibility(View.VISIBLE);
                        } else {
                            playview.setVisibility(View.GONE);
                        }
                        // The click copies the banner's routing fields into a jump model. It
                        // reports the slide's index, taken from indexOf above, and then navigates
                        // by attr.
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CommonJumpModel commonJumpModel = new CommonJumpModel();
                                commonJumpModel.attr = bannerData.attr;
                                commonJumpModel.pid = bannerData.pid;
                                commonJumpModel.url = bannerData.url;
                                commonJumpModel.matchId = bannerData.matchId;
                                commonJumpModel.source_id = bannerData.source_id;
                                commonJumpModel.name = bannerData.title;
                                commonJumpModel.imgUrl = bannerData.img;
                                commonJumpModel.screen_direction = bannerData.screen_direction;
                                commonJumpModel.json = ModelUtil.getjson(bannerData);

                                StatisticsUtil.HomeSensorTypeObj homeSensorTypeObj = new StatisticsUtil.HomeSensorTypeObj("banner");
                                homeSensorTypeObj.setPostion(postion);
                                homeSensorTypeObj.setCommonJumpModel(commonJumpModel);
                                StatisticsUtil.onHomeSensorEvent(homeSensorTypeObj);
                                JumpUtil.jumpByAttr(itemView.getContext(), commonJumpModel);

                            }
                        });
                    }
                }

                @Override
                public View createImageView(Context context) {
                    return View.inflate(context,R.layout.cell_homepagefragment_banner_item,null);
                }
            });
        }

        /**
         * A null or empty list hides the row and leaves the Banner untouched. mDatas must be
         * replaced before setImages, because the image loader's indexOf reads this field as slides
         * are displayed.
         */
        public void setData(List<HomeListModel.BannerBean> mDatas){
            if(ListUtil.isEmpty(mDatas)){
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            this.mDatas = mDatas;

            banner1.setIndicatorGravity(7);
            banner1.setImages(mDatas);
            banner1.start();
        }
    }

    /**
     * Hands the news list to a LooperTextView. An empty or null list hides the row.
     */
    public class NewsHolder extends RecyclerView.ViewHolder{
        private final LooperTextView looperTextView;

        public NewsHolder(View itemView) {
            super(itemView);
            looperTextView = itemView.findViewById(R.id.looptextview);
            currentLooperTextView = looperTextView;
        }
        public void setData(List<HomeListModel.NewsBean> data){
            if(ListUtil.isEmpty(data)){
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // Every bind passes the list to addNotice again.
            looperTextView.addNotice(data);
        }
    }

    /**
     * 自定义区块，按 rows 指定的列数以网格展示内容
     */
    public class CustomBlockHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private CustomBlockRecyclerViewAdapter customBlockRecyclerViewAdapter;
        /**
         * Created with 6 spans only as a starting value. setData resets the span count from the
         * block's rows before any items are shown.
         */
        private final GridLayoutManager gridLayoutManager;

        public CustomBlockHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 6);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
             customBlockRecyclerViewAdapter = new CustomBlockRecyclerViewAdapter();
            recyclerView.setAdapter(customBlockRecyclerViewAdapter);
        }

        public void setData(HomeListModel.BlockBean.BlockData blockData){
            // GridLayoutManager.setSpanCount rejects values below 1, so rows 0 is skipped. The
            // grid then keeps whatever it showed before.
            if(blockData.rows == 0){
                return;
            }
            gridLayoutManager.setSpanCount(blockData.rows);
            // The content list itself is passed on. Each item is then sized by its own rows field,
            // not by the block's.
            customBlockRecyclerViewAdapter.setData(blockData.content);
        }

        public class CustomBlockRecyclerViewAdapter extends RecyclerView.Adapter {
            private List<HomeListModel.BlockBean.BlockData.BlockDataContent> list = new ArrayList<>();

            /**
             * Clears the Glide request on each child's registered image before reuse. Any
             * exception here is swallowed so recycling still completes.
             */
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                try{
                    if(holder != null && holder instanceof BaseHomePageRecyclerViewHolder){
                          BaseHomePageRecyclerViewHolder viewHolder = (BaseHomePageRecyclerViewHolder)holder;
                          ImageView imageView = viewHolder.mGlideLoadimageView;
                          if(imageView != null){
                              Glide.clear(imageView);
                          }
                      }
                }catch (Exception e){

                }
                super.onViewRecycled(holder);
            }

            public void setData(List<HomeListModel.BlockBean.BlockData.BlockDataContent> data){
                // Stores the reference given and refreshes all cells. A null list would fail later
                // in getItemCount.
                list = data;
                notifyDataSetChanged();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The view type is the item's rows value, so items with different column counts
                // are kept in separate holder pools.
                return new CustomBlockRecyclerViewHolder(View.inflate(parent.getContext(),R.layout.cell_home_block,null),viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CustomBlockRecyclerViewHolder customBlockRecyclerViewHolder = (CustomBlockRecyclerViewHolder)holder;
                customBlockRecyclerViewHolder.setData(list.get(position));
            }

            @Override
            public int getItemViewType(int position) {
                return list.get(position).rows;
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class CustomBlockRecyclerViewHolder extends BaseHomePageRecyclerViewHolder {
                private final ImageView image1;
                private final TextView title1;
                private final TextView title2;
                private final LinearLayout.LayoutParams mLayoutParams;

                /**
                 * One LayoutParams object is attached to image1 here and changed in setData, so
                 * each bind resizes the image without a new setLayoutParams call. The image is
                 * also registered for the recycle-time Glide clear.
                 */
                public CustomBlockRecyclerViewHolder(View itemView,int type) {
                    super(itemView);
                    image1 = itemView.findViewById(R.id.image_child);
                    title1 = itemView.findViewById(R.id.textview_child_title);
                    title2 = itemView.findViewById(R.id.textview_child_subtitle);
                    mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    image1.setLayoutParams(mLayoutParams);
                    setGlideLoadimageView(image1);
                }

                public void setData(final HomeListModel.BlockBean.BlockData.BlockDataContent blockData) {
                    // Cell width is (screen − dp_20 − dp_5 × (rows − 1)) / rows, in integer
                    // pixels. For example, a 1080 px screen at density 3 with rows 3 gives (1080 −
                    // 60 − 30) / 3 = 330. rows must not be 0, or the integer division throws
                    // ArithmeticException.
                    int width = (DensityUtil.getScreenWith()-UiUtil.getDimenPixelSize(R.dimen.dp_20) - UiUtil.getDimenPixelSize(R.dimen.dp_5)*(blockData.rows-1))/blockData.rows;

                    // Two columns use a 355:237 image. Any other count uses 205:300, so width 330
                    // gives a height of 330 / 205 × 300 = 482.9, stored as 482.
                    if(blockData.rows==2){
                        //  355x237
                        mLayoutParams.height = (int) (width / 355.00 * 237);
                    }else{
                        //  205x300
                        mLayoutParams.height = (int) (width / 205.00 * 300);
                    }
                    mLayoutParams.width = width;
                    title1.setText(blockData.title);
                    TextViewUtils.setText(title2,blockData.title2);
                    ImageUtils.loadImage(mFragment, blockData.img, image1,R.drawable.defult_image_land);
                    // The click forwards the item's routing fields and its sensorIndex to the
                    // recommend statistics, then navigates by attr.
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonJumpModel commonJumpModel = new CommonJumpModel();
                            commonJumpModel.attr = blockData.attr;
                            commonJumpModel.pid = blockData.pid;
                            commonJumpModel.imgUrl = blockData.img;
                            commonJumpModel.name = blockData.title;
                            commonJumpModel.url = blockData.url;
                            commonJumpModel.matchId = blockData.matchId;
                            commonJumpModel.screen_direction = blockData.screen_direction;
                            commonJumpModel.json = ModelUtil.getjson(blockData);
                            StatisticsUtil.onHomeRecommendEvent(blockData.sensorIndex,commonJumpModel);
                            JumpUtil.jumpByAttr(image1.getContext(),commonJumpModel);
                        }
                    });
                }
            }
        }

    }

    /**
     * Block header row. It shows either the text title or a title image, plus a "more" button that
     * opens the block's target.
     */
    public class BlockTitleHolder extends RecyclerView.ViewHolder{

        private final TextView textview_group_title;
        private final ImageView image_group_title;
        private final ImageButton btn_group_more;

        public BlockTitleHolder(View itemView) {
            super(itemView);
            textview_group_title = itemView.findViewById(R.id.textview_group_title);
            image_group_title = itemView.findViewById(R.id.image_group_title);
            btn_group_more = itemView.findViewById(R.id.btn_group_more);
        }

        public void setData(final HomeListModel.BlockBean blockBean){
            if(blockBean == null){
                return;
            }
            // Visibility is reset on every bind, so a reused header does not keep the image mode
            // from an earlier block.
            textview_group_title.setVisibility(View.VISIBLE);
            image_group_title.setVisibility(View.GONE);
            textview_group_title.setText(blockBean.title);
            String hiddenImgUrl = blockBean.img;
            // A non-empty img replaces the text title with an image scaled to fill the title area.
            if (!StringTool.isEmpty(hiddenImgUrl)) {
                textview_group_title.setVisibility(View.GONE);
                image_group_title.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(mFragment, hiddenImgUrl, image_group_title);
                // getMeasuredWidth is 0 until the button has been measured, so the first bind may
                // size the image as if there were no button.
                int moreBtnWidth = btn_group_more.getMeasuredWidth();
                int mTitleLeft = UiUtil.getDimenPixelSize(R.dimen.block_group_margin_left);
                // Height = (screen − button width − left margin) × 80 / 950. Multiplying before
                // dividing keeps integer precision. For example, (1080 − 0 − 45) × 80 / 950 =
                // 82800 / 950 = 87 px.
                int scaleWidth = (DensityUtil.getScreenWith() - moreBtnWidth - mTitleLeft) * 80 / 950;//缩放之后得到的要填充到标题区域的大小
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.height=scaleWidth;
                image_group_title.setLayoutParams(lp);
            } else {
                textview_group_title.setText(blockBean.title);
            }

            // The "more" click reports a recommend event with index 0 and then navigates with the
            // block's own routing fields.
            btn_group_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonJumpModel jumpModel = new CommonJumpModel();
                    jumpModel.attr = blockBean.attr;
                    jumpModel.pid = blockBean.pid;
                    jumpModel.name = blockBean.title;
                    jumpModel.url = blockBean.url;
                    jumpModel.matchId = blockBean.matchId;
                    jumpModel.attr = blockBean.attr;
                    jumpModel.screen_direction = blockBean.screen_direction;
                    jumpModel.json = ModelUtil.getjson(blockBean);
                    StatisticsUtil.onHomeRecommendEvent(0,jumpModel);
                    JumpUtil.jumpByAttr(v.getContext(),jumpModel);
                }
            });
        }
    }

    /**
     * 轮播图对应的Holder
     */
    public class OneBlockHolder extends RecyclerView.ViewHolder{

        /**
         * The pager holds one page per content item. The two text views show the titles of the
         * current page, and pointParent holds one indicator dot per page.
         */
        private final ViewPager viewPager;
        private final TextView textView1;
        private final TextView textView2;
        private final LinearLayout pointParent;

        public OneBlockHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            textView1 = (TextView) itemView.findViewById(R.id.textview_child_title);
            textView2 = (TextView) itemView.findViewById(R.id.textview_child_subtitle);
            pointParent = (LinearLayout) itemView.findViewById(R.id.pointParent);
            int screenWidth = DensityUtil.getScreenWith();
            // The pager height is width × 372 / 750. For example, a 1080 px wide screen gives
            // 535.68, stored as 535.
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,(int)(screenWidth/750.00*372)));//指定布局的大小
        }

        public void setData(HomeListModel.BlockBean.BlockData blockData){
            final List<HomeListModel.BlockBean.BlockData.BlockDataContent> content = blockData.content;
            // Empty or null content returns before the pager is touched, so the row keeps what it
            // showed before.
            if(ListUtil.isEmpty(content)){
                return;
            }

            // Listeners from an earlier bind are removed first. An old listener holds the old
            // content list and dot views, and would otherwise update the titles with data from
            // another block.
            viewPager.clearOnPageChangeListeners();
            // A new PagerAdapter is built on each bind around this bind's content list.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    return content.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    final  HomeListModel.BlockBean.BlockData.BlockDataContent blockDataContent = content.get(position);
                    // Each page is a new ImageView. It is added to the container and returned as
                    // the page key, which destroyItem removes and isViewFromObject compares by
                    // identity.
                    ImageView itemView = new ImageView(container.getContext());
                    itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageUtils.loadImage(mFragment,blockDataContent.img,itemView,R.drawable.defult_image_land);
                    container.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonJumpModel commonJumpModel = new CommonJumpModel();
                            commonJumpModel.attr = blockDataContent.attr;
                            commonJumpModel.pid = blockDataContent.pid;
                            commonJumpModel.name = blockDataContent.title;
                            commonJumpModel.imgUrl = blockDataContent.img;
                            commonJumpModel.url = blockDataContent.url;
                            commonJumpModel.matchId = blockDataContent.matchId;
                            commonJumpModel.screen_direction = blockDataContent.screen_direction;
                            commonJumpModel.json = ModelUtil.getjson(blockDataContent);

                            StatisticsUtil.onHomeRecommendEvent(blockDataContent.sensorIndex,commonJumpModel);
                            // The jump uses the holder's row view for its context, not the page's
                            // image view.
                            JumpUtil.jumpByAttr(OneBlockHolder.this.itemView.getContext(),commonJumpModel);
                        }
                    });
                    return itemView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View)object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view==object;
                }
            });
            // The first item's titles fill the text views when the row is bound. With a single
            // item the dots are hidden and no page listener is needed.
            final HomeListModel.BlockBean.BlockData.BlockDataContent blockDataContent = content.get(0);
            if(content.size() == 1){
                textView1.setText(blockDataContent.title);
                TextViewUtils.setText(textView2,blockDataContent.title2);
                pointParent.setVisibility(View.GONE);
            }else{
                // With two or more items, one dot is built per item. Page changes then update the
                // titles and move the selected dot.
                final List<ImageView> imageViewList = addPoints(pointParent, content);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        HomeListModel.BlockBean.BlockData.BlockDataContent dataContent = content.get(position);
                        textView1.setText(dataContent.title);
                        TextViewUtils.setText(textView2,dataContent.title2);
                        showPointSelect(imageViewList,position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                textView1.setText(blockDataContent.title);
                TextViewUtils.setText(textView2,blockDataContent.title2);
                // Dot 0 is marked to match the first item's titles shown above.
                showPointSelect(imageViewList,0);
            }
        }

        /**
         * Old dots are removed first, so rebinding never stacks dots. Each dot except the last
         * gets a dp_8 right margin. For example, 3 items give margins on dots 0 and 1 only.
         */
        private List<ImageView> addPoints(LinearLayout pointParent, List items) {
            pointParent.setVisibility(View.VISIBLE);
            pointParent.removeAllViews();
            List<ImageView> imageViewList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ImageView imageView = new ImageView(pointParent.getContext());
                LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i<items.size()-1){
                    pointLayoutParams.rightMargin = UiUtil.getDimenPixelSize(R.dimen.dp_8);
                }
                imageView.setLayoutParams(pointLayoutParams);
                imageViewList.add(imageView);
                imageView.setImageResource(R.drawable.point_normal);
                pointParent.addView(imageView);
            }
            return imageViewList;
        }

        /**
         * Exactly one dot is marked selected when currentIndex is in range. An index outside the
         * range leaves every dot in the normal state.
         */
        private void showPointSelect(List<ImageView> imageViewList, int currentIndex) {
            for (int i = 0; i < imageViewList.size(); i++) {
                ImageView imageView = imageViewList.get(i);
                if (i == currentIndex) {
                    imageView.setImageResource(R.drawable.point_select);
                } else {
                    imageView.setImageResource(R.drawable.point_normal);
                }
            }

        }


    }

    /**
     * Shows categories in a horizontally scrolling grid with two rows.
     */
    public class CateGoryHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private final CategoryListAdapter categoryListAdapter;

        public CateGoryHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            // With 2 spans in horizontal orientation, the items fill column by column: positions 0
            // and 1 form the first column, 2 and 3 the second, and so on.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            categoryListAdapter = new CategoryListAdapter();
            recyclerView.setAdapter(categoryListAdapter);
        }

        /**
         * An empty or null list is ignored by CategoryListAdapter.setData, which keeps the earlier
         * categories.
         */
        public void setData(List<CategoryListModel.DataBean> data) {
           categoryListAdapter.setData(data);
        }

        public class CategoryListAdapterViewHolder extends BaseHomePageRecyclerViewHolder {
            private final ImageView cateBg;
            private final ImageView cateLogo;
            private final TextView cateName;
            private LinearLayout cateParent;
            /**
             * Base spacing unit for each cell's padding, read once for each holder.
             */
            int space = UiUtil.getDimenPixelSize(R.dimen.dp_5);

            public CategoryListAdapterViewHolder(View itemView) {
                super(itemView);
                cateParent = itemView.findViewById(R.id.cate_parent);
                cateBg = itemView.findViewById(R.id.cate_bg);
                cateLogo = itemView.findViewById(R.id.cate_logo);
                cateName = itemView.findViewById(R.id.cate_name);
                setGlideLoadimageView(cateBg);
            }

            /**
             * Left padding is doubled for positions 0 and 1, the first column, and right padding
             * is 2 × space only for the last position. For example, with count 6 and space 15:
             * position 0 has left 30, position 2 has left 15, and position 5 has right 30.
             */
            public void setData(final CategoryListModel.DataBean dataBean, final int postion, int count) {

                int left = space;
                int right = 0;
                if(postion == 1||postion == 0){
                    left  = space*2;
                }
                if (postion==(count-1)) {
                    right = space*2;
                }
                cateParent.setPadding(left, space, right, 0);
                String bgurl = dataBean.newImg;
                // Background order is the newImg URL, then a positive localImgid, then the default
                // drawable.
                if (TextUtils.isEmpty(bgurl)) {
                    if (dataBean.localImgid<=0) {
                        cateBg.setImageResource(R.drawable.defult_image_land);
                    } else {
                        cateBg.setImageResource(dataBean.localImgid);
                    }
                } else {
                    ImageUtils.loadImage(mFragment, bgurl, cateBg,R.drawable.defult_image_land);
                }
                cateBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An empty category only shows its emptyMsg. A local category reports
                            // a "column" event and switches the home tab by cid. Any other
                            // category reports the same event and then jumps with attr "6" to its
                            // URL. Two jump models are used in that case: one carries only name
                            // and cid for statistics, the other carries the URL for navigation.
                            // Any exception is swallowed.
                            if (dataBean.isEmptry) {
                                ToastUtil.showToast(dataBean.emptyMsg);
                            } else {
                                if(dataBean.isLocal){
                                    StatisticsUtil.HomeSensorTypeObj homeSensorTypeObj = new StatisticsUtil.HomeSensorTypeObj("column");
                                    homeSensorTypeObj.setPostion(postion);

                                    CommonJumpModel commonJumpModel = new CommonJumpModel();
                                    commonJumpModel.name = dataBean.name;
                                    commonJumpModel.pid = dataBean.cid;
                                    homeSensorTypeObj.setCommonJumpModel(commonJumpModel);
                                    StatisticsUtil.onHomeSensorEvent(homeSensorTypeObj);
                                    MainApplication.mainApplication.upDateHomeTab(dataBean.cid);
                                }else {
                                    CommonJumpModel commonJumpModel = new CommonJumpModel();
                                    commonJumpModel.url = dataBean.url;
                                    commonJumpModel.attr = "6";
                                    commonJumpModel.name = dataBean.name;
                                    commonJumpModel.json = ModelUtil.getjson(dataBean);

                                    StatisticsUtil.HomeSensorTypeObj homeSensorTypeObj = new StatisticsUtil.HomeSensorTypeObj("column");
                                    homeSensorTypeObj.setPostion(postion);

                                    CommonJumpModel commonJumpModel1 = new CommonJumpModel();
                                    commonJumpModel1.name = dataBean.name;
                                    commonJumpModel1.pid = dataBean.cid;
                                    homeSensorTypeObj.setCommonJumpModel(commonJumpModel1);
                                    StatisticsUtil.onHomeSensorEvent(homeSensorTypeObj);
                                    JumpUtil.jumpByAttr(v.getContext(), commonJumpModel);
                                }
                            }


                        } catch (Exception e) {

                        }
                    }
                });
            }
        }

        public  class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapterViewHolder> {
            private List<CategoryListModel.DataBean> categoryList = new ArrayList<>();

            public List<CategoryListModel.DataBean> getCategoryList() {
                return categoryList;
            }

            /**
             * A null or empty list is ignored, so the grid keeps its earlier categories. A
             * non-empty list replaces them and refreshes every cell.
             */
            public void setData(List<CategoryListModel.DataBean> data) {
                if ((ListUtil.isEmpty(data))) {
                    return;
                }
                categoryList = data;
                notifyDataSetChanged();
            }

            @Override
            public CategoryListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CategoryListAdapterViewHolder categoryListAdapterViewHolder = new CategoryListAdapterViewHolder(View.inflate(parent.getContext(), R.layout.cell_category_list, null));
                return categoryListAdapterViewHolder;
            }


            @Override
            public void onBindViewHolder(CategoryListAdapterViewHolder holder, int position) {
                CategoryListAdapterViewHolder categoryListAdapterViewHolder = holder;
                // The item count is passed so the holder can recognise the last position for its
                // right padding.
                categoryListAdapterViewHolder.setData(categoryList.get(position), position,getItemCount());
            }

            @Override
            public int getItemCount() {
                return categoryList.size();
            }

            /**
             * Clears the background image's Glide request before the cell is reused. Errors are
             * swallowed so recycling still completes.
             */
            @Override
            public void onViewRecycled(CategoryListAdapterViewHolder holder) {
                try{
                    if(holder != null && holder instanceof BaseHomePageRecyclerViewHolder){
                        BaseHomePageRecyclerViewHolder viewHolder = (BaseHomePageRecyclerViewHolder)holder;
                        ImageView imageView = viewHolder.mGlideLoadimageView;
                        if(imageView != null){
                            Glide.clear(imageView);
                        }
                    }
                }catch (Exception e){

                }
                super.onViewRecycled(holder);
            }
        }
    }

    /**
     * Shows a single feed ad as one image and title, as a row of its own in the list.
     */
    public class FeedAdHolder extends RecyclerView.ViewHolder{

        private final ImageView image;
        private final TextView textView1;
        private final TextView textView2;

        public FeedAdHolder(View itemView) {
            super(itemView);
            FrameLayout imgParent = itemView.findViewById(R.id.img_parent);
            int mScreenWidth = DensityUtil.getScreenWith();
            // The image area is half as tall as the screen is wide. For example, a 1080 px width
            // gives 540 px.
            int mScreenHeight = mScreenWidth/2;
            imgParent.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,mScreenHeight));
            textView1 = itemView.findViewById(R.id.textview_child_title);
            textView2 = itemView.findViewById(R.id.textview_child_subtitle);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

        /**
         * The material is chosen the same way as for feed-ad banners: image id "1" over id "3",
         * and the title from id "11". A null bean, or a null or empty adpod, throws inside the try
         * and is only printed, leaving the row's old content.
         */
        public void setData(FeedAdBean data) {
            try {
                final FeedAdBean.AdpodBean bean = data.adpod.get(0);
                List<FeedAdBean.AdpodBean.MtrBean> mtrs = bean.mtr;
                if (mtrs != null && mtrs.size() != 0) {
                    String imageUrl = "";//图片地址，优先用 id=1 的，没有再用 id=3 的
                    String title = "";//标题text，id=11
                    for (FeedAdBean.AdpodBean.MtrBean mtrBean : mtrs) {
                        if ("1".equals(mtrBean.id)) {
                            imageUrl = mtrBean.url;
                        } else if ("3".equals(mtrBean.id)) {
                            if (TextUtils.isEmpty(imageUrl)) {
                                imageUrl = mtrBean.url;
                            }
                        } else if ("11".equals(mtrBean.id)) {
                            title = mtrBean.text;
                        }
                    }
                    ImageUtils.loadImage(mFragment, imageUrl, image);
                    textView1.setText(title);
                    // Impression URLs are reported on every bind of this row.
                    List<String> showList = AdTool.getFeedsShowUrls(bean);
                    if (showList != null && showList.size() > 0) {
                        new ThrdAdReply(showList).start();
                    }
                    final String dataTitle = title;
                    if(!StringTool.isEmpty(bean.cu)) {
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Statistics always use the fixed number "clickRecommend01" and
                                // attr "27", whatever the row's position.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("source", StatisticsInfo.getSourcePageName());
                                    jsonObject.put("recommendNumber", "clickRecommend01");
                                    jsonObject.put("recommendName", dataTitle);
                                    jsonObject.put("attr", "27");
                                    StatisticsUtil.onSensorEvent("clickRecommend", jsonObject);
                                } catch (Exception e) {
                                }

                                CommonJumpModel commonJumpModel = new CommonJumpModel();
                                commonJumpModel.url = bean.cu;
                                commonJumpModel.isShare = false;
                                commonJumpModel.name = dataTitle;
                                // cta 1 maps to attr "100" and cta 4 maps to attr "7". Any other
                                // cta returns after the statistics, so there is no jump and no
                                // click report.
                                if (bean.cta == 1) {
                                    commonJumpModel.attr = "100";
                                } else if (bean.cta == 4) {
                                    commonJumpModel.attr = "7";
                                } else {
                                    return;
                                }
                                // An empty json string is sent here, unlike the banner feed-ad
                                // path, which serialises the adpod.
                                commonJumpModel.json = "";
                                JumpUtil.jumpByAttr(image.getContext(), commonJumpModel);
                                List<String> clickList = AdTool.getFeedsClickUrls(bean);
                                if (clickList != null && clickList.size() > 0) {
                                    new ThrdAdReply(clickList).start();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two fixed entry buttons with no per-item data. Their listeners are set once in the
     * constructor, and onBindViewHolder never binds this holder.
     */
    public class MatchEntranceHolder extends RecyclerView.ViewHolder{
        private final LinearLayout leftView;
        private final LinearLayout rightView;

        public MatchEntranceHolder(View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.left_view);
            rightView = itemView.findViewById(R.id.right_view);
            // The left button reports an event map (event id, click date from the current epoch
            // seconds, user token), then jumps with attr "10030" and matchType "match".
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TreeMap keeps the keys in sorted order within the reported map.
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("event_id", "premierLeague_list_2018");
                    map.put("time", DateUtil.getTime_y_m_d(System.currentTimeMillis()/1000+""));
                    map.put("token", TokenInfo.getToken());
                    StatisticsUtil.onUmengEvent(map);
                    CommonJumpModel commonJumpModel = new CommonJumpModel();
                    commonJumpModel.name = "英超";
                    commonJumpModel.attr = "10030";
                    commonJumpModel.matchType = "match";
                    JumpUtil.jumpByAttr(leftView.getContext(),commonJumpModel);
                }
            });
            // The right button matches the left one except for its event id and matchType "rank".
            // It uses the left view's context for the jump, which belongs to the same row.
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("event_id", "premierLeague_rank_2018");
                    map.put("time", DateUtil.getTime_y_m_d(System.currentTimeMillis()/1000+""));
                    map.put("token", TokenInfo.getToken());
                    StatisticsUtil.onUmengEvent(map);
                    CommonJumpModel commonJumpModel = new CommonJumpModel();
                    commonJumpModel.attr = "10030";
                    commonJumpModel.name = "英超";
                    commonJumpModel.matchType = "rank";
                    JumpUtil.jumpByAttr(leftView.getContext(),commonJumpModel);
                }
            });
        }

    }
}
