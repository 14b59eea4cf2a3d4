/*
 * Drives a RecyclerView for choosing one value per product attribute row, followed by a quantity
 * footer whose tip text depends on purchase-limit and flash-sale settings. Binding a row fills
 * childrenViews with that row's option views. initOptions then disables everything, and
 * canClickOptions re-enables only the values that appear in a specification agreeing with the
 * other rows' choices held in selectedValue. MyOnClickListener updates selectedValue and reports
 * it through SKUInterface, which must be set before binding. Selecting an option also calls
 * notifyDataSetChanged, so every row and the footer are bound again.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.Sku;
import com.alsavo.model.SkuListInfo;
import com.alsavo.model.Tag;
import com.alsavo.utils.SKUInterface;
import com.alsavo.widget.AutoLineViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 品属性选择适配器
 */

public class DetailsPropertySelectAdapter extends RecyclerView.Adapter{

    /**
     * Stays -2 until setLimitRepertory is called. While it is -2, the flash-sale branch never
     * lowers repertory. A value of -1 switches the footer to a fixed one-item tip.
     */
    private int limitRepertory = -2; //限购
    /**
     * Cap for the plus button. The flash-sale footer bind can lower it to limitRepertory, and the
     * lowered value stays for later binds and taps.
     */
    private int repertory;
    private Context mContext;
    private List<SkuListInfo> skuListInfos;
    private List<Sku> mList;
    /**
     * Per-row tapped index as text: the index on select, "0" on automatic selection, and an empty
     * string on cancel.
     */
    private SimpleArrayMap<Integer, String> saveClick;
    /**
     * Modes passed to MyOnClickListener: SELECTED stores the tapped value and CANCEL clears it.
     */
    private final static int SELECTED = 256;
    private final static int CANCEL = 257;
    /**
     * Row i holds the option views from row i's last bind. Rows start with length zero, so rows
     * not yet bound are skipped by the refresh passes.
     */
    private TextView[][] childrenViews;
    /**
     * Chosen text per attribute row, where an empty string means no choice. Slots are never null,
     * because the refresh passes call equals on each one.
     */
    public String[] selectedValue;
    private SKUInterface myInterface;
    /**
     * Quantity in the footer. It starts at 1, the minus button never takes it lower, and it is
     * rewritten on every footer bind.
     */
    public int current = 1;
    private boolean isLimit = false;//是否有限购
    private boolean isLimitTime = false;//是否是限时
    public DetailsPropertySelectAdapter(List<Sku> mList, List<SkuListInfo> skuListInfos, Context context) {
        mContext = context;
        this.skuListInfos = skuListInfos;
        this.mList = mList;
        childrenViews = new TextView[mList.size()][0];
        selectedValue = new String[mList.size()];
        saveClick = new SimpleArrayMap<>();
        for (int i = 0; i < mList.size(); i++) {
            selectedValue[i] = "";
        }
    }

    public void setRepertory(int repertory){
        this.repertory = repertory;
    }

    public void setLimit(boolean limit){
        isLimit = limit;
    }

    @Override
    public int getItemViewType(int position) {
        // Each attribute row has its own view type, which is its position, so holders are not
        // reused across rows. The footer at index mList.size() uses -1.
        if(position == mList.size()){
            return -1;
        }
        return position;
    }

