/*
 * Backs a ListView of saved invoice headers, reusing row views through a holder kept in each
 * view's tag and rebinding every field and click handler on each getView. A row shows the title, a
 * personal or company label with the tax number for companies, and a default marker. Setting the
 * default and deleting go straight to the presenter and token of the hosting InvoiceInfoActivity,
 * so mContext must be that activity. Editing and whole-row selection are handed to the optional
 * listeners from setRcListener and setOnClickListener, and nothing happens while those are unset.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.InvoiceHeadModel;
import com.alsavo.ui.activity.InvoiceInfoActivity;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RecyclerViewOnClickListener;

import java.util.List;

public class InvoiceHeadListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<InvoiceHeadModel.Addreess> mList;
    /**
     * Receives the whole item when a row is tapped; may be null.
     */
    private OnClickListener listener;
    /**
     * Receives the row position when its edit control is tapped; may be null.
     */
    private RecyclerViewOnClickListener rcListener;

    public void setRcListener(RecyclerViewOnClickListener rcListener) {
        this.rcListener = rcListener;
    }

    public interface OnClickListener{
        public void onClick(InvoiceHeadModel.Addreess mAddress);
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public InvoiceHeadListViewAdapter(Context context, List<InvoiceHeadModel.Addreess> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder  mAddressViewHolder;
        // A null convertView means a new row: inflate it and store a holder in its tag. Otherwise
        // reuse the holder stored earlier.
        if (convertView==null) {
            convertView = View.inflate(mContext, R.layout.shopping_invoic_item, null);
            mAddressViewHolder = new AddressViewHolder(convertView);
            convertView.setTag(mAddressViewHolder);
        }else{
            mAddressViewHolder = (AddressViewHolder)convertView.getTag();
        }
        // Phone is always hidden. Each visibility is set on every bind, so a recycled row never
        // keeps a previous row's state.
        mAddressViewHolder.phone.setVisibility(View.GONE);
        // Kind "personal" hides the address field. Any other kind is treated as a company and
        // shows the tax number there, or empty text when it is null. A null kind throws here.
        if(mList.get(position).getKind().equals("personal")){
            mAddressViewHolder.address.setVisibility(View.GONE);
            mAddressViewHolder.kind.setVisibility(View.VISIBLE);
            mAddressViewHolder.kind.setText("个人");
        }else{
            String taxNo = mList.get(position).getTaxNo();
            mAddressViewHolder.address.setVisibility(View.VISIBLE);
            mAddressViewHolder.address.setText(taxNo==null?"":taxNo);
            mAddressViewHolder.kind.setVisibility(View.VISIBLE);
            mAddressViewHolder.kind.setText("公司");
        }
        // The marker is a left compound drawable that swaps between the selected and unselected
        // icons.
        if(mList.get(position).isIsDefault()){
            mAddressViewHolder.default_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.shopp_cart_s),null,null,null);
        }else{
            mAddressViewHolder.default_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.shopp_cart_no),null,null,null);
        }
        mAddressViewHolder.default_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Tapping the marker of the row that is already default sends nothing; otherwise
                // the presenter gets the token and the id as a String.
                if(!mList.get(position).isIsDefault()) {
                    ((InvoiceInfoActivity) mContext).presenter.setDefaultAddress(((InvoiceInfoActivity) mContext).token, "" + mList.get(position).getId());
                }
            }
        });

        mAddressViewHolder.name.setText(mList.get(position).getTitle());

        mAddressViewHolder.delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Asks for confirmation in a centered popup anchored on the activity's root
                // layout. Cancel only hides the popup; confirm calls deleteAddress with the token
                // and id, then hides it.
                PopWindowUtils.showPopWindow(mContext, "确定要删除该条地址吗？", "取消", "删除",((InvoiceInfoActivity) mContext).rootLinearLayout, Gravity.CENTER,
                        new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                PopWindowUtils.hidePopWindow();
                            }
                        },
                        new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                ((InvoiceInfoActivity) mContext).presenter.deleteAddress(
                                        ((InvoiceInfoActivity) mContext).token,
                                        ""+mList.get(position).getId());
                                PopWindowUtils.hidePopWindow();

                            }
                        },true);
            }
        });
        mAddressViewHolder.edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Passes the row position, not the item, to the edit listener.
                if(rcListener!=null) {
                    rcListener.onClick(position);
                }
            }
        });

        mAddressViewHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // A row tap passes the model object itself rather than its position.
                if(listener!=null){
                    listener.onClick(mList.get(position));
                }
            }
        });

        return convertView;
    }

    class AddressViewHolder {

        private TextView delete, phone, name, address, edit, kind, default_txt;
        private RelativeLayout root_layout;

        public AddressViewHolder(View view) {

            delete = view.findViewById(R.id.delete);
            phone = view.findViewById(R.id.phone);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
            edit = view.findViewById(R.id.edit);
            kind = view.findViewById(R.id.kind);
            default_txt = view.findViewById(R.id.default_txt);
            root_layout = view.findViewById(R.id.root_layout);
        }
    }



}
