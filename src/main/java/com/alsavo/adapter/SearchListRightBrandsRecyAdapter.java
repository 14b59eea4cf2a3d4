/*
 * Shows brand logos with single selection. selectedId holds the chosen brand id, or -1 when none
 * is chosen, and each bind shows the check image only on the row whose brand matches it. Tapping
 * the selected logo clears the choice and reports (null, null) to the listener. Tapping any other
 * logo selects it and reports its name and its id as a string. Every tap refreshes all rows so
 * that the old mark moves.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.SearchListModel;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class SearchListRightBrandsRecyAdapter extends RecyclerView.Adapter<SearchListRightBrandsRecyAdapter.MyViewHolder> {
    /**
     * -1 means that no brand is selected, and it is compared directly against getBrandId.
     */
    private int selectedId = -1;
    private List<SearchListModel.DataBean.BrandListBean> mList;
    private Context mContext;
    private SearchRightGridRecyAdapter.OnClickLister onClickLister;

    public SearchListRightBrandsRecyAdapter(List<SearchListModel.DataBean.BrandListBean> mList, Context mContext, SearchRightGridRecyAdapter.OnClickLister onClickLister) {
        this.mList = mList;
        this.mContext = mContext;
        this.onClickLister = onClickLister;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.brand_recy_item, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (mList.get(position).getBrandId() == selectedId) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The toggle is decided by the check mark's current visibility, which the last
                // bind derived from selectedId.
                if (holder.imageView.getVisibility() == View.VISIBLE) {
                    selectedId = -1;
                    onClickLister.onClick(null, null);
                } else {
                    selectedId = mList.get(position).getBrandId();
                    // The id is passed as a string, so the receiving listener stores it unchanged
                    // in its String slots.
                    onClickLister.onClick(mList.get(position).getName(), mList.get(position).getBrandId() + "");
                }
                // A full refresh is needed because the previously marked row, which may be
                // elsewhere in the list, must lose its check image.
                notifyDataSetChanged();
            }
        });
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getLogoUrl(), holder.img, mContext);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView img;
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
