/*
 * Shows the user's play history as a list, with an edit mode for selecting and deleting entries.
 * With no user id it reads the local tables from BestvDao and shows only rows not flagged as
 * deleted. With a user id and a network connection, it uploads pending sync records if any exist,
 * otherwise it fetches the server list, and in both cases the server result replaces the local
 * table. Results go to HistoryAdapter and to a SectionDecoration that groups rows under formatted
 * dates. Edit mode, the select-all flag and the selected count in index are shared state, and
 * every click handler has to keep them in step with the adapter's list.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

import android.content.Intent;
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
import android.widget.Toast;

import bestv.commonlibs.model.CommonJumpModel;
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
import com.lanvezo.app.pluginplayer.palyhistoryandfav.db.PlayHistoryAndFavHelper;
import bestv.commonlibs.net.info.UserInfo;
import com.lanvezo.app.pluginplayer.model.historyandfav.History;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordHistory;
import com.lanvezo.app.pluginplayer.model.historyandfav.SyncHistory;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.ConfirmDialog;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;
import com.lanvezo.app.pluginhome.view.recyclerview.SectionDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 观看历史
 */

public class HistoryActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {


    /**
     * Values passed to HistoryAdapter.setEditMode; updataEditMode flips mEditMode between these
     * two.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    @BindView(R.id.top_bar)
    CustomTitleView mTopBar;
    @BindView(R.id.recyclerview_history)
    RecyclerView mRecyclerviewHistory;
    @BindView(R.id.history_no_content)
    View mHistoryNoContent;
    @BindView(R.id.image_left)
    ImageView mImageLeft;
    @BindView(R.id.button_right)
    Button mButtonRight;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.dlg_btn_cancel)
    TextView mDlgBtnCancel;
    @BindView(R.id.dlg_btn_ok)
    TextView mDlgBtnOk;
    /**
     * Bottom bar holding the select-all and delete buttons; it is shown in edit mode and hidden
     * again once a delete empties the list.
     */
    @BindView(R.id.history_bottom)
    FrameLayout mBottom;
    @BindView(R.id.iv_login_close)
    ImageView mIvLoginClose;
    /**
     * Login prompt row; tapping it jumps through JumpUtil, and its close icon only hides it.
     */
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;
    private HistoryAdapter mHistoryAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private int mEditMode = MYLIVE_MODE_CHECK;
    /**
     * True when every row is selected; deletePlayHistory then takes the bulk DAO path instead of
     * walking the list row by row.
     */
    private boolean isSelectAll = false;
    /**
     * Mirrors edit mode; checkBoxClick ignores taps while it is false.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected. A non-zero value enables delete, and checkBoxClick
     * compares it with the list size to decide select-all, so every path that changes selection
     * must also update it.
     */
    private int index = 0;
    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying it reloads the data.
     */
    private final int REQUEST_CODE_LoginActivity = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Views must be bound before initView touches them, and the adapter created there must
        // exist before initData fills it and initListener registers on it, so these calls keep
        // this order.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTopBar.setTopBarMar();
        mTopBar.setActivity(this);
        mTitle.setText("播放历史");
        mButtonRight.setText("编辑");
        mHistoryAdapter = new HistoryAdapter(this, mHistoryNoContent, mButtonRight, mBottom);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerviewHistory.setLayoutManager(mLinearLayoutManager);

