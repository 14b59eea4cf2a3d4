/*
 * Lists product parameters as key and value rows, one Sku per row, with getKey shown in name and
 * getValue shown in value.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.Sku;

import java.util.List;

public class ProductParameterRecyAdapter extends RecyclerView.Adapter<ProductParameterRecyAdapter.ProductParameterViewHolder> {
    private Context mContext;
    private List<Sku> mList;

    public ProductParameterRecyAdapter(Context mContext, List<Sku> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ProductParameterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes of the item's root are dropped, and
        // RecyclerView gives the row default layout params.
        View inflate = View.inflate(mContext, R.layout.product_parameter_recy_item, null);
        ProductParameterViewHolder productDownViewHolder = new ProductParameterViewHolder(inflate);
        return productDownViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductParameterViewHolder holder, int position) {
        // Reads the list passed to the constructor directly, so getItemCount follows that list's
        // size.
        holder.name.setText(mList.get(position).getKey());
        holder.value.setText(mList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ProductParameterViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView value;
        public ProductParameterViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
        }
    }
}
