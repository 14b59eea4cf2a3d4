/*
 * Lists IP entries in one of two layouts, chosen once by the constructor's type. Type 1 uses
 * ip_recy_item with a rounded image, title and subhead; type 2 uses ip_home_item with a
 * screen-sized image and a title. Both load the entry image from Constant.BASE_URL plus its path,
 * with type 2 adding a resize query, and both open IPDetailsActivity with the entry's ipId on tap.
 * The type applies to every row, so getItemViewType is not overridden and both callbacks branch on
 * the field directly.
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
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.ui.activity.IPDetailsActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.ScreenUtils;
import com.alsavo.widget.RoundCornerImageView;

import java.util.List;

public class IPSupermarketFragmentRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<IPSupermarketListModel.DataBean> mList;
    /**
     * Must be 1 or 2: onCreateViewHolder returns null for any other value, and onBindViewHolder
     * binds nothing.
     */
    private int type = 0;

    public IPSupermarketFragmentRecyAdapter(Context context, List<IPSupermarketListModel.DataBean> list,int type) {
        this.mContext = context;
        this.mList = list;
        this.type = type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundCornerImageView image_view;
        private TextView title,subhead;
        private LinearLayout root_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.title);
            subhead = itemView.findViewById(R.id.subhead);
            root_layout = itemView.findViewById(R.id.root_layout);
        }
    }

    class HomeHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView title;
        private LinearLayout root_layout;

        public HomeHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            root_layout = itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Width is 5/19 of the screen and height is width*29/22, both using integer division. For
     * example, a 1080px screen gives 1080*5/19 = 284 and 284*29/22 = 374. The view's current
     * params are copied into LinearLayout.LayoutParams before being overwritten, so the view must
     * already have layout params.
     */
    private void setViewSize(View imageView){
        ViewGroup.MarginLayoutParams params;
        params = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
        LinearLayout.LayoutParams ps  = new LinearLayout.LayoutParams(params);

        ps.width = ScreenUtils.getScreenWidth(mContext)*5/19;
        ps.height = ps.width*29/22;
        imageView.setLayoutParams(ps);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(this.type==1) {
            View view = View.inflate(mContext, R.layout.ip_recy_item, null);
            holder = new MyViewHolder(view);
        }else if(this.type==2){
            View view = View.inflate(mContext, R.layout.ip_home_item, null);
            holder = new HomeHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if(type==1) {
            MyViewHolder holder = (MyViewHolder) holder1;
            // Passes 22 and 29, the same pair setViewSize uses for width and height in the type 2
            // layout.
            holder.image_view.setRatio(22, 29);
            String url = Constant.BASE_URL + mList.get(position).getImgUrl();
            MyGlide.intoImg(url, holder.image_view, mContext);
            holder.title.setText(mList.get(position).getTitle());
            holder.subhead.setText(mList.get(position).getSubhead());
            holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(mContext, IPDetailsActivity.class);
                    // ipId goes out as a String, so 7 becomes "7"; the type 2 branch below sends
                    // it the same way.
                    intent.putExtra("ipId", "" + mList.get(position).getIpId());
                    mContext.startActivity(intent);
                }
            });
        }else if(type==2){
            HomeHolder holder = (HomeHolder) holder1;
            setViewSize(holder.imageView);
            // The same image path as type 1, with a resize query appended for the smaller home
            // cell.
            String url = Constant.BASE_URL + mList.get(position).getImgUrl()+"?x-oss-process=image/resize,l_300";
            MyGlide.intoImg(url, holder.imageView, mContext);
            holder.title.setText(mList.get(position).getTitle());
            holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(mContext, IPDetailsActivity.class);
                    intent.putExtra("ipId", "" + mList.get(position).getIpId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
