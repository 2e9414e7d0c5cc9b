/*
 * Shows a fixed menu of four share targets, each an icon and a text label. The icons and labels
 * live in two parallel lists filled in the constructor, so index i in one matches index i in the
 * other, and the row count comes from the icon list. Binding stores each row's position in its
 * view tag; the click handler reads that tag back and passes it to the listener, so the indexes
 * the listener receives follow the order in which the targets were added.
 */
package com.lanvezo.app.pluginplayer.player.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginplayer.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Capacity 8 is only an initial size; the constructor adds four entries.
     */
    private List<Integer> imgIdList = new ArrayList<>(8);
    private List<String> nameList = new ArrayList<>(8);

    public ShareAdapter(Context context){
        // The order of these adds defines the index reported on click, and nameList must be filled
        // in the same order.
        imgIdList.add(R.mipmap.icon_share_qq);
        imgIdList.add(R.mipmap.icon_share_qzone);
        imgIdList.add(R.mipmap.icon_share_friends);
        imgIdList.add(R.mipmap.icon_share_friends_circle);

        nameList.add("QQ好友");
        nameList.add("QQ空间");
        nameList.add("微信好友");
        nameList.add("朋友圈");

        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context instead of the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_share_item, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int id = imgIdList.get(position);
        String name = nameList.get(position);
        // Only ItemHolder instances are bound; any other holder type is left untouched.
        if (holder instanceof ItemHolder) {
            ItemHolder h = (ItemHolder)holder;
            h.ivShareIcon.setImageResource(id);
            h.tvShareName.setText(name);
            // The tag is the only link between the bound position and the click handler.
            h.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return imgIdList.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder{
        public ImageView ivShareIcon;
        public TextView tvShareName;

        public ItemHolder(final View itemView) {
            super(itemView);
            ivShareIcon = itemView.findViewById(R.id.iv_share_icon);
            tvShareName = itemView.findViewById(R.id.tv_share_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The cast unboxes the tag; if no tag has been set yet the unboxing
                        // throws, the catch below prints the trace, and the tap is ignored.
                        int position = (int) itemView.getTag();
                        if (null != mOnItemClickListener) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
