/*
 * Shows play history records in a RecyclerView; each row has a title, watched percentage,
 * duration, thumbnail and a flag for records whose origin is TV. The activity passes in its
 * empty-state view, right title button and bottom bar, and notifyAdapter shows or hides these as
 * the list changes. A mode value switches rows between two behaviours. In plain mode a tap goes to
 * onItemClick. In any other mode a check mark shows the record's isSelect, and a tap goes to
 * checkBoxClick together with the whole list. The click listener is called without a null check,
 * so it must be set before rows can be tapped.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bestv.commonlibs.net.util.ImageUtils;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.model.historyandfav.RecordHistory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

  private List<RecordHistory> mRecordHistories;
  private OnItemClickListener mOnItemClickListener;
  private Context context;
  /**
   * Starts in plain mode. onBindViewHolder treats any value other than MYLIVE_MODE_CHECK as edit
   * mode.
   */
  private int mEditMode = MYLIVE_MODE_CHECK;
  private static final int MYLIVE_MODE_CHECK = 0;
  private View noContent;
  private Button buttonRight;
  private FrameLayout bottom;

  /**
   * Callbacks for row taps. Which one fires depends on the mode in effect when the row was last
   * bound.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void checkBoxClick(int position, List<RecordHistory> mDatas);
  }

  public HistoryAdapter(Context context, View noContent, Button buttonRight, FrameLayout bottom) {
    this.context = context;
    this.noContent = noContent;
    this.buttonRight = buttonRight;
    this.bottom = bottom;
  }

  /**
   * Replaces the list, or appends to the current one when isAppend is true, so appending needs an
   * existing list. The empty view and right button follow the resulting list; the bottom
   * bar is hidden when that list is empty but never shown here.
   */
  public void notifyAdapter(List<RecordHistory> contents, boolean isAppend) {
    // A replace keeps the caller's list object itself, so later changes the caller makes to that
    // list show up in the adapter.
    if (!isAppend) {
      //不是加载更多
      this.mRecordHistories = contents;
    } else {
      //加载更多
      this.mRecordHistories.addAll(contents);
    }
    if (mRecordHistories == null || mRecordHistories.size() == 0) {
      noContent.setVisibility(View.VISIBLE);
      buttonRight.setVisibility(View.GONE);
      bottom.setVisibility(View.GONE);
    } else {
      noContent.setVisibility(View.GONE);
      buttonRight.setVisibility(View.VISIBLE);
    }
    notifyDataSetChanged();
  }

  /**
   * Creates and keeps an empty list when none is set, so callers always get the adapter's live
   * list. Changes made to it are drawn only after a notify call.
   */
  public List<RecordHistory> getMyLiveList() {
    if (mRecordHistories == null) {
      mRecordHistories = new ArrayList<>();
    }
    return mRecordHistories;
  }

  @Override public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_history, parent, false);
    return new ViewHolder(view);
  }

  @Override public int getItemCount() {
    // Reports zero before the first notifyAdapter, so onBindViewHolder is never asked to read the
    // unset list.
    return mRecordHistories == null ? 0 : mRecordHistories.size();
  }

  @Override public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, int position) {
    final RecordHistory mRecordHistorysLocal = mRecordHistories.get(holder.getAdapterPosition());
    holder.mTvTitle.setText(mRecordHistorysLocal.name);
    long progress = mRecordHistorysLocal.length;
    long currentProgress = mRecordHistorysLocal.watched;
    LogUtil.e("devlog", progress + " - " + currentProgress);
    // Computes the percentage of length watched. A length of 0 gives 0% and avoids dividing by
    // zero, and watched beyond length caps at 100%. Otherwise DecimalFormat "0%" scales by 100 and
    // rounds; for example, watched 50 of length 200 gives 25%.
    if (progress == 0) {
      holder.mTvSource.setText("已观看0%");
    } else if (progress < currentProgress) {
      holder.mTvSource.setText("已观看100%");
    } else {
      DecimalFormat    df   = new DecimalFormat("0%");//格式化小数
      String percent   = df.format((double) currentProgress / progress);
      holder.mTvSource.setText(String.format("已观看%s", percent));
    }
    // The duration shown is the full length, not the time remaining.
    holder.mLength.setText(StringTool.stringForTime(progress));
    ImageUtils.loadImage(context, mRecordHistorysLocal.image, holder.mRadioImg, R.mipmap.default_cell_image);
    //图片标志
    if (mRecordHistorysLocal.origin == null) {
      holder.mIconFlag.setImageDrawable(null);
    } else {
      // Only an origin of exactly "TV" gets the flag. Every other origin, and a null one, clears
      // the image so a recycled row shows no stale flag.
      if (mRecordHistorysLocal.origin.equals("TV")) {//TV
        holder.mIconFlag.setImageResource(R.mipmap.ic_flag_stb);
      } else {
        holder.mIconFlag.setImageDrawable(null);
      }
    }
    // Each bind sets a fresh click listener, so after setEditMode rebinds the rows, taps go to the
    // callback for the new mode. The position is read at click time, so it stays right after items
    // move.
    if (mEditMode == MYLIVE_MODE_CHECK) {//正常模式
      holder.mCheckBox.setVisibility(View.GONE);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
        }
      });
    } else {//编辑模式
      holder.mCheckBox.setVisibility(View.VISIBLE);
      // The check image only mirrors isSelect; the adapter itself never changes that flag.
      if (mRecordHistorysLocal.isSelect) {
        holder.mCheckBox.setImageResource(R.mipmap.ic_checked);
      } else {
        holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
      }
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mOnItemClickListener.checkBoxClick(holder.getAdapterPosition(), mRecordHistories);
        }
      });
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root_view) RelativeLayout mRootView;
    @BindView(R.id.radio_img) ImageView mRadioImg;
    @BindView(R.id.iconFlag) ImageView mIconFlag;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_source) TextView mTvSource;
    @BindView(R.id.radio_length) TextView mLength;
    @BindView(R.id.check_box) ImageView mCheckBox;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  /**
   * The mode is read only in onBindViewHolder, so rebinding every row is what swaps both the check
   * mark and the click handler.
   */
  public void setEditMode(int mode) {
    mEditMode = mode;
    notifyDataSetChanged();//必须调用
  }
}
