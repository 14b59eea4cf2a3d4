/*
 * Binds a list of Commodity items into square product cards showing an image, the spike price and
 * a struck-through store price, and each card opens DetailsActivity with that item's commodityId
 * and timeId. Only the last card shows the extra view and the "more" label, and that label gets
 * the click listener supplied through setOnClicklistener. setViewSize sizes each image from the
 * screen width before the image load starts.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.WHImageView;

import java.util.List;

public class LimitRecyAdapter extends RecyclerView.Adapter<LimitRecyAdapter.LimitRecyViewHolder> {
    private List<Commodity> mList;
    private Context mContext;
    private View.OnClickListener listener;
    public LimitRecyAdapter(List<Commodity> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnClicklistener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public LimitRecyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.limit_recy_item, null);
        return new LimitRecyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LimitRecyViewHolder holder, final int position) {
        // Both branches set visibility because holders are recycled: with 5 items only position 4
        // shows the extra view and the "more" label, and if that holder is reused at another
        // position it hides them again.
        if (position == mList.size() - 1) {
            holder.view.setVisibility(View.VISIBLE);
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);
        }
        setViewSize(holder.commodity_img);
        holder.commodity_img.setRatio(1, 1);
        holder.commodity_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A resize query is added to the image URL to ask for a padded 300 by 300 image;
        // setViewSize runs first, so the view already has its square size.
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getGoodsTitileImgUrls()
                + "?x-oss-process=image/resize,m_pad,h_300,w_300", holder.commodity_img, mContext);

        holder.current_price.setText("¥" + mList.get(position).getSpikePrice());
        // These flags replace any existing paint flags with strike-through plus anti-aliasing.
        holder.prot_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.prot_price.setText("¥" + mList.get(position).getStorePrice());

        holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // position is fixed at bind time, so the click uses the item that held this
                // position when the card was bound.
                intent.putExtra("commodityId", mList.get(position).getCommodityId());
                intent.putExtra("timeId", mList.get(position).getTimeId());
                mContext.startActivity(intent);
            }
        });
        // With no listener set, the "more" label keeps whatever listener it had before.
        if (listener != null) {
            holder.more.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class LimitRecyViewHolder extends RecyclerView.ViewHolder {
        private WHImageView commodity_img;
        private TextView current_price, prot_price,more;
        private LinearLayout root_layout;
        private View view;

        public LimitRecyViewHolder(View itemView) {
            super(itemView);
            commodity_img = (WHImageView) itemView.findViewById(R.id.commodity_img);
            current_price = (TextView) itemView.findViewById(R.id.current_price);
            prot_price = (TextView) itemView.findViewById(R.id.prot_price);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            view = itemView.findViewById(R.id.view);
            more = (TextView)itemView.findViewById(R.id.more);
        }
    }
    /**
     * Copies the current params into LinearLayout params, then sets width and height to 3/10 of
     * the screen width using integer arithmetic. For example, a 1080-pixel-wide screen gives
     * 1080*3/10 = 324, so the image is 324 by 324.
     */
    private void setViewSize(View view) {
        ViewGroup.MarginLayoutParams layoutParams= new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(layoutParams);
        layoutParams1.width = ScreenUtils.getScreenWidth(mContext) * 3 / 10;
        layoutParams1.height = layoutParams1.width;
        view.setLayoutParams(layoutParams1);
    }
}
