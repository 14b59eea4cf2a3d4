/*
 * Shows the user's star value as a ring chart split into shopping and activity scores, with the
 * growth value in the centre and two time labels below. onCreateView wires the views and then asks
 * the host VIPActivity's presenter for the data. setData is the callback that fills the chart and
 * text views, and each call replaces the previous chart data.
 */
package com.alsavo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.MyStarValueState;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.ChartView;

import java.util.ArrayList;
import java.util.List;

public class StarValueFragment extends Fragment {

    private ChartView chartView;
    /**
     * Slice list handed to the chart; it is created in initData and cleared on each setData, so it
     * must exist before the first result arrives.
     */
    private List<ChartView.CharData> mDatas;
    private VIPActivity activity;
    private ImageButton back;

    private TextView shopping_score;
    private TextView liveness;
    private TextView lastTime;
    private TextView current_time;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_star_value, null);
        // The host must be a VIPActivity, because its presenter and token are used for the
        // request.
        activity = (VIPActivity) getActivity();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        chartView = (ChartView) view.findViewById(R.id.chartView);
        back = (ImageButton) view.findViewById(R.id.back);

        lastTime = (TextView) view.findViewById(R.id.lastTime);
        current_time= (TextView) view.findViewById(R.id.current_time);
        shopping_score = (TextView) view.findViewById(R.id.shopping_score);
        liveness= (TextView) view.findViewById(R.id.liveness);

        // Chart settings are applied once here, before any data is set.
        chartView.setmStartAngle(-90);
        chartView.setArcWidth(DensityUtil.dip2px(getActivity(),25));


    }

    private void initData() {
        mDatas = new ArrayList<>();
        activity.presenter.myStarValue(activity.token);
    }

    private void initEvent() {

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                getActivity().finish();
            }
        });

    }

    public void setData(MyStarValueState data) {

        if(data!=null){
            // Clearing first makes each result replace the slices instead of adding to them.
            mDatas.clear();

            // When both scores are 0 there is nothing to split, so one placeholder slice of 100 is
            // drawn instead. Shop 30 with active 0 still takes the else branch and gives two
            // slices, one of them 0.
            if(data.getData().getShopScore()==0&&data.getData().getActiveScore()==0){
                mDatas.add(new ChartView.CharData(100, 0xff6578DB));
            }else{
                mDatas.add(new ChartView.CharData(data.getData().getShopScore(), 0xff5AE0CF));
                mDatas.add(new ChartView.CharData(data.getData().getActiveScore(),  0xffE352F0));
            }

            chartView.setCenterStr(data.getData().getGrowthValue()+"");
            chartView.setData(mDatas,1);
            // Scores are shown as raw numbers turned into strings; the two times are shown exactly
            // as received.
            shopping_score.setText(data.getData().getShopScore()+"");
            liveness.setText(data.getData().getActiveScore()+"");
            lastTime.setText(data.getData().getLastTime());
            current_time.setText(data.getData().getNewTime());
        }
    }
}
