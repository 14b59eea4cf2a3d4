/*
 * Shows the star-note coupon list inside VIPActivity. onCreateView binds an empty list to a
 * StarNoteRecyAdapter, shows the activity's integral and asks the presenter for the list, and
 * setData later refills that same list. updateIntegral redraws the integral from the activity, and
 * the back button finishes the activity.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.adapter.StarNoteRecyAdapter;
import com.alsavo.model.StarNoteState;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 星记
 */

public class StarNoteFragment extends Fragment {
    /**
     * Cast from the host in onCreateView; it supplies integral, token and presenter.
     */
    private VIPActivity activity;
    private RecyclerView recyclerView;
    private StarNoteRecyAdapter adapter;
    /**
     * Shared by reference with the adapter, so setData refills it in place rather than creating a
     * new adapter.
     */
    private List<StarNoteState.StarNote> mList;
    private LinearLayoutManager manager;
    private ImageButton back;
    private TextView star_note, data_tempty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, which writes to star_note.
        View view = View.inflate(getActivity(), R.layout.fragment_star_note, null);
        activity = (VIPActivity) getActivity();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        back = (ImageButton) view.findViewById(R.id.back);
        star_note = (TextView) view.findViewById(R.id.star_note);
        data_tempty = (TextView) view.findViewById(R.id.data_tempty);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();
        adapter = new StarNoteRecyAdapter(getActivity(), mList);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The integral is shown by string concatenation; the coupon list arrives later through
        // setData.
        star_note.setText(activity.integral + "");
        activity.presenter.getStarNoteCouponList(activity.token);
    }

    private void initEvent() {
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                activity.finish();
            }
        });
    }

    /**
     * A null result or an empty data list shows the empty text and hides the list; otherwise the
     * list is refilled and redrawn. result.getData() must not be null, because addAll on a null
     * collection throws.
     */
    public void setData(StarNoteState result) {
        if (result != null) {
            mList.clear();
            mList.addAll(0, result.getData());
            if (mList.size() == 0) {
                data_tempty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                data_tempty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else {
            data_tempty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * star_note is null until onCreateView binds it, so calls made before then do nothing.
     */
    public void updateIntegral() {
        if (star_note != null) {
            star_note.setText(activity.integral + "");
        }
    }
}
