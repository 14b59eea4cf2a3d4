/*
 * A three-level address picker (province, city, county) in one RecyclerView that shows a single
 * level at a time. ADDRESS_TYPE selects the level. provincePosition and cityPosition point into
 * the AddressData tree to choose which child list is shown, and provinceS, cityS and countyS hold
 * the highlighted row for each level. A click reports the name to the listener, records the row,
 * and, when the item has children, moves on to the next level 100 ms later through setAddressType,
 * which clears the deeper selections.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.AddressData;
import com.alsavo.utils.AllUseListener;

import java.util.List;

public class PopAddessSelectRecyclerViewAdapter extends RecyclerView.Adapter<PopAddessSelectRecyclerViewAdapter.ViewHolder> {
    Context mContext;
    private List<AddressData.Province> province;
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_COUNTY = 2;
    /**
     * Picks which level onBindViewHolder and getItemCount read from; set it through setAddressType
     * so that stale selections are cleared.
     */
    public int ADDRESS_TYPE = TYPE_PROVINCE;

    /**
     * Index of the province whose cities or counties are listed; it must be valid before the list
     * shows the city or county level, because get(-1) throws.
     */
    private int provincePosition = -1;

    /**
     * Index of the city, under provincePosition, whose counties are listed; it must be valid
     * before the county level is shown.
     */
    private int cityPosition = -1;

    /**
     * Highlighted row for each level, with -1 meaning none; this is separate from the navigation
     * indexes above.
     */
    private int provinceS = -1;

    private int cityS = -1;

    
    private int countyS = -1;
    /**
     * 通过type获取对应的position
     * @param type
     * @return
     */
    public int getThisPosition(int type){
        switch (type){
            case 0:
                return provinceS;
            case 1:
                return cityS;
            case 2:
                return countyS;
        }
        return -1;
    }

    /**
     * 通过type新增对应的position
     * @param type
     * @param position
     */
    public void setThisPosition(int type,int position){
        switch (type){
            case 0:
                provinceS = position;
                break;
            case 1:
                cityS = position;
                break;
            case 2:
                countyS = position;
                break;
        }
    }

    private AllUseListener listener;

    public void setListener(AllUseListener listener) {
        this.listener = listener;
    }

    /**
     * Clears only the selections below the new level when coming from a shallower one. Example:
     * going from province straight to county clears cityS and countyS. Going back from county to
     * city clears nothing, so earlier picks stay highlighted.
     */
    public void setAddressType(int ADDRESS_TYPE) {
        int oldType = this.ADDRESS_TYPE;
        this.ADDRESS_TYPE = ADDRESS_TYPE;
        switch (ADDRESS_TYPE){
            case TYPE_CITY:
                if (oldType==TYPE_PROVINCE) {
                    cityS = -1;
                    countyS = -1;
                }
                break;
            case TYPE_COUNTY:
                if (oldType==TYPE_PROVINCE) {
                    cityS = -1;
                    countyS = -1;
                }
                if (oldType==TYPE_CITY){
                    countyS = -1;
                }
                break;
        }
        notifyDataSetChanged();
        notifyItemRangeChanged(0, this.getItemCount());
    }

    public PopAddessSelectRecyclerViewAdapter(Context mContext, List<AddressData.Province> province){
        this.mContext = mContext;
        this.province = province;
    }

    @Override
    @NonNull
    public PopAddessSelectRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
        PopAddessSelectRecyclerViewAdapter.ViewHolder holder = new PopAddessSelectRecyclerViewAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PopAddessSelectRecyclerViewAdapter.ViewHolder holder, final int position) {
        switch (ADDRESS_TYPE){
            case TYPE_PROVINCE:
                holder.text.setText(province.get(position).getProvince());
                break;
            case TYPE_CITY:
                holder.text.setText(province.get(provincePosition).getChildren().get(position).getCity());
                break;
            case TYPE_COUNTY:
                holder.text.setText(province.get(provincePosition).getChildren().get(cityPosition).getChildren().get(position).getArea());
                break;
        }
        // Red marks the row stored for the current level; every other row is reset to black
        // because views are recycled.
        if (position == getThisPosition(ADDRESS_TYPE)){
            holder.text.setTextColor(Color.RED);
        }else {
            holder.text.setTextColor(Color.BLACK);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (ADDRESS_TYPE){
                    case TYPE_PROVINCE:
                        final boolean isDown;
                        // A province with a null or empty child list is a leaf. isDown tells the
                        // listener this choice is final and keeps the picker from moving to the
                        // city level.
                        if (province.get(position).getChildren()==null||province.get(position).getChildren().size()<=0){
                            isDown = true;
                        }else {
                            isDown = false;
                        }
                        if (listener!=null){
                            listener.onDo(TYPE_PROVINCE,province.get(position).getProvince(),isDown);
                        }
                        // Must be stored before setAddressType(TYPE_CITY) runs, since getItemCount
                        // and onBindViewHolder index by it.
                        provincePosition = position;
                        setThisPosition(ADDRESS_TYPE,position);
                        // The switch runs 100 ms later, after notifyDataSetChanged below has
                        // redrawn the current level with its new highlight. The Handler uses the
                        // looper of the thread handling the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDown) {
                                    setAddressType(TYPE_CITY);
                                }
                            }
                        },100);
                        break;
                    case TYPE_CITY:
                        final boolean isDown1;
                        // Same leaf test one level down: a city with no counties ends the pick
                        // here.
                        if (province.get(provincePosition).getChildren().get(position).getChildren()==null||province.get(provincePosition).getChildren().get(position).getChildren().size()<=0){
                            isDown1 = true;
                        }else {
                            isDown1 = false;
                        }
                        if (listener!=null){
                            listener.onDo(TYPE_CITY,province.get(provincePosition).getChildren().get(position).getCity(),isDown1);
                        }
                        cityPosition = position;
                        setThisPosition(ADDRESS_TYPE,position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDown1){
                                    setAddressType(TYPE_COUNTY);
                                }
                            }
                        },100);
                        break;
                    case TYPE_COUNTY:
                        // County is the last level, so its pick is always reported as final and
                        // the level does not change.
                        if (listener!=null){
                            listener.onDo(TYPE_COUNTY,province.get(provincePosition).getChildren().get(cityPosition).getChildren().get(position).getArea(),true);
                        }
                        setThisPosition(ADDRESS_TYPE,position);
                        break;
                }
                // A full refresh is needed so that the row highlighted before is redrawn black as
                // well as the new one red.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count depends on provincePosition and cityPosition for the deeper levels; any type
        // outside the three levels gives an empty list.
        switch (ADDRESS_TYPE){
            case TYPE_PROVINCE:
                return province.size();
            case TYPE_CITY:
                return province.get(provincePosition).getChildren().size();
            case TYPE_COUNTY:
                return province.get(provincePosition).getChildren().get(cityPosition).getChildren().size();
        }
        return 0;
    }
    /**
     * Lets a caller point the county level at a city without a click; set it before switching to
     * TYPE_COUNTY.
     */
    public void setCityPosition(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    /**
     * Lets a caller point the city and county levels at a province without a click; set it before
     * leaving TYPE_PROVINCE.
     */
    public void setProvincePosition(int provincePosition) {
        this.provincePosition = provincePosition;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView text;

        ViewHolder(View view){
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
