/*
 * Shows the signed-in user's favourite commodities in a pull-to-refresh grid and lets the user
 * remove a checked subset. The token is read in initData, and each page request goes through the
 * presenter, which reports back through showMessage or showError. Those callbacks append the
 * returned page to list, the same list the grid adapter was built with, and keep that page in
 * tempList. When the user loads more, tempList decides whether another page is fetched. Cancelling
 * favourites sends the selected ids and, once a plain State comes back, reloads everything from
 * page 1.
 */
package com.alsavo.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.CommodityGridviewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.Commodity;
import com.alsavo.model.CommodityState;
import com.alsavo.model.State;
import com.alsavo.presenter.CommodityCollectPresenter;
import com.alsavo.ui.activity.view.CommodityCollectView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹视图
 */

public class CommodityCollectActivity extends BaseActivity implements CommodityCollectView {

    //返回键
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.gridView)
    GridView gridView;
    /**
     * Built over list, so every change to list followed by notifyDataSetChanged is what updates
     * the grid.
     */
    private CommodityGridviewAdapter adapter;
    private List<Commodity> list;
    //请求类
    private CommodityCollectPresenter presenter;

    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    //收藏夹请求页数
    private int index = 1;
    //每页数据量
    private int preNum = 10;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.cancel_favorite)
    TextView cancel_favorite;
    @Bind(R.id.rootLinearLayout)
    LinearLayout rootLinearLayout;
    //登陆用户token
    private String token;
    //最近一次请求返回的数据
    private List<Commodity> tempList;
    //断网重连
    @Bind(R.id.body_layout)
    LinearLayout body_layout;

    /**
     * 断网重连,刷新当前页面
     */
    @Override
    protected void initView() {
        // body_layout is null-checked because it is a bound view. It is shown when inspectNet
        // reports a connection and hidden otherwise; onNetChange keeps it in step after that.
        super.initView();
        //断网重连
        if (body_layout != null) {//如果数据已绑定。
            if (inspectNet()) {//判断当前网络是否连接
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }

        //请求
        presenter=new CommodityCollectPresenter(this,this);
        //商品集合数据
        list =new ArrayList<>();
        //处理集合
        tempList =new ArrayList<>();
        //适配器
        adapter =new CommodityGridviewAdapter(list,this);
        //装载适配器
        gridView.setAdapter(adapter);

    }

    /**
     * 数据
     */
    @Override
    protected void initData() {
        // When no token is stored, the empty string is sent. The first request asks for page index
        // 1 with preNum 10 items.
        super.initData();
        //获取登陆token
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");

        //初始化数据
        presenter.getAllCommodityCollect(token,index,preNum);
    }

    /**
     * 处理事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        //加载数据
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            // The list is cleared and the grid redrawn before the request, so stale items never
            // show next to page 1. setLoadmoreFinished(false) re-enables loading more, which may
            // have been switched off when an earlier last page came back short.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新界面
                list.clear();
                adapter.notifyDataSetChanged();
                index = 1;
                presenter.getAllCommodityCollect(token,index,preNum);
                refresh_layout.setLoadmoreFinished(false);
            }
        });
        refresh_layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // tempList holds the last page received. With preNum 10, a page of 10 items means
                // more may follow, so page index is requested. A page of 7, or no page at all,
                // means the end was reached, so both indicators are stopped and loading more is
                // turned off.
                index++;
                if (tempList == null || tempList.size() < preNum) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    refresh_layout.setLoadmoreFinished(true);
                    return;
                }
                //加载
                presenter.getAllCommodityCollect(token,index,preNum);
            }
        });

        //返回键
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                CommodityCollectActivity.this.finish();
            }
        });
        //管理收藏夹
        edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Enters manage mode: edit is swapped for cancel_favorite and the adapter shows a
                // checkbox on each item.
                edit.setVisibility(View.GONE);
                cancel_favorite.setVisibility(View.VISIBLE);
                //设置显示选择框
                adapter.setisCheckBox(true);
                //刷新界面
                adapter.notifyDataSetChanged();
            }
        });
        //取消收藏
        cancel_favorite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                //判断是否选择完成
                final List<String> ids=new ArrayList<>();
                // Ids are collected as strings from every checked commodity. ids is final so the
                // confirm listener below can send exactly this selection.
                for (Commodity commodity:list) {
                    if(commodity.isCheck()){
                        ids.add(commodity.getCommodityId()+"");
                    }
                }
                if (ids.size()==0) {
                    showToast("请选择取消收藏的商品");
                    return;
                }
                // The first listener leaves manage mode without any request. The second sends the
                // removal request, then leaves manage mode too; either way the dialog is closed.
                PopWindowUtils.showPopWindow(CommodityCollectActivity.this, "确定要将这些商品移出收藏夹吗？", "取消", "确定", rootLinearLayout, Gravity.CENTER,
                        new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                super.onNoDoubleClick(view);
                                cancel_favorite.setVisibility(View.GONE);
                                edit.setVisibility(View.VISIBLE);
                                //禁止管理
                                adapter.setisCheckBox(false);
                                //刷新界面
                                adapter.notifyDataSetChanged();
                                PopWindowUtils.hidePopWindow();
                            }
                        }, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                super.onNoDoubleClick(view);
                                cancel_favorite.setVisibility(View.GONE);
                                edit.setVisibility(View.VISIBLE);
                                //选择完成，取消收藏
                                presenter.cancelCommodityCollect(token,ids);
                                //禁止管理
                                adapter.setisCheckBox(false);
                                //刷新界面
                                adapter.notifyDataSetChanged();
                                PopWindowUtils.hidePopWindow();
                            }
                        }, true);
            }
        });
    }

    /**
     * 提示消息
     *
     * @param msg
     */
    @Override
    public void showMessage(final Object msg) {
        // Presenter results are handled on the UI thread. An empty list hides the refresh layout
        // first, and it is shown again only once items arrive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(list.size()==0){
                    refresh_layout.setVisibility(View.GONE);
                }
                // CommodityState is tested before State, so a CommodityState never reaches the
                // reload branch even if it is also a State.
                if(msg instanceof CommodityState){
                    //网络请求成功，加载状态复位
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadmore();
                    if (tempList != null) {
                        // The previous page's list is emptied before being replaced with the new
                        // page. A null page leaves tempList null, which the load-more handler
                        // treats as the end.
                        tempList.clear();
                    }
                    tempList = ((CommodityState)msg).getData();
                    if (tempList!=null) {
                        list.addAll(list.size(),tempList);
                    }
                    if(list.size()>0){
                        refresh_layout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }else if(msg instanceof State){
                    // Any other State result restarts from page 1 with an emptied list. The grid
                    // is redrawn when that page's CommodityState arrives.
                    index=1;
                    //刷新界面
                    list.clear();
                    presenter.getAllCommodityCollect(token,index,preNum);
                }else{
                    // Any other message is shown as trimmed text, and both indicators are finished
                    // with failure.
                    showToast(msg.toString().trim());
                    refresh_layout.finishRefresh(false);
                    refresh_layout.finishLoadmore(false);
                }
            }
        });


    }

    /**
     * 错误信息
     *
     * @param e
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求超时,请稍后再试");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On error both indicators are finished as failed, so the spinners stop and the
                // user can pull again.
                refresh_layout.finishRefresh(false);
                refresh_layout.finishLoadmore(false);
            }
        });
    }

    /**
     * 断网处理
     *
     * @param netMobile
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {//如果数据已绑定。
                    // A value of -1 is taken as no connection and hides the body. Every other
                    // value shows it.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {//判断当前网络是否连接
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 布局id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_collect;
    }
}
