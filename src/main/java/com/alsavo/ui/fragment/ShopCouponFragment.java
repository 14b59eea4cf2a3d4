/*
 * Lists the host shop's coupons vertically and lets the user claim one through the host
 * ShopActivity's presenter. initData requests the shop's coupons with the activity's token and
 * shopId. updateData replaces the adapter's list with the response.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.R;
import com.alsavo.adapter.CouponManagerRecyclerViewAdapter;
import com.alsavo.model.CouponModel;
import com.alsavo.model.ShopCouponModel;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopCouponFragment extends Fragment {

    private LinearLayoutManager manager;
    /**
     * Shared with the adapter; updateData replaces its contents as a whole rather than paging.
     */
    private List<CouponModel> mList;
    private RecyclerView recyclerView;
    private CouponManagerRecyclerViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=View.inflate(getActivity(), R.layout.fragment_shop_coupon,null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        recyclerView=view.findViewById(R.id.recyclerView);
        manager=new LinearLayoutManager(getActivity());
        // Adds 10dp of spacing between rows, converted to pixels.
        recyclerView.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(getActivity(),10)));
        recyclerView.setLayoutManager(manager);
        mList=new ArrayList<>();
        adapter=new CouponManagerRecyclerViewAdapter(getActivity(),mList);
        // Sends the claim request with the int reported by the adapter, as a string, together with
        // the activity's token and shopId.
        adapter.setGetCouponListener(new CouponManagerRecyclerViewAdapter.GetCouponClickListener() {
            @Override
            public void onClick(int position) {
                ShopActivity currentActivity= (ShopActivity) getActivity();
                currentActivity.presenter.getCoupon(currentActivity.token,position+"",currentActivity.shopId+"");
            }
        });
        adapter.setStatus(0);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        ShopActivity currentActivity= (ShopActivity) getActivity();
        currentActivity.presenter.getShopCoupon(currentActivity.token,currentActivity.shopId);
    }
    public void updateData(ShopCouponModel couponModel) {
        // An empty or missing coupon list leaves any coupons already shown in place, and hides the
        // list only if nothing was shown before. couponModel itself must be non-null.
        if(couponModel.getData()==null|| couponModel.getData().size()==0){
            if(mList.size()==0){
                recyclerView.setVisibility(View.GONE);
            }
        }else{
            // Clearing before adding makes each response replace the list rather than extend it.
            mList.clear();
            mList.addAll(mList.size(), couponModel.getData());
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
