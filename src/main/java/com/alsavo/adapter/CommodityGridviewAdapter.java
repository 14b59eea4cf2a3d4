/*
 * Shows commodities in a grid with an optional selection checkbox per cell. Selection is kept in
 * two ways, chosen by the hosting activity. In a CommodityCollectActivity it is the commodity's
 * own check flag. In a HistoryActivity it is that activity's commodityIds collection of string
 * ids. When checkboxes are hidden, tapping a cell opens the commodity's details screen instead.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.CommodityCollectActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.HistoryActivity;
import com.alsavo.utils.MyGlide;

import java.util.List;

/**
 * 可选商品gridviewAdapter
 *
 */

public class CommodityGridviewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Commodity> list;
    /**
     * Switches cells between selection mode and browse mode, and is read at bind time and on each
     * tap.
     */
    private boolean isCheckBox;//是否显示CheckBox

    /**
     * 设置是否显示CheckBox
     *
     * @param isCheckBox
     */
    public void setisCheckBox(boolean isCheckBox) {
        // Takes effect for cells built after the call, so a data refresh is needed to redraw
        // visible cells.
        this.isCheckBox = isCheckBox;
    }

    public CommodityGridviewAdapter(List<Commodity> list, Context context) {
        this.list = list;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell view is inflated on every call, so convertView is not reused.
        View grid_item = View.inflate(mContext, R.layout.search_list_recy_item, null);
        final CheckBox checkBox = (CheckBox) grid_item.findViewById(R.id.check);
        LinearLayout linearLayout = (LinearLayout) grid_item.findViewById(R.id.linearLayout);
        ImageView img = (ImageView) grid_item.findViewById(R.id.imageView);
        TextView title = (TextView) grid_item.findViewById(R.id.title_txt);
        TextView price = (TextView) grid_item.findViewById(R.id.price_txt);
        MyGlide.intoImg(Constant.BASE_URL + list.get(position).getGoodsTitileImgUrls(), img, mContext);
        title.setText(list.get(position).getGoodsName());
        price.setText(list.get(position).getStorePrice());
        if (isCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Sets the initial state before the listener is attached, so restoring it does not write
        // back into the selection.
        if (mContext instanceof CommodityCollectActivity) {
            checkBox.setChecked(list.get(position).isCheck());
        } else if (mContext instanceof HistoryActivity) {
            // Ids are compared as "" + id, e.g. commodity 57 matches the entry "57".
            checkBox.setChecked(((HistoryActivity) mContext).commodityIds.contains("" + list.get(position).getCommodityId()));
        }
        // Keeps the selection store in step with the checkbox for whichever host activity is in
        // use. In any other host only the box changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mContext instanceof CommodityCollectActivity) {
                        list.get(position).setCheck(true);
                    } else if (mContext instanceof HistoryActivity) {
                        ((HistoryActivity) mContext).commodityIds.add("" + list.get(position).getCommodityId());
                    }
                } else {
                    if (mContext instanceof CommodityCollectActivity) {
                        list.get(position).setCheck(false);
                    } else if (mContext instanceof HistoryActivity) {
                        // ids are stored as strings
                        if (((HistoryActivity) mContext).commodityIds.contains("" + list.get(position).getCommodityId())) {
                            ((HistoryActivity) mContext).commodityIds.remove("" + list.get(position).getCommodityId());
                        }
                    }
                }
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap anywhere in the cell toggles the box, which runs the
                // listener above.
                if (isCheckBox) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                } else {
                    //跳转到商品
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    // The details screen receives the id under the key "commodityId".
                    intent.putExtra("commodityId", list.get(position).getCommodityId());
                    mContext.startActivity(intent);
                }
            }
        });

        return grid_item;
    }
}