        mRecyclerviewHistory.setAdapter(mHistoryAdapter);

    }

    private void initListener() {
        mHistoryAdapter.setOnItemClickListener(this);
        // Closing the hint only hides the row; nothing is stored, so it can be shown again.
        mIvLoginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLoginHint();
            }
        });
        mLlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //登录
                JumpUtil.jumpByAttr(HistoryActivity.this, 1008811);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled; any other code, or a result other than RESULT_OK,
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE_LoginActivity) {
            //登录返回
            if (resultCode == RESULT_OK) {
                initData();
            }
        }
    }

    private void initData() {
        // With no user id, only the local table is shown, with deleted rows filtered out, and
        // nothing is sent to the server.
        if (TextUtils.isEmpty(UserInfo.getUserId())) {  //未登录
            //提醒登录
            ToastUtil.showToast("登录后同步播放历史");
            List<RecordHistory> allLocalHistories = getUnDeletedHistory(BestvDao.getInstance().getAllLocalHistories());
            mHistoryAdapter.notifyAdapter(allLocalHistories, false);
            addRecyclerviewItemDecoration(allLocalHistories);
        } else {
            syncHistory();
        }

    }

    private void showLoginHint() {
        mLlLogin.setVisibility(View.VISIBLE);
    }

    private void dismissLoginHint() {
        mLlLogin.setVisibility(View.GONE);
    }

    /**
     * Snapshot of the local tables taken by syncHistory; the subscriber callbacks read it later to
     * fall back to local rows when a request fails.
     */
    Map<String, List> localResult = null;
    List<History.HistoryBean> historySave;
    /**
     * Local display records from the last snapshot; whether it is empty decides if an error shows
     * local rows or an empty list.
     */
    List<RecordHistory> recordHistories = null;

    private void syncHistory() {
        // The DAO returns a map with pending sync entries under KEY_SYNC_HISTORY and display
        // records under KEY_LOCAL_RECORD_HISTORY. A null map leaves both fields holding whatever
        // they held before.
        localResult = BestvDao.getInstance().getAllLocalHistories();
        if (localResult != null) {
            syncHistories = localResult.get("KEY_SYNC_HISTORY");
            recordHistories = localResult.get("KEY_LOCAL_RECORD_HISTORY");
        }
        //如果检查网络失败，就取本地缓存数据
        if (!NetWorkUtil.checkNet(HistoryActivity.this)) {
            // getUnDeletedHistory returns null for a null map or an empty list, and that null
            // reaches the adapter and the decoration unchanged.
            List<RecordHistory> unDeletedHistory = getUnDeletedHistory(localResult);
            mHistoryAdapter.notifyAdapter(unDeletedHistory, false);
            addRecyclerviewItemDecoration(unDeletedHistory);
        } else {
            // The dialog is dismissed in onCompleted or onError of whichever request follows.
            LoadingDialog.show(this, true);
            // Pending local changes are uploaded through upDatePlayHistory first; only when there
            // are none is the plain list fetched. Both subscribers treat the History they receive
            // as the full server list.
            if (syncHistories != null && syncHistories.size() > 0) {
                LogUtil.e("history", "updateHistoryList-1");
                updateHistoryList();
            } else {
                getHistoryList();
            }
        }
    }

    private void updateHistoryList() {
        // After the upload the helper emits the server's History. onNext rebuilds the local table
        // from it, and onCompleted adds date headers for the rows collected in
        // resultRecordHistories.
        PlayHistoryAndFavHelper.getInstance().upDatePlayHistory(syncHistories, new Subscriber<History>() {
            @Override
            public void onCompleted() {
                LogUtil.e("history", "onCompleted-1");
                LoadingDialog.dismiss();
                addRecyclerviewItemDecoration(resultRecordHistories);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("history", "onError-1" + throwable.getMessage());
                LoadingDialog.dismiss();
                // On failure the local snapshot is shown, minus rows flagged deleted, if it held
                // any records; otherwise the list is cleared.
                if (recordHistories != null && recordHistories.size() > 0) {
                    resultRecordHistories = getUnDeletedHistory(localResult);
                    mHistoryAdapter.notifyAdapter(resultRecordHistories, false);
                    addRecyclerviewItemDecoration(resultRecordHistories);
                } else {
                    mHistoryAdapter.notifyAdapter(null, false);
                }
            }

            @Override
            public void onNext(History history) {
                LogUtil.e("history", "onNext-1");
                // A non-empty server list replaces local data through handleData. An empty or null
                // list means the server holds nothing, so the local table is wiped and the list
                // emptied.
                if (history.history != null && history.history.size() > 0) {
                    handleData(history.history);
                } else if (history.history == null || history.history.size() == 0) {
                    //服务器数据为空
                    BestvDao.getInstance().deletaAllHistories();
                    mHistoryAdapter.notifyAdapter(null, false);
                } else {
                    if (recordHistories == null) {
                        mHistoryAdapter.notifyAdapter(null, false);
                    }
                }
            }
        });
    }

    /**
     * Collects the rows built by handleData; onCompleted passes it to
     * addRecyclerviewItemDecoration, and the error paths reassign it to the filtered local list.
     */
    List<RecordHistory> resultRecordHistories = new ArrayList<>();

    /**
     * Fetches the full server history without uploading anything first; its callbacks match those
     * of updateHistoryList.
     */
    private void getHistoryList() {
        PlayHistoryAndFavHelper.getInstance().getPlayHistoryList(new Subscriber<History>() {
            @Override
            public void onCompleted() {
                LogUtil.e("history", "onCompleted-2");
                LoadingDialog.dismiss();
                addRecyclerviewItemDecoration(resultRecordHistories);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("history", "onError-2" + throwable.getMessage());
                LoadingDialog.dismiss();
                //接口出错时判断本地是否有数据，有则展示
                if (recordHistories != null && recordHistories.size() > 0) {
                    resultRecordHistories = getUnDeletedHistory(localResult);
                    mHistoryAdapter.notifyAdapter(resultRecordHistories, false);
                    addRecyclerviewItemDecoration(resultRecordHistories);
                } else {
                    mHistoryAdapter.notifyAdapter(null, false);
                }
            }

            @Override
            public void onNext(History history) {
                if (history.history != null && history.history.size() > 0) {
                    handleData(history.history);
                } else if (history.history == null || history.history.size() == 0) {
                    LogUtil.e("history", "onNext-22");
                    //服务器数据为空
                    BestvDao.getInstance().deletaAllHistories();
                    mHistoryAdapter.notifyAdapter(null, false);
                } else {
                    if (recordHistories == null) {
                        LogUtil.e("history", "onNext-23");
                        mHistoryAdapter.notifyAdapter(null, false);
                    }
                }
            }
        });
    }

    /**
     * List the section decoration reads from; each addRecyclerviewItemDecoration call replaces it,
     * so the callbacks see the latest list passed in.
     */
    List<RecordHistory> resultRh;

    private void addRecyclerviewItemDecoration(List<RecordHistory> resultRh) {
        this.resultRh = resultRh;
        // A null or empty list adds no decoration, since the callbacks would have no rows to look
        // up.
        if (this.resultRh == null || this.resultRh.size() == 0) {
            return;
        } else {
            // Both callbacks index resultRh by adapter position, so it must be in the same order
            // as the list the adapter shows.
            mRecyclerviewHistory.addItemDecoration(new SectionDecoration(this, new SectionDecoration.DecorationCallback() {
                @Override
                public String getGroupId(int position) {
                    // time is multiplied by 1000 before formatting, treating it as seconds;
                    // 1700000000 becomes 1700000000000 milliseconds, and the L suffix keeps the
                    // product in long arithmetic.
                    RecordHistory sectionHistoryBean = HistoryActivity.this.resultRh.get(position);
                    if (sectionHistoryBean == null)
                        return "-1";//-1代表不需要悬停
                    // 分组的id
                    return PlayHistoryAndFavHelper.getInstance().format(sectionHistoryBean.time * 1000L);
                }

                @Override
                public String getGroupFirstLine(int position) {
                    RecordHistory sectionHistoryBean = HistoryActivity.this.resultRh.get(position);
                    if (sectionHistoryBean == null)
                        return "";
                    // 分组的name
                    return PlayHistoryAndFavHelper.getInstance().format(sectionHistoryBean.time * 1000L);
                }
            }));

        }
    }

    /**
     * Converts server beans into RecordHistory rows, then replaces the local table with them and
     * shows them. Blank fields get defaults first so the parse calls below do not see empty
     * strings: vid, length and num become "1"; status, update_time, watched, origin and
     * screen_direction become "0"; title, image and actor become empty.
     */
    private void handleData(List<History.HistoryBean> historyBeanList) {
        for (History.HistoryBean historyBean : historyBeanList) {
            if (TextUtils.isEmpty(historyBean.vid)) {
                historyBean.vid = "1";
            }
            if (TextUtils.isEmpty(historyBean.title)) {
                historyBean.title = "";
            }
            if (TextUtils.isEmpty(historyBean.image)) {
                historyBean.image = "";
            }
            if (TextUtils.isEmpty(historyBean.status)) {
                historyBean.status = "0";
            }
            if (TextUtils.isEmpty(historyBean.actor)) {
                historyBean.actor = "";
            }
            if (TextUtils.isEmpty(historyBean.length)) {
                historyBean.length = "1";
            }
            if (TextUtils.isEmpty(historyBean.update_time)) {
                historyBean.update_time = "0";
            }
            if (TextUtils.isEmpty(historyBean.watched)) {
                historyBean.watched = "0";
            }
            if (TextUtils.isEmpty(historyBean.num)) {
                historyBean.num = "1";
            }
            if (TextUtils.isEmpty(historyBean.origin)) {
                historyBean.origin = "0";
            }
            if (TextUtils.isEmpty(historyBean.screen_direction)) {
                historyBean.screen_direction = "0";
            }

            RecordHistory recordHistory = new RecordHistory();
            recordHistory.userId = UserInfo.getUserId();
            // Any status other than 1 is stored as 0; for example "2" becomes 0.
            recordHistory.status = Integer.parseInt(historyBean.status) == 1 ? 1 : 0;
            // update_time becomes the row's time, which the section headers later format as a
            // date.
            recordHistory.time = Long.parseLong(historyBean.update_time);
            // Rows taken from the server always start as not deleted.
            recordHistory.delete = 0;
            recordHistory.actor = historyBean.actor;
            recordHistory.image = historyBean.image;
            // Each numeric field is parsed here; a non-blank value that is not a number makes the
            // parse throw NumberFormatException.
            recordHistory.vid = Integer.parseInt(historyBean.vid);
            recordHistory.num = Integer.parseInt(historyBean.num);
            recordHistory.length = Long.parseLong(historyBean.length);
            recordHistory.watched = Long.parseLong(historyBean.watched);
            recordHistory.name = historyBean.title;
            recordHistory.origin = historyBean.origin;
            recordHistory.screen_direction = historyBean.screen_direction;
            // Rows are appended to the shared list that onCompleted later hands to the date
            // decoration.
            resultRecordHistories.add(recordHistory);
        }
        //更新本地数据
        BestvDao.getInstance().deletaAllHistories();
        // Deleting everything before adding makes the local table hold exactly the server rows.
        BestvDao.getInstance().addHistories(resultRecordHistories);
        mHistoryAdapter.notifyAdapter(resultRecordHistories, false);
    }


    /**
     * Returns null for a missing map or an empty record list, and otherwise a new list without
     * rows whose delete flag is 1. For three records flagged 0, 1 and 0 it returns the first and
     * the third.
     */
    private List<RecordHistory> getUnDeletedHistory(Map<String, List> localResult) {
        if (localResult == null) {
            return null;
        }
        List<RecordHistory> recordHistories = localResult.get("KEY_LOCAL_RECORD_HISTORY");
        if (recordHistories == null || recordHistories.size() < 1) {
            return null;
        }
        List<RecordHistory> unDeletedHistoryList = new ArrayList<RecordHistory>();
        for (RecordHistory recordHistory : recordHistories) {
            if (recordHistory.delete == 1) {
                continue;//忽略已删除的播放历史
            }
            unDeletedHistoryList.add(recordHistory);
        }
        return unDeletedHistoryList;
    }


    /**
     * ButterKnife routes clicks from the back arrow, the select-all button, the edit toggle and
     * the delete button to this method.
     */
    @OnClick({R.id.image_left, R.id.dlg_btn_cancel, R.id.button_right, R.id.dlg_btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.dlg_btn_cancel:
                //右边条目：全选
                selectAllMain();
                break;
            case R.id.button_right:
                updataEditMode();
                break;
            case R.id.dlg_btn_ok:
                //右边条目：删除
                deleteVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 全选
     */
    private void selectAllMain() {
        if (mHistoryAdapter == null) {
            return;
        }
        // Toggles every row's selection and sets index to the full count or to zero to match, so
        // deleteVideo and checkBoxClick see a consistent count.
        if (!isSelectAll) {
            int size = mHistoryAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                mHistoryAdapter.getMyLiveList().get(i).setSelect(true);
            }
            index = mHistoryAdapter.getMyLiveList().size();
            mDlgBtnOk.setEnabled(true);
            mDlgBtnCancel.setText("取消全选");
            isSelectAll = true;
        } else {
            int size = mHistoryAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                mHistoryAdapter.getMyLiveList().get(i).setSelect(false);
            }
            index = 0;
            mDlgBtnOk.setEnabled(false);
            mDlgBtnCancel.setText("全选");
            isSelectAll = false;
        }
        // Rows are redrawn so their check boxes show the new flags.
        mHistoryAdapter.notifyDataSetChanged();
        setBtnBackground(index);
    }

    /**
     * Delete is enabled only while at least one row is selected; an index of 0 disables it.
     */
    private void setBtnBackground(int index) {
        if (index != 0) {
            mDlgBtnOk.setEnabled(true);
        } else {
            mDlgBtnOk.setEnabled(false);
        }
    }

    /**
     * 删除当前选择的条目
     */
    private void deleteVideo() {
        // With nothing selected, delete is disabled and a toast asks for a choice; otherwise a
        // confirm dialog runs deletePlayHistory only from its positive button.
        if (index == 0) {
            mDlgBtnOk.setEnabled(false);
            ToastUtil.showToast("请选择要删除的节目");
            return;
        }
        ConfirmDialog alertDialog = new ConfirmDialog(this);
        alertDialog.setContent("确定要删除观看记录吗？");
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setPositiveButton("确定删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePlayHistory();
                alertDialog.dismiss();

            }
        });
        alertDialog.setNegativeButton("暂时不要", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void deletePlayHistory() {
        // With everything selected, the whole table is handled in one DAO call. Without a user id
        // rows are removed outright; with one they are only flagged deleted, and
        // getUnDeletedHistory filters those out. A negative result counts as failure and reloads
        // the list from the database.
        if (isSelectAll) {
            if (TextUtils.isEmpty(UserInfo.getUserId())) {
                //本地缓存清空
                if (BestvDao.getInstance().deletaAllHistories() < 0) {
                    Toast.makeText(HistoryActivity.this, "删除本地记录失败", Toast.LENGTH_SHORT).show();
                    List<RecordHistory> allLocalHistories = getUnDeletedHistory(BestvDao.getInstance().getAllLocalHistories());
                    mHistoryAdapter.notifyAdapter(allLocalHistories, false);
                } else {
                    Toast.makeText(HistoryActivity.this, "删除本地记录成功", Toast.LENGTH_SHORT).show();
                    mHistoryAdapter.notifyAdapter(null, false);
                }
            } else {
                if (BestvDao.getInstance().updateAllHistoriesDeleted() < 0) {
                    Toast.makeText(HistoryActivity.this, "删除本地记录失败", Toast.LENGTH_SHORT).show();
                    List<RecordHistory> allLocalHistories = getUnDeletedHistory(BestvDao.getInstance().getAllLocalHistories());
                    mHistoryAdapter.notifyAdapter(allLocalHistories, false);
                } else {
                    mHistoryAdapter.notifyAdapter(null, false);
                    index = 0;
                    setBtnBackground(index);
                }
            }
        } else {
            // Walks from the end so removing an item does not shift the positions still to visit.
            // A row whose DAO call returns -1 or less stays in the list, and index is reset to
            // zero after the loop in either case.
            for (int i = mHistoryAdapter.getMyLiveList().size(); i > 0; i--) {
                myLive = mHistoryAdapter.getMyLiveList().get(i - 1);
                if (myLive.isSelect()) {
                    int vid = myLive.vid;
                    long historyDeleted;
                    if (TextUtils.isEmpty(UserInfo.getUserId())) {
                        historyDeleted = BestvDao.getInstance().deletaHistory(String.valueOf(vid));
                    } else {
                        historyDeleted = BestvDao.getInstance().updateHistoryDeleted(String.valueOf(vid));
                    }
                    if (historyDeleted > -1) {
                        mHistoryAdapter.getMyLiveList().remove(myLive);
                        --index;
                    }

                }
            }
            index = 0;
            setBtnBackground(index);
            //隐藏底部栏
            if (mHistoryAdapter.getMyLiveList().size() == 0) {
                mBottom.setVisibility(View.GONE);
            }
            // This branch removes rows from the adapter's list directly, so the adapter is
            // notified once after the loop.
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑状态
     */
    private void updataEditMode() {
        // Flips between the two modes; going from CHECK to EDIT shows the bottom bar and labels
        // the button 取消.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {//可以编辑状态
            mTopBar.getRightButton().setText("取消");
            mBottom.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mTopBar.getRightButton().setText("编辑");
            mBottom.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();      // 清选Items
        }
        // The adapter receives the new mode after the selection flags are cleared, so it redraws
        // rows that are already unselected.
        mHistoryAdapter.setEditMode(mEditMode);
    }

    /**
     * 取消编辑状态时，清除被选择的Items
     */
    private void clearAll() {
        // Resets the select-all label, the index count and disables delete.
        isSelectAll = false;
        mDlgBtnCancel.setText("全选");
        index = 0;
        setBtnBackground(index);
        // Clears flags in place on the adapter's list; no notify happens here, so setEditMode is
        // the next call the adapter gets.
        for (int i = 0; i < mHistoryAdapter.getMyLiveList().size(); i++) {
            RecordHistory week = mHistoryAdapter.getMyLiveList().get(i);
            if (week.isSelect()) {
                week.setSelect(false);
            }
        }
    }

    @Override
    public void checkBoxClick(int position, List<RecordHistory> datas) {
        // Taps count only in edit mode. Selecting raises index, and when index reaches the list
        // size the button switches to 取消全选; with 3 rows, the third selection sets isSelectAll.
        // Deselecting always clears isSelectAll.
        if (editorStatus) {
            RecordHistory liveData = datas.get(position);
            if (!liveData.isSelect()) {
                index++;
                liveData.setSelect(true);
                if (index == datas.size()) {
                    isSelectAll = true;
                    mDlgBtnCancel.setText("取消全选");
                }
            } else {
                liveData.setSelect(false);
                index--;
                isSelectAll = false;
                mDlgBtnCancel.setText("全选");
            }
            setBtnBackground(index);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    private RecordHistory myLive = null;

    @Override
    public void onItemClick(View view, int position) {
        // A screen_direction of "1" opens the entry with attr "29", and any other value with attr
        // "1"; the vid travels as pid.
        RecordHistory history = mHistoryAdapter.getMyLiveList().get(position);
        CommonJumpModel jumpModel = new CommonJumpModel();
        Log.e("his",history.screen_direction);
        if (!TextUtils.isEmpty(history.screen_direction) && "1".equals(history.screen_direction)) {
            jumpModel.attr = "29";
        } else {
            jumpModel.attr = "1";
        }
        jumpModel.pid = String.valueOf(history.vid);
        JumpUtil.jumpByAttr(this, jumpModel);
    }

    /**
     * Pending sync records from the local snapshot; when non-empty, updateHistoryList uploads them
     * before the list reloads.
     */
    List<SyncHistory> syncHistories = null;

    @Override
    public String getPageName() {
        return "history_page";
    }
}
