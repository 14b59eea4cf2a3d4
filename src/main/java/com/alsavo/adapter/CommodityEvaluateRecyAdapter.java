/*
 * Builds the review form for one order: one row per ordered item, plus an optional footer row for
 * the store-level ratings. The constructor creates one evaluation entry per order line in
 * paramModel. Each row writes its star score and typed text into the entry at its own position,
 * and the footer writes the service and delivery scores. Every star group is rebuilt from
 * paramModel on each bind, so scores survive scrolling. The footer only appears after
 * setFootView(true) is called.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.AddEvaluteParamModel;
import com.alsavo.model.EvaluateInfoParam;
import com.alsavo.model.OrderDetailListBean;
import com.alsavo.model.OrderStateList;
import com.alsavo.ui.activity.CommodityEvaluateActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品评价
 *
 */

public class CommodityEvaluateRecyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<OrderDetailListBean> mList;
    /**
     * When true, getItemCount reports one extra position for the footer row.
     */
    private boolean isFootView;//是否是最后一项
    /**
     * One image adapter per order line, indexed like mList and created lazily on first bind.
     */
    public EvaluateImgRecyAdapter[] adapters;//商品评论选择图片recyclerview适配器
    /**
     * Selected image paths per row, in the order rows were first bound.
     */
    public List<List<String>> imgList;
    private OrderStateList.DataBean dataBean;
    /**
     * Collects the store id, order number and scores, plus one EvaluateInfoParam per order line in
     * mList order, so position indexes both lists.
     */
    public AddEvaluteParamModel paramModel;

    /**
     * Example: an order with 3 lines gives a 3-slot adapters array and 3 evaluation entries, each
     * pre-filled with its commodity and SKU id.
     */
    public CommodityEvaluateRecyAdapter(Context mContext, OrderStateList.DataBean dataBean) {
        this.mContext = mContext;
        this.dataBean = dataBean;
        this.mList = dataBean.getOrderDetailList();
        paramModel = new AddEvaluteParamModel();
        paramModel.setStoreId(dataBean.getStoreId());
        paramModel.setOrderNumber(dataBean.getOrderNumber());
        adapters = new EvaluateImgRecyAdapter[mList.size()];
        imgList = new ArrayList<>();
        List<EvaluateInfoParam> evaluateInfoList = new ArrayList<>();
        for (OrderDetailListBean model : mList) {
            EvaluateInfoParam evaluateInfoParam = new EvaluateInfoParam();
            evaluateInfoParam.setCommodityId(model.getCommodityId());
            evaluateInfoParam.setSkuId(model.getSkuId());
            evaluateInfoList.add(evaluateInfoParam);
        }
        paramModel.setEvaluateInfo(evaluateInfoList);
    }

    /**
     * Each item position gets its own view type, so RecyclerView only reuses a holder for the same
     * position. That keeps each row's image list and adapter attached to the right row. The
     * footer, at position mList.size(), gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return -1;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == -1) {
            View view = View.inflate(mContext, R.layout.commodity_evaluate_recy_foot, null);
            holder = new FootViewHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.commodity_evaluate_recy_item, null);
            holder = new CommodityEvaluateViewHolder(view);
            // Each item row holds a horizontal list of the images chosen for that item.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((CommodityEvaluateViewHolder) holder).img_recy.setLayoutManager(layoutManager);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only the footer position yields -1, so this branch binds the store name and the two
        // store-level star groups.
        if (getItemViewType(position) == -1) {
            final FootViewHolder viewHolder = (FootViewHolder) holder;
            viewHolder.store.setText(dataBean.getStoreName());
            // Clears the stars from any earlier bind before building five new ones.
            viewHolder.service_linearlayout.removeAllViews();
            final List<CheckBox> serviceCheckBoxList = new ArrayList<>();
            // Five stars. A tap stores the number of stars then lit, so service scores range from
            // 1 to 5.
            for (int i = 0; i < 5; i++) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                checkBox.setPadding(0, 0, DensityUtil.dip2px(mContext, 15), 0);
                checkBox.setButtonDrawable(null);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evaluate_star, 0, 0, 0);
                // Lights the first N stars, where N is the stored score, e.g. a score of 3 lights
                // stars 0 to 2.
                checkBox.setChecked(i < paramModel.getServeScore());
                final int tempI = i;
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paramModel.setServeScore(setCheckBoxLinkage(serviceCheckBoxList, tempI));
                    }
                });
                serviceCheckBoxList.add(checkBox);
                viewHolder.service_linearlayout.addView(serviceCheckBoxList.get(i));
            }
            // Delivery stars work the same way as the service stars but store deliveryScore.
            viewHolder.delivery_speed_linearlayout.removeAllViews();
            final List<CheckBox> deliverySpeedList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                checkBox.setPadding(0, 0, DensityUtil.dip2px(mContext, 15), 0);
                checkBox.setButtonDrawable(null);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evaluate_star, 0, 0, 0);
                checkBox.setChecked(i < paramModel.getDeliveryScore());
                final int tempI = i;
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paramModel.setDeliveryScore(setCheckBoxLinkage(deliverySpeedList, tempI));
                    }
                });
                deliverySpeedList.add(checkBox);
                viewHolder.delivery_speed_linearlayout.addView(deliverySpeedList.get(i));
            }
        } else {
            final CommodityEvaluateViewHolder viewHolder = (CommodityEvaluateViewHolder) holder;
            // The image adapter, its click listener and its spacing decoration are set up only
            // once per position. Adding the decoration again on a rebind would stack the spacing.
            if (adapters[position] == null) {
                ArrayList<String> list = new ArrayList<>();
                // imgList is indexed by position, so its entries line up with the rows only while
                // rows are first bound in ascending order.
                imgList.add(list);
                adapters[position] = new EvaluateImgRecyAdapter(imgList.get(position), mContext, true);
                viewHolder.img_recy.setAdapter(adapters[position]);
                // A tap on the image list asks the host to pick images for this row. The context
                // must be a CommodityEvaluateActivity or the cast fails.
                adapters[position].setListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        ((CommodityEvaluateActivity) mContext).selectImg(position);
                    }
                });
                LinearMgrSpaceItemDecoration linearMgrSpaceItemDecoration = new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(mContext, 10));
                linearMgrSpaceItemDecoration.setType(1);
                linearMgrSpaceItemDecoration.setFirstTop(false);
                viewHolder.img_recy.addItemDecoration(linearMgrSpaceItemDecoration);
            }
            // Restores saved review text and places the cursor at its end. Empty text is left as
            // it is.
            if (!TextUtils.isEmpty(paramModel.getEvaluateInfo().get(position).getEvaluateContent())) {
                viewHolder.edit_text.setText(paramModel.getEvaluateInfo().get(position).getEvaluateContent());
                viewHolder.edit_text.setSelection(paramModel.getEvaluateInfo().get(position).getEvaluateContent().length());
            }
            // Commodity image paths are relative and are prefixed with BASE_URL.
            MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getCommodityUrl(), viewHolder.commodity_img, mContext);
            String maxLength140 = mContext.getResources().getString(R.string.maxLength140);
            // The counter starts at the current text length and the watcher refreshes it after
            // each change. The maxLength140 string must hold one integer format specifier.
            viewHolder.max_length.setText(String.format(maxLength140, viewHolder.edit_text.getText().length()));
            viewHolder.edit_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    String maxLength140 = mContext.getResources().getString(R.string.maxLength140);
                    viewHolder.max_length.setText(String.format(maxLength140, length));
                    // Saves each edit into this row's evaluation entry, which is what the restore
                    // above reads on the next bind.
                    paramModel.getEvaluateInfo().get(position).setEvaluateContent(s.toString());
                }
            });
            // Description stars for this item, scored into the entry at this position.
            viewHolder.answer_description_Layout.removeAllViews();
            final List<CheckBox> answerDescriptionList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                checkBox.setPadding(0, 0, DensityUtil.dip2px(mContext, 15), 0);
                checkBox.setButtonDrawable(null);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.evaluate_star, 0, 0, 0);
                checkBox.setChecked(i < paramModel.getEvaluateInfo().get(position).getDescribeScore());
                final int tempI = i;
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paramModel.getEvaluateInfo().get(position).setDescribeScore(setCheckBoxLinkage(answerDescriptionList, tempI));
                    }
                });
                answerDescriptionList.add(checkBox);
                viewHolder.answer_description_Layout.addView(answerDescriptionList.get(i));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The footer adds one row only when enabled, e.g. 3 items plus footer gives 4.
        return isFootView ? mList.size() + 1 : mList.size();
    }


    /**
     * Call before the list is shown or followed by a data refresh, so the count picks up the
     * footer.
     */
    public void setFootView(boolean footView) {
        isFootView = footView;
    }

    /*设置checkBox联动*/
    private int setCheckBoxLinkage(List<CheckBox> list, int position) {
        // Makes the stars act as a rating. If the tapped star is now checked, stars 0..p are
        // checked and the rest unchecked. If it is now unchecked, star p and every star after it
        // are unchecked and earlier ones stay lit. Example: tapping unchecked star 2 of 5 lights
        // 0, 1, 2 and clears 3, 4. Returns the number of stars left lit.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(position).isChecked()) {
                if (i <= position) {
                    list.get(i).setChecked(true);
                } else {
                    list.get(i).setChecked(false);
                }
            } else {
                if (i >= position) {
                    list.get(i).setChecked(false);
                }
                // Tapping the lit first star unchecks it, and this rechecks it, so the result is 1
                // and a score never drops to 0 through a tap.
                if (position == 0) {
                    list.get(position).setChecked(true);
                }
            }
        }
        // Checked tapped star p scores p + 1, and unchecked star p scores p. Example: unchecking
        // star 3 leaves 0 to 2 lit and returns 3.
        return list.get(position).isChecked() ? position + 1 : position;
    }

    /**
     * Holds the store name and the service and delivery star containers of the footer.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout service_linearlayout, delivery_speed_linearlayout;
        private TextView store;

        public FootViewHolder(View itemView) {
            super(itemView);
            service_linearlayout = (LinearLayout) itemView.findViewById(R.id.service_linearlayout);
            delivery_speed_linearlayout = (LinearLayout) itemView.findViewById(R.id.delivery_speed_linearlayout);
            store = (TextView) itemView.findViewById(R.id.store);
        }
    }

    /**
     * Holds one item row's star container, text box, length counter, product image and image list.
     */
    class CommodityEvaluateViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout answer_description_Layout;
        private EditText edit_text;
        private TextView max_length;
        private ImageView commodity_img;
        private RecyclerView img_recy;

        public CommodityEvaluateViewHolder(View itemView) {
            super(itemView);
            answer_description_Layout = (LinearLayout) itemView.findViewById(R.id.answer_description);
            edit_text = (EditText) itemView.findViewById(R.id.edit_text);
            max_length = (TextView) itemView.findViewById(R.id.max_length);
            commodity_img = (ImageView) itemView.findViewById(R.id.commodity_img);
            img_recy = (RecyclerView) itemView.findViewById(R.id.img_recy);
        }
    }
}
