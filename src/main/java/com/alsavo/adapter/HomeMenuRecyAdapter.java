/*
 * Renders home-screen menu entries as icon-and-label cells in a RecyclerView and turns a tap on a
 * cell into navigation. Each bound cell loads its image from Constant.BASE_URL plus the item's
 * image path and shows the item's name. Its click handler reads the item's classifyId and showType
 * to choose which activity to start and which extras to pass. The login check and the toast both
 * cast mContext to HomeActivity, so the adapter expects to be created with that activity.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.HomeMenu;
import com.alsavo.ui.activity.CustomizeListActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.IPSupermarketActivity;
import com.alsavo.ui.activity.ScreenplaysSupermarketActivity;
import com.alsavo.ui.activity.StarSupermarketActivity;
import com.alsavo.ui.activity.TwoThreeClassActivity;
import com.alsavo.ui.activity.TwoThreeStarActivity;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class HomeMenuRecyAdapter extends RecyclerView.Adapter<HomeMenuRecyAdapter.HomeMenuViewHolder> {

    private Context mContext;

    /**
     * Held by reference rather than copied, so edits to the caller's list show only after the
     * adapter is notified.
     */
    private List<HomeMenu.Menu> mList;

    public HomeMenuRecyAdapter(Context context, List<HomeMenu.Menu> list) {
        this.mContext = context;
        this.mList = list;
    }

    class HomeMenuViewHolder extends RecyclerView.ViewHolder{

        private ImageView img;
        private TextView txt;
        private LinearLayout parent_layout;

        public HomeMenuViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txt = itemView.findViewById(R.id.txt);
            parent_layout = itemView.findViewById(R.id.parent_layout);

        }
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with a null parent, so the root's layout attributes from menu_item are not
        // resolved against the RecyclerView.
        View view = View.inflate(mContext, R.layout.menu_item, null);
        HomeMenuViewHolder holder = new HomeMenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, int position) {
        String url = Constant.BASE_URL + mList.get(position).getImageUrl();
        MyGlide.intoImg(url,holder.img,mContext);
        holder.txt.setText(mList.get(position).getName());
        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The values -5 to -8 each open a fixed screen; any other value falls through to
                // the category branch at the end.
                int classId = mList.get(position).getClassifyId();
                // -5 opens the VIP screen only when HomeActivity holds a non-empty token; a null
                // or empty token shows a toast instead.
                if(classId==-5) {
                    if(!TextUtils.isEmpty(((HomeActivity)mContext).token)) {
                        mContext.startActivity(new Intent(mContext, VIPActivity.class));
                    }else{
                        ((HomeActivity) mContext).showToast("请先登录");
                    }
                }else if(classId==-6){
                    mContext.startActivity(new Intent(mContext, IPSupermarketActivity.class));
                }else if(classId==-7){
                    mContext.startActivity(new Intent(mContext, StarSupermarketActivity.class));
                }else if(classId==-8){
                    mContext.startActivity(new Intent(mContext, ScreenplaysSupermarketActivity.class));
                }else {
                    // The default target is TwoThreeClassActivity. A trimmed showType of "1"
                    // switches it to TwoThreeStarActivity and "2" switches it to
                    // CustomizeListActivity, while null or any other value keeps the default; for
                    // example " 2 " trims to "2" and opens CustomizeListActivity.
                    Intent mIntent = new Intent(mContext, TwoThreeClassActivity.class);
                    String type = mList.get(position).getShowType();
                    if(type!=null&& type.trim().equals("1")){
                        mIntent = new Intent(mContext, TwoThreeStarActivity.class);
                    }else if(type!=null&& type.trim().equals("2")){
                        mIntent = new Intent(mContext, CustomizeListActivity.class);
                    }
                    // classId goes out as a String (12 becomes "12"), and "type" carries the
                    // untrimmed showType, which may be null.
                    mIntent.putExtra("classId", "" + classId);
                    mIntent.putExtra("name", mList.get(position).getName());
                    mIntent.putExtra("type", mList.get(position).getShowType());
                    mContext.startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
