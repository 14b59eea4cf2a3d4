/*
 * Shows review images from a list of relative paths, optionally followed by one add-image footer
 * cell. Tapping an image opens PhotoViewActivity at that index, passing all paths joined by
 * commas. Each image's cancel control removes its path from the caller's list and rebinds every
 * row. The footer hides once five paths are present and passes taps to the NoDoubleClickListener
 * given to setListener.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 评价图片的适配器
 */

public class EvaluateImgRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    /**
     * When true, getItemCount adds one footer position after the images.
     */
    private boolean isAddImg;
    /**
     * Decides whether each image's cancel control stays visible; defaults to true.
     */
    private boolean isDelete = true;

    public EvaluateImgRecyAdapter(List<String> mList, Context mContext, boolean isAddImg) {
        this.mList = mList;
        this.mContext = mContext;
        this.isAddImg = isAddImg;
    }

    private NoDoubleClickListener listener;

    public void setListener(NoDoubleClickListener listener) {
        this.listener = listener;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position mList.size(), which exists only when isAddImg adds the slot.
        // -1 marks the footer, and every other position returns itself, so each image position has
        // its own view type.
        if (position == mList.size() && isAddImg) {
            return -1;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == -1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_img_item, parent, false);
            holder = new FootViewHolder(view);
            return holder;
        } else {
            View view = View.inflate(mContext, R.layout.evalute_img_item, null);
            holder = new MyViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == -1) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // Limits additions to five: with 5 or more paths the footer is hidden, but its slot is
            // still counted.
            if (mList.size() < 5) {
                viewHolder.root_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.root_layout.setVisibility(View.GONE);
            }
            if (listener != null) {
                viewHolder.commit_img.setOnClickListener(listener);
            }
        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            MyGlide.intoImg(Constant.BASE_URL + mList.get(position), viewHolder.img, mContext);
            viewHolder.img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra("currentIndex", position);
                    // Paths are joined without the BASE_URL prefix, in the same order as the
                    // positions.
                    intent.putExtra("url", TextUtils.join(",", mList));
                    mContext.startActivity(intent);
                }
            });
            viewHolder.cancel_img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    // Removes the path from the list the caller supplied, then rebinds every row
                    // so positions and footer visibility follow the new size.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // With deletion off, the cancel control is hidden on each bound image.
            if (!isDelete) {
                viewHolder.cancel_img.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (isAddImg) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView cancel_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            cancel_img = (TextView) itemView.findViewById(R.id.cancel_img);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        private ImageView commit_img;
        private RelativeLayout root_layout;

        public FootViewHolder(View itemView) {
            super(itemView);
            commit_img = (ImageView) itemView.findViewById(R.id.commit_img);
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }
    }
}
