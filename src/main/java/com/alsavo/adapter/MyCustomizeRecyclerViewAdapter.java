/*
 * Lists the users who bought a custom product: each row shows an avatar, a name and a purchase
 * sentence, and a large square product image sits above the first row only. getItemViewType
 * returns the viewType field, which stays 0 in this class, so every row inflates the same layout.
 * The first-row image is switched on and off by visibility during bind. The product image path
 * comes once through the constructor and is prefixed with the base URL.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.MyCustomsDetailsModel;
import com.alsavo.utils.DateUtil;
import com.alsavo.utils.MyGlide;
import com.alsavo.widget.WHImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCustomizeRecyclerViewAdapter extends RecyclerView.Adapter<MyCustomizeRecyclerViewAdapter.MyViewHolder>{

    private Context mContext;
    private List<MyCustomsDetailsModel.CustomUser> list;
    private String url;
    /**
     * Never reassigned here, so every position reports type 0.
     */
    private int viewType=0;

    public MyCustomizeRecyclerViewAdapter(Context mContext, List<MyCustomsDetailsModel.CustomUser> list,String url){
        this.mContext =mContext;
        this.list=list;
        this.url=url;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // Only type 0 inflates a layout, and it is the only type getItemViewType returns.
        if(viewType==0){
            view= View.inflate(mContext, R.layout.item_mycustom_info,null);
        }

        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {
        // The big image is in every row's layout. Rows other than the first set it GONE
        // explicitly, because a holder recycled from position 0 would otherwise still show it.
        if(position==0){
            holder.imageViewBig.setVisibility(View.VISIBLE);
            // A 1:1 ratio with center crop fills a square edge to edge and trims the longer side
            // of the picture.
            holder.imageViewBig.setRatio(1, 1);
            holder.imageViewBig.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MyGlide.intoImg(Constant.BASE_URL+url,holder.imageViewBig,mContext);
        }else{
            holder.imageViewBig.setVisibility(View.GONE);
        }
        MyGlide.intoImg(Constant.BASE_URL+list.get(position).getUserUrl(),holder.imageView,mContext);
        holder.name.setText(list.get(position).getUserName());
        // The creation time is in milliseconds and is formatted by DateUtil. It is then wrapped in
        // fixed text that says the user bought this custom product on that date.
        holder.content.setText("于"+ DateUtil.getDateShowFromMillis(list.get(position).getCreateTime())+"购买此定制商品，真的太有品了！");
    }

    /**
     * 在这个方法中得到数据的总条数
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView imageView;
        private WHImageView imageViewBig;
        private TextView name;
        private TextView content;

        public MyViewHolder(View view) {
            super(view);
            imageView=view.findViewById(R.id.imageView);
            imageViewBig=view.findViewById(R.id.imageViewBig);
            name=view.findViewById(R.id.name);
            content=view.findViewById(R.id.content);
        }
    }
}
