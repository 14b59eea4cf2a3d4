/*
 * Shows the logged-in user's star supermarket entries in a two-column grid. initView reads the
 * saved token from the "user" preferences and builds the presenter, an empty backing list and an
 * adapter over that list. initData then asks the presenter for the list, so initView must run
 * first. Replies come back through showMessage and showError, which switch to the UI thread,
 * append to the shared list and notify the adapter. onNetChange hides or shows the body as
 * connectivity changes.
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
import com.alsavo.adapter.StarSupermarketFragmentRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.presenter.MyStarPresenter;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyStarActivity extends BaseActivity implements IBaseView {

    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageView back;
    /**
     * Backing list handed to the adapter, which is notified after each change; this class only
     * appends rows to it and never clears it.
     */
    private List<StarSupermarketListModel.DataBean> mList;
    private GridLayoutManager manager;
    private StarSupermarketFragmentRecyAdapter adapter;
    private MyStarPresenter presenter;
    private String token;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the token on every resume, falling back to an empty string when none is stored.
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_star_apply;
    }


    @Override
    protected void initView() {
        super.initView();

        // The body starts hidden when inspectNet reports no connection, and a later reply or
        // onNetChange shows it again.
        if (body_layout != null){
            if (inspectNet()){
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        presenter = new MyStarPresenter(this, this);
        mList = new ArrayList<>();
        adapter = new StarSupermarketFragmentRecyAdapter(this, mList ,1);
        manager = new GridLayoutManager(this,2);
        // Spacing is 7dp converted to pixels for the screen density, and the span count 2 matches
        // the grid layout manager above.
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(this, 7), false));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        presenter.getStarListOfUser(token);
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
                if (body_layout != null){
                    // -1 is treated as "no network" here; any other value shows the body again.
                    if (netMobile == -1){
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
                body_layout.setVisibility(View.VISIBLE);
                if (msg instanceof StarSupermarketListModel){
                    // Rows are appended only when the reply has a non-null, non-empty data list.
                    // Otherwise the grid is hidden while the body stays visible, so an empty
                    // result shows an empty page rather than an error.
                    if (((StarSupermarketListModel) msg).getData() != null && (((StarSupermarketListModel) msg).getData() == null || ((StarSupermarketListModel) msg).getData().size() > 0)){
                        recyclerView.setVisibility(View.VISIBLE);
                        mList.addAll(((StarSupermarketListModel) msg).getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Any other reply object is shown to the user as a toast of its string form.
                    showToast(msg.toString());
                }
            }
        });


    }

    @Override
    public void showError(Throwable e) {

        // On failure the timeout toast is shown and the body is hidden on the UI thread, leaving
        // no list visible.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                body_layout.setVisibility(View.GONE);
            }
        });
    }
}
