/*
 * Builds a page made of fixed sections: a header image, a nested list of current crowdfunding
 * items, a nested "即将开始" list of upcoming items, and a footer. getItemViewType maps each outer
 * position to a section type, and onCreateViewHolder picks the layout and holder class from that
 * type. onBindViewHolder attaches a fresh CrowdFundingRecyclerViewAdapter to each content section,
 * using variant 1 for current items and variant 2 for upcoming ones.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.CrowdFuntListModel;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.DensityUtil;
import com.alsavo.widget.WHImageView;

import java.util.ArrayList;
import java.util.List;

public class CrowdFuntingListRecyAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Always holds exactly the one placeholder added by the constructor; it only sizes the header
     * section for getItemViewType and getItemCount.
     */
    private List<String> imgs;

    class ImgViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout title;
        private WHImageView imageView;

        public ImgViewHolder(View view){
            super(view);
            imageView = (WHImageView) view.findViewById(R.id.head);
            title = (RelativeLayout) view.findViewById(R.id.title);
        }
    }

    /**
     * Shared by both content sections; title2 and title are toggled per section in
     * onBindViewHolder.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder{

       private RecyclerView recyclerView;
       private TextView title;
        private RelativeLayout title2;


        public ContentViewHolder(View view){
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            title = (TextView) view.findViewById(R.id.title);
            title2 = (RelativeLayout) view.findViewById(R.id.title2);
            // Adding the decoration here runs once per holder; adding it in onBindViewHolder would
            // add another on every bind. This inner class reads the outer mContext, which the
            // constructor sets before any holder exists.
            recyclerView.addItemDecoration(new BottomSpaceItemDecoration(0, DensityUtil.dip2px(mContext,5)));
        }
    }

    class FootHolder extends RecyclerView.ViewHolder{

        private TextView text;
        public FootHolder(View view){
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * Current items; they feed section type 1 and also decide whether the header's title bar is
     * visible.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> crowdFuntInfos;
    /**
     * Upcoming items, fed to section type 2.
     */
    private List<CrowdFuntListModel.CrowdFuntingInfo> stayCrowdFuntInfos;

    public CrowdFuntingListRecyAdapter(List<String> imgList, List<CrowdFuntListModel.CrowdFuntingInfo> crowdFuntInfos,List<CrowdFuntListModel.CrowdFuntingInfo> stayCrowdFuntInfos, Context mContext){
        this.mContext = mContext;
        imgs = new ArrayList<>();
        // The single placeholder makes the header take exactly one position.
        imgs.add("");
        this.crowdFuntInfos = crowdFuntInfos;
        this.stayCrowdFuntInfos = stayCrowdFuntInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // With imgs holding 1 entry: position 0 gives 0 (header), 1 gives 1 (current), 2 gives 2
        // (upcoming), and 3 or more give 3 (footer).
        int count = position;
        if (count < imgs.size()){
            return 0;
        }else if (count < imgs.size() + 1){
            return 1;
        }else if (count < imgs.size() + 2){
            return 2;
        }else{
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1 and 2 share the recyclerview_title layout and differ only in what binding sets.
        if (viewType == 0){
            View view = View.inflate(mContext, R.layout.activity_crowd_list_title,null);
            viewHolder = new ImgViewHolder(view);
        }else if (viewType == 3){
            View view = View.inflate(mContext, R.layout.crowd_list_fooder,null);
            viewHolder = new FootHolder(view);
        }else{
            View view = View.inflate(mContext, R.layout.recyclerview_title,null);
            viewHolder = new ContentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Type 3 has no case, so the footer keeps the text from its inflated layout.
        switch (getItemViewType(position)) {
            case 0:
                ImgViewHolder imgViewHolder = (ImgViewHolder)holder;
                // Fixes the header image's shape at 750:662.
                imgViewHolder.imageView.setRatio(750, 662);

                // The header title bar appears only when the current list is non-null and
                // non-empty.
                if (crowdFuntInfos != null && crowdFuntInfos.size() > 0){
                    imgViewHolder.title.setVisibility(View.VISIBLE);
                }else{
                    imgViewHolder.title.setVisibility(View.GONE);
                }
                break;
            case 1:
                ContentViewHolder contentViewHolder1 = (ContentViewHolder) holder;
                // The current section hides the title2 bar; the upcoming section below shows it
                // with its own text.
                contentViewHolder1.title2.setVisibility(View.GONE);
                // A new nested adapter and a one-column GridLayoutManager are created on every
                // bind, so the nested list always reflects the list object passed to the
                // constructor.
                CrowdFundingRecyclerViewAdapter recyclerViewAdapter1 = new CrowdFundingRecyclerViewAdapter(mContext,crowdFuntInfos,1);
                GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 1);
                contentViewHolder1.recyclerView.setLayoutManager(layoutManager1);
                contentViewHolder1.recyclerView.setAdapter(recyclerViewAdapter1);
                break;
            case 2:
                ContentViewHolder contentViewHolder2 = (ContentViewHolder) holder;
                contentViewHolder2.title2.setVisibility(View.VISIBLE);
                contentViewHolder2.title.setText("即将开始");
                CrowdFundingRecyclerViewAdapter recyclerViewAdapter2 = new CrowdFundingRecyclerViewAdapter(mContext,stayCrowdFuntInfos,2);
                GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 1);
                contentViewHolder2.recyclerView.setLayoutManager(layoutManager2);
                contentViewHolder2.recyclerView.setAdapter(recyclerViewAdapter2);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // imgs always has one entry, so this returns 4 (header, two sections, footer). With an
        // empty imgs, positions 0, 1 and 2 would map to types 1, 2 and 3, dropping the header.
        return imgs.size() != 0 ? 4 : 3;
    }
}
