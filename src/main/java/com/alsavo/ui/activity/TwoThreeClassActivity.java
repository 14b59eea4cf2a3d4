/*
 * Lists the TwoThreeModel.Two entries for one class id passed in by intent, under a title taken
 * from the intent's "name" extra. initView reads the extras, builds the list, layout manager and
 * adapter, and shows or hides the body by network state. initData asks the presenter for that
 * class id's data. showMessage appends any returned entries to mList and shows the list only when
 * it holds something. dataLoaded marks that a response or an error has come back, which lets a
 * network return retry an empty list.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.TwoThreeClassRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.TwoThreeModel;
import com.alsavo.presenter.TwoThirdClassPresenter;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TwoThreeClassActivity extends BaseActivity implements IBaseView {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    private TwoThreeClassRecyAdapter adapter;
    private List<TwoThreeModel.Two> mList;
    private LinearLayoutManager manager;
    private TwoThirdClassPresenter presenter;
    private String classId;
    private String showType;

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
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
                        // A retry happens only after some answer has arrived and left the list
                        // empty. Before the first answer, the pending request is left alone.
                        if (dataLoaded && (mList != null && mList.size() == 0)) {
                            mList.clear();
                            initData();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        presenter = new TwoThirdClassPresenter(this, this);
        classId = getIntent().getStringExtra("classId");
        showType = getIntent().getStringExtra("type");
        name.setText(getIntent().getStringExtra("name"));
        mList = new ArrayList<TwoThreeModel.Two>();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new TwoThreeClassRecyAdapter(this, mList);
        // Only a type of "1", after trimming, hides titles and switches the adapter to type "1"
        // with one column. Null, blank or other values keep the adapter's defaults.
        if (showType != null && !showType.trim().equals("")) {
            if (showType.trim().equals("1")) {
                adapter.hideTitle(true);
                adapter.setType("1");
                adapter.setColums(1);
            }
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.getData(classId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_two_three_class;
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof TwoThreeModel) {
                    TwoThreeModel model = (TwoThreeModel) msg;
                    if (model.getData() != null) {
                        dataLoaded = true;
                        // Entries are appended after the existing ones and never replace them, so
                        // each response adds to the list.
                        mList.addAll(mList.size(), model.getData());
                        adapter.notifyDataSetChanged();
                    }
                    if (mList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Other messages hide the list only if it is empty, so entries already shown
                    // stay visible under the toast.
                    if (mList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    showToast(msg.toString());
                }
            }
        });
    }

    boolean dataLoaded = false;

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        // Counting an error as an answer means a later network return will reload when nothing has
        // been listed.
        dataLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
