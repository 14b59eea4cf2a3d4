/*
 * Builds the refund confirmation list: one row per commodity in the model, then one footer with
 * the refund reason, refund amount, maximum refund and a horizontal strip for picking images.
 * model is a public field set from outside, and the list is empty until it is set. The context
 * must be a RefundConfirmActivity, because the footer calls its selectImg and refundCause methods
 * and reads its selectedModel. Footer taps go back to the activity, and the activity's choices
 * show up on the next bind.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.RefundConfirmModel;
import com.alsavo.ui.activity.RefundConfirmActivity;
import com.alsavo.utils.ArithUtils;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RefundConfirmRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RefundConfirmActivity activity;
    public RefundConfirmModel model;
    /**
     * Image paths handed to the image-strip adapter when it is created.
     */
    public List<String> imgList = new ArrayList<>();
    public EvaluateImgRecyAdapter evaluateImgRecyAdapter;

    public RefundConfirmRecyAdapter(Context context) {
        activity = (RefundConfirmActivity) context;
    }

    // The last position is the footer, marked with view type -1
    @Override
    public int getItemViewType(int position) {
        if (position == model.getData().getCommodityList().size()) {
            return -1;
        } else {
            // Each commodity row gets its own view type, its position. Example: with 3
            // commodities, positions 0 to 2 have types 0 to 2 and position 3 is the footer; only
            // -1 is treated differently in onCreateViewHolder.
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == -1) {
            View inflate = View.inflate(activity, R.layout.refund_confirm_recy_foot, null);
            holder = new FootViewHolder(inflate);
            // The image strip is set up only when the first footer holder is built; any footer
            // holder created after that skips this setup.
            if (evaluateImgRecyAdapter == null) {
                evaluateImgRecyAdapter = new EvaluateImgRecyAdapter(imgList, activity, true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((FootViewHolder) holder).img_recy.setLayoutManager(linearLayoutManager);
                // Sets the spacing between images at 10 dp, converted to pixels.
                LinearMgrSpaceItemDecoration linearMgrSpaceItemDecoration = new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(activity, 10));
                linearMgrSpaceItemDecoration.setType(1);
                linearMgrSpaceItemDecoration.setFirstTop(false);
                ((FootViewHolder) holder).img_recy.addItemDecoration(linearMgrSpaceItemDecoration);
                ((FootViewHolder) holder).img_recy.setAdapter(evaluateImgRecyAdapter);
                evaluateImgRecyAdapter.setListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        // Picking images is left to the activity.
                        activity.selectImg();
                    }
                });
            }
        } else {
            View inflate = View.inflate(activity, R.layout.refund_confirm_recy_item, null);
            holder = new MyViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reuses getItemViewType to tell the footer apart from the commodity rows.
        if (getItemViewType(position) != -1) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // bt_dz is visible only when getJudgeCustom() is 0, and it is hidden otherwise so that
            // a reused view is reset.
            if (model.getData().getCommodityList().get(position).getJudgeCustom() == 0) {
                myViewHolder.bt_dz.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.bt_dz.setVisibility(View.GONE);
            }
            MyGlide.intoImg(Constant.BASE_URL + model.getData().getCommodityList().get(position).getCommodityUrl(), myViewHolder.commodity_img, activity);
            myViewHolder.commodity_name.setText(model.getData().getCommodityList().get(position).getCommodityName());
            // Prices are shown with a ¥ prefix and formatted by ArithUtils.doubleToString.
            myViewHolder.storePrice.setText("¥" + ArithUtils.doubleToString(model.getData().getCommodityList().get(position).getStorePrice()));
            myViewHolder.num.setText("x" + model.getData().getCommodityList().get(position).getNum());
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.refund_cause_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    // Tapping the reason row passes the model's list of refund reasons to the
                    // activity.
                    activity.refundCause(model.getData().getRefundReasonList());
                }
            });
            // The reason text is set only after the activity has a selected reason; before that
            // the layout's own text is shown.
            if (activity.selectedModel!=null){
                footViewHolder.cause.setText(activity.selectedModel.getName());
            }
            footViewHolder.price.setText("¥" + ArithUtils.doubleToString(model.getData().getRefundMoney()));
                // The label combines getHighestRefundPrice and getPostMoney from the model.
                footViewHolder.max_price.setText("最多¥" + ArithUtils.doubleToString(model.getData().getHighestRefundPrice()) + ",含发货邮费" + ArithUtils.doubleToString(model.getData().getPostMoney()));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so 2 commodities give 3 items. Returning 0 while model is null
        // keeps the other methods from reading a null model.
        if (model != null) {
            return model.getData().getCommodityList().size() + 1;
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView commodity_img;
        private TextView commodity_name;
        private TextView storePrice;
        private TextView num;
        private TextView bt_dz;

        public MyViewHolder(View itemView) {
            super(itemView);
            commodity_img = itemView.findViewById(R.id.commodity_img);
            commodity_name = itemView.findViewById(R.id.commodity_name);
            storePrice = itemView.findViewById(R.id.storePrice);
            num = itemView.findViewById(R.id.num);
            bt_dz = itemView.findViewById(R.id.bt_dz);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView price;
        private TextView max_price;
        private RecyclerView img_recy;
        private RelativeLayout refund_cause_layout;
        private TextView cause;

        public FootViewHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.price);
            max_price = itemView.findViewById(R.id.max_price);
            img_recy = itemView.findViewById(R.id.img_recy);
            refund_cause_layout = itemView.findViewById(R.id.refund_cause_layout);
            cause = itemView.findViewById(R.id.cause);
        }
    }
}
