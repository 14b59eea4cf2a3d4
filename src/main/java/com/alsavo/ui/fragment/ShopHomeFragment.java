/*
 * Shows a shop's home page as a vertical list whose rows follow the integers in mList and whose
 * content comes from the ShopHomeModel handed to the adapter. initData asks the host
 * ShopActivity's presenter for the home info using its token and shopId. updateData passes the
 * result to the adapter and drops the first row when there are no store activities. It hides the
 * list when nothing at all is available.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.R;
import com.alsavo.adapter.ShopHomeFragmentRecyAdapter;
import com.alsavo.model.ShopHomeModel;
import com.alsavo.ui.activity.ShopActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private ShopHomeFragmentRecyAdapter adapter;
    private List<Integer> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_shop_home, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Starts with three entries, 0, 1 and 2, one for each row the adapter is given.
        mList = new ArrayList<>();
        mList.add(0);
        mList.add(1);
        mList.add(2);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ShopHomeFragmentRecyAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        ((ShopActivity) getActivity()).presenter.getShopHomeInfo(((ShopActivity) getActivity()).token, ((ShopActivity) getActivity()).shopId);
    }

    public void updateData(ShopHomeModel shopHomeModel) {
        adapter.setData(shopHomeModel);
        // A null and an empty store-activity list are handled the same way: entry 0 is removed,
        // leaving two rows.
        if (shopHomeModel.getData().getStoreActivity() != null && shopHomeModel.getData().getStoreActivity().size() == 0) {
            mList.remove(0);
        } else if (shopHomeModel.getData().getStoreActivity() == null) {
            mList.remove(0);
        }
        // getData(), getSelectShopInfo() and getCommodityInfoList() are used without checks, so
        // they must be non-null. The list is hidden only when the activities, the title URL and
        // the commodity list are all empty.
        if ((shopHomeModel.getData().getStoreActivity() == null || shopHomeModel.getData().getStoreActivity().size() == 0)
                && TextUtils.isEmpty(shopHomeModel.getData().getSelectShopInfo().getTitleUrl())
                && shopHomeModel.getData().getCommodityInfoList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }


    }
}
