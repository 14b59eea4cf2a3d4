/*
 * Shows the signed-in user's ratings as a paged list with pull-to-refresh and load-more, and
 * offers a popup menu for adding a comment. initView builds the presenter and an adapter over the
 * shared list. initData reads the stored token and asks the presenter for page one. The presenter
 * answers through showMessage or showError, which run on the UI thread, append the page and stop
 * the spinners. The page number index is shared by every path: load-more raises it before sending,
 * refresh resets it to 1, and a failed or non-model reply lowers it again.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.MyRatingRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.MyEvaluateModel;
import com.alsavo.presenter.MyEvaluatePresenter;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的评分界面
 */
public class MyEvaluateActivity extends BaseActivity implements IBaseView {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;//列表
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smart_refresh_layout;//刷新空间
    /**
     * tempList is the page from the latest reply; it is null until a reply arrives, or when a
     * reply carries no data.
     */
    private List<MyEvaluateModel.DataBean> list,tempList;//列表数据集
    private MyRatingRecyAdapter adapter;
    private LinearLayoutManager manager;
    private MyEvaluatePresenter presenter;
    /**
     * index is the 1-based page number sent to the presenter, and num is the page size; a page
     * shorter than num marks the end of the data.
     */
    private int index = 1;
    private int num = 10;
    private String token;
    @Bind(R.id.back)
    ImageView back;//返回
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;//最底层

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_rating;
    }


    @Override
    protected void initView() {
        super.initView();
        // initData calls this presenter, so it relies on initView having run first.
        presenter = new MyEvaluatePresenter(this, this);
        //判断无网络时设置断网页面显示-隐藏
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }
        // The adapter keeps this exact list instance, so showMessage and onRefresh change it in
        // place and never replace it.
        list = new ArrayList<>();
        adapter = new MyRatingRecyAdapter(this, list);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        LinearMgrSpaceItemDecoration decoration =new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(MyEvaluateActivity.this, 5));
        decoration.setTop(true);
        decoration.setType(2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Both numbers are sent as strings, so the first request asks for page "1" of size "10".
        presenter.getEvaluateList(token,index+"",num+"");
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
        smart_refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A last page shorter than num means there is no more data. For example, a reply
                // of 7 items stops paging here and marks load-more as finished, so page index+1 is
                // never requested. A null tempList lets the request go ahead.
                if(tempList!=null && tempList.size()<num){
                    smart_refresh_layout.finishLoadmore();
                    smart_refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                // index advances when the request is sent, not when it succeeds; a failed reply
                // steps it back.
                index++;
                presenter.getEvaluateList(token,index+"",num+"");
            }
        });
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts over at page 1 and empties the list before asking, so the reply fills it
                // afresh instead of adding duplicates; load-more is then re-enabled.
                index = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                presenter.getEvaluateList(token,index+"",num+"");
                smart_refresh_layout.setLoadmoreFinished(false);
            }
        });
    }

    /**
     * 自动弹出键盘
     */
    private void openKeyboard(){
        // The Timer runs its task on its own thread after 300 ms, then cancels itself so its
        // thread ends after one keyboard toggle.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        // View changes are posted to the UI thread; -1 hides the content area and any other value
        // shows it.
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
                // Both spinners are stopped whatever the reply, since it may answer either a
                // refresh or a load-more.
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();
                if (msg instanceof MyEvaluateModel) {
                    // tempList is kept even when null, because the next load-more check reads this
                    // page's size.
                    tempList = ((MyEvaluateModel) msg).getData();
                    if (tempList != null)
                    {
                        // Appends at the end: after two full pages the list holds 20 rows, and a
                        // third page of 4 makes 24.
                        list.addAll(list.size(),tempList);
                        adapter.notifyDataSetChanged();
                    }

                    //加载中视图显示与否根据list集合的size做判断
                    if (list.size()==0) {
                        smart_refresh_layout.setVisibility(View.GONE);
                    }else{
                        smart_refresh_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply that is not the model counts as a failure. The page number is
                    // stepped back, but never below 1, so the next load-more asks for the same
                    // page again.
                    if (index > 1) {
                        index--;
                    }
                    showToast(msg.toString());
                }
            }
        });

    }

    @Override
    public void showError(Throwable throwable) {
        // list and tempList are left as they were; a page index advanced by load-more is stepped
        // back and the spinners are stopped.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index > 1) {
                    index--;
                }
                smart_refresh_layout.finishLoadmore();
                smart_refresh_layout.finishRefresh();
            }
        });
    }

    /**
     * Opens a small menu beside the given image view. Its add-comment entry shows a bottom popup
     * with a text box and a live character count, then opens the keyboard. The menu is measured
     * first so it can drop below the view when there is room, or open above it otherwise.
     */
    public void showPopMore(final int positon, final ImageView view){
        // The comment popup is built up front so the add-comment entry can show it later; its ok
        // and cancel buttons both just close the popup.
        View add_comment_view = View.inflate(this,R.layout.my_rating_pop_add_comment,null);
        final TextView cancelText = (TextView) add_comment_view.findViewById(R.id.canel_txt);
        final TextView okText = (TextView) add_comment_view.findViewById(R.id.ok);
        final TextView max_length = (TextView) add_comment_view.findViewById(R.id.max_length);
        final EditText text = (EditText) add_comment_view.findViewById(R.id.edit_text);
        // The count starts at 0 through the maxLength format string, and afterTextChanged updates
        // it with the current length.
        max_length.setText(String.format(getResources().getString(R.string.maxLength),0));
        cancelText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PopWindowUtils.hidePopWindow();
            }
        });
        okText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PopWindowUtils.hidePopWindow();
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local num shadows the page-size field; it is the typed text's length.
                int num = s.length();
                String str = getResources().getString(R.string.maxLength);
                max_length.setText(String.format(str,num));
            }
        });


        View popView = View.inflate(this, R.layout.my_rating_pop, null);
        popView.findViewById(R.id.view);
        TextView addCommentText = (TextView) popView.findViewById(R.id.add_comment);
        TextView shareText = (TextView) popView.findViewById(R.id.share);
        addCommentText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PopWindowUtils.showPopWindow2(MyEvaluateActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(MyEvaluateActivity.this, 180),
                        new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_bottom_top
                        , add_comment_view, rootLinearLayout, Gravity.BOTTOM, null, 0, 0, null);
                openKeyboard();
            }
        });
        // UNSPECIFIED specs let the menu report its natural size before it is shown; the room
        // check and the upward offset need that size.
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //获取view在屏幕中的坐标[x,y]，下方空间足够时向下弹出，否则在view上方弹出
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Room below is the screen height minus the view's top y. On a 1920 px screen, a view at y
        // 1800 leaves 120 px; a 200 px menu needs more than that plus 15 dp, so it opens upward.
        if (getWindowManager().getDefaultDisplay().getHeight() - location[1] > (popView.getMeasuredHeight()+DensityUtil.dip2px(MyEvaluateActivity.this,15))) {
            // The x offset places the menu's left edge the view's width plus 40 dp to the left of
            // the view's left edge.
            PopWindowUtils.showPopWindow2(MyEvaluateActivity.this, PopWindowUtils.showAsDropDown, DensityUtil.dip2px(this,90),
                    ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_top_bottom,
                    popView, null, Gravity.NO_GRAVITY, view, -view.getMeasuredWidth() - DensityUtil.dip2px(this,40), 0, null);
        } else {
            // The y offset of minus the menu height plus the view height lifts a drop-down from
            // below the view's bottom to just above its top.
            PopWindowUtils.showPopWindow2(MyEvaluateActivity.this, PopWindowUtils.showAsDropDown, DensityUtil.dip2px(this,90),
                    ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_top,
                    popView, null, Gravity.NO_GRAVITY, view, -view.getMeasuredWidth() - DensityUtil.dip2px(this,40)
                    , -(popView.getMeasuredHeight() + view.getMeasuredHeight()), null);
        }

    }
}
