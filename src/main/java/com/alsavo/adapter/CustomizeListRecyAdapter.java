/*
 * Shows one row per TwoThreeModel.Two entry, each with a 2:1 banner image, a title made of the
 * entry's name plus "定制专区", and a three-column grid of its commodities. Binding creates a
 * CustomizeRecyclerViewAdapter for the entry's commodity list and attaches it to that row's nested
 * RecyclerView. Only one row type exists.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.MyGlide;
import com.alsavo.widget.WHImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomizeListRecyAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<String> imgs;

    class ContentViewHolder extends RecyclerView.ViewHolder{

       private RecyclerView recyclerView;
       private TextView title;
        private WHImageView title_crowding;
        private RelativeLayout title2;


        public ContentViewHolder(View view){
            super(view);
            title_crowding = (WHImageView) view.findViewById(R.id.title_crowding);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            title = (TextView) view.findViewById(R.id.title);
            title2 = (RelativeLayout) view.findViewById(R.id.title2);
        }
    }

    /**
     * Each entry becomes one outer row; getItemCount returns its size.
     */
    private List<TwoThreeModel.Two> crowdFuntInfos;

    public CustomizeListRecyAdapter(List<String> imgList, List<TwoThreeModel.Two> crowdFuntInfos, Context mContext){
        this.mContext = mContext;
        imgs = new ArrayList<>();
        imgs.add("");
        this.crowdFuntInfos = crowdFuntInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type for every position.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is the only one getItemViewType produces.
        if (viewType == 0){
            View view = View.inflate(mContext, R.layout.customize_module,null);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case 0:
                ContentViewHolder contentViewHolder1 = (ContentViewHolder) holder;
                // The banner is forced to twice as wide as tall and cropped to fill.
                contentViewHolder1.title_crowding.setRatio(2, 1);
                contentViewHolder1.title_crowding.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The banner URL is BASE_URL plus the whole getImageUrl value, with no splitting
                // on commas.
                MyGlide.intoImg(Constant.BASE_URL + crowdFuntInfos.get(position).getImageUrl(), contentViewHolder1.title_crowding, mContext);

                contentViewHolder1.title.setText(crowdFuntInfos.get(position).getName() + "定制专区");
                // A new nested adapter is created on every bind, so a recycled row always shows
                // the current entry's commodities, three per grid row.
                CustomizeRecyclerViewAdapter recyclerViewAdapter1 = new CustomizeRecyclerViewAdapter(mContext,crowdFuntInfos.get(position).getCommodityList(),0);
                GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 3);
                // RecyclerView keeps every decoration added to it, so each rebinding of this
                // holder adds another one; both values are dip2px of 0.
                contentViewHolder1.recyclerView.addItemDecoration(new BottomSpaceItemDecoration(DensityUtil.dip2px(mContext,0), DensityUtil.dip2px(mContext,0)));
                contentViewHolder1.recyclerView.setLayoutManager(layoutManager1);
                contentViewHolder1.recyclerView.setAdapter(recyclerViewAdapter1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return crowdFuntInfos.size();
    }
}
