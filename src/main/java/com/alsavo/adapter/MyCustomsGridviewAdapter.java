/*
 * Fills a grid of custom products with square images and an optional selection checkbox. Tapping a
 * cell either toggles its selection or opens the product's detail screen. The host activity's type
 * decides where selections are kept. Because each checked state is read back from that store
 * whenever a cell is built, selections survive the grid rebuilding its cells.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.MyCustomsModel;
import com.alsavo.ui.activity.CommodityCollectActivity;
import com.alsavo.ui.activity.DetailsMyCustomActivity;
import com.alsavo.ui.activity.HistoryActivity;
import com.alsavo.ui.activity.MyCustomsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class MyCustomsGridviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCustomsModel.MyCustoms> mList;
    /**
     * Read at two times: when a cell is built, to decide whether its box is visible, and at tap
     * time, to choose between toggling and opening. After setisCheckBox, existing cells change
     * their tap behaviour at once but keep their old box visibility until they are rebuilt.
     */
    private boolean isCheckBox;

    public void setisCheckBox(boolean isCheckBox) {
        this.isCheckBox = isCheckBox;
    }


    public MyCustomsGridviewAdapter(List<MyCustomsModel.MyCustoms> list, Context context) {
        super();
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // No null check, so the list given to the constructor must not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the items whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Each call inflates a new cell with fresh listeners. Its box is
        // restored from the stored selection: the item's check flag, or commodityIds in HistoryActivity.
        View view = View.inflate(mContext, R.layout.mycustoms_item, null);
        final CheckBox checkBox = view.findViewById(R.id.check);
        LinearLayout layout = view.findViewById(R.id.linearLayout);
        RoundCornerImageView image = view.findViewById(R.id.imageView);
        // A 1:1 ratio makes every cell's image square whatever the source size.
        image.setRatio(1, 1);
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getCustomImage(), image, mContext);
        if (isCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The box is restored before its listener is attached. This setChecked therefore does not
        // fire the listener and write the same value back into the store.
        if (mContext instanceof CommodityCollectActivity || mContext instanceof MyCustomsActivity) {
            checkBox.setChecked(mList.get(position).isCheck());
        } else if (mContext instanceof HistoryActivity) {
            // Ids are compared as strings; commodity 42, for example, is stored and looked up as
            // "42".
            checkBox.setChecked(((HistoryActivity) mContext).commodityIds.contains(mList.get(position).getCommodityId() + ""));
        }

        // Where a selection is stored depends on the context. CommodityCollectActivity and
        // MyCustomsActivity store it as the item's check flag. HistoryActivity stores the
        // commodity id as a string in commodityIds. Any other context records nothing.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs both for taps on the box itself and for the programmatic setChecked calls
                // in the cell's click handler below.
                if (isChecked) {
                    if(mContext instanceof CommodityCollectActivity || mContext instanceof MyCustomsActivity){
                        mList.get(position).setCheck(true);
                    }else if(mContext instanceof HistoryActivity){
                        ((HistoryActivity) mContext).commodityIds.add(mList.get(position).getCommodityId() + "");
                    }
                } else {
                    if(mContext instanceof CommodityCollectActivity || mContext instanceof MyCustomsActivity){
                        mList.get(position).setCheck(false);
                    }else if(mContext instanceof HistoryActivity){
                        if (((HistoryActivity) mContext).commodityIds.contains(mList.get(position).getCommodityId() + "")) {
                            ((HistoryActivity) mContext).commodityIds.remove(mList.get(position).getCommodityId() + "");
                        }
                    }
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode, a tap anywhere on the cell flips the box. That fires the
                // change listener above, which updates the store, so the cell click and the box
                // record a selection the same way.
                if (isCheckBox) {
                    if (checkBox.isChecked()) {
                        //将checkbox设置为未选中
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    // Outside selection mode the detail screen gets both the commodity id and the
                    // custom id of the tapped item.
                    Intent intent = new Intent(mContext, DetailsMyCustomActivity.class);
                    intent.putExtra("commodityId", mList.get(position).getCommodityId());
                    intent.putExtra("customId", mList.get(position).getCustomId());
                    mContext.startActivity(intent);
                }
            }
        });

        return view;
    }
}
