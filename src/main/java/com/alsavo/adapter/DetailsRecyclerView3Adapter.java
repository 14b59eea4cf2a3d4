/*
 * Shows a list of bitmaps, one per row, and reports row taps by position to an optional
 * ItemClickListener. The list is held by reference, so the owner appends to it and calls
 * notifyDataSetChanged to show new entries.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavo.R;

import java.util.List;

public class DetailsRecyclerView3Adapter extends RecyclerView.Adapter<DetailsRecyclerView3Adapter.MyViewHolder> {

    private Context mContext;
    private List<Bitmap> mList;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public DetailsRecyclerView3Adapter(Context mContext, List<Bitmap> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.details_item5_gridview_item3, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The placeholder is set first, so a recycled row whose entry is null does not keep an
        // earlier bitmap.
        holder.imageView.setImageResource(R.mipmap.icon_img_loading);
        if (mList.get(position) != null) {
            holder.imageView.setImageBitmap(mList.get(position));
        }
        // A tap handler is attached only if a listener was set before this bind; rows bound
        // earlier have none.
        if (listener != null) {
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so it grows as the owner appends bitmaps.
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RelativeLayout root_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_list);
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }
    }

}
