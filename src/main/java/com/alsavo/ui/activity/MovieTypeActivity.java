/*
 * Shows a four-column grid of category items that a MovieTypePresenter loads, and hides the
 * content while no network is available. initView creates the presenter, the empty backing list
 * and the adapter over it, and initData then asks the presenter for data, so initView has to run
 * first. The presenter answers through showMessage or showError. Both post their work to the UI
 * thread, where showMessage appends to the shared list, and both toggle the grid's visibility.
 * onNetChange toggles the outer body layout.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.ThreeClassRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.MoveThreeModel;
import com.alsavo.model.ThreeModel;
import com.alsavo.presenter.MovieTypePresenter;
import com.alsavo.ui.activity.view.MovieTypeView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MovieTypeActivity extends BaseActivity implements MovieTypeView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageButton back;
    private MovieTypePresenter presenter;
    private GridLayoutManager manager;
    private List<ThreeModel> list;
    private ThreeClassRecyAdapter adapter;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_type;
    }

    @Override
    protected void initView() {
        super.initView();
        // The null check guards against an unbound view; the body is shown only when inspectNet
        // reports a connection.
        if (null != body_layout) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        presenter = new MovieTypePresenter(this, this);
        list = new ArrayList<>();
        // Four spans per row; the decoration below is also given 4 (with 15dp converted to
        // pixels), so keep the two values matching if the column count changes.
        manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(4, DensityUtil.dip2px(this, 15), false));
        // showMessage appends to this list and then calls notifyDataSetChanged on this adapter.
        adapter = new ThreeClassRecyAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getData("66");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Back simply closes the activity.
                finish();
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // The result may arrive off the main thread, so all list and view changes are posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A MoveThreeModel carries new items, which are added after the existing ones
                // rather than replacing them, and the grid is shown only if the list ends up
                // non-empty. Any other object is treated as a message: its text is toasted, and
                // the grid is hidden if nothing has been loaded yet.
                if (msg instanceof MoveThreeModel) {
                    MoveThreeModel model = (MoveThreeModel) msg;
                    list.addAll(list.size(), model.getData());
                    adapter.notifyDataSetChanged();
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // The toast is issued before the thread switch and only the visibility change is posted; a
        // grid that already holds items stays visible.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != body_layout) {
                    // A netMobile of -1 hides the body; any other value shows it.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
