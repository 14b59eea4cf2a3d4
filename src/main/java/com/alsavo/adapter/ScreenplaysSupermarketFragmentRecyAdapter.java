/*
 * Shows screenplay cards, one per DataBean, each with a cover image, a title and a subtitle. The
 * cover URL is Constant.BASE_URL joined to the item's relative image path. Tapping a card opens
 * the screenplay details activity and passes the item's id as a string extra under
 * "screenplaysId".
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.ui.activity.ScreenplaysDetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class ScreenplaysSupermarketFragmentRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ScreenplaysSupermarketListModel.DataBean> mList;


    public ScreenplaysSupermarketFragmentRecyAdapter(Context mContext, List<ScreenplaysSupermarketListModel.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }


    /**
     * Sizes a view to 5/19 of the screen width at a 22:29 width-to-height ratio, using integer
     * division. On a 1080 px screen, the width is 5400 / 19 = 284 and the height is 284 * 29 / 22
     * = 374. The copied params are LinearLayout params, so they take effect only in a LinearLayout
     * parent.
     */
    private void setViewSize(View view) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lp);
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) * 5 / 19;
        layoutParams.height = layoutParams.width * 29 / 22;
        view.setLayoutParams(layoutParams);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.screenplays_recy_item, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // The 22:29 ratio matches the card proportion computed in setViewSize.
        holder1.image_view.setRatio(22, 29);
        MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getImgUrl(), holder1.image_view, mContext);
        holder1.title.setText(mList.get(position).getTitle());
        holder1.subhead.setText(mList.get(position).getSubhead());
        // The handler runs through NoDoubleClickListener's onNoDoubleClick, with its super
        // implementation called first.
        holder1.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(mContext, ScreenplaysDetailsActivity.class);
                // Concatenating with an empty string stores the id as a String extra, whatever
                // type getScreenplaysId returns, so the receiving activity must read it as a
                // String.
                intent.putExtra("screenplaysId", "" + mList.get(position).getScreenplaysId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundCornerImageView image_view;
        private TextView title;
        private TextView subhead;
        private LinearLayout root_layout;

        public MyViewHolder(View view) {
            super(view);
            image_view = (RoundCornerImageView) view.findViewById(R.id.image_view);
            title = (TextView) view.findViewById(R.id.title);
            subhead = (TextView) view.findViewById(R.id.subhead);
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        }
    }
}
