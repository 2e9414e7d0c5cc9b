/*
 * Shows news tips two per page in a flipper that cycles pages on its own. Each tip has a
 * hot-or-new icon, a title and a click target that jumps through JumpUtil. addNotice rebuilds
 * every page from a list, padding it so pages come out full, then starts flipping; initTipView
 * fills one half of a page. Title views are kept in textViewList so applySkin can recolour them
 * and the background when the skin changes.
 */
package com.lanvezo.app.pluginhome.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.ListUtil;
import bestv.skin.res.SkinCompatResources;
import bestv.skin.widget.SkinCompatSupportable;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;

import java.util.ArrayList;
import java.util.List;

public class LooperTextView extends ViewFlipper implements SkinCompatSupportable {

    /**
     * Title views of the current pages, rebuilt on each addNotice call.
     */
    private List<TextView> textViewList = new ArrayList<>();

    /**
     * Milliseconds each page stays before the flipper moves on.
     */
    private static final int ANIM_DURATION = 2000;
    private Context mContext;
    private List<HomeListModel.NewsBean> tipList;

    public LooperTextView(Context context) {
        super(context);
        init(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        setFlipInterval(ANIM_DURATION);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notify_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notify_out));
    }

    public void addNotice(List<HomeListModel.NewsBean> tipStrArray) {
        //空保护
        if (ListUtil.isEmpty(tipStrArray)) return;

        // Stops cycling and drops old pages and views before rebuilding, so repeated calls replace
        // content rather than stack it.
        stopFlipping();
        removeAllViews();
        textViewList.clear();

        if (tipStrArray == null || tipStrArray.size() == 0) {
            return;
        }

        // Each page shows two items, so pad the list to an even size of at least four
        if (tipStrArray.size() % 2 == 1) {
            // Padding appends to the caller's own list. Example: 1 item becomes 2 here, then 4
            // below, giving 2 pages; 5 items become 6, giving 3 pages.
            tipStrArray.add(tipStrArray.get(0));
        }

        if (tipStrArray.size() == 2) {
            tipStrArray.add(tipStrArray.get(0));
            tipStrArray.add(tipStrArray.get(1));
        }
        tipList = tipStrArray;
        // Page i takes items 2i and 2i+1; the size is even by now, so no index runs past the end.
        for (int i = 0; i < (tipList.size() / 2); i++) {
            NoticeItemView noticeItemView = new NoticeItemView(mContext);

            HomeListModel.NewsBean news1 = tipList.get(i * 2);
            initTipView((ImageView) noticeItemView.findViewById(R.id.imageview0),
                    (TextView) noticeItemView.findViewById(R.id.text_view0),
                    noticeItemView.findViewById(R.id.view0), news1);

            HomeListModel.NewsBean news2 = tipList.get(i * 2 + 1);
            initTipView((ImageView) noticeItemView.findViewById(R.id.imageview1),
                    (TextView) noticeItemView.findViewById(R.id.text_view1),
                    noticeItemView.findViewById(R.id.view1), news2);

            addView(noticeItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.pluginhome_homepage_news_bg));
        startFlipping();
    }

    private void initTipView(ImageView imageView, TextView textView, View clickView, HomeListModel.NewsBean newsBean) {
        // A null item leaves that half with the layout's defaults and no listener, and its title
        // is not tracked for reskinning.
        if (newsBean == null) {
            return;
        }

        textViewList.add(textView);

        textView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginhome_homepage_news_text_color));
        textView.setText(newsBean.title);
        // attr values 5 through 9 get the hot icon; any other value gets the new icon.
        if (newsBean.attr > 4 && newsBean.attr < 10) {
            imageView.setImageResource(R.mipmap.news_hot);
        } else {
            imageView.setImageResource(R.mipmap.news_new);
        }
        clickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The jump model carries attr as a string, plus pid, url, title and screen
                // direction from the clicked item.
                CommonJumpModel model = new CommonJumpModel();
                model.attr = newsBean.attr + "";
                model.pid = newsBean.pid;
                model.url = newsBean.url;
                model.name = newsBean.title;
                model.name = newsBean.title;
                model.screen_direction = newsBean.screen_direction;
                JumpUtil.jumpByAttr(v.getContext(), model);
            }
        });
    }


    @Override
    public void applySkin() {
        // Colours are read again from SkinCompatResources so the new skin's values reach the
        // flipper and every tracked title.
        setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.pluginhome_homepage_news_bg));
        for (TextView vie : textViewList) {
            vie.setTextColor(SkinCompatResources.getInstance().getColor(R.color.pluginhome_homepage_news_text_color));
        }
    }
}
