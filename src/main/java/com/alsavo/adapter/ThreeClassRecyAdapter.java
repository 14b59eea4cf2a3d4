/*
 * Shows third-level categories as rows of an image and a name, and opens SearchListActivity
 * filtered by the tapped category. Each row is inflated against the parent without attaching,
 * bound by position from list, and the list's size is the item count.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.ThreeModel;
import com.alsavo.ui.activity.SearchListActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.TextViewUtils;

import java.util.List;

public class ThreeClassRecyAdapter extends RecyclerView.Adapter<ThreeClassRecyAdapter.ThreeClassViewHolder>{
    private Context mContext;
    private List<ThreeModel> list;

    public ThreeClassRecyAdapter(Context mContext, List<ThreeModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ThreeClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.three_class_item, parent, false);
        return new ThreeClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThreeClassViewHolder holder, int position) {
        // The stored image path is relative, so the server base URL is prefixed before loading.
        MyGlide.intoImg(Constant.BASE_URL+list.get(position).getImageUrl(),holder.img,mContext);
        holder.name.setText(list.get(position).getName());
        // Called after setText, so it receives the name that was just bound, with 6 as its
        // argument.
        TextViewUtils.setLong(holder.name,6);
        // The listener captures this bind's position and sends that category's id as a string
        // under "classifyIds"; the base call in NoDoubleClickListener runs before the intent is
        // built.
        holder.item_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent=new Intent(mContext, SearchListActivity.class);
                intent.putExtra("classifyIds",""+list.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are found once per holder and reused across binds.
     */
    class ThreeClassViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private LinearLayout item_layout;
        public ThreeClassViewHolder(View view) {
            super(view);
            img=view.findViewById(R.id.img);
            name=view.findViewById(R.id.name);
            item_layout=view.findViewById(R.id.item_layout);
        }
    }
}
