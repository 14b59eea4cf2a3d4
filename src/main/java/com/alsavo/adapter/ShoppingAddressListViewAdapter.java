/*
 * Binds a list of shipping addresses to ListView rows and reuses row views through a holder kept
 * in each view's tag. Each row shows the phone, the name, a single address line and a
 * default-address marker. Taps on the marker and the delete button go to the host activity's
 * presenter; delete asks for confirmation in a pop window first. Taps on edit open
 * AddAddressActivity with the address attached, and a tap on the row goes to the optional
 * listener. The context must be a ShoppingAddressActivity, because the handlers cast it to reach
 * its presenter, token and rootLinearLayout.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.AddressModel;
import com.alsavo.ui.activity.AddAddressActivity;
import com.alsavo.ui.activity.ShoppingAddressActivity;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;

import java.io.Serializable;
import java.util.List;

public class ShoppingAddressListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: getCount, getItem and every handler read this same list, so a
     * caller that changes it has to refresh the adapter.
     */
    private List<AddressModel.Addreess> mList;
    private Context mContext;
    /**
     * Stays null until setOnClickListener is called, and row taps do nothing until then.
     */
    private OnClickListener listener;

    public ShoppingAddressListViewAdapter(Context mContext, List<AddressModel.Addreess> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the address id, so it changes whenever rows are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder mHolder = null;
        // A row view and its holder are built only when there is no recycled view; a recycled view
        // brings back its stored holder, so findViewById is not run again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shopping_address_item, null);
            mHolder = new AddressViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AddressViewHolder) convertView.getTag();
        }

        mHolder.phone.setText(mList.get(position).getPhoneNumber());
        // The region prefix comes from setAddress and the detailed address is appended after it;
        // if any region part is null, the prefix is empty and only the detail is shown.
        String address = setAddress(mList.get(position).getProvince(), mList.get(position).getCity(), mList.get(position).getDistrict());
        address += mList.get(position).getDetailedAddress();
        mHolder.address.setText(address);
        if (mList.get(position).isIsDefault()) {
            mHolder.default_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.shopp_cart_s), null, null, null);
        } else {
            mHolder.default_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.shopp_cart_no), null, null, null);
        }

        // Listeners are set again on every bind because a recycled row may have been bound to
        // another position before; each one reads mList at the position captured here.
        mHolder.default_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // A tap on an address that is already the default sends nothing; the id is turned
                // into a string by concatenating it with "".
                if (!mList.get(position).isIsDefault()) {
                    ((ShoppingAddressActivity) mContext).presenter.setDefaultAddress(((ShoppingAddressActivity) mContext).token, mList.get(position).getId() + "");
                }
            }
        });

        mHolder.name.setText(mList.get(position).getName());

        mHolder.delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                // The address is deleted only from the second button's listener, after the user
                // confirms. The first listener just closes the pop window, which is centred on the
                // activity's rootLinearLayout.
                PopWindowUtils.showPopWindow(mContext, "确定要删除该条地址吗？", "取消", "删除", ((ShoppingAddressActivity) mContext).rootLinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        PopWindowUtils.hidePopWindow();
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        ((ShoppingAddressActivity) mContext).presenter.deleteAddress(((ShoppingAddressActivity) mContext).token, mList.get(position).getId() + "");
                        PopWindowUtils.hidePopWindow();
                    }
                }, true);
            }
        });

        mHolder.edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                // The list item must implement Serializable; otherwise this cast throws when edit
                // is tapped.
                bundle.putSerializable("address", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        mHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (listener != null) {
                    listener.onClick(mList.get(position));
                }
            }
        });
        return convertView;
    }

    class AddressViewHolder {
        private TextView delete;
        private TextView phone;
        private TextView name;
        private TextView address;
        private TextView edit;
        private TextView default_txt;
        private RelativeLayout root_layout;

        public AddressViewHolder(View mView) {
            delete = (TextView) mView.findViewById(R.id.delete);
            phone = (TextView) mView.findViewById(R.id.phone);
            name = (TextView) mView.findViewById(R.id.name);
            address = (TextView) mView.findViewById(R.id.address);
            edit = (TextView) mView.findViewById(R.id.edit);
            default_txt = (TextView) mView.findViewById(R.id.default_txt);
            root_layout = (RelativeLayout) mView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Builds the region part of the address and drops parts that repeat. Example: province "X",
     * city "X", district "Y": city differs from district, so district stays; province equals city,
     * so city is cleared, giving "XY".
     */
    private String setAddress(String province, String city, String district) {

        if (null == province || null == city || null == district) {
            return "";
        }

        // District is compared with the city before the city can be cleared. With all three equal
        // to "X", district is cleared here, city is cleared next, and the result is "X".
        if (city.equals(district)) {
            district = "";
        }
        if (province.equals(city)) {
            city = "";
        }
        // A city that is exactly "县" or "市辖区" is left out.
        if ("县".equals(city) || "市辖区".equals(city)) {
            city = "";
        }
        return province + city + district;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for taps on a whole row; it receives the bound address item.
     */
    public interface OnClickListener {
        void onClick(AddressModel.Addreess address);
    }
}
