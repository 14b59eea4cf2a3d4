/*
 * Loads detail images one at a time through MyGlide and puts the resulting bitmaps into a shared
 * list, which an inner DetailsRecyclerView3Adapter shows inside this adapter's single row. The
 * constructor joins the relative paths into one comma-separated string and requests the first
 * image. Each onCropBitmap callback then appends the returned bitmaps, records which source image
 * they came from, advances imagePage and requests the next path. The next request is issued only
 * from inside a callback, so loading is strictly sequential. When imagePage reaches the end of the
 * path list, AllListener.onDo fires if a listener is set.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.ui.activity.PhotoViewActivity;
import com.alsavo.utils.AllListener;
import com.alsavo.utils.BitmapsListener;
import com.alsavo.utils.MyGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐张加载并裁剪详情图片，裁剪后的图片交给内层列表显示
 */
public class DetailsRecyclerView2Adapter extends RecyclerView.Adapter<DetailsRecyclerView2Adapter.MyViewHolder> implements BitmapsListener {

    private Context mContext;
    /**
     * Relative image paths, each prefixed with Constant.BASE_URL when it is requested.
     */
    private List<String> list;
    /**
     * Bitmaps received so far, in arrival order. The inner adapter holds this same list, so
     * appending here and notifying that adapter is how new images appear.
     */
    private List<Bitmap> mBList;
    private DetailsRecyclerView3Adapter adapter;
    private AllListener allListener;
    private MyGlide g;
    /**
     * Parallel to mBList: entry i is the index in list of the image that produced bitmap i. For
     * example, if image 0 yields 3 bitmaps and image 1 yields 2, this holds 0,0,0,1,1.
     */
    public List<Integer> listUrl;

    private int imagePage;  //当前加载图片集合中的第几张图
    private String urls;    //图片集合

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public DetailsRecyclerView2Adapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        mBList = new ArrayList<>();
        listUrl = new ArrayList<>();
        // Joins the paths for PhotoViewActivity without the BASE_URL prefix; [a.jpg, b.jpg]
        // becomes "a.jpg,b.jpg".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        urls = builder.toString();
        g = new MyGlide(mContext);
        g.setBitmapListener(this);
        adapter = new DetailsRecyclerView3Adapter(mContext, mBList);
        if (list != null && !list.isEmpty()) {
            imagePage = 0;
            // Starts the chain with image 0; every later request comes from onCropBitmap.
            g.intoBigImg(Constant.BASE_URL + list.get(imagePage), mContext, true);
        } else if (allListener != null) {
            allListener.onDo();
        }
    }


    public void setAllListener(AllListener allListener) {
        this.allListener = allListener;
        // Handles an empty path list, where no load starts and no callback would ever reach onDo.
        if (allListener != null && list != null && list.isEmpty())
            allListener.onDo();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.details_item5_gridview_item2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A one-column grid, so the inner bitmaps stack in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        adapter.setOnClickListener(new DetailsRecyclerView3Adapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("url", urls);
                // Maps the tapped bitmap back to its source image through listUrl, so the viewer
                // opens at the right path even when one image produced several bitmaps.
                intent.putExtra("currentIndex", listUrl.get(position));
                mContext.startActivity(intent);
            }
        });
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // Always one row; every image is shown by the nested list inside it.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private RecyclerView recyclerView;
        private RelativeLayout root_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.re);
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public void onCropBitmap(List<Bitmap> list, String url) {
        // An empty or null result neither advances imagePage nor requests the next image, so
        // loading stops here.
        if (list == null || list.size() == 0)
            return;
        mBList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            listUrl.add(imagePage);
        }
        imagePage++;
        // onDo fires when the last image's bitmaps arrive, before the inner list is refreshed.
        if (imagePage >= this.list.size()) {
            if (allListener != null)
                allListener.onDo();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (imagePage < this.list.size())
                g.intoBigImg(Constant.BASE_URL + this.list.get(imagePage), mContext, true);
        }
    }

    @Override
    public void onCropBitmap(Bitmap bitmap, String url) {
        // Single-bitmap form of the callback above; a null bitmap also stops the chain.
        if (bitmap == null)
            return;
        mBList.add(bitmap);
        listUrl.add(imagePage);
        imagePage++;
        if (imagePage >= list.size()) {
            if (allListener != null)
                allListener.onDo();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (imagePage < list.size())
                g.intoBigImg(Constant.BASE_URL + list.get(imagePage), mContext, true);
        }
    }

}
