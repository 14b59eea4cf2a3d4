/*
 * Shows the unread counts for four message kinds and opens a kind's notification list when its row
 * is tapped. ROWS and COUNTS are parallel arrays: position i holds the row view and its count
 * badge, and i is also the "type" string passed to ActivityNotificationActivity. onResume asks
 * MessageCenterPresenter for the counts with the saved token. showMessage writes the counts into
 * the badges in the same order.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.UnreadMsgModel;
import com.alsavo.presenter.MessageCenterPresenter;
import com.alsavo.ui.activity.view.MessageCenterView;
import com.alsavo.utils.NoDoubleClickListener;

/**
 * 消息中心: one row per message kind with its unread count. A row opens ActivityNotificationActivity
 * with the kind as the string extra "type" ("0" orders, "1" activities, "2" system, "3" service).
 */
public class MessageCenterActivity extends BaseActivity implements MessageCenterView {

    /**
     * The order must match COUNTS and the counts array built in showMessage; moving an entry
     * changes which type its row sends.
     */
    private static final int[] ROWS = {R.id.order_msg, R.id.activity_msg, R.id.system_msg, R.id.service_msg};
    private static final int[] COUNTS = {R.id.order_count, R.id.activity_count, R.id.system_count, R.id.service_count};

    private MessageCenterPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new MessageCenterPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again on every return, since reading a kind changes them.
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        presenter.getUnreadMsgCount(((MyApplication) getApplication()).sharedPreferences.getString("token", ""));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            // The string is built on each pass, so each listener keeps its own value, from "0" to
            // "3".
            final String type = "" + i;
            findViewById(ROWS[i]).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    Intent intent = new Intent(MessageCenterActivity.this, ActivityNotificationActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof UnreadMsgModel) {
                    UnreadMsgModel.DataBean data = ((UnreadMsgModel) msg).getData();
                    // A reply without data leaves the badges as they were.
                    if (data == null) return;
                    int[] counts = {data.getOrderCount(), data.getActivityCount(), data.getSystemCount(), data.getServiceCount()};
                    for (int i = 0; i < counts.length; i++) {
                        TextView count = (TextView) findViewById(COUNTS[i]);
                        // 150 shows "99+" and 7 shows "7"; a count of zero or less hides the
                        // badge.
                        count.setText(counts[i] > 99 ? "99+" : "" + counts[i]);
                        count.setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // Every failure gets the same timeout toast, whatever the cause.
        showToast("请求超时");
    }
}
