/*
 * Shows star entries in one of two row layouts, chosen by the type passed to the constructor. Type
 * 1 uses star_recy_item with a rounded image, title and subhead. Type 2 uses star_home_item with
 * an image sized from the screen width, a resized-image URL and a title. Both layouts open
 * StarDetailsActivity with the star id as a string. Type is fixed for the whole adapter, and
 * onCreateViewHolder and onBindViewHolder both branch on it, so the holder class that is created
 * always matches the cast in bind.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.ui.activity.StarDetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class StarSupermarketFragmentRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<StarSupermarketListModel.DataBean> mList;
    /**
     * Must be 1 or 2; for any other value onCreateViewHolder creates no holder and
     * onBindViewHolder binds nothing.
     */
    private int type;

    public StarSupermarketFragmentRecyAdapter(Context mContext, List<StarSupermarketListModel.DataBean> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null unless type matches one of the two branches below.
        RecyclerView.ViewHolder mViewHolder = null;

        if (type == 1) {
            mViewHolder = new MyViewHolder(View.inflate(mContext, R.layout.star_recy_item, null));
        } else if (type == 2) {
            View view = View.inflate(mContext, R.layout.star_home_item, null);
            mViewHolder = new HomeHolder(view);
        }

        return mViewHolder;
    }

    /**
     * Sizes an image from the screen width with integer arithmetic that truncates. Example: screen
     * 1080 gives width 1080*5/19 = 284 and height 284*29/22 = 374. The margins of the view's
     * current layout params are copied into the new LinearLayout params.
     */
    private void setViewSize(View view) {

        // view.getLayoutParams() has to be non-null here, which means the view must already have
        // params from its inflated layout.
        ViewGroup.MarginLayoutParams marginLayoutParam = new ViewGroup.MarginLayoutParams(view.getLayoutParams());

        //设置item子控件
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(marginLayoutParam);
        int screen = ScreenUtils.getScreenWidth(mContext);
        //根据屏幕宽度算出宽高 宽是屏幕的19分之5 高是宽的22分之29
        layoutParam.width = screen * 5 / 19;
        layoutParam.height = layoutParam.width * 29 / 22;
        view.setLayoutParams(layoutParam);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (type == 1) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            // Uses the same 22 and 29 figures that setViewSize uses for the width-to-height ratio
            // in type 2.
            mHolder.image_view.setRatio(22, 29);

            // Type 1 loads the plain image URL, without the resize query that type 2 adds.
            MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getImgUrl(), mHolder.image_view, mContext);

            mHolder.title.setText(mList.get(position).getTitle());
            mHolder.subhead.setText(mList.get(position).getSubhead());
            mHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(mContext, StarDetailsActivity.class);
                    // The star id is passed as a string, made by concatenating it with "".
                    intent.putExtra("starId", "" + mList.get(position).getStarId());
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 2) {
            HomeHolder mHolder = (HomeHolder) holder;
            // The size is applied on every bind, before the image load starts, so the loaded image
            // fills the computed width and height.
            setViewSize(mHolder.imageView);

            // Appends an image-processing query so that a resized image is fetched for this
            // smaller tile.
            MyGlide.intoImg(Constant.BASE_URL + mList.get(position).getImgUrl() + "?x-oss-process=image/resize,l_300", mHolder.imageView, mContext);

            mHolder.title.setText(mList.get(position).getTitle());

            mHolder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(mContext, StarDetailsActivity.class);
                    intent.putExtra("starId", "" + mList.get(position).getStarId());
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Holder for the type 2 layout; the imageView it holds is the one resized by setViewSize.
     */
    class HomeHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private LinearLayout root_layout;

        public HomeHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holder for the type 1 layout; it expects image_view to be a RoundCornerImageView, and the
     * cast fails if the layout holds another view class.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundCornerImageView image_view;
        private TextView title;
        private TextView subhead;
        private LinearLayout root_layout;

        public MyViewHolder(View mView) {
            super(mView);
            image_view = (RoundCornerImageView) mView.findViewById(R.id.image_view);
            title = (TextView) mView.findViewById(R.id.title);
            subhead = (TextView) mView.findViewById(R.id.subhead);
            root_layout = (LinearLayout) mView.findViewById(R.id.root_layout);
        }
    }
}
