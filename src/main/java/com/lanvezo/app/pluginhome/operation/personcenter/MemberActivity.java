/*
 * Shows the member page: a header with the signed-in user's avatar, display name and VIP state
 * read from UserInfo, above a tab strip and a pager holding two order-list fragments. onCreate
 * binds the views and reads an optional intent extra to choose the starting page. It then fills
 * the header and builds the pager.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.operation.home.FragmentViewPagerAdapter;
import com.lanvezo.app.pluginhome.util.ImageUtil;
import com.lanvezo.app.pluginhome.view.CustomTransparentTitleView;
import com.lanvezo.app.pluginhome.view.tablayout.OrderListTabLayout;
import com.lanvezo.app.pluginhome.view.viewpager.ViewPagerCompat;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity  extends BaseActivity implements FragmentViewPagerAdapter.OnExtraPageChangeListener {

    @BindView(R.id.header_bg)
    ImageView headerBg;
    @BindView(R.id.top_bar)
    CustomTransparentTitleView topBar;
    @BindView(R.id.avater)
    ImageView avater;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_status)
    TextView vipStatus;
    @BindView(R.id.tablayout)
    OrderListTabLayout tabStrip;
    @BindView(R.id.viewpager)
    ViewPagerCompat viewPager;


    /**
     * fragments and titles are filled in the same order, so entry i of titles labels page i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Intent extra key whose int value is used directly as the starting page index. FLAG_VIP (0)
     * opens the NewspaperOrderFragment page and FLAG_MATCH (1) opens the VideoOrderFragment page.
     */
    public static final String ORDER_HISTORY = "ORDER_HISTORY";
    public static final int FLAG_VIP = 0;
    public static final int FLAG_MATCH = 1;

    private int flag = FLAG_VIP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ButterKnife.bind(this);


        // Without the extra, flag stays FLAG_VIP, so the first page is shown.
        if (getIntent().hasExtra(ORDER_HISTORY)) {
            flag = getIntent().getIntExtra(ORDER_HISTORY, FLAG_VIP);
        }
        initView();
        // Both calls rely on ButterKnife.bind having filled the view fields first.
        prepareViews();

    }

    private void prepareViews() {
        titles.add("订购报刊");
        titles.add("订购视频");


        fragments.add(new NewspaperOrderFragment());
        fragments.add(new VideoOrderFragment());


        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                fragments, titles, this, viewPager);

        viewPager.setAdapter(adapter);
        viewPager.setViewTouchMode(false);

        // Page selection is posted to the pager's message queue, so it runs after onCreate
        // returns, when the adapter is already set.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(flag);
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setData(titles);
    }


    private void initView() {
        topBar.setTopBarMar();
        topBar.setTitle("会员");
        Glide.with(this).load(R.drawable.member_bg).into(headerBg);
        ImageUtil.loadImage(this,R.drawable.member_bg,headerBg);
        ImageUtil.loadCircleImage(this, UserInfo.getAvater(), avater, R.drawable.user_avater_defult);
        userName.setText(
                UserInfo.getDisplayNickName(UserInfo.getName()));
        // Only the status text differs between VIP and non-VIP users.
        if (UserInfo.getIsVip()) {
            vipStatus.setText("VIP会员");
        } else {
            vipStatus.setText("订购会员享受更多权益");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Page changes need no extra handling here; the method exists to satisfy the adapter's
     * listener interface.
     */
    @Override
    public void onExtraPageSelected(int i) {

    }


}
