/*
 * Shows the signed-in user's collected products in a paged list with pull-to-refresh and
 * load-more, and lets the user cancel a collection after confirming in a popup. initView builds
 * the list, adapter and presenter, and initData reads the token and requests page one. The
 * presenter answers through showMessage or showError, which switch to the UI thread before
 * touching views. Pages of preNum items are appended to list, which the adapter shows directly,
 * and tempList keeps the latest page so load-more can tell whether more may follow.
 */
package com.alsavo.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.ShopCollectRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Shop;
import com.alsavo.model.ShopCollect;
import com.alsavo.model.State;
import com.alsavo.presenter.ShopCollectPresenter;
import com.alsavo.ui.activity.view.ShopCollectView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.LinearMgrSpaceItemDecoration;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏
 */
public class ShopCollectActivity extends BaseActivity implements ShopCollectView{

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;

    /**
     * Created in initView, so initData and the listeners depend on initView having run first.
     */
    public ShopCollectPresenter presenter;
    private String token;
    private LinearLayoutManager manager;
    /**
     * Backing list shared with the adapter; it is only changed in place and the adapter notified,
     * never reassigned after initView.
     */
    private List<Shop> list;
    /**
     * Most recent page returned by the presenter, or null if that response carried no data.
     */
    private List<Shop> tempList;
    private ShopCollectRecyAdapter adapter;

    /**
     * Page number to request, starting at 1; preNum is the page size sent with every request.
     */
    private int index=1;
    private int preNum=10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_collecti;
    }

    @Override
    protected void initData() {
        super.initData();
        // The token is cached for the refresh and load-more listeners, while the request below
        // reads it from preferences again.
        token=((MyApplication)getApplication()).sharedPreferences.getString("token","");
        LogUtils.d("token",token);
        presenter.getAllCommodityCollect(((MyApplication)getApplication()).sharedPreferences.getString("token",""),index,preNum);
    }

    @Override
    protected void initView() {
        super.initView();
        // The body is shown only when inspectNet returns true; onNetChange keeps it in step
        // afterwards.
        if(body_layout!=null){
            if(inspectNet()){
                body_layout.setVisibility(View.VISIBLE);
            }else{
                body_layout.setVisibility(View.GONE);
            }
        }

        list=new ArrayList<>();
        tempList=new ArrayList<>();
        presenter=new ShopCollectPresenter(ShopCollectActivity.this,this);
        manager=new LinearLayoutManager(ShopCollectActivity.this);
        recyclerView.setLayoutManager(manager);
        adapter=new ShopCollectRecyAdapter(list,this);
        recyclerView.addItemDecoration(new LinearMgrSpaceItemDecoration(DensityUtil.dip2px(ShopCollectActivity.this,1)));
        recyclerView.setAdapter(adapter);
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

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Refresh empties the list, restarts at page 1, and re-enables load-more that an
                // earlier short page may have switched off.
                list.clear();
                adapter.notifyDataSetChanged();
                index=1;
                presenter.getAllCommodityCollect(token,index,preNum);
                refresh_layout.setLoadmoreFinished(false);
            }
        });

        //加载更多
        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // index is advanced before the check. A previous page shorter than preNum means
                // nothing remains: with preNum 10, a last page of 7 items stops the spinners and
                // marks load-more finished without a request, while a full page of 10 fetches the
                // next page.
                index++;
                if(tempList==null||tempList.size()<preNum){
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                presenter.getAllCommodityCollect(token,index,preNum);
            }
        });
    }

    public void showPop(final String shopId){
        // The first button only closes the popup; the second asks the presenter to cancel the
        // collection of shopId, reading the token from preferences, and then closes it.
        PopWindowUtils.showPopWindow(ShopCollectActivity.this,"是否确定取消收藏？","取消","确定",rootLinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                presenter.cancelCommodityCollect(((MyApplication)getApplication()).sharedPreferences.getString("token",""),shopId);
                PopWindowUtils.hidePopWindow();
            }
        },true);
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ShopCollect is one page of results: the spinners stop, the page is appended
                // after the existing items, and the list area is hidden while nothing is
                // collected.
                if(msg instanceof ShopCollect){
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    // Clearing the previous page does not lose items, because they were already
                    // copied into list.
                    if(tempList!=null){
                        tempList.clear();
                    }
                    tempList=((ShopCollect)msg).getData();
                    if(tempList!=null){
                        list.addAll(list.size(),tempList);
                    }

                    if(list.size()>0){
                        refresh_layout.setVisibility(View.VISIBLE);
                    }else{
                        refresh_layout.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }else if(msg instanceof State){
                    showToast(((State) msg).getMsg());
                    list.clear();
                    adapter.notifyDataSetChanged();
                    index=1;
                    presenter.getAllCommodityCollect(((MyApplication)getApplication()).sharedPreferences.getString("token",""),index,preNum);
                }else{
                    showToast(msg.toString());
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadmore(false);
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every error is reported to the user as a timeout; passing false ends the refresh or load
        // as unsuccessful.
        showToast("请求超时,请稍后再试");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadmore(false);
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(body_layout!=null){
                    // A netMobile of -1 hides the body; any other value shows it.
                    if(netMobile==-1){
                        body_layout.setVisibility(View.GONE);
                    }else{
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