    public void setSKUInterface(SKUInterface skuInterface){
        myInterface = skuInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ts = null;
        // Type -1 gets the footer layout; every other type gets the attribute-row layout.
        if(viewType == -1){
            View foot_view = View.inflate(mContext, R.layout.property_foot, null);
            ts = new FootViewHolder(foot_view);
        }else {
            View v = View.inflate(mContext, R.layout.details_property_recy_item, null);
            ts = new PropertyViewHolder(v);
        }

        return ts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == -1){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // When either count is -1, only the tip is updated, with a fixed one-item text. The
            // remaining-stock wording is used if limitRepertory is -1, otherwise the
            // purchase-limit wording. The stepper's visibility is not touched here.
            if(repertory==-1||limitRepertory==-1){
                footViewHolder.tip.setVisibility(View.VISIBLE);
                if(limitRepertory==-1){
                    footViewHolder.tip.setText("秒杀剩余1件");
                }else{
                    footViewHolder.tip.setText("限购1件");
                }
            }else{
                footViewHolder.minus_txt.setVisibility(View.VISIBLE);
                footViewHolder.plus_txt.setVisibility(View.VISIBLE);
                footViewHolder.number.setVisibility(View.VISIBLE);
                footViewHolder.tip.setVisibility(View.GONE);
                // Flash sale: repertory is lowered to limitRepertory when that value has been set
                // and is smaller. Example: repertory 5 and limitRepertory 3 give repertory 3, and
                // since 3 > 3 is false the remaining-stock text shows 3. With repertory 5,
                // limitRepertory 8 and isLimit on, repertory stays 5 and the limit text shows 5.
                if (isLimitTime) {
                    if(limitRepertory!=-2){
                        if(limitRepertory<repertory){
                            repertory=limitRepertory;
                        }
                    }
                    footViewHolder.tip.setVisibility(View.VISIBLE);
                    if(isLimit&&(limitRepertory>repertory)){
                        footViewHolder.tip.setText("限购"+repertory+"件");
                    }else{
                        footViewHolder.tip.setText("秒杀剩余"+repertory+"件");
                    }
                    // With a count of zero, no tip is shown.
                    if(repertory==0){
                        footViewHolder.tip.setVisibility(View.GONE);
                    }
                }else if (isLimit) {
                    footViewHolder.tip.setVisibility(View.VISIBLE);
                    footViewHolder.tip.setText("限购"+repertory+"件");
                } else{
                    footViewHolder.tip.setVisibility(View.GONE);
                }
            }
            // Lowers current toward a floor of 1 and restores plus to full opacity, since a
            // decrement always leaves room to add.
            footViewHolder.minus_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current>1) {
                        current--;
                    }
                    footViewHolder.number.setText(current + "");
                    footViewHolder.plus_txt.setAlpha(1.0f);
                }
            });
            footViewHolder.plus_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps current at repertory whatever the flags are. Example: with repertory 0,
                    // current stays at 1 and plus is dimmed on the first tap, because 1 >= 0.
                    if (current < repertory) {
                        current++;
                    }
                    footViewHolder.number.setText(current + "");
                    if (current >= repertory) {
                        footViewHolder.plus_txt.setAlpha(0.2f);
                    } else {
                        footViewHolder.plus_txt.setAlpha(1.0f);
                    }
                }
            });
            // Writing the count on every bind keeps it visible after notifyDataSetChanged rebuilds
            // the footer.
            footViewHolder.number.setText(current + "");
        }else {
            //1、初始化属性选择界面
            final PropertyViewHolder propertyHolder = (PropertyViewHolder) holder;
            // Clears the previous children and builds one fresh option view per tag, because a
            // holder can be bound more than once.
            propertyHolder.txt.setText(mList.get(position).getKey());
            propertyHolder.autoLineViewGroup.removeAllViews();
            TextView[] textViews = new TextView[mList.get(position).getList().size()];
            for (int i = 0; i < mList.get(position).getList().size(); i++) {
                List<Tag> tagList = mList.get(position).getList();
                View view = View.inflate(mContext, R.layout.property_autolineviewgroup_textview, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(tagList.get(i).getName());
                //3、根据数据判断各属性值的可用区域
                if(tagList.get(i).isEnable()){
                    textView.setEnabled(true);
                    textView.setAlpha(1.0f);
                }else {
                    textView.setEnabled(false);
                    textView.setAlpha(0.2f);
                }
                 for (String s : selectedValue){
                     //4、判断该属性值是否是选中变色状态
                     if(tagList.get(i).getName().equals(s)){
                         textView.setBackgroundResource(R.drawable.property_border_selected);
                         textView.setTextColor(mContext.getResources().getColor(R.color.item_home_ruling_price));
                     }else {
                         textView.setBackgroundResource(R.drawable.property_border_noselected);
                         textView.setTextColor(mContext.getResources().getColor(R.color.black));
                     }
                 }
                textViews[i] = textView;
                propertyHolder.autoLineViewGroup.addView(view);
            }
            // Stores the row's views before the refresh so that canClickOptions includes them.
            childrenViews[position] = textViews;
            //5、刷新属性状态
            initOptions();
            canClickOptions();
        }
    }

    @Override
    public int getItemCount() {
        // One row per attribute plus the footer.
        return mList.size()+1;
    }

    public void setLimitTime(boolean isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    /**
     * Takes effect on the next footer bind, where the flash-sale branch can lower repertory to it.
     */
    public void setLimitRepertory(int limit){
        limitRepertory=limit;
    }

    /**
     * Resets every bound option to disabled, unselected and dimmed, so canClickOptions only has to
     * enable what is allowed.
     */
    private void initOptions(){
        for (int i = 0; i < childrenViews.length; i++) {
            for (int j = 0; j < childrenViews[i].length; j++) {
                TextView tmpNode = childrenViews[i][j];
                tmpNode.setEnabled(false);
                tmpNode.setBackgroundResource(R.drawable.property_border_noselected);
                tmpNode.setTextColor(mContext.getResources().getColor(R.color.black));
                tmpNode.setAlpha(0.2f);
            }
        }
    }
    /**
     * For each row i, a specification is compatible when every other row k that has a choice
     * matches value k of that specification. Row i's own choice is skipped so its alternatives
     * stay tappable. Example: specs "Red,S", "Red,M", "Blue,S" with row 0 set to Blue. In row 1
     * only "Blue,S" passes, so S is enabled and M stays dimmed. In row 0, row 1 is empty, so Red
     * and Blue are both enabled.
     */
    private void canClickOptions() {
        // 为每一个Node添加Click事件与状态的转换
        for (int i = 0; i < childrenViews.length; i++) {
            // 遍历所有规格
            for (int j = 0; j < skuListInfos.size(); j++) {
                // 获取规格对应的属性值
                List<String> specs = Arrays.asList(skuListInfos.get(j).getSpecification().split(","));
                // Becomes true once the specification conflicts with a choice in another row.
                boolean find = false;
                // 判断规格中是否存在非法的规格值
                for (int k = 0; k < selectedValue.length; k++) {
                    if (i != k && !TextUtils.isEmpty(selectedValue[k]) && !selectedValue[k].equals(specs.get(k))) {
                        // 此时说明该规格不满足条件
                        find = true;
                        break;
                    }
                }
                // 遍历该规格中的所有属性取值范围
                if (!find) {
                    // 符合该条件的规格中所有子属性都置为可选
                    for (int k = 0; k < childrenViews[i].length; k++) {
                        final int positionG = i;
                        final int positionC = k;
                        TextView tmpNode = childrenViews[i][k];
                        String curVal = tmpNode.getText().toString();
                        // Enables the option whose text equals value i of a compatible
                        // specification. The i < specs.size() check skips this lookup for shorter
                        // strings.
                        if (i < specs.size() && specs.get(i).equals(curVal)) {
                            tmpNode.setEnabled(true);
                            tmpNode.setFocusable(true);
                            tmpNode.setBackgroundResource(R.drawable.property_border_noselected);
                            tmpNode.setTextColor(mContext.getResources().getColor(R.color.black));
                            tmpNode.setAlpha(1.0f);
                            //6、给所有属性值都添加点击事件
                            tmpNode.setOnClickListener(new MyOnClickListener(SELECTED, positionG, positionC) {
                            });
                            //7、如果只有一个属性值，默认选中
                            if(childrenViews[i].length==1){
                                // This runs on every refresh that finds a compatible
                                // specification, so SKUInterface may be told about the same
                                // automatic choice many times.
                                String curValue=childrenViews[i][0].getText().toString();
                                saveClick.put(positionG, "0");
                                selectedValue[positionG] = curValue;
                                myInterface.selectedAttribute(selectedValue);
                            }
                        }
                    }
                }
            }
            // 8、点击事件中，将取消与选中分开
            for (int j = 0; j < childrenViews[i].length; j++) {
                final int positionG = i;
                final int positionC = j;
                TextView tmpNode = childrenViews[i][j];
                String curVal = tmpNode.getText().toString();
                // Matches by text against row i's selection only, and swaps the
                // listener to CANCEL so a second tap clears the choice.
                for (int k = 0; k < selectedValue.length; k++) {
                    if (k == i && selectedValue[k].equals(curVal)) {
                        tmpNode.setBackgroundResource(R.drawable.property_border_selected);
                        tmpNode.setTextColor(mContext.getResources().getColor(R.color.item_home_ruling_price));
                        tmpNode.setAlpha(1.0f);
                        tmpNode.setOnClickListener(new MyOnClickListener(CANCEL, positionG, positionC) {
                        });
                    }
                }
            }
        }
    }

    /**
     * Tied to one option by its row index positionG and option index positionC. The text is read
     * from childrenViews when the tap happens.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int positionG;
        private int positionC;
        private int operation;
        public MyOnClickListener(int op, int pG, int pC) {
            this.operation = op;
            this.positionG = pG;
            this.positionC = pC;
        }
        @Override
        public void onClick(View v) {
            String curValue = childrenViews[positionG][positionC].getText().toString();
            switch (operation) {
                // SELECTED overwrites the row's choice, reports it, and rebinds everything through
                // notifyDataSetChanged. Each row bind reruns the refresh passes, and then the
                // passes below run once more.
                case SELECTED:
                    saveClick.put(positionG, positionC + "");
                    selectedValue[positionG] = curValue;
                    myInterface.selectedAttribute(selectedValue);
                    notifyDataSetChanged();
                    break;
                case CANCEL:
                    saveClick.put(positionG, "");
                    for (int i = 0; i < selectedValue.length; i++) {
                        // Clears the slot of the tapped row when it holds this text, even if
                        // two rows share the same option text.
                        if (i == positionG && selectedValue[i].equals(curValue)) {
                            selectedValue[i] = "";
                            break;
                        }
                    }
                    // After cancelling, only the refresh passes run; the footer is not rebound.
                    myInterface.uncheckAttribute(selectedValue);
                    break;
                default:
                    break;
            }
            initOptions();
            canClickOptions();
        }
    }

    /**
     * Holder for an attribute row: a title TextView and the wrapping container that receives the
     * option views.
     */
    class PropertyViewHolder extends RecyclerView.ViewHolder{
        private TextView txt;
        private AutoLineViewGroup autoLineViewGroup;
        public PropertyViewHolder(View itemView) {
            super(itemView);
            txt = ((TextView) itemView.findViewById(R.id.txt));
            autoLineViewGroup = ((AutoLineViewGroup) itemView.findViewById(R.id.autoLineViewGroup));
        }
    }

    /**
     * Holder for the quantity footer. Every view is found by id in property_foot, and an id
     * missing from that layout leaves its field null.
     */
    class FootViewHolder extends RecyclerView.ViewHolder{
        private TextView minus_txt;
        private TextView number;
        private TextView plus_txt;
        private TextView tip;
        private RelativeLayout custom_layout;
        private ImageView custom_img;
        private TextView explain;
        private TextView go_custom;
        public FootViewHolder(View view){
            super(view);
            minus_txt = (TextView) view.findViewById(R.id.minus_txt);
            number = (TextView) view.findViewById(R.id.number);
            plus_txt = (TextView) view.findViewById(R.id.plus_txt);
            tip = (TextView) view.findViewById(R.id.tip);
            custom_layout =(RelativeLayout)view.findViewById(R.id.custom_layout);
            custom_img = (ImageView)view.findViewById(R.id.custom_img);
            explain=(TextView)view.findViewById(R.id.explain);
            go_custom=(TextView)view.findViewById(R.id.go_custom);
        }
    }
}
