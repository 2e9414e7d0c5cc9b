/*
 * Lets the user pick an avatar from a server list shown in a paged grid and saves the choice.
 * onCreate builds the views, then fetches the list with the current token; the reply fills mDatas,
 * which the adapter shows and the page dots count. Tapping an image marks it as the only selected
 * entry, and OK sends the first selected avatar_id. On success it stores the new URL in UserInfo
 * and loads it into the image view passed in by the caller. Requests run on the io scheduler and
 * report on the main thread.
 */
package com.lanvezo.app.pluginhome.view.dialog.avatarDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ToastUtil;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginhome.model.user.UserAvatarListModel;
import com.lanvezo.app.pluginhome.net.api.ApiUser;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

public class AvatarSelecteDialog extends Dialog implements PagingScrollHelper.onPageChangeListener {

    /**
     * A view outside this dialog, updated with the new avatar once the change succeeds.
     */
    private Context mContext;
    private ImageView mUserinfoHead;
    LinearLayout indicatorParent;
    private AvatartSelectAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView _btn_ok;
    private TextView _btn_cancel;
    /**
     * Shared by the adapter, the page dots and the save step; each entry's isShow flag holds the
     * selection state.
     */
    List<UserAvatarListModel.DataBean> mDatas = new ArrayList<UserAvatarListModel.DataBean>();
    private List<ImageView> indicatorList = new ArrayList<>();

    public AvatarSelecteDialog(Context context,ImageView imageView) {
        super(context, R.style.TRANSDIALOG);
        this.mContext=context;
        this.mUserinfoHead=imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_avatar_select);
        initView();
        // initView must come first because the request's reply uses recyclerView, mAdapter and
        // indicatorParent.
        getUserAvatarList();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        _btn_ok = (TextView)findViewById(R.id.dlg_btn_ok);
        _btn_cancel = (TextView)findViewById(R.id.dlg_btn_cancel);

