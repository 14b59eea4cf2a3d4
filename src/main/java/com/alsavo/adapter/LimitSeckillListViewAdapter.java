/*
 * Shows a timed flash-sale list as a RecyclerView with a countdown header at position 0, followed
 * by one row per Commodity, so row i displays list item i-1. The header state comes from comparing
 * starDate and endDate with a time fetched through TimeUtil. A background task in each header
 * repeats that comparison every second while the shared running flag is true. Rows switch between
 * a buy mode that opens DetailsActivity and a reminder mode that opens a phone popup and posts the
 * number and prefix to the reminder endpoint. When the header crosses a start or end boundary, it
 * asks the hosting LimitSeetingPlaceActivity to refresh once, through the isJump flags.
 */
package com.alsavo.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alsavo.Constant;
import com.alsavo.R;
import com.alsavo.model.AllState;
import com.alsavo.model.Commodity;
import com.alsavo.ui.activity.CountryActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.LimitSeetingPlaceActivity;
import com.alsavo.utils.AllListener;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class LimitSeckillListViewAdapter extends RecyclerView.Adapter {


    /**
     * activityId and pId must be set through their setters before rows are clicked, because both
     * go into the details intent and the reminder request exactly as stored.
     */
    private String activityId;//活动编号
    private String pId;//时间段编号
    /**
     * Passed to CountryActivity as the code extra and to every refrech call made by the header.
     */
    private String code;
    /**
     * Points at the prefix label of the most recently opened reminder popup; it stays null until a
     * popup has been shown.
     */
    private TextView tv_phone;
    private LimitSeetingPlaceActivity mContext;
    private  int activityType;  //0、3未开始  1进行中   2已结束
    private List<Commodity> list;
    /**
     * One-shot flags armed while binding the header: isJump for not started (types 0 and 3) and
     * isJump2 for in progress (type 1). Each is cleared right after its refrech call, so the
     * activity is asked to reload at most once per arming.
     */
    private boolean isJump=false;
    private boolean isJump2=false;
    /**
     * Shared by every header's ticking task, whose loop ends when this is false. It is cleared
     * when the header shows the ended state, and set true again by the TimeViewHolder constructor
     * and by reStart.
     */
    public boolean running = true;
    /**
     * Compared directly with the fetched current time, so all three must use the same unit; a zero
     * in either one turns off header refreshing.
     */
    private long starDate, endDate;
    private  String token;
    public LimitSeckillListViewAdapter(List<Commodity> list, LimitSeetingPlaceActivity mContext, int activityType,
                                       long starDate, long endDate) {
        this.list = list;
        this.mContext = mContext;
        this.activityType=activityType;
        this.starDate=starDate;
        this.endDate=endDate;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0) and every other position is a row (type 1). For
        // example, with 3 commodities getItemCount is 4 and position 3 shows list item 2.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        if (i == 0) {
            View view = View.inflate(mContext, R.layout.view_time, null);
            holder = new TimeViewHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.limit_listview_item, null);
            holder = new LimitSeckillViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        switch (getItemViewType(i)) {
            case 0:
                final TimeViewHolder imgViewHolder = (TimeViewHolder) holder;
                // For the in-progress state the header text is left to refreshTime, which fills it
                // in under state 2; only isJump2 is armed here.
                if (activityType==1){
                    isJump2=true;
                }else if (activityType==2){
                    imgViewHolder.txt.setText("已结束");
                    imgViewHolder.countdown_view.setVisibility(View.GONE);
                }else if (activityType==0||activityType==3){
                    isJump=true;
                    imgViewHolder.txt.setText("设置提醒,先到先得");
                    imgViewHolder.countdown_view.setVisibility(View.GONE);
                }
                // Binding runs one time check at once; after that, the countdown end listener and
                // the one-second ticker each trigger another check, so the header keeps correcting
                // itself from fetched time.
                refreshTime(imgViewHolder);
                imgViewHolder.countdown_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        refreshTime(imgViewHolder);
                    }
                });
                // The listener is replaced on every bind, but setAllListener starts a new ticker
                // only when none exists or the previous one has finished.
                imgViewHolder.setAllListener(new AllListener() {
                    @Override
                    public void onDo() {
                        refreshTime(imgViewHolder);
                    }
                });
                break;
            case 1:
                final LimitSeckillViewHolder holder1 = (LimitSeckillViewHolder) holder;
                if (activityType==1||activityType==2){
                    // The sold-out marker appears once the sold count reaches the limit, such as
                    // 50 of 50, and is hidden at 30 of 50.
                    if (list.get(i-1).getSeckilledCommNum() >= list.get(i-1).getSeckillCommNum()) {
                        holder1.picked_up.setVisibility(View.VISIBLE);
                    } else {
                        holder1.picked_up.setVisibility(View.GONE);
                    }
                    holder1.immediately_get.setBackgroundResource(R.drawable.bg_ef315f_r);
                    holder1.immediately_get.setText("立即抢购");
                    holder1.immediately_get.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            Intent intent=new Intent(mContext,DetailsActivity.class);
                            intent.putExtra("commodityId",list.get(i-1).getCommodityId());
                            intent.putExtra("timeId",pId);
                            mContext.startActivity(intent);
                        }
                    });

                    // The progress bar counts units: max 50 with progress 30 fills three fifths,
                    // and the label shows the same numbers as "30/50" in red through
                    // Html.fromHtml.
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.progressBar.setMax(list.get(i-1).getSeckillCommNum());
                    holder1.progressBar.setProgress(list.get(i-1).getSeckilledCommNum());
                    String str = "已秒<font color='red'>" + list.get(i-1).getSeckilledCommNum() + "/" + list.get(i-1).getSeckillCommNum() + "</font>件";
                    holder1.groupBuyedNum.setText(Html.fromHtml(str));
                    holder1.spike_price.setTextColor(0xffef315f);
                    holder1.jian.setVisibility(View.GONE);
                }else if (activityType==0||activityType==3){
                    holder1.jian.setVisibility(View.VISIBLE);
                    holder1.progressBar.setVisibility(View.INVISIBLE);
                    holder1.immediately_get.setBackgroundResource(R.drawable.bg_2ac355_r);
                    holder1.immediately_get.setText("提醒我");
                    holder1.spike_price.setTextColor(0xff2ac355);
                    holder1.jian.setText("限量"+list.get(i - 1).getSeckillCommNum()+"件");
                    holder1.immediately_get.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            super.onNoDoubleClick(v);
                            // Each click inflates a new popup and points tv_phone at its prefix
                            // label, so a later setCountryNumber call writes into this popup.
                            View view = View.inflate(mContext, R.layout.pop_view_phone, null);
                            final EditText editText = (EditText) view.findViewById(R.id.ed_phome);
                            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                            tv_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("code", code);
                                    intent.setClass(mContext, CountryActivity.class);
                                    // Request code 12 marks this launch when the activity handles
                                    // results; the current code field goes along as the code
                                    // extra.
                                    mContext.startActivityForResult(intent, 12);
                                }
                            });
                            PopWindowUtils.showViewWindow(mContext, view, "取消", "确定", "设置提醒", mContext.root_layout, Gravity.CENTER, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This local code is the prefix label's text and hides the
                                    // field of the same name; it is what gets sent as phonePrefix.
                                    String content = editText.getText().toString().trim();
                                    String code = tv_phone.getText().toString().trim();
                                    // Empty input leaves the popup open with a prompt. Non-empty
                                    // input hides the popup before the remaining checks, so a
                                    // number rejected by the +86 check still closes it.
                                    if (TextUtils.isEmpty(content)) {
                                        showToast("请填写手机号");
                                        return;
                                    }
                                    PopWindowUtils.hidePopWindow();
                                    // The pattern check runs only for the +86 prefix; with any
                                    // other prefix, every non-empty input is posted as typed.
                                    if (code.equals("+86")) {
                                        if (!PatternUtils.isMobileNO(content)) {
                                            showToast("请填写正确的手机号");
                                            return;
                                        }
                                    }
                                    // token, activityId and pId are whatever values were last set
                                    // through the setters.
                                    getData(token, activityId, list.get(i-1).getCommodityId() + "", pId, content, code);
                                }
                            }, true);
                        }
                    });
                }

                // Tapping anywhere on the row opens the same details screen as the buy button, in
                // every mode.
                holder1.root_layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        Intent intent=new Intent(mContext,DetailsActivity.class);
                        intent.putExtra("commodityId",list.get(i-1).getCommodityId());
                        intent.putExtra("timeId",pId);
                        mContext.startActivity(intent);
                    }
                });
                holder1.good_name.setText(list.get(i - 1).getGoodsName());
                MyGlide.intoImg(Constant.BASE_URL + list.get(i-1).getGoodsTitileImgUrls(), holder1.img, mContext);
                holder1.spike_price.setText("限时价: ¥ " + list.get(i-1).getSpikePrice());
                // setPaintFlags replaces all existing paint flags with strike-through alone.
                holder1.store_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder1.store_price.setText("¥" + list.get(i-1).getStorePrice());
                break;
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot is kept for the header, so an empty list still shows it.
        return list.size() + 1;
    }
    class LimitSeckillViewHolder extends RecyclerView.ViewHolder {
        private TextView good_name, store_price,spike_price,groupBuyedNum,jian;
        private ImageView img, picked_up;
        private TextView   immediately_get;
        private LinearLayout root_layout;
        private ProgressBar progressBar;
        public LimitSeckillViewHolder(View view) {
            super(view);
            jian = view.findViewById(R.id.jian);
            good_name = view.findViewById(R.id.good_name);
            store_price = view.findViewById(R.id.store_price);
            spike_price = view.findViewById(R.id.spike_price);
            groupBuyedNum = view.findViewById(R.id.groupBuyedNum);
            img = view.findViewById(R.id.img);
            picked_up = view.findViewById(R.id.picked_up);
            progressBar = view.findViewById(R.id.progressBar);
            immediately_get = view.findViewById(R.id.immediately_get);
            root_layout = view.findViewById(R.id.root_layout);

        }
    }
    class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private CountdownView countdown_view;
        private AllListener allListener;
        private MyAsyncTask task;
        /**
         * Building a header holder sets running back to true, so a header created after the ended
         * state can tick again.
         */
        public TimeViewHolder(View View) {
            super(View);
            running = true;
           txt = View.findViewById(R.id.txt);
            countdown_view = View.findViewById(R.id.countdown_view);
        }
        /**
         * Starts the background task unless one is already running; it ticks until running
         * becomes false.
         */
        public void setAllListener(AllListener allListener) {
            this.allListener = allListener;
            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                task = new MyAsyncTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * type 0 means ended, 1 not started and 2 running, and time is the remaining span until
         * start or end. Case 0 stops the ticker by clearing running, and each refrech call clears
         * its own flag so it fires only once.
         */
        public void refreshTime(long time, int type) {
            switch (type) {
                case 0:
                    txt.setText("已结束");
                    countdown_view.setVisibility(View.GONE);
                    countdown_view.stop();
                    countdown_view.allShowZero();
                    running = false;
                    if (isJump2) {
                        ((LimitSeetingPlaceActivity) mContext).refrech(code,2);
                        isJump2 = false;
                    }
                    if (isJump){
                        ((LimitSeetingPlaceActivity) mContext).refrech(code,2);
                        isJump=false;
                    }
                    break;
                case 1:
                    txt.setText("设置提醒,先到先得");
                    countdown_view.setVisibility(View.GONE);
                    // When refreshTime(holder) is the caller, time is always positive here,
                    // because type 1 is picked only when starDate is after the current time.
                    if (time > 0) {
                        countdown_view.start(time);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                        if (isJump) {
                            ((LimitSeetingPlaceActivity) mContext).refrech(code,1);
                            isJump = false;
                        }
                    }
                    break;
                case 2:
                    // A header bound as not started (isJump) that now falls inside the running
                    // window calls refrech(code, 1) once before showing the countdown.
                    if (isJump){
                        ((LimitSeetingPlaceActivity) mContext).refrech(code,1);
                        isJump=false;
                    }
                    txt.setText("本场还剩");
                    countdown_view.setVisibility(View.VISIBLE);
                    if (time > 0) {
                        countdown_view.start(time);
                    } else {
                        countdown_view.stop();
                        countdown_view.allShowZero();
                        if (isJump2) {
                            ((LimitSeetingPlaceActivity) mContext).refrech(code,2);
                            isJump2 = false;
                        }
                    }
                    break;
            }

        }


        private class MyAsyncTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] params) {
                // Publishes one tick per second until running is false; an interrupt is only
                // logged, and the loop goes on.
                while (running) {
                    try {
                        publishProgress();
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                // onProgressUpdate runs on the main thread, so the listener set at bind time can
                // update views while it re-runs the time check.
                if (allListener != null) {
                    allListener.onDo();
                }
                super.onProgressUpdate(values);
            }
        }
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Works only after a reminder popup has been opened, since tv_phone is assigned there.
     */
    public void setCountryNumber(String numberName) {
        tv_phone.setText(numberName);
    }

    /**
     * Sets the shared flag again and rebinds everything; rebinding the header calls
     * setAllListener, which starts a fresh ticker if the old one has finished.
     */
    public void reStart() {
        running = true;
        notifyDataSetChanged();
    }


    /**
     * Returns without fetching when either date is zero; otherwise it fetches the current time and
     * picks the state on the UI thread. With start 10000 and end 20000: now 25000 gives ended, now
     * 5000 gives not started with 5000 left, and now 15000 gives running with 5000 left. When now
     * equals endDate no branch matches and the header stays as it was.
     */
    private void refreshTime(final TimeViewHolder holder) {
        if (endDate == 0 || starDate == 0) {
            return;
        }
        TimeUtil.getWebsiteDatetime(new TimeUtil.CurrentDate() {
            @Override
            public void getDate(final long currentTime) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("当前时间", "" + currentTime);
                        LogUtils.d("endDate时间", "" + endDate);
                        LogUtils.d("starDate时间", "" + starDate);
                        if (endDate < currentTime) {
                            holder.refreshTime(0, 0);
                        } else if (starDate > currentTime && endDate > currentTime) {
                            holder.refreshTime(starDate - currentTime, 1);
                        } else if (starDate <= currentTime && endDate > currentTime) {
                            holder.refreshTime(endDate - currentTime, 2);
                        }
                    }
                });
            }

        });
    }


    /**
     * The token goes in the map handed to postConn, apart from the five form fields, which come
     * from the popup input and the setter values.
     */
    public void getData(String token,String activityId,String commodityId,String paragraphId,String phone,String phonePrefix) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        FormBody formBody = new FormBody.Builder()
                .add("activityId", activityId)
                .add("commodityId", commodityId + "")
                .add("paragraphId", paragraphId + "")
                .add("phone", phone + "")
                .add("phonePrefix", phonePrefix + "")
                .build();
        NetRequestUtil.postConn(Constant.insertSmsRemind, map, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("系统忙，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and trimmed. Status 0 and -1 show the server's message,
                // status -2 or an empty body shows the busy message, an unparseable body shows a
                // parse error, and any other status shows nothing.
                String json = response.body().string().trim();
                LogUtils.json("getData",json);
                if (!TextUtils.isEmpty(json)) {
                    AllState allState = GsonManager.getGson(json, AllState.class);
                    if (allState != null && allState.getStatus() == 0) {
                        showToast(allState.getMsg());
                    } else if (allState != null && allState.getStatus() == -1) {
                        showToast(allState.getMsg());
                    } else if (allState != null && allState.getStatus() == -2) {
                        showToast("系统忙，请稍后再试");
                    } else if (allState == null) {
                        showToast("数据解析错误");
                    }
                } else {
                    showToast("系统忙，请稍后再试");
                }
            }
        });
    }


    /**
     * Posts to the UI thread, so it can be called from network callbacks as well as from click
     * handlers.
     */
    private void showToast(final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
