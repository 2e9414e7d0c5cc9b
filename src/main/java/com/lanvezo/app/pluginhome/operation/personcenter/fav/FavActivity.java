/*
 * Shows the user's favourites, keeps them in step between the local database and the server, and
 * lets the user select and delete entries. Each onResume clears the selection and reloads. With no
 * user id it only shows the membership hint. Otherwise syncFav reads the local records and shows
 * them directly when offline; when online it uploads pending local entries or fetches the server
 * list. A server list replaces the local table in handData, and a failed request falls back to
 * local records not flagged deleted. Selection is held in three places (each record's select flag,
 * the count in index and the isSelectAll flag), and deletion relies on all three agreeing.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.fav;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.net.ApiManager;
import bestv.commonlibs.net.CommonSubsciber;
import bestv.commonlibs.net.util.NetWorkUtil;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.cache.db.BestvDao;
import com.lanvezo.app.pluginhome.cache.db.DBUtil;
import com.lanvezo.app.pluginplayer.palyhistoryandfav.db.PlayHistoryAndFavHelper;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.model.historyandfav.BookMark;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordFav;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncBookMark;
import com.lanvezo.app.pluginhome.net.api.ApiUser;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Registered as the adapter's listener, so it receives both row clicks and check-box clicks.
 */
public class FavActivity extends BaseActivity implements FavAdapter.OnItemClickListener{
    /*顶部标题栏*/
    @BindView(R.id.top_bar) CustomTitleView mTopBar;
    /*收藏列表*/
    @BindView(R.id.recyclerview_fav) RecyclerView mRecyclerviewFav;
    /*收藏的数据*/
    private List<RecordFav> mList = new ArrayList<>();
    /*返回*/
    @BindView(R.id.image_left)ImageView mImageLeft;
    /*标题*/
    @BindView(R.id.title)TextView mTitle;
    /*编辑*/
    @BindView(R.id.button_right)Button mButtonRight;
    /*底部view*/
    @BindView(R.id.fav_bottom) FrameLayout mBottom;
    /*无内容*/
    @BindView(R.id.fav_no_content)View mFavNoContent;
    /*会员开通部分view*/
    @BindView(R.id.vip_hint_layout) LinearLayout mVipHintLayout;
    /**取消*/
    @BindView(R.id.dlg_btn_cancel) TextView mDlgBtnCancel;
    /**确定*/
    @BindView(R.id.dlg_btn_ok) TextView mDlgBtnOk;
    /*列表适配器*/
    private FavAdapter mFavAdapter;
    /*列表布局管理器*/
    private LinearLayoutManager mLinearLayoutManager;
    /*编辑模式*/
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**编辑*/
    private static final int MYLIVE_MODE_CHECK = 0;
    /**取消编辑*/
    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Becomes true after select-all, or when checking rows brings index up to the list size.
     * deleteFav uses it to choose between the bulk delete path and deleting the selected rows one
     * by one.
     */
    private boolean isSelectAll = false;
    /**
     * Tracks whether mEditMode is MYLIVE_MODE_EDIT. checkBoxClick ignores clicks while it is
     * false.
     */
    private boolean editorStatus = false;
    /**
     * Count of selected rows. A non-zero value enables the delete button, and deleteVideo refuses
     * to act while it is 0.
     */
    private int index = 0;
    private final int REQUEST_CODE_LoginActivity = 1;