        _btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View src) {
                // updateAvatar dismisses the dialog itself once a request it sent ends, so OK does
                // not dismiss here.
                updateAvatar();
            }
        });

        _btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View src) {
               dismiss();
            }
        });

        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(2,3);
        mAdapter = new AvatartSelectAdapter();
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mAdapter);
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.setOnPageChangeListener(this);
        indicatorParent = (LinearLayout) findViewById(R.id.pointParent);
        recyclerView.setLayoutManager(horizontalPageLayoutManager);
    }

    /**
     * Although declared after initView, this field initializer runs when the dialog is
     * constructed, so scrollHelper is ready by the time onCreate calls initView.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();

    //获取用户头像列表
    private void getUserAvatarList() {
        // The grid stays hidden until a reply with non-null data has filled it.
        recyclerView.setVisibility(View.INVISIBLE);
        TreeMap<String, Object> params = new TreeMap<>();
        // The token is the only parameter; ApiManager turns the map into the JSON request body.
        params.put("token", TokenInfo.getToken());
        RequestBody jsonRequesrBody = ApiManager.getJsonRequesrBody(params);
        ApiUser apiUser = ApiManager.retrofit.create(ApiUser.class);
        // subscribeOn moves the request to the io scheduler and observeOn brings the reply back to
        // the main thread, where views may be touched.
        apiUser.getUserAvatarList("user/avatar_list", jsonRequesrBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<UserAvatarListModel>() {
            @Override
            public void onResponse(UserAvatarListModel response) {
                if (response.data != null) {
                    // Replacing rather than appending keeps the list equal to the latest server
                    // reply, and the dots restart on page 0.
                    mDatas.clear();
                    mDatas.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    addPoints(indicatorParent, mDatas, 0);
                }
            }

            @Override
            public void onErrorResponse(Throwable t, CommonModel errorModel) {

            }
        });
    }

    private void initIndicator() {
        indicatorParent.removeAllViews();
        int pointCount = (int) Math.ceil(mDatas.size() * 1.0f / 6);
        LogUtil.e("zp",mDatas.size()+" - "+pointCount);
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(mContext);
            if(i==0){
                imageView.setBackgroundResource(R.drawable.point_select);
            }else{
                imageView.setBackgroundResource(R.drawable.point_normal);
            }
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtil.getDimenPixelSize(R.dimen.dp_19), ViewGroup.LayoutParams.MATCH_PARENT);
            if(!(layoutParams instanceof ViewGroup.MarginLayoutParams)){
                layoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            if(i!=0) {
                layoutParams.setMargins(UiUtil.getDimenPixelSize(R.dimen.dp_17), 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            indicatorList.add(imageView);
            indicatorParent.addView(imageView);
        }
    }

    private void addPoints(LinearLayout parent, List datas, int pos) {
        parent.setVisibility(View.VISIBLE);
        parent.removeAllViews();
        List<ImageView> list = new ArrayList<>();
        // One dot per six entries, rounded up: 13 entries give ceil(13 / 6.0) = 3 dots and 12 give
        // 2; an empty list gives none.
        int pointCount = (int) Math.ceil(datas.size() * 1.0f / 6);
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(parent.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot but the last gets a right margin, so gaps sit only between dots.
            if (i < pointCount - 1)
                layoutParams.rightMargin = UiUtil.getDimenPixelSize(R.dimen.dp_8);
            imageView.setLayoutParams(layoutParams);
            // Only the dot at pos shows the selected drawable; a pos past the last dot leaves all
            // dots normal.
            if (i == pos)
                imageView.setImageResource(R.drawable.point_select);
            else
                imageView.setImageResource(R.drawable.point_normal);
            indicatorList.add(imageView);
            parent.addView(imageView);
        }
    }

    @Override
    public void onPageChange(int index) {
        // Each page change rebuilds every dot from scratch with the new index highlighted.
        addPoints(indicatorParent,mDatas,index);
    }

    //头像列表的ViewHolder
    private class UserAvatarViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private ImageView imageView_selecte;

        public UserAvatarViewHolder(View itemView) {
            super(itemView);

            imageView= (ImageView) itemView.findViewById(R.id.image);
            imageView_selecte = (ImageView) itemView.findViewById(R.id.image_select);
        }
        public void setData(final UserAvatarListModel.DataBean dataBean) {
            // isShow decides whether the selection mark is visible, so a reused holder shows the
            // state of the entry now bound rather than a former one.
            if(dataBean.isShow){
                imageView_selecte.setVisibility(View.VISIBLE);
            }else{
                imageView_selecte.setVisibility(View.GONE);
            }
            ImageUtils.loadCircleImage(mContext,dataBean.avatar_url,imageView,R.drawable.person_center_avater_default);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting this one keeps at most one entry
                    // selected, and the full refresh redraws the marks on all visible cells.
                    for(UserAvatarListModel.DataBean item:mDatas){
                        item.isShow=false;
                    }
                    dataBean.isShow=true;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    //头像列表的Adapter
    private class AvatartSelectAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.cell_useravatar_list, null);
            UserAvatarViewHolder userAvatarViewHolder = new UserAvatarViewHolder(view);
            return userAvatarViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserAvatarViewHolder userAvatarViewHolder= (UserAvatarViewHolder) holder;
            // Holders come only from onCreateViewHolder, so this cast always holds.
            userAvatarViewHolder.setData( mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private void updateAvatar(){
        UserAvatarListModel.DataBean selecteDataBan=null;
        // Only the first entry with isShow set is used; with none the user gets a toast and no
        // request is sent.
        for(UserAvatarListModel.DataBean dataBean:mDatas){
            if(dataBean.isShow) {
                selecteDataBan = dataBean;
                break;
            }
        }
        if(selecteDataBan==null){
            ToastUtil.showToast("没有选中头像");
            return ;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("token", TokenInfo.getToken());
        params.put("avatar_id", selecteDataBan.avatar_id);
        // A final copy is needed because the anonymous subscriber captures it, and the loop
        // variable was reassigned.
        final UserAvatarListModel.DataBean finalDataBean = selecteDataBan;
        ApiManager.retrofit.create(ApiUser.class).changeUserAvatar("user/avatar_set",ApiManager.getJsonRequesrBody(params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new rx.functions.Action0() {
            @Override
            public void call() {
                dismiss();
            }
        }).subscribe(new CommonSubsciber<CommonModel>(){

            // The stored URL in UserInfo and the caller's image view are updated only after the
            // server accepts the change.
            @Override
            public void onResponse(CommonModel response) {

             //修改成功
                UserInfo.setAvater(finalDataBean.avatar_url);
                ImageUtils.loadCircleImage(mContext,finalDataBean.avatar_url,mUserinfoHead,R.drawable.person_center_avater_default);

            }

            @Override
            public void onErrorResponse(Throwable t, CommonModel errorModel) {
                // Shows the server's error text when an error model came back, else a fixed
                // failure message.
                ToastUtil.showToast(errorModel!=null?errorModel.error:"修改头像失败");
            }
        });
    }
}
