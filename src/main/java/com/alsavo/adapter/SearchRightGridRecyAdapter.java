/*
 * Shows a grid of text labels where at most one can be marked, with the mark drawn as a visible
 * image. selectedPosition holds the marked index, or -1 for none. A tap toggles it, reports the
 * change through OnClickLister and rebinds every item so the mark follows the stored index.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class SearchRightGridRecyAdapter extends RecyclerView.Adapter<SearchRightGridRecyAdapter.SearchRightGridRecyViewHolder> {

    private Context mContext;
    private List<String> list;
    /**
     * -1 means no label is selected; any other value is the index whose mark image is shown.
     */
    private int selectedPosition = -1;
    private OnClickLister onClickLister;

    public SearchRightGridRecyAdapter(Context mContext, List<String> list, OnClickLister onClickLister) {
        this.mContext = mContext;
        this.list = list;
        this.onClickLister = onClickLister;
    }

    @Override
    public SearchRightGridRecyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.search_right_recyclerview_grid_item, null);
        return new SearchRightGridRecyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchRightGridRecyViewHolder holder, final int position) {
        //一旦选中，更改图片可见性，记录下位置
        if (selectedPosition == position) {
            holder.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.textView.setText(list.get(position));
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // The mark's visibility decides the toggle: tapping the selected label clears the
                // selection and reports (null, null), while tapping any other label selects it and
                // reports its text with type "1". For example, tapping index 2 then index 5 leaves
                // selectedPosition at 5, and tapping 5 again resets it to -1.
                if(holder.imageView.getVisibility() == View.VISIBLE){
                    selectedPosition = -1;
                    onClickLister.onClick(null,null);
                }else {
                    selectedPosition = position;
                    onClickLister.onClick(list.get(position),"1");
                }
                // Rebinding all items hides the mark on the previously selected label and shows it
                // on the newly selected one.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback for selection changes; a null text means the selection was cleared.
     */
    interface OnClickLister {
        void onClick(String text, String type);
    }

    class SearchRightGridRecyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;
        private RelativeLayout parent_layout;


        public SearchRightGridRecyViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textView);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        }
    }

}
