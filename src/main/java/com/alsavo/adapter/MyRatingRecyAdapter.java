/*
 * Binds a list of the user's evaluation records into rows. Each row shows the evaluation time and
 * text, the ordered commodity's image, name, price and specification, and an optional horizontal
 * strip of evaluation images. onCreateViewHolder prepares each holder's nested image list once
 * (horizontal layout and spacing). onBindViewHolder fills the row and gives that nested list a
 * fresh EvaluateImgRecyAdapter on each bind. Tapping the commodity block opens DetailsActivity
 * with the row's commodityId. The list is kept by reference and must be non-null, since
 * getItemCount calls size() on it directly.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.MyEvaluateModel;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.Arrays;
import java.util.List;

public class MyRatingRecyAdapter extends RecyclerView.Adapter<MyRatingRecyAdapter.MyRatingViewHolder> {
    private List<MyEvaluateModel.DataBean> mList;
    private Context mContext;

    public MyRatingRecyAdapter( Context mContext,List<MyEvaluateModel.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyRatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =View.inflate(mContext,R.layout.my_rating_recy_item,null);
        MyRatingViewHolder holder = new MyRatingViewHolder(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.img_recy.setLayoutManager(layoutManager);
        // The decoration is added here, not in onBindViewHolder, because each addItemDecoration
        // call stacks another decoration. Adding it on every bind would grow the spacing each time
        // a holder is recycled. The 10 dp gap is converted to pixels for the current screen
        // density.
        LinearMgrSpaceItemDecoration linearMgrSpaceItemDecoration =new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(mContext, 10));
        linearMgrSpaceItemDecoration.setType(1);
        linearMgrSpaceItemDecoration.setFirstTop(false);
        holder.img_recy.addItemDecoration(linearMgrSpaceItemDecoration);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRatingViewHolder holder, final int position) {
        // A new listener is set on every bind, so a recycled holder opens the commodity of the row
        // it now shows. It uses the position captured at bind time.
        holder.commodity_details.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent =new Intent(mContext, DetailsActivity.class);
                intent.putExtra("commodityId",mList.get(position).getCommodityId());
                mContext.startActivity(intent);
            }
        });
        holder.createTimeStr.setText(mList.get(position).getCreateTimeStr());
        holder.content_txt.setText(mList.get(position).getEvaluateContent());
        // The server returns a relative image path, which is prefixed with Constant.BASE_URL to
        // form the full URL handed to MyGlide.
        MyGlide.intoImg(Constant.BASE_URL+mList.get(position).getOrderDetail().getCommodityUrl(),holder.img,mContext);
        holder.commodity_name.setText(mList.get(position).getOrderDetail().getCommodityName());
        // The price is formatted by ArithUtils.doubleToString and prefixed with the yuan sign.
        holder.commodity_price.setText("¥"+ ArithUtils.doubleToString(mList.get(position).getOrderDetail().getStorePrice()));
        holder.sku_txt.setText(mList.get(position).getOrderDetail().getSpecification());

        // getEvaluateUrl holds comma-separated image paths: "a.jpg,b.jpg" splits into a
        // two-element list, and "a.jpg," gives one element because split drops trailing empty
        // strings. A null or empty value hides the strip. Both branches set visibility so a
        // recycled holder does not keep the previous row's state.
        if (!TextUtils.isEmpty(mList.get(position).getEvaluateUrl())){
            EvaluateImgRecyAdapter evaluateImgRecyAdapter =  new EvaluateImgRecyAdapter(Arrays.asList(mList.get(position).getEvaluateUrl().split(",")),mContext,false);
            evaluateImgRecyAdapter.setDelete(false);
            holder.img_recy.setAdapter(evaluateImgRecyAdapter);
            holder.img_recy.setVisibility(View.VISIBLE);
        }else {
            holder.img_recy.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every child view once, so binding does not repeat findViewById calls.
     */
    class MyRatingViewHolder extends RecyclerView.ViewHolder{

        private TextView createTimeStr;
        private TextView sku_txt;
        private ImageView img;
        private TextView commodity_name;
        private TextView commodity_price;
        private TextView content_txt;
        private RecyclerView img_recy;
        private LinearLayout commodity_details;

        public MyRatingViewHolder(View itemView) {
            super(itemView);
            createTimeStr = itemView.findViewById(R.id.data_time);
            sku_txt = itemView.findViewById(R.id.sku_txt);
            img = itemView.findViewById(R.id.img);
            commodity_name = itemView.findViewById(R.id.commodity_name);
            commodity_price =itemView.findViewById(R.id.commodity_price);
            content_txt = itemView.findViewById(R.id.content_txt);
            img_recy = itemView.findViewById(R.id.img_recy);
            commodity_details =itemView.findViewById(R.id.commodity_details);
        }
    }
}
