/*
 * Lists reviews in a ListView. Each row shows the reviewer's avatar, nickname, time and text, plus
 * a horizontal RecyclerView of the review's images when it has any. Rows are recycled through
 * convertView, with the view holder kept in the view's tag. The layout manager and spacing
 * decoration are attached only when a row is first inflated. Image URLs arrive as one
 * comma-separated string that is split on every bind into the list given to
 * EvaluateImgRecyAdapter.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.Evaluate;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.MyGlide;

import java.util.Arrays;
import java.util.List;

public class AllEvaluationListViewAdapter extends BaseAdapter {
    private List<Evaluate> list;
    private Context mContext;

    public AllEvaluationListViewAdapter(List<Evaluate> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllEvaluationViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.all_evaluation_listview_item, null);
            holder = new AllEvaluationViewHolder(convertView);
            // The image strip scrolls horizontally and is set up once per inflated row, not on
            // every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.img_recy.setLayoutManager(linearLayoutManager);

            // 10 dp is converted to pixels for the spacing. RecyclerView decorations add up, so
            // adding this on every bind of a reused row would stack the offsets and widen the gaps
            // each time.
            LinearMgrSpaceItemDecoration lmsidw = new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(mContext,10));
            lmsidw.setType(1);
            lmsidw.setFirstTop(false);
            holder.img_recy.addItemDecoration(lmsidw);
            convertView.setTag(holder);
        } else {
            holder = (AllEvaluationViewHolder) convertView.getTag();
        }
        // A null or empty URL string hides the strip with GONE; without this, a reused row would
        // keep showing the previous review's images.
        if (!TextUtils.isEmpty(list.get(position).getEvaluateUrl())) {
            // The string is split on commas, so "a.jpg,b.jpg" becomes two image items, and a fresh
            // adapter replaces whatever the reused row held.
            EvaluateImgRecyAdapter imgRecyAdapter = new EvaluateImgRecyAdapter(Arrays.asList(list.get(position).getEvaluateUrl().split(",")), mContext, false);
            imgRecyAdapter.setDelete(false);
            holder.img_recy.setAdapter(imgRecyAdapter);
            holder.img_recy.setVisibility(View.VISIBLE);
        } else {
            holder.img_recy.setVisibility(View.GONE);
        }
        // The avatar path is relative and is prefixed with Constant.BASE_URL before loading.
        MyGlide.intoImg(Constant.BASE_URL +list.get(position).getHeadPortraitUrl(),holder.headImg,mContext);
        holder.nickname.setText(list.get(position).getNickname());
        holder.data_time.setText(list.get(position).getCreateTimeStr());
        holder.content.setText(list.get(position).getEvaluateContent());
        return convertView;
    }

    class AllEvaluationViewHolder {
        private TextView content;
        private TextView nickname;
        private ImageView headImg;
        private TextView data_time;
        private RecyclerView img_recy;

        public AllEvaluationViewHolder(View itemView) {
            content = (TextView) itemView.findViewById(R.id.content);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            data_time = (TextView) itemView.findViewById(R.id.data_time);
            img_recy = (RecyclerView) itemView.findViewById(R.id.img_recy);

        }
    }
}
