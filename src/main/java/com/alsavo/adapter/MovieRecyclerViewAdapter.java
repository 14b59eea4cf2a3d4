/*
 * Shows commodities as cards with an image, name and price, and opens the detail screen for a
 * tapped card. Each bind loads the image through MyGlide and attaches a click listener that starts
 * DetailsActivity with the item's commodity id. The list is held by reference and read both at
 * bind time and at click time.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

public class MovieRecyclerViewAdapter extends RecyclerView.Adapter<MovieRecyclerViewAdapter.MyViewHolder>{

    private Context mContext;
    private List<Commodity> list;

    public MovieRecyclerViewAdapter(Context mContext,List<Commodity> list) {
        super();
        this.mContext=mContext;
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ parameters on the item's root element are
        // ignored.
        View view= View.inflate(mContext, R.layout.movie_item,null);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {
        // The image URL is the base URL, then the item's image path, then an OSS processing query
        // that pads the image to 300 by 300. For a path "a.jpg" that gives BASE_URL +
        // "a.jpg?x-oss-process=image/resize,m_pad,h_300,w_300".
        MyGlide.intoImg(Constant.BASE_URL+list.get(position).getGoodsTitileImgUrls()+"?x-oss-process=image/resize,m_pad,h_300,w_300",holder.imageView,mContext);
        holder.title.setText(list.get(position).getGoodsName());
        holder.price.setText("¥"+list.get(position).getStorePrice());
        // Each bind replaces the card's listener. The listener captures the position at bind time,
        // so a click reads whatever item sits at that index when the tap happens.
        holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent=new Intent(mContext,DetailsActivity.class);
                intent.putExtra("commodityId",list.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 在这个方法中得到数据的总条数
     */
    @Override
    public int getItemCount() {
        // No null check, so the list passed to the constructor must not be null.
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView title;
        private TextView price;
        private LinearLayout root_layout;
        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            root_layout=view.findViewById(R.id.root_layout);

        }
    }
}
