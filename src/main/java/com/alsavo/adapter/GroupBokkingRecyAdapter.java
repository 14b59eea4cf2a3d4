/*
 * Shows group-purchase commodities as square image cells, each with its price. Tapping a cell
 * opens DetailsActivity for that commodityId. Only the last cell shows the extra view and the
 * "more" text, and clicks on "more" go to the OnClickListener passed to setOnClicklistener. Each
 * image is sized to three tenths of the screen width.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class GroupBokkingRecyAdapter extends RecyclerView.Adapter<GroupBokkingRecyAdapter.SpellGroupViewHolder> {

    private List<Commodity> mList;
    private Context mContext;
    private View.OnClickListener listener;

    public GroupBokkingRecyAdapter(Context mContext, List<Commodity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnClicklistener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SpellGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.spell_group_recy_item, null);
        return new SpellGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpellGroupViewHolder holder, final int position) {
        // Visibility is set in both branches because a recycled holder may come from the last
        // position.
        if (position == mList.size() - 1) {
            holder.view.setVisibility(View.VISIBLE);
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);
        }
        setViewSize(holder.commodity_img);
        holder.commodity_img.setRatio(1, 1);
        // Appends an image-processing query asking the server for a padded resize to 300 by 300
        // pixels before download.
        MyGlide.intoImg(com.alsavo.Constant.BASE_URL + mList.get(position).getGoodsTitileImgUrls() + "?x-oss-process=image/resize,m_pad,h_300,w_300", holder.commodity_img, mContext);
        holder.price.setText("¥" + mList.get(position).getGroupPurchasePrice());
        holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId", mList.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
        // The "more" handler is attached to every cell, but "more" is visible only on the last
        // one.
        if (listener != null) {
            holder.more.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //设置商品图片的大小
    private void setViewSize(View view) {
        // Copies the current params, including margins, and changes only the width and height.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(layoutParams);
        // On a 1080-pixel-wide screen, width and height both become 1080 * 3 / 10 = 324 pixels;
        // integer division drops any fraction.
        layoutParams1.width = ScreenUtils.getScreenWidth(mContext) * 3 / 10;
        layoutParams1.height = layoutParams1.width;
        view.setLayoutParams(layoutParams1);
    }

    class SpellGroupViewHolder extends RecyclerView.ViewHolder {

        private WHImageView commodity_img;
        private TextView price;
        private LinearLayout root_layout;
        private View view;
        private TextView more;

        public SpellGroupViewHolder(View itemView) {
            super(itemView);
            commodity_img = (WHImageView) itemView.findViewById(R.id.commodity_img);
            price = (TextView) itemView.findViewById(R.id.price);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            view = itemView.findViewById(R.id.view);
            more = (TextView) itemView.findViewById(R.id.more);
        }
    }
}
