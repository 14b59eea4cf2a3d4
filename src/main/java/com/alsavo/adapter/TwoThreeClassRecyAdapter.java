/*
 * Binds a list of two-level groups into a RecyclerView where each row shows a group title and a
 * nested RecyclerView of that group's child items. For every row, onBindViewHolder picks the
 * nested grid's column count from colums and type, chooses which child adapter to attach, and
 * wires an "all" link that opens SearchListActivity with every child id. In the default
 * multi-column mode, a group with more than eight children starts collapsed to eight, and an
 * expansion icon toggles between the short and the full list. hideTitle, setType and setColums are
 * read on every bind, so they should be set before the rows are bound.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.ThreeModel;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.ui.activity.SearchListActivity;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TwoThreeClassRecyAdapter extends RecyclerView.Adapter<TwoThreeClassRecyAdapter.TwoThirdClassViewHolder> {

    private Context mContext;
    /**
     * Outer rows; each entry's getClassifyList supplies the children shown in that row's nested
     * grid.
     */
    private List<TwoThreeModel.Two> mList;
    /**
     * Empty from the constructor; only the trimmed value "1" changes behaviour, forcing one column
     * and, together with colums 3 or 1, the star child adapter plus bottom spacing.
     */
    private String type;
    /**
     * Column count of the nested grids; left at 0 it falls back to 4, and only the values 3 and 1
     * skip the eight-item collapse.
     */
    private int colums;
    private boolean isHideTitle = false;

    public TwoThreeClassRecyAdapter(Context mContext, List<TwoThreeModel.Two> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = "";
    }

    public void hideTitle(boolean isHideTitle) {
        this.isHideTitle = isHideTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setColums(int number) {
        this.colums = number;
    }

    @Override
    public TwoThirdClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.two_third_class_item, parent, false);

        return new TwoThirdClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TwoThirdClassViewHolder holder, final int position) {
        // Visibility is set on both branches because a recycled holder may come from a row that
        // had the opposite setting; GONE also removes the title's space.
        if(isHideTitle){
            holder.rl_title.setVisibility(View.GONE);
        }else{
            holder.rl_title.setVisibility(View.VISIBLE);
            holder.tow_class_name.setText(mList.get(position).getName());
        }


        // Example: colums 0 gives 4 columns and colums 3 gives 3, but colums 3 with type "1" ends
        // at 1 column because the check below overrides the earlier choice.
        GridLayoutManager gridLayoutManager = null;
        if (colums != 0)
            gridLayoutManager = new GridLayoutManager(mContext, colums);
        else
            gridLayoutManager = new GridLayoutManager(mContext, 4);
        if (colums == 1 || (type != null && type.trim().equals("1"))) {
            gridLayoutManager = new GridLayoutManager(mContext, 1);
        }
        // A new layout manager is set on every bind because the holder's nested RecyclerView may
        // have been recycled from a row with different settings.
        holder.recyclerView.setLayoutManager(gridLayoutManager);


        // A null or empty child list hides the grid, the all link and the expand icon, and shows
        // the no_content text instead.
        if (mList.get(position).getClassifyList() != null && mList.get(position).getClassifyList().size() != 0) {
            holder.all_txt.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.no_content.setVisibility(View.GONE);
            holder.all_txt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);

                    Intent it = new Intent(mContext, SearchListActivity.class);

                    // Joins the child ids with commas and no leading comma, e.g. ids 5, 7 and 9
                    // become "5,7,9".
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < mList.get(position).getClassifyList().size(); i++) {
                        if (i == 0) {
                            sBuffer.append(mList.get(position).getClassifyList().get(i).getId());
                        } else {
                            sBuffer.append("," + mList.get(position).getClassifyList().get(i).getId());
                        }
                    }
                    it.putExtra("classifyIds", sBuffer.toString().trim());
                    mContext.startActivity(it);
                }
            });

            if (colums == 3 || colums == 1) {
                holder.expansion.setVisibility(View.GONE);
                RecyclerView.Adapter adapter;

                if ((type != null && type.trim().equals("1"))) {
                    // Holders are recycled, so the decoration added on an earlier bind is removed
                    // first; otherwise each rebind would stack another bottom offset on the same
                    // grid.
                    if (holder.bottomSpace != null) {
                        holder.recyclerView.removeItemDecoration(holder.bottomSpace);
                    }
                    if (colums == 3) {
                        // Both column cases give 20dp of bottom spacing below each child item,
                        // converted to pixels for the current screen density.
                        holder.bottomSpace = new BottomSpaceItemDecoration(0, DensityUtil.dip2px(mContext, 20));
                    } else {
                        holder.bottomSpace = new BottomSpaceItemDecoration(0, DensityUtil.dip2px(mContext, 20));
                    }
                    holder.recyclerView.addItemDecoration(holder.bottomSpace);

                    adapter = new ThreeClassStarAdapter(mContext, mList.get(position).getClassifyList());
                } else {
                    adapter = new ThreeClassRecyAdapter(mContext, mList.get(position).getClassifyList());
                }


                holder.recyclerView.setAdapter(adapter);
            } else {

                // A fresh list per bind; the click listener and the adapter below hold this same
                // instance, so changing its contents and calling notifyDataSetChanged swaps what
                // the grid shows.
                final List<ThreeModel> tempList = new ArrayList<>();

                tempList.clear();
                // Example: 11 children show the first 8 with the expand icon; 8 or fewer show all
                // of them and hide the icon.
                if (mList.get(position).getClassifyList().size() > 8) {
                    tempList.addAll(0, mList.get(position).getClassifyList().subList(0, 8));
                    holder.expansion.setVisibility(View.VISIBLE);
                    holder.expansion.setImageResource(R.mipmap.expansion);
                    // The tag records the toggle state: "0" for collapsed, "1" for expanded.
                    holder.expansion.setTag("0");
                } else {
                    tempList.addAll(0, mList.get(position).getClassifyList());
                    holder.expansion.setVisibility(View.GONE);
                }

                final ThreeClassRecyAdapter adapter = new ThreeClassRecyAdapter(mContext, tempList);
                holder.recyclerView.setAdapter(adapter);

                holder.expansion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is parsed back as an int, so it must stay "0" or "1"; the
                        // expanded branch refills the full list and the other branch cuts it back
                        // to the first eight.
                        if (Integer.parseInt(holder.expansion.getTag().toString()) == 0) {
                            holder.expansion.setImageResource(R.mipmap.pack_up);

                            tempList.clear();
                            tempList.addAll(0, mList.get(position).getClassifyList());
                            adapter.notifyDataSetChanged();
                            holder.expansion.setTag("1");
                        } else {
                            holder.expansion.setImageResource(R.mipmap.expansion);

                            tempList.clear();
                            tempList.addAll(0, mList.get(position).getClassifyList().subList(0, 8));
                            adapter.notifyDataSetChanged();
                            holder.expansion.setTag("0");
                        }

                    }
                });
            }
        } else {
            holder.all_txt.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.no_content.setVisibility(View.VISIBLE);
            holder.expansion.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views; bottomSpace remembers the decoration this holder's grid currently
     * carries so a later bind can remove it.
     */
    class TwoThirdClassViewHolder extends RecyclerView.ViewHolder {
        private TextView tow_class_name;
        private TextView no_content;
        private RecyclerView recyclerView;
        private ImageView expansion;
        private TextView all_txt;
        private RelativeLayout rl_title;
        private BottomSpaceItemDecoration bottomSpace;

        public TwoThirdClassViewHolder(View view) {
            super(view);
            tow_class_name = (TextView) view.findViewById(R.id.tow_class_name);
            no_content = (TextView) view.findViewById(R.id.no_content);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            expansion = (ImageView) view.findViewById(R.id.expansion);
            all_txt = (TextView) view.findViewById(R.id.all_txt);
            rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

        }
    }
}