    @BindView(R.id.btn_vip) ImageView mBtnVip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView and initListener run, since both use the bound fields.
        // initListener also needs the adapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front, including right after onCreate, so the
        // selection is reset and the list is reloaded every time.
        super.onResume();
        clearAll();
        initData();
    }

    private void initListener() {
        mFavAdapter.setOnItemClickListener(this);
        //vip页面
        mBtnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpByAttr(FavActivity.this,1008811);
            }
        });
    }

    private void initData() {
        // An empty user id means no sync runs and no notifyAdapter call is made from here; only
        // the hint becomes visible.
        if(TextUtils.isEmpty(UserInfo.getUserId())){
            mVipHintLayout.setVisibility(View.VISIBLE);
        }else{
            mVipHintLayout.setVisibility(View.GONE);
            syncFav();
        }
    }

    /**
     * These fields are shared with the async callbacks. syncFav fills them before a request
     * starts, the error handlers fall back to recordFavs, and handData stamps userId onto the
     * records it builds. The two lists are only overwritten when localResult is non-null.
     */
    List<SyncBookMark> localBookMarks = null;
    String userId = null;
    List<RecordFav> recordFavs = null;
    /**
     * 同步收藏数据
     */
    private void syncFav() {
        userId = UserInfo.getUserId();
        // The returned map holds two lists: KEY_SYNC_BOOKMARK, the entries passed to
        // upDateBookmark, and KEY_LOCAL_RECORD_FAV, the stored records including those flagged
        // delete==1.
        Map<String,List> localResult =BestvDao.getInstance().getAllLocalFavs(userId);
        if(localResult!=null){
            localBookMarks = (List<SyncBookMark>) localResult.get("KEY_SYNC_BOOKMARK");
            recordFavs = (List<RecordFav>) localResult.get("KEY_LOCAL_RECORD_FAV");
        }
        if(!NetWorkUtil.checkNet(this)){//无网络
            // Offline, the local records minus those flagged deleted are shown and the method
            // returns before the loading dialog is opened.
            List<RecordFav> resultData = getUnDeletedRecords(localResult);
            mFavAdapter.notifyAdapter(resultData,false);
            return;
        }
        //有网络
        LoadingDialog.show(FavActivity.this,true);
        // When there are local entries, they are pushed with upDateBookmark, and its BookMark
        // reply is handled exactly like getBookmarkList's. Only when there is nothing to push is
        // the list simply fetched.
        if(localBookMarks!=null && localBookMarks.size()>0){//同步数据
            updateBookMarkList();
        }else{//获取数据
            getBookMarkList();
        }
    }

    /**
     * 同步
     */
    private void updateBookMarkList() {
        // The loading dialog opened in syncFav is dismissed in onCompleted and in onError. The
        // list itself is set in onNext or onError.
        PlayHistoryAndFavHelper.getInstance().upDateBookmark(localBookMarks,new Subscriber<BookMark>() {
            @Override
            public void onCompleted() {
                LoadingDialog.dismiss();
                LogUtil.e("Fav","onCompleted-1");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("Fav","onError—1");
                LoadingDialog.dismiss();
                // On failure the list falls back to the local records with delete==1 skipped; for
                // example, records flagged 0, 1, 0 show the first and third. With no local records
                // the adapter gets null.
                if(recordFavs!=null && recordFavs.size()>0){
                    LogUtil.e("Fav","onErrorResponse-1");
                    resultRecordFavs = new ArrayList<>();
                    for (RecordFav recordFav : recordFavs) {
                        if(recordFav.delete==1){//逻辑删除的
                        }else{//过滤删除的
                            resultRecordFavs.add(recordFav);
                        }
                    }
                    mFavAdapter.notifyAdapter(resultRecordFavs,false);
                }else{
                    LogUtil.e("Fav","onErrorResponse-2");
                    mFavAdapter.notifyAdapter(null,false);
                }
            }

            @Override
            public void onNext(BookMark bookMark) {
                LogUtil.e("Fav","onNext—1");
                // A non-empty server list goes to handData, which rebuilds the local table from
                // it.
                if(bookMark.bookmarks!=null && bookMark.bookmarks.size()>0){
                    handData(bookMark.bookmarks);
                }else if (bookMark.bookmarks!=null && bookMark.bookmarks.size()!=0){
                    LogUtil.e("Fav","onNext-11111");
                    mFavAdapter.notifyAdapter(null,false);
                }else {
                    LogUtil.e("Fav","onNext-1111");
                    //数据库没有数据情况--且更新后,将本地数据删除---防止从本地数据库拿到脏数据
                    BestvDao.getInstance().deletaAllFavs();
                    mFavAdapter.notifyAdapter(null,false);
                }



            }

        });

    }

    /**
     * The last list built by handData or by an error fallback. It is replaced by a new list each
     * time rather than cleared.
     */
    List<RecordFav> resultRecordFavs = null;
    /**
     * 获取收藏数据
     */
    private void getBookMarkList() {
        // Handles the reply the same way as updateBookMarkList, but nothing is uploaded first.
        // syncFav uses this only when there are no local entries to push.
        PlayHistoryAndFavHelper.getInstance().getBookmarkList(new Subscriber<BookMark>() {
            @Override
            public void onCompleted() {
                LoadingDialog.dismiss();
                LogUtil.e("Fav","onCompleted-2");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("Fav","onError-2");
                LoadingDialog.dismiss();
                if(recordFavs!=null && recordFavs.size()>0){
                    LogUtil.e("Fav","onErrorResponse-2");
                    resultRecordFavs = new ArrayList<>();
                    for (RecordFav recordFav : recordFavs) {
                        if(recordFav.delete==1){//逻辑删除的
                        }else{//过滤删除的
                            resultRecordFavs.add(recordFav);
                        }
                    }
                    mFavAdapter.notifyAdapter(resultRecordFavs,false);
                }else{
                    LogUtil.e("Fav","onErrorResponse-2");
                    mFavAdapter.notifyAdapter(null,false);
                }
            }

            @Override
            public void onNext(BookMark bookMark) {
                //将数据存在本地
                if(bookMark.bookmarks!=null && bookMark.bookmarks.size()>0){
                    handData(bookMark.bookmarks);
                }else if (bookMark.bookmarks!=null && bookMark.bookmarks.size()!=0){
                    LogUtil.e("Fav","onNext-22222");
                    mFavAdapter.notifyAdapter(null,false);
                }else {
                    LogUtil.e("Fav","onNext-2222");
                    //数据库没有数据情况--且更新后,将本地数据删除---防止从本地数据库拿到脏数据
                    BestvDao.getInstance().deletaAllFavs();
                    mFavAdapter.notifyAdapter(null,false);
                }
            }
        });
    }

    private void handData(List<BookMark.BookmarksBean> bookmarksBeans){
        resultRecordFavs = new ArrayList<>();
        for (BookMark.BookmarksBean bookmarksBean : bookmarksBeans) {
            // Missing fields get defaults first, so the parseInt and parseLong calls below always
            // receive a value. For example, a bean with no status and no length becomes a record
            // with status 0 and length 0.
            if(TextUtils.isEmpty(bookmarksBean.vid))
                bookmarksBean.vid = "1";
            if(TextUtils.isEmpty(bookmarksBean.title))
                bookmarksBean.title = "";
            if(TextUtils.isEmpty(bookmarksBean.image))
                bookmarksBean.image = "";
            if(TextUtils.isEmpty(bookmarksBean.actor))
                bookmarksBean.actor = "";
            if(TextUtils.isEmpty(bookmarksBean.status))
                bookmarksBean.status = "0";
            if(TextUtils.isEmpty(bookmarksBean.update_time))
                bookmarksBean.update_time = "0";
            if(TextUtils.isEmpty(bookmarksBean.length))
                bookmarksBean.length = "0";
            if(TextUtils.isEmpty(bookmarksBean.origin))
                bookmarksBean.origin = "1";
            if(TextUtils.isEmpty(bookmarksBean.screen_direction))
                bookmarksBean.screen_direction = "0";
            RecordFav recordFav = new RecordFav();
            recordFav.userId = userId;
            // Any status other than 1 is stored as 0; for example, "2" becomes 0.
            recordFav.status = Integer.parseInt(bookmarksBean.status)==1?1:0;
            recordFav.time = Long.parseLong(bookmarksBean.update_time);
            recordFav.delete = 0;//表未删除
            recordFav.actor = bookmarksBean.actor;
            recordFav.image = bookmarksBean.image;
            recordFav.vid = bookmarksBean.vid;
            recordFav.origin = bookmarksBean.origin;
            recordFav.length = Long.parseLong(bookmarksBean.length);
            recordFav.name = bookmarksBean.title;
            // The key is encryptMD5 of userId joined with vid. For example, user "u1" and vid "9"
            // give encryptMD5("u19").
            recordFav.favKey = DBUtil.encryptMD5(recordFav.userId+recordFav.vid);
            recordFav.screen_direction = bookmarksBean.screen_direction;
            resultRecordFavs.add(recordFav);
        }
        //将本地数据覆盖
        BestvDao.getInstance().deletaAllFavs();
        BestvDao.getInstance().addFavs(resultRecordFavs);
        mFavAdapter.notifyAdapter(resultRecordFavs,false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTopBar.setTitle("收藏");
        // The button starts with the edit label, which matches mEditMode's initial
        // MYLIVE_MODE_CHECK. updataEditMode changes the two together.
        mTopBar.getRightButton().setText("编辑");
        mTopBar.setTopBarMar();
        mTopBar.setActivity(this);
        //初始化适配器
        mFavAdapter = new FavAdapter(this,mFavNoContent,mTopBar.getRightButton(),mBottom);
        //初始化LinearLayoutManager
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerviewFav.setLayoutManager(mLinearLayoutManager);
        mRecyclerviewFav.setAdapter(mFavAdapter);
    }

    /**
     * 全选和取消全选
     */
    private void selectAllMain() {
        // Toggles on isSelectAll. One branch marks every record and sets index to the list size;
        // the other clears every record and sets index to 0. For example, with 5 rows the first
        // press leaves index 5 with delete enabled, and the next press leaves index 0 with delete
        // disabled.
        if(mFavAdapter==null)
            return;
        if(!isSelectAll){//全部选中
            for (int i=0,count=mFavAdapter.getMyLiveList().size();i<count;i++){
                RecordFav recordFav = (RecordFav) mFavAdapter.getMyLiveList().get(i);
                recordFav.setSelect(true);
            }
            index = mFavAdapter.getMyLiveList().size();
            mDlgBtnOk.setEnabled(true);
            mDlgBtnCancel.setText("取消全选");
            isSelectAll = true;
        }else{
            for (int i=0,count=mFavAdapter.getMyLiveList().size();i<count;i++){
                RecordFav recordFav = (RecordFav) mFavAdapter.getMyLiveList().get(i);
                recordFav.setSelect(false);
            }
            index = 0;
            mDlgBtnOk.setEnabled(false);
            mDlgBtnCancel.setText("全选");
            isSelectAll = false;
        }
        // Redraws the rows so their check marks match the flags. setBtnBackground then applies the
        // enable rule again from index.
        mFavAdapter.notifyDataSetChanged();
        setBtnBackground(index);
    }

    /**
     * 删除按钮是否可点击
     * @param count
     */
    private void setBtnBackground(int count){
        // Any non-zero count enables the delete button, and zero disables it.
        if (count != 0 ){
            mDlgBtnOk.setEnabled(true);
        }else{
            mDlgBtnOk.setEnabled(false);
        }
    }

    /**
     * 删除
     */
    private void deleteVideo() {//删除操作
        // With nothing selected, this shows a toast and returns without opening a dialog.
        // Otherwise deletion happens only when the dialog's positive button is pressed.
        if(index==0){
            mDlgBtnOk.setEnabled(false);
            ToastUtil.showToast("请选择要删除的节目");
            return;
        }
        final ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setContent("确定要删除收藏内容吗？");
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFav reads isSelectAll and the select flags as they stand when the button
                // is pressed, not when the dialog was opened.
                deleteFav();
                alertDialog.dismiss();
            }
        });

       alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               alertDialog.dismiss();
           }
       });
        alertDialog.show();
    }

    /**
     * Snapshots taken in deleteFav. The select-all failure callback rebuilds the list from
     * localResult1.
     */
    private Map<String,List> localResult1 = null ;
    private List<SyncBookMark> localBookMarks1 = null;

    private Map<String,List> localResult2 = null;
    private List<SyncBookMark> localBookMarks2 = null;
    /**
     * 删除收藏
     */
    private void deleteFav() {
        // Select-all takes the bulk path; otherwise the selected rows are flagged one at a time.
        // When signed in, both paths then upload the local entries so the server receives the
        // deletions.
        if(isSelectAll){//全部选中
            if(TextUtils.isEmpty(UserInfo.getUserId())){//未登录
                // With no user, the rows are removed outright and nothing is sent to the server.
                BestvDao.getInstance().deletaAllFavs();
                mFavAdapter.notifyAdapter(null,false);
            }else{//登录---将本地数据改为删除状态，并将数据去除“删除”后，上传
                String userId = UserInfo.getUserId();
                // When signed in, the rows are only flagged as deleted so that the flags can be
                // uploaded. A negative result means the update failed, and the list is redrawn
                // from whatever the database still holds.
                long deleteResult = BestvDao.getInstance().updateAllFavsDeleted(userId);
                if(deleteResult<0){
                    ToastUtil.showToast(FavActivity.this,R.string.fav_delete_local_failed);
                    mFavAdapter.notifyAdapter(getUnDeletedRecords(BestvDao.getInstance().getAllLocalFavs(userId)),false);
                    return;
                }
                // The snapshot is read after flagging, so its sync list carries the deletions and
                // its fallback list leaves them out.
                localResult1 = BestvDao.getInstance().getAllLocalFavs(userId);
                if(localResult1!=null){
                    localBookMarks1 = (List<SyncBookMark>) localResult1.get("KEY_SYNC_BOOKMARK");
                }
                PlayHistoryAndFavHelper.getInstance().upDateBookmark(localBookMarks1, new CommonSubsciber<BookMark>() {
                    @Override
                    public void onResponse(BookMark response) {
                        //将数据库数据也统统删除
                        BestvDao.getInstance().deletaAllFavs();
                        mFavAdapter.notifyAdapter(null,false);
                        index = 0;
                        setBtnBackground(index);
                    }

                    @Override
                    public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                        ToastUtil.showToast(FavActivity.this,R.string.fav_delete_local_success_sync_failed);
                        // On upload failure the local flags stay in place, and the list shows the
                        // snapshot's records not flagged deleted.
                        mFavAdapter.notifyAdapter(getUnDeletedRecords(localResult1),false);
                    }
                });
            }
        }else{//选中部分
            // Walks from the end so that removing a row does not shift the rows still to be
            // visited. For example, with rows 0 to 3 and rows 1 and 3 selected, row 3 is removed
            // first and row 1 keeps its position.
            for (int i=mFavAdapter.getMyLiveList().size();i>0;i--) {
                RecordFav recordFav = (RecordFav) mFavAdapter.getMyLiveList().get(i - 1);
                if (recordFav.isSelect()) {//被选中的项
                    long result = BestvDao.getInstance().updateFavDeleted(UserInfo.getUserId(),recordFav.vid);
                    // Only rows whose flag update succeeded are removed from the adapter's list
                    // and counted down from index.
                    if(result>-1){//更新数据成功
                        mFavAdapter.getMyLiveList().remove(recordFav);
                        index--;//删除之后，选中项也要删除
                    }
                }
            }
            //同步数据
            localResult2 = BestvDao.getInstance().getAllLocalFavs(UserInfo.getUserId());
            // Read after the loop so the upload carries these deletions. Unlike the select-all
            // path, the adapter is not rebuilt from the result.
            if(localResult2!=null){
                localBookMarks2 = (List<SyncBookMark>) localResult2.get("KEY_SYNC_BOOKMARK");
            }
            PlayHistoryAndFavHelper.getInstance().upDateBookmark(localBookMarks2, new CommonSubsciber<BookMark>() {
                @Override
                public void onResponse(BookMark bookMark) {

                }

                @Override
                public void onErrorResponse(Throwable throwable, CommonModel commonModel) {
                    ToastUtil.showToast(FavActivity.this,R.string.fav_delete_local_success_sync_failed);
                }
            });
            // index is forced to 0 after the loop, so the delete button ends up disabled whatever
            // the loop counted down.
            index = 0;
            setBtnBackground(index);
            if (mFavAdapter.getMyLiveList().size() == 0) {//当所有视频都被删除时，隐藏底部栏
                mBottom.setVisibility(View.GONE);
            }
            mFavAdapter.notifyDataSetChanged();
        }

    }


    private void deleteBookmark(String ids,CommonSubsciber commonSubsciber){
        String path = "multi-screen-interaction/bookmark/"+ids+"?token="+ TokenInfo.getToken();
        ApiUser apiUser = ApiManager.retrofit_temp01.create(ApiUser.class);
        apiUser.canclBookMark(path)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(commonSubsciber);
    }

    /**
     * 根据数据库取出的数据，将未删除的数据返回
     * @param map
     */
    private List<RecordFav> getUnDeletedRecords(Map<String, List> map) {
        // Returns null for a null map. Otherwise it returns a new list of the KEY_LOCAL_RECORD_FAV
        // records whose delete is not 1, and the stored list is left as it was.
        if(map==null)
            return null;
        List<RecordFav> dbRecordFavs = map.get("KEY_LOCAL_RECORD_FAV");
        if(map!=null && map.size()>=1){
            List<RecordFav> resultData = new ArrayList<>();
            for (RecordFav dbRecordFav : dbRecordFavs) {
                if(dbRecordFav.delete == 1){
                    continue;
                }
                resultData.add(dbRecordFav);
            }
            return resultData;
        }
        return null;
    }

    /**
     * 编辑 and 取消
     */
    private void updataEditMode() {
        //更改编辑模式
        mEditMode =  mEditMode ==MYLIVE_MODE_CHECK ?MYLIVE_MODE_EDIT:MYLIVE_MODE_CHECK;
        //更新状态
        if(mEditMode == MYLIVE_MODE_EDIT){//编辑状态
            // Entering edit mode shows the bottom delete bar and lets checkBoxClick act. Leaving
            // it hides the bar and clears every selection through clearAll.
            mTopBar.getRightButton().setText("取消");
            mBottom.setVisibility(View.VISIBLE);
            editorStatus = true;
        }else{
            mTopBar.getRightButton().setText("编辑");
            mBottom.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        mFavAdapter.setEditMode(mEditMode);
    }

    /**
     * 点击 取消， 取消全部选中item的状态
     */
    private void clearAll(){
        // Called from onResume and when leaving edit mode. It does not notify the adapter itself,
        // so the cleared flags appear only when the rows are next redrawn.
        isSelectAll = false;
        mDlgBtnCancel.setText("全选");
        // Clears the select flags, the button state and index.
        index = 0;
        for (int i=0,count=mFavAdapter.getMyLiveList().size();i<count;i++){
            RecordFav recordFav = (RecordFav) mFavAdapter.getMyLiveList().get(i);
            if(recordFav.isSelect()){
                recordFav.setSelect(false);
            }
        }
        setBtnBackground(0);
    }

    @OnClick({R.id.button_right,R.id.image_left,R.id.dlg_btn_cancel,R.id.dlg_btn_ok})
    public void onClick(View view){
        // Butter Knife routes the four bound ids here. image_left is the last case, so it needs no
        // break.
        switch (view.getId()){
            case R.id.button_right: //编辑
                updataEditMode();
                break;
            case R.id.dlg_btn_cancel://全选和取消全选
                selectAllMain();
                break;
            case R.id.dlg_btn_ok://删除
                deleteVideo();
                break;
            case  R.id.image_left:
                finish();
        }
    }

    /**
     * adapterCheckBox的点击事件
     * @param position
     * @param mLiveList
     */
    @Override
    public void checkBoxClick(int position, List<RecordFav> mLiveList) {
        // Clicks are ignored outside edit mode. Checking a row raises index, and when index
        // reaches the list size the button switches to its cancel-all text so the next press
        // clears everything. Unchecking lowers index and always clears isSelectAll. For example,
        // with 3 rows, checking all three gives index 3 and isSelectAll true, and unchecking one
        // then gives index 2 and false.
        if(editorStatus){
            RecordFav bean = mLiveList.get(position);
            if(!bean.isSelect()){
                index++;
                bean.setSelect(true);
                if (index == mLiveList.size()){//item全选之后，将按钮复原，并且要再次点击为全部选中这一样的
                    isSelectAll = true;
                    mDlgBtnCancel.setText("取消全选");
                }
            }else{
                bean.setSelect(false);
                index--;
                isSelectAll = false;
                mDlgBtnCancel.setText("全选");
            }
            setBtnBackground(index);
            mFavAdapter.notifyDataSetChanged();
        }
    }

    /**
     * adapter条目点击的点击事件
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
      RecordFav recordFav = (RecordFav) mFavAdapter.getMyLiveList().get(position);
        CommonJumpModel model = new CommonJumpModel();
        Log.e("fav",String.valueOf(recordFav.screen_direction));
        // A screen_direction of "1" picks attr "29"; anything else, including null or empty, picks
        // "1". The video id goes into pid.
        if(!TextUtils.isEmpty(recordFav.screen_direction) && "1".equals(recordFav.screen_direction) ){
            model.attr = "29";
        }else{
            model.attr = "1";
        }
        model.pid = String.valueOf(recordFav.vid);
        JumpUtil.jumpByAttr(FavActivity.this,model);
    }

    @Override
    public String getPageName() {
        // A fixed page name returned for BaseActivity's getPageName.
        return "collect_page";
    }
}
