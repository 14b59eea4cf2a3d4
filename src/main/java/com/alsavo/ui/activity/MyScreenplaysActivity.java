/*
 * Lists the signed-in user's screenplays in a two-column grid, fetched once with the stored token.
 * initView reads the token and creates the presenter and an adapter over mList. initData then
 * sends the request. The presenter replies through showMessage or showError, and both change the
 * views on the UI thread. onNetChange and showError hide the content area, while any reply shows
 * it again.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.ScreenplaysSupermarketFragmentRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.presenter.MyScreenplaysPresenter;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyScreenplaysActivity extends BaseActivity implements IBaseView {


    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageView back;//返回
    private List<ScreenplaysSupermarketListModel.DataBean> mList;
    private ScreenplaysSupermarketFragmentRecyAdapter adapter;
    private GridLayoutManager manager;
    private MyScreenplaysPresenter presenter;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_screenplays;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the token again from the application's stored preferences on every resume.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
    }

    @Override
    protected void initView() {
        super.initView();
        //判断无网络时设置断网页面显示-隐藏
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        presenter = new MyScreenplaysPresenter(this, this);
        mList = new ArrayList<>();
        adapter = new ScreenplaysSupermarketFragmentRecyAdapter(this, mList);
        manager = new GridLayoutManager(this, 2);
        // Two columns spaced 7 dp apart, matching the grid manager's span count of 2.
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(this,7),false));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getScreenplaysListOfUser(token);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                finish();
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content area becomes visible for any reply, whether it is the model or a
                // message.
                body_layout.setVisibility(View.VISIBLE);
                if(msg instanceof ScreenplaysSupermarketListModel){
                    // This holds only for non-null data with at least one item; a null or empty
                    // list hides the grid. New items are appended after any rows already in mList.
                    if(((ScreenplaysSupermarketListModel) msg).getData() !=null &&
                            (((ScreenplaysSupermarketListModel) msg).getData()==null || ((ScreenplaysSupermarketListModel) msg).getData().size()>0)){
                        recyclerView.setVisibility(View.VISIBLE);
                        mList.addAll(((ScreenplaysSupermarketListModel) msg).getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        recyclerView.setVisibility(View.GONE);
                    }
                }else {
                    // A reply that is not the model is shown as its text in a toast.
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable throwable) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed request hides the content area, just as a lost network does in
                // onNetChange.
                body_layout.setVisibility(View.GONE);
            }
        });
    }
}
