/*
 * Builds a right-hand filter panel as rows of sections, each with a title, a selection label and a
 * nested three-column grid. When a brand list is supplied, position 0 becomes a brand section
 * backed by SearchListRightBrandsRecyAdapter, and the remaining rows follow. onBindViewHolder
 * fills only the brand section. The public arrays rightSelected and selectedId hold one slot per
 * row, and the brand callback writes the chosen name and id into the brand row's slot so callers
 * can read the current filters.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.SearchListModel;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;

import java.util.List;

public class SearchListRightRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * These are parallel arrays sized to match getItemCount. A slot stays null until a choice is
     * made, and it becomes an empty string when the choice is cleared.
     */
    public String[] rightSelected;
    public String[] selectedId;
    private List<Integer> list;
    private List<SearchListModel.DataBean.BrandListBean> brandsList;
    private SearchListRightBrandsRecyAdapter brandsRecyAdapter;


    public SearchListRightRecyclerViewAdapter(Context mContext, List<Integer> list, List<SearchListModel.DataBean.BrandListBean> brandsList) {
        this.mContext = mContext;
        this.list = list;
        // A null brand list leaves brandsList null, which removes the brand row and shrinks the
        // arrays and the row count by one.
        if (brandsList != null) {
            this.brandsList = brandsList;

        }

        if (this.brandsList == null) {
            rightSelected = new String[list.size()];
            selectedId = new String[list.size()];
        } else {
            rightSelected = new String[list.size() + 1];
            selectedId = new String[list.size() + 1];
        }

    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the brand section. Every other row's type is its own position, so no two rows
        // share a type, and RecyclerView never recycles one row's holder for another.
        if (brandsList != null && position == 0) {
            return -1;
        } else
            return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == -1) {
            View headView = View.inflate(mContext, R.layout.item_search_right_recyclerview, null);
            holder = new BrandsHolder(headView);

            // Both kinds of grid use three columns; the brand grid is spaced at 20 dp and the
            // others at 10 dp. The decoration is added once per created holder, so rebinds do not
            // stack it.
            GridLayoutManager mLineManage = new GridLayoutManager(mContext, 3);

            ((BrandsHolder) holder).recyclerView.setLayoutManager(mLineManage);
            ((BrandsHolder) holder).recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(3, DensityUtil.dip2px(mContext, 20), false));
        } else {
            View view = View.inflate(mContext, R.layout.item_search_right_recyclerview, null);
            holder = new MyViewHolder(view);
            GridLayoutManager mLineManage = new GridLayoutManager(mContext, 3);
            ((MyViewHolder) holder).recyclerView.setLayoutManager(mLineManage);
            ((MyViewHolder) holder).recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(3, DensityUtil.dip2px(mContext, 10), false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == -1) {
            final BrandsHolder brandsHolder = (BrandsHolder) holder;
            brandsHolder.name.setText("品牌");
            // The brand adapter is created once and attached to the first bound brand holder;
            // later binds only notify it. Its callback keeps the holder and position from that
            // first bind.
            if (brandsRecyAdapter == null) {
                brandsRecyAdapter = new SearchListRightBrandsRecyAdapter(brandsList, mContext, new SearchRightGridRecyAdapter.OnClickLister() {
                    @Override
                    public void onClick(String name ,String id) {
                        // (null, null) from the brand adapter means the choice was cleared, so the
                        // label is hidden and both slots are set to empty strings rather than
                        // null.
                        if (name == null && id == null) {
                            brandsHolder.selected.setVisibility(View.GONE);
                            // The position is always 0 here, because the brand row exists only at
                            // position 0.
                            rightSelected[position] = "";
                            selectedId[position] = "";
                        } else {
                            brandsHolder.selected.setVisibility(View.VISIBLE);
                            brandsHolder.selected.setText(name);
                            rightSelected[position] = name;
                            selectedId[position] = id;
                        }
                    }
                });
                brandsHolder.recyclerView.setAdapter(brandsRecyAdapter);
            } else {
                brandsRecyAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public int getItemCount() {

        // With brands present there is one extra row; for example, three section entries give four
        // rows, with the brand section at 0 and the sections at 1 to 3.
        if (brandsList == null) {
            return list.size();
        } else
            return list.size() + 1;
    }


    class BrandsHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private RecyclerView recyclerView;
        private TextView selected;

        public BrandsHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            selected = (TextView) view.findViewById(R.id.selected);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView selected;
        private RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            selected = (TextView) view.findViewById(R.id.selected);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }
}
