/*
 * Drives a RecyclerView where the user picks one value per product attribute row and chooses a
 * quantity in a footer row after the last attribute. When a row is bound, its option TextViews are
 * stored in childrenViews, and the chosen text for each row is kept in selectedValue. Every bind
 * and every tap runs initOptions, which dims and disables all options, and then canClickOptions,
 * which re-enables only the values found in a specification string that agrees with the other
 * rows' choices. Taps go through MyOnClickListener, which updates selectedValue and reports it
 * through SKUInterface. setSKUInterface must be called before binding, because a row with a single
 * option reports its automatic choice during the bind.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class DetailsCrowdPropertySelectAdapter extends RecyclerView.Adapter{
    /**
     * Cap that the footer's plus button enforces when isLimit is on. The value -2 instead makes
     * plus only show a toast.
     */
    private int repertory;
    private Context mContext;
    /**
     * Each specification is a comma-separated string with one value per attribute row, in row
     * order. canClickOptions indexes it by row number.
     */
    private List<SkuListInfo> skuListInfos;
    /**
     * One entry per attribute row: getKey gives the row title and getList gives the option tags.
     */
    private List<Sku> mList;
    /**
     * Per-row record of the tapped option index, stored as text. It holds the index on select, "0"
     * on automatic selection, and an empty string after cancel.
     */
    private SimpleArrayMap<Integer, String> saveClick;
    /**
     * Modes passed to MyOnClickListener: SELECTED stores the tapped value and CANCEL clears it.
     */
    private final static int SELECTED = 256;
    private final static int CANCEL = 257;
    /**
     * Row i holds the option views created when row i was last bound. Rows start with length zero,
     * so the refresh passes skip rows that have not been bound yet.
     */
    private TextView[][] childrenViews;
    /**
     * Chosen option text per attribute row, where an empty string means no choice. The same array
     * is passed to SKUInterface on every report.
     */
    public String[] selectedValue;
    private SKUInterface myInterface;
    /**
     * Quantity shown in the footer; the minus button never takes it below 1.
     */
    public int current = 1;
    private boolean isLimit = false;
    public DetailsCrowdPropertySelectAdapter(List<Sku> mList, List<SkuListInfo> skuListInfos, Context context) {
        mContext = context;
        this.skuListInfos = skuListInfos;
        this.mList = mList;
        childrenViews = new TextView[mList.size()][0];
        selectedValue = new String[mList.size()];
        saveClick = new SimpleArrayMap<>();
        // Slots are filled with empty strings instead of left null because the refresh passes call
        // equals on every slot.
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
        // Footer branch: shows the stepper, and shows the purchase-limit tip with repertory as the
        // count only while isLimit is set.
        if(getItemViewType(position) == -1){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.minus_txt.setVisibility(View.VISIBLE);
            footViewHolder.plus_txt.setVisibility(View.VISIBLE);
            footViewHolder.number.setVisibility(View.VISIBLE);
            footViewHolder.tip.setVisibility(View.GONE);
            if (isLimit) {
                footViewHolder.tip.setVisibility(View.VISIBLE);
                footViewHolder.tip.setText("限购"+repertory+"件");
            }else {
                footViewHolder.tip.setVisibility(View.GONE);
            }
            // Lowers current toward a floor of 1 and restores full opacity on plus, since plus may
            // have been dimmed at the cap.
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
                    // When repertory is -2, plus only shows a toast. Otherwise isLimit caps
                    // current at repertory, and without isLimit current keeps growing. Example:
                    // with isLimit on, repertory 3 and current 3, current stays 3 and plus drops
                    // to 0.2 alpha.
                    if(repertory==-2){
                        Toast.makeText(mContext,"最多秒杀一个哦！", Toast.LENGTH_SHORT).show();
                    }else{
                        if (isLimit) {
                            if (current < repertory ) {
                                current++;
                            }
                        } else {
                            current++;
                        }
                        footViewHolder.number.setText(current + "");
                        if ((isLimit && current >= repertory) || repertory==-2) {
                            footViewHolder.plus_txt.setAlpha(0.2f);
                        } else {
                            footViewHolder.plus_txt.setAlpha(1.0f);
                        }
                    }

                }
            });
        }else {
            final PropertyViewHolder propertyHolder = (PropertyViewHolder) holder;
            // Clears the old children and builds one fresh option view per tag, since a holder can
            // be bound more than once.
            propertyHolder.txt.setText(mList.get(position).getKey());
            propertyHolder.autoLineViewGroup.removeAllViews();
            TextView[] textViews = new TextView[mList.get(position).getList().size()];
            for (int i = 0; i < mList.get(position).getList().size(); i++) {
                List<Tag> tagList = mList.get(position).getList();
                View view = View.inflate(mContext, R.layout.property_autolineviewgroup_textview, null);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setText(tagList.get(i).getName());
                // The tag's enable flag and the selection styling below only set a starting state.
                // initOptions and canClickOptions restyle every bound row right after this loop.
                if(tagList.get(i).isEnable()){
                    textView.setEnabled(true);
                    textView.setAlpha(1.0f);
                }else {
                    textView.setEnabled(false);
                    textView.setAlpha(0.2f);
                }
                for (String s : selectedValue){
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
            // Stores this row's views before the refresh so that canClickOptions sees them.
            childrenViews[position] = textViews;
            initOptions();
            canClickOptions();
        }
    }

    @Override
    public int getItemCount() {
        // One row per attribute plus the footer.
        return mList.size()+1;
    }

    /**
     * Resets every bound option to disabled, unselected and dimmed, so canClickOptions starts from
     * a blank state.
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
     * For each row i, scans every specification. A specification is compatible when, for every
     * other row k that has a choice, value k matches that choice. Row i's own choice is ignored so
     * the other options in that row stay tappable. Example: specs "Red,S", "Red,M", "Blue,S" with
     * row 0 set to Blue. In row 1 only "Blue,S" passes, so S is enabled and M stays dimmed. In row
     * 0, row 1 has no choice, so Red and Blue are both enabled.
     */
    private void canClickOptions() {
        // 为每一个Node添加Click事件与状态的转换
        for (int i = 0; i < childrenViews.length; i++) {
            // 遍历所有规格
            for (int j = 0; j < skuListInfos.size(); j++) {
                // 获取规格对应的属性值
                List<String> specs = Arrays.asList(skuListInfos.get(j).getSpecification().split(","));
                // Set to true once the specification conflicts with a choice made in another row.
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
                        // Enables the row-i option whose text equals value i of a compatible
                        // specification, and arms it to select on tap.
                        if (i < specs.size() && specs.get(i).equals(curVal)) {
                            tmpNode.setEnabled(true);
                            tmpNode.setFocusable(true);
                            tmpNode.setBackgroundResource(R.drawable.property_border_noselected);
                            tmpNode.setTextColor(mContext.getResources().getColor(R.color.black));
                            tmpNode.setAlpha(1.0f);
                            tmpNode.setOnClickListener(new MyOnClickListener(SELECTED, positionG, positionC) {
                            });
                            // A row with exactly one option is chosen automatically whenever a
                            // compatible specification contains it. SKUInterface is notified on
                            // each such refresh.
                            if(childrenViews[i].length==1){
                                String curValue=childrenViews[i][0].getText().toString();
                                saveClick.put(positionG, "0");
                                selectedValue[positionG] = curValue;
                                myInterface.selectedAttribute(selectedValue);
                            }
                        }
                    }
                }
            }
            // 点击事件中，将取消与选中分开
            for (int j = 0; j < childrenViews[i].length; j++) {
                final int positionG = i;
                final int positionC = j;
                TextView tmpNode = childrenViews[i][j];
                String curVal = tmpNode.getText().toString();
                for (int k = 0; k < selectedValue.length; k++) {
                    if (selectedValue[k].equals(curVal)) {
                        tmpNode.setBackgroundResource(R.drawable.property_border_selected);
                        tmpNode.setTextColor(mContext.getResources().getColor(R.color.item_home_ruling_price));
                        tmpNode.setAlpha(1.0f);
                        tmpNode.setOnClickListener(new MyOnClickListener(CANCEL, positionG, positionC) {});
                    }
                }
            }
        }
    }

    /**
     * Tied to one option by its row index positionG and option index positionC. It reads the
     * option's text from childrenViews at tap time.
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
            // SELECTED overwrites the row's choice and reports the whole array. CANCEL clears the
            // first slot in any row whose text equals the tapped option, then reports. Both
            // refresh passes then run, so the enabled states follow the new choices.
            switch (operation) {
                case SELECTED:
                    saveClick.put(positionG, positionC + "");
                    selectedValue[positionG] = curValue;
                    myInterface.selectedAttribute(selectedValue);
                    break;
                case CANCEL:
                    saveClick.put(positionG, "");
                    for (int i = 0; i < selectedValue.length; i++) {
                        if (selectedValue[i].equals(curValue)) {
                            selectedValue[i] = "";
                            break;
                        }
                    }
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
     * Holder for the quantity footer: the minus, count, plus and tip views.
     */
    class FootViewHolder extends RecyclerView.ViewHolder{
        private TextView minus_txt;
        private TextView number;
        private TextView plus_txt;
        private TextView tip;
        public FootViewHolder(View view){
            super(view);
            minus_txt = (TextView) view.findViewById(R.id.minus_txt);
            number = (TextView) view.findViewById(R.id.number);
            plus_txt = (TextView) view.findViewById(R.id.plus_txt);
            tip = (TextView) view.findViewById(R.id.tip);
        }
    }
}
