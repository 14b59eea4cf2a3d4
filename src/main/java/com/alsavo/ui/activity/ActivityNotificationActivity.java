/*
 * Shows one category of notification messages, chosen by the string extra "type", which is parsed
 * as an int for the title and also sent to the presenter. initView builds the list and adapter
 * over mList, initData reads the saved token and asks the presenter for the list, and results come
 * back through showMessage, which appends items or, after a successful clear, empties mList and
 * reloads. Network changes and errors toggle the list and the empty-state panel, a confirm popup
 * triggers clearing, and showPop offers deleting one message by id.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.NotificationRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.ActivityNotificationModel;
import com.alsavo.model.State;
import com.alsavo.presenter.ActivityNotificationPresenter;
import com.alsavo.ui.activity.view.ActivityNotificationView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotificationActivity extends BaseActivity implements ActivityNotificationView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.no_notification)
    RelativeLayout no_notification;
    @Bind(R.id.img_back)
    ImageButton img_back;
    @Bind(R.id.clearMsg)
    TextView clearMsg;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    @Bind(R.id.title_txt)
    TextView title_txt;

    /**
     * Kept as the raw extra string; it is parsed only for the title switch and passed unchanged to
     * getMsgList and clearMsg.
     */
    private String type;
    private ActivityNotificationPresenter presenter;
    /**
     * Backing list shared with the adapter; items are added and cleared in place, so the adapter
     * sees changes after notifyDataSetChanged.
     */
    private List<ActivityNotificationModel.DataBean> mList;
    private LinearLayoutManager manager;
    /**
     * Latest response; the order-message click handler looks up orderId by position in its data,
     * not in mList.
     */
    private ActivityNotificationModel model;
    private NotificationRecyAdapter adapter;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        super.initView();
        // Integer.parseInt below throws if this extra is missing or not a number, so callers must
        // send "type" as a digit string.
        type = getIntent().getStringExtra("type");
        mList = new ArrayList<>();
        presenter = new ActivityNotificationPresenter(this, this);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new NotificationRecyAdapter(this, mList);
        recyclerView.setAdapter(adapter);

        // Only type 0 installs a click handler; other values just set a title, and values outside
        // 0 to 3 leave the title as the layout has it.
        switch (Integer.parseInt(type)) {
            case 0:
                title_txt.setText("订单消息");
                adapter.setClickListener(new NotificationRecyAdapter.ClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        // model is null until the first list response arrives, so taps before then
                        // do nothing.
                        if (model != null) {
                            Intent intent=new Intent(ActivityNotificationActivity.this,OrderDetailsActivity.class);
                            intent.putExtra("orderInfoId",""+model.getData().get(position).getOrderId());
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                title_txt.setText("活动通知");
                break;
            case 2:
                title_txt.setText("系统消息");
                break;
            case 3:
                title_txt.setText("专属客服");
                break;
        }

        // Both views are shown together while inspectNet passes and hidden together otherwise;
        // showMessage and onNetChange later choose between them.
        if (recyclerView!=null&&no_notification!=null){
            if (inspectNet()){
                recyclerView.setVisibility(View.VISIBLE);
                no_notification.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
                no_notification.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        // Requested once here; the result comes back through showMessage.
        presenter.getMsgList(token, type);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });

        clearMsg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.showPopWindow(ActivityNotificationActivity.this, "确定清空所有通知吗？", "取消", "确定", root_layout, Gravity.CENTER, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        PopWindowUtils.hidePopWindow();
                    }
                }, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        // Clearing is requested only when the list holds items; an empty list only
                        // shows a toast, and the popup closes either way.
                        if (mList.size() > 0) {
                            presenter.clearMsg(token, type);
                        } else {
                            showToast("当前消息为空");
                        }
                        PopWindowUtils.hidePopWindow();
                    }
                }, true);
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView!=null&&no_notification!=null) {
                    if (netMobile==-1) {
                        recyclerView.setVisibility(View.GONE);
                        no_notification.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
                        no_notification.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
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
                if (msg instanceof ActivityNotificationModel) {
                    model = (ActivityNotificationModel) msg;
                    List<ActivityNotificationModel.DataBean> data = model.getData();
                    if (data != null) {
                        // Appends after existing items rather than replacing them, so a second
                        // response without a clear adds to the old ones.
                        mList.addAll(mList.size(), data);
                        adapter.notifyDataSetChanged();
                        // Visibility follows the size of this response's data, not the total size
                        // of mList.
                        if (model == null || model.getData().size() == 0) {
                            no_notification.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            no_notification.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (msg instanceof State){
                    // Status 0 counts as success: the list is emptied, the messages are requested
                    // again and the popup is closed.
                    if (((State) msg).getStatus() == 0) {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        presenter.getMsgList(token, type);
                        PopWindowUtils.hidePopWindow();
                    } else {
                        showToast("删除失败");
                    }
                } else {
                    // Any other object is treated as a text message: visibility follows mList,
                    // then msg.toString() is shown as a toast.
                    if ((mList.size() == 0)) {
                        no_notification.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        no_notification.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    showToast(msg.toString());
                }

            }
        });

    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    recyclerView.setVisibility(View.GONE);
                    no_notification.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a delete and cancel popup for the message with the given id; delete only calls
     * deleteMsg without closing the popup, while cancel just closes it.
     */
    public void showPop(final int id) {
        View contentView = View.inflate(this, R.layout.delete_pop, null);
        TextView delete;
        TextView cancel;
        delete = (TextView) contentView.findViewById(R.id.delete);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                presenter.deleteMsg(token, id);

            }
        });
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        // Shown centred on root_layout at wrap-content size, with a transparent background and the
        // popwin_anim_style animation.
        PopWindowUtils.showPopWindow2(ActivityNotificationActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(0), R.style.popwin_anim_style, contentView, root_layout, Gravity.CENTER, null, 0, 0, null);
    }
}
