/*
 * Shows the business home page's menu categories as icon-and-name cells and routes a tap by the
 * entry's classifyId and showType. Special ids go to the VIP screen, which needs a stored login
 * token, or to the business home screen. Any other entry opens one of three category screens
 * chosen by showType and passes it the class id, name and type as extras. mContext is used to
 * start activities, is cast to BaseActivity to show a toast, and supplies the application context,
 * which is cast to MyApplication.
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
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.HomeMenu;
import com.alsavo.ui.activity.BusinessHomeActivity;
import com.alsavo.ui.activity.CustomizeListActivity;
import com.alsavo.ui.activity.TwoThreeClassActivity;
import com.alsavo.ui.activity.TwoThreeStarActivity;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

/**
 * @describe:类描述:商家首页菜单分类列表
 */
public class BusinessHomeMenuRecyAdapter extends RecyclerView.Adapter<BusinessHomeMenuRecyAdapter.HomeMenuViewHolder> {

    /**
     * Must be a BaseActivity, since the not-logged-in branch casts it to show a toast.
     */
    private Context mContext;
    private List<HomeMenu.Menu> mList;

    public BusinessHomeMenuRecyAdapter(Context mContext, List<HomeMenu.Menu> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item root are ignored.
        View view = View.inflate(mContext, R.layout.business_menu_item,null);
        return new HomeMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMenuViewHolder holder, final int position) {
        // The icon URL is BASE_URL followed by the menu's relative imageUrl.
        MyGlide.intoImg(Constant.BASE_URL+mList.get(position).getImageUrl(),holder.img,mContext);
        holder.txt.setText(mList.get(position).getName());

        holder.parent_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // special menu entries: -5 VIP, -6 and -7 business home
                if (mList.get(position).getClassifyId() == -5){
                    // The stored token is read on either business screen. A null or empty token
                    // counts as not logged in.
                    if (!TextUtils.isEmpty(((MyApplication) mContext.getApplicationContext()).sharedPreferences.getString("token", ""))){
                        // Reached only when the stored token is non-empty; the missing-token case
                        // stays on this screen and shows a login prompt toast.
                        mContext.startActivity(new Intent(mContext, VIPActivity.class));
                    }else{
                        ((BaseActivity) mContext).showToast("请先登录");
                    }
                    // Returning here keeps the special entry from falling through to the
                    // category-screen intent below.
                    return ;
                }
                // Both -6 and -7 open BusinessHomeActivity without extras.
                if (mList.get(position).getClassifyId() == -6){
                    mContext.startActivity(new Intent(mContext, BusinessHomeActivity.class));
                    return ;
                }
                if (mList.get(position).getClassifyId() == -7){
                    mContext.startActivity(new Intent(mContext, BusinessHomeActivity.class));
                    return ;
                }
                // TwoThreeClassActivity is the default; a trimmed showType of "1" switches to
                // TwoThreeStarActivity and "2" to CustomizeListActivity, so " 2 " opens
                // CustomizeListActivity, while null, blank or any other value keeps the default.
                Intent intent = new Intent(mContext, TwoThreeClassActivity.class);
                String type = mList.get(position).getShowType();
                if(type!=null && !type.trim().equals("")){
                    if(type.trim().equals("1")){
                        intent = new Intent(mContext, TwoThreeStarActivity.class);
                    }else if(type.trim().equals("2")){
                        intent = new Intent(mContext, CustomizeListActivity.class);
                    }
                }
                // classId is sent as a String, so id 12 becomes "12"; the type extra carries the
                // raw, untrimmed showType, which may be null.
                intent.putExtra("classId",""+mList.get(position).getClassifyId());
                intent.putExtra("name",mList.get(position).getName());
                intent.putExtra("type",mList.get(position).getShowType());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches each cell's icon, label and clickable container so binding does not look them up
     * again.
     */
    class HomeMenuViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView txt;
        private LinearLayout parent_layout;

        public HomeMenuViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            txt = (TextView) view.findViewById(R.id.txt);
            parent_layout = (LinearLayout)view.findViewById(R.id.parent_layout);
        }
    }
}
