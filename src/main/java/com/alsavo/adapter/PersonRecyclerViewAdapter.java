/*
 * Drives the personal-centre screen of a HomeActivity as a vertical list of five fixed section
 * rows: header, order badges, a service grid, an empty section, and a footer of goods. The integer
 * list given to the constructor sets which rows appear and in what order, and each entry doubles
 * as the row's view type. The header and order rows are filled from a PersonCount model pushed in
 * through setModel, while the footer shows the public commodityList through a nested two-column
 * grid. The header's sign-in icon posts a request and, on success, changes the shared model in
 * place. Most other taps open activities through the host activity.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.Commodity;
import com.alsavo.model.PersonCount;
import com.alsavo.model.State;
import com.alsavo.ui.activity.AgreementActivity;
import com.alsavo.ui.activity.CommodityCollectActivity;
import com.alsavo.ui.activity.CouponCenterActivity;
import com.alsavo.ui.activity.HistoryActivity;
import com.alsavo.ui.activity.HomeActivity;
import com.alsavo.ui.activity.MessageCenterActivity;
import com.alsavo.ui.activity.MyEvaluateActivity;
import com.alsavo.ui.activity.MyIPActivity;
import com.alsavo.ui.activity.MyScreenplaysActivity;
import com.alsavo.ui.activity.MyStarActivity;
import com.alsavo.ui.activity.OrderStateActivity;
import com.alsavo.ui.activity.PersonalInfoActivity;
import com.alsavo.ui.activity.SettingActivity;
import com.alsavo.ui.activity.ShopCollectActivity;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NetRequestUtil;
import com.alsavo.utils.NoDoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class PersonRecyclerViewAdapter extends RecyclerView.Adapter{

    /**
     * Row layout plan: each element is one of the type constants below, so duplicates produce
     * repeated rows and getItemCount is its size.
     */
    private List<Integer> list;
    /**
     * Host activity, used as the Context for inflating and starting activities, and as the source
     * of the token, the toasts and the personFlag field.
     */
    private HomeActivity activity;
    /**
     * Counts and profile data shown in the header and order rows; null until setModel is called,
     * and those rows then show only their layout defaults.
     */
    private PersonCount model;
    /**
     * Row type codes; they must match the values stored in list, because getItemViewType returns
     * them unchanged.
     */
    public static final int HEAD=0;
    public static final int ALL_ORDER=1;
    public static final int MY_STAR=2;
    public static final int TREASURE_CHEST=3;
    public static final int FOOT=4;
    /**
     * Goods for the footer grid; it is read when the footer holder is created, so it must be
     * assigned before that row is first laid out or the inner grid gets no adapter.
     */
    public List<Commodity> commodityList;
    /**
     * Created here when the footer holder is built, and left public so outside code can reach the
     * inner grid's adapter.
     */
    public SearchListRecyclerViewAdapter searchListRecyclerViewAdapter;
    /**
     * Replaced each time a footer holder is created; it only holds the most recent inner grid's
     * manager.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Stores the new data and rebinds every row, which refreshes the header text and the order
     * badges from it.
     */
    public void setModel(PersonCount model) {
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * The cast means any Context that is not a HomeActivity throws ClassCastException here.
     */
    public PersonRecyclerViewAdapter(Context context, List<Integer> list) {
        this.list=list;
        activity= (HomeActivity) context;
    }

    /**
     * Maps each list entry to its own row type; for example, a list of [0, 1, 2, 3, 4] yields the
     * types HEAD, ALL_ORDER, MY_STAR, TREASURE_CHEST and FOOT in that order.
     */
    @Override
    public int getItemViewType(int position) {
        switch (list.get(position)){
            case HEAD:
                return HEAD;
            case ALL_ORDER:
                return ALL_ORDER;
            case MY_STAR:
                return MY_STAR;
            case TREASURE_CHEST:
                return TREASURE_CHEST;
            case FOOT:
                return FOOT;
        }
        // Any entry outside 0 to 4 gives -1, for which onCreateViewHolder matches no case and
        // returns a null holder.
        return -1;
    }

    /**
     * Inflates the layout for the row type into a matching holder. Only the footer case does extra
     * setup, wiring its nested grid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view=null;
        switch (viewType){
            case HEAD:
                view=LayoutInflater.from(activity).inflate(R.layout.item1_head_person_recy,parent,false);
                 holder=new HeadViewHolder(view);
                break;
            case ALL_ORDER:
                view=LayoutInflater.from(activity).inflate(R.layout.item2_all_order_person_recy,parent,false);
                holder=new AllOrderViewHolder(view);
                break;
            case MY_STAR:
                view=LayoutInflater.from(activity).inflate(R.layout.item3_my_star_person_recy,parent,false);
                holder=new MyStarViewHolder(view);
                break;
            case TREASURE_CHEST:
                view=LayoutInflater.from(activity).inflate(R.layout.item4_treasure_chest_person_recy,parent,false);
                holder=new TreasureChestViewHolder(view);
                break;
            case FOOT:
                view=LayoutInflater.from(activity).inflate(R.layout.item5_foot_person_recy,parent,false);
                holder=new FootViewHolder(view);
                // The inner grid is set up only when the goods list exists at creation time. A
                // footer created while commodityList is null keeps an inner RecyclerView with no
                // layout manager or adapter, because binding never repeats this step.
                if(commodityList!=null){
                    gridLayoutManager=new GridLayoutManager(activity,2);
                    searchListRecyclerViewAdapter=new SearchListRecyclerViewAdapter(activity,commodityList);
                    FootViewHolder footViewHolder= (FootViewHolder) holder;
                    footViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    // Two columns with a 3dp gap converted to pixels for the screen density; the
                    // decoration is added once per new footer holder.
                    footViewHolder.recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(activity,3.0F),false));
                    footViewHolder.recyclerView.setAdapter(searchListRecyclerViewAdapter);
                }
                break;
        }
        return holder;
    }

    /**
     * Fills each row by type and re-attaches its click listeners on every bind, replacing those
     * set on an earlier bind of the same holder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case HEAD:
                final HeadViewHolder headViewHolder= (HeadViewHolder) holder;
                // Model-dependent header content and the sign-in logic run only once data has
                // arrived. The navigation listeners below this block are attached either way.
                if(model!=null) {
                    // The avatar is loaded only when a path is present; the path is relative and
                    // is prefixed with the base URL.
                    if(model.getData().getHeadPortraitUrl()!=null){
                        MyGlide.intoImg(Constant.BASE_URL+model.getData().getHeadPortraitUrl(),headViewHolder.circleImageView,activity);
                    }
                    headViewHolder.nickname.setText(model.getData().getNickname());
                    headViewHolder.gradeName.setText(model.getData().getGradeName());
                    // Numeric values are turned into text by concatenation, since passing an int
                    // to setText would be read as a resource id.
                    headViewHolder.integral.setText("积分 "+model.getData().getIntegral());
                    headViewHolder.commodity_collect_count.setText(model.getData().getCollectCommodityTotal()+"");
                    headViewHolder.shop_collect_count.setText(model.getData().getCollectShopTotal()+"");
                    headViewHolder.history_count.setText(model.getData().getBrowsingHistoryTotal()+"");
                    headViewHolder.evalute_count.setText(model.getData().getEvaluateTotal()+"");
                    // The settings screen is started for a result with request code 1000, so its
                    // outcome returns to the host activity's onActivityResult.
                    headViewHolder.setting_img_img.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            super.onNoDoubleClick(view);
                            Intent intent=new Intent(activity, SettingActivity.class);
                            intent.putExtra("type",1);
                            activity.startActivityForResult(intent,1000);
                        }
                    });
                    headViewHolder.msg_img.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            super.onNoDoubleClick(view);
                            activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                        }
                    });

                    // The message icon reflects a stored flag that defaults to true, so the
                    // "unread" icon shows until something stores false under that key.
                    if(((MyApplication)activity.getApplication()).sharedPreferences.getBoolean("isUnreadMsg",true)){
                        headViewHolder.msg_img.setImageResource(R.mipmap.person_chat_yes);
                    }else {
                        headViewHolder.msg_img.setImageResource(R.mipmap.person_chat_no);
                    }

                    // An already-signed-in user gets the signed icon and the "1" tag at bind time.
                    // Nothing here resets them when the status is false, which matters only
                    // because the holder is never recycled.
                    if(model.getData().isStatus()){
                        headViewHolder.sing_txt.setTag("1");
                        headViewHolder.sing_txt.setImageResource(R.mipmap.sing_yes);
                    }
                    // This holder is kept out of recycling, so the views that the sign-in
                    // animations and the delayed post touch stay attached to this header row.
                    headViewHolder.setIsRecyclable(false);
                    // Two separate animation instances from the same resource, one per hint view;
                    // each listener hides its own hint when its animation ends.
                    final Animation animation1= AnimationUtils.loadAnimation(activity,R.anim.sing_in_anim);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            headViewHolder.hint_txt.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Drives the second hint, which starts 1100 ms after the first, so the two
                    // hints animate one after the other.
                    final Animation animation2= AnimationUtils.loadAnimation(activity,R.anim.sing_in_anim);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            headViewHolder.hint_txt2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The sign-in tap posts a request only when the model says the user has not
                    // signed in today; otherwise it shows a toast saying sign-in is already done.
                    headViewHolder.sing_txt.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            super.onNoDoubleClick(view);
                            // The status is read from the shared model at tap time, not at bind
                            // time, so a success that sets it true blocks a second post.
                            if(!model.getData().isStatus()){
                                Map<String,String> map=new HashMap<>();
                                // The map carries the host activity's token and goes to the
                                // request helper next to an empty form body.
                                map.put("token",activity.token);
                                // The callback's status handling runs in the order 404/500, 401,
                                // then any other code, where the body is parsed.
                                NetRequestUtil.postConn(Constant.singIn, map, new FormBody.Builder().build(), new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                activity.showToast("请求超时");
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                // The body is read once, before the status switch,
                                                // because an OkHttp response body can be consumed
                                                // only once.
                                                final String result = response.body().string().trim();
                                                LogUtils.json("singIn",result);
                                                int code = response.code();
                                                // Only the default branch looks at the parsed body.
                                                // For example, a 200 reply with status 0 is a
                                                // success, status 1 shows the server's message, and
                                                // anything else, including unparseable JSON, shows
                                                // the generic busy toast.
                                                switch (code) {
                                                    case 404:
                                                    case 500:
                                                        activity.showToast("系统忙，请稍后再试");
                                                        break;
                                                    case 401:
                                                        activity.showToast("登录已失效或没有登录");
                                                        break;
                                                    default:
                                                        // An empty body is treated the same as a failed
                                                        // parse: a generic toast and no change to the model.
                                                        if (!TextUtils.isEmpty(result)) {
                                                            final State state = GsonManager.getGson(result, State.class);
                                                            // The null check covers the case where GsonManager
                                                            // returns null for JSON that does not match State.
                                                            if (state != null && state.getStatus() == 0) {
                                                                // All view and model changes are posted to the UI
                                                                // thread, because the callback is not assumed to run
                                                                // on it.
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        activity.showToast(state.getMsg());
                                                                        headViewHolder.hint_txt.setVisibility(View.VISIBLE);
                                                                        headViewHolder.hint_txt.startAnimation(animation1);
                                                                        // Updates the model in place, so later binds and
                                                                        // later taps see the user as signed in without a new
                                                                        // setModel.
                                                                        model.getData().setStatus(true);
                                                                        headViewHolder.sing_txt.setTag("1");
                                                                        headViewHolder.sing_txt.setImageResource(R.mipmap.sing_yes);
                                                                        // Adds 10 points locally without fetching them
                                                                        // again; for example, 120 points becomes 130 and the
                                                                        // label reads "积分 130".
                                                                        model.getData().setIntegral(model.getData().getIntegral()+10);
                                                                        headViewHolder.integral.setText("积分 "+model.getData().getIntegral());
                                                                        // A Handler created inside this runnable is bound to
                                                                        // the main looper, so the second hint starts on the
                                                                        // UI thread after 1100 ms.
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                headViewHolder.hint_txt2.setVisibility(View.VISIBLE);
                                                                                headViewHolder.hint_txt2.startAnimation(animation2);
                                                                            }
                                                                        },1100);
                                                                    }
                                                                });
                                                            } else if(state != null && state.getStatus() == 1){
                                                                // Status 1 shows the server's message as it is and
                                                                // leaves the model and icon unchanged.
                                                                activity.showToast(state.getMsg());
                                                            } else {
                                                                activity.showToast("系统忙，请稍后再试");
                                                            }
                                                        } else {
                                                            activity.showToast("系统忙，请稍后再试");
                                                        }
                                                        break;
                                                }
                                            }
                                        }

                                );
                            } else {
                                // Reached only when the status is already true, so this check
                                // always passes here.
                                if(model.getData().isStatus()){
                                    activity.showToast("今天已签到，明天再来吧");
                                }
                            }
                        }
                    });
                }

                // Opening goods favourites, shop favourites or any order screen also sets
                // personFlag to 1 on the host activity; history and ratings do not.
                headViewHolder.shopping_favorite.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        activity.startActivity(new Intent(activity, CommodityCollectActivity.class));
                        activity.personFlag=1;
                    }
                });

                headViewHolder.store_favorite.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        activity.startActivity(new Intent(activity, ShopCollectActivity.class));
                        activity.personFlag=1;
                    }
                });

                headViewHolder.history.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        activity.startActivity(new Intent(activity, HistoryActivity.class));
                    }
                });

                headViewHolder.my_rating.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        activity.startActivity(new Intent(activity, MyEvaluateActivity.class));
                    }
                });

                // Both the avatar and the nickname area open the profile screen for a result with
                // request code 3 and a type extra of 1.
                headViewHolder.circleImageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        Intent intent = new Intent(activity, PersonalInfoActivity.class);
                        intent.putExtra("type",1);
                        activity.startActivityForResult(intent,3);
                    }
                });
                headViewHolder.nick_layout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        Intent intent = new Intent(activity, PersonalInfoActivity.class);
                        intent.putExtra("type",1);
                        activity.startActivityForResult(intent,3);
                    }
                });

                break;
            // Each of the five order badges follows the same rule: hidden at zero, shown as the
            // count up to 99, and shown as "99" above that. For example, 7 shows "7" and 150 shows
            // "99".
            case ALL_ORDER:
                AllOrderViewHolder allOrderViewHolder= (AllOrderViewHolder) holder;
                if(model!=null){
                    // The badges are left untouched when the model is null, so they keep whatever
                    // the layout or an earlier bind set.
                    if(model.getData().getDelayPaymentTotal()!=0){
                        allOrderViewHolder.obligation_cir.setVisibility(View.VISIBLE);
                        if(model.getData().getDelayPaymentTotal()>99){
                            allOrderViewHolder.obligation_cir.setText("99");
                        }else {
                            allOrderViewHolder.obligation_cir.setText(model.getData().getDelayPaymentTotal()+"");
                        }
                    } else {
                        allOrderViewHolder.obligation_cir.setVisibility(View.GONE);
                    }

                    if(model.getData().getDelayShipmentsTotal()!=0){
                        allOrderViewHolder.wait_send_out_cir.setVisibility(View.VISIBLE);
                        if(model.getData().getDelayShipmentsTotal()>99){
                            allOrderViewHolder.wait_send_out_cir.setText("99");
                        }else {
                            allOrderViewHolder.wait_send_out_cir.setText(model.getData().getDelayShipmentsTotal()+"");
                        }
                    } else {
                        allOrderViewHolder.wait_send_out_cir.setVisibility(View.GONE);
                    }

                    if(model.getData().getDelayHarvestGoodsTotal()!=0){
                        allOrderViewHolder.wait_receiving_cir.setVisibility(View.VISIBLE);
                        if(model.getData().getDelayHarvestGoodsTotal()>99){
                            allOrderViewHolder.wait_receiving_cir.setText("99");
                        }else {
                            allOrderViewHolder.wait_receiving_cir.setText(model.getData().getDelayHarvestGoodsTotal()+"");
                        }
                    } else {
                        allOrderViewHolder.wait_receiving_cir.setVisibility(View.GONE);
                    }

                    if(model.getData().getDelayevaluateTotal()!=0){
                        allOrderViewHolder.remain_to_be_evaluated_cir.setVisibility(View.VISIBLE);
                        if(model.getData().getDelayevaluateTotal()>99){
                            allOrderViewHolder.remain_to_be_evaluated_cir.setText("99");
                        }else {
                            allOrderViewHolder.remain_to_be_evaluated_cir.setText(model.getData().getDelayevaluateTotal()+"");
                        }
                    } else {
                        allOrderViewHolder.remain_to_be_evaluated_cir.setVisibility(View.GONE);
                    }

                    if(model.getData().getOrderRefundTotal()!=0){
                        allOrderViewHolder.refund_after_cir.setVisibility(View.VISIBLE);
                        if(model.getData().getOrderRefundTotal()>99){
                            allOrderViewHolder.refund_after_cir.setText("99");
                        }else {
                            allOrderViewHolder.refund_after_cir.setText(model.getData().getOrderRefundTotal()+"");
                        }
                    } else {
                        allOrderViewHolder.refund_after_cir.setVisibility(View.GONE);
                    }
                }

                // Each order tab passes its own type code, 0 through 5, to the order screen
                // through OrderStateClickListener.
                allOrderViewHolder.all_order.setOnClickListener(new OrderStateClickListener(0));
                allOrderViewHolder.obligation.setOnClickListener(new OrderStateClickListener(1));
                allOrderViewHolder.wait_send_out.setOnClickListener(new OrderStateClickListener(2));
                allOrderViewHolder.wait_receiving.setOnClickListener(new OrderStateClickListener(3));
                allOrderViewHolder.remain_to_be_evaluated.setOnClickListener(new OrderStateClickListener(4));
                allOrderViewHolder.refund_after.setOnClickListener(new OrderStateClickListener(5));
                break;
            // Service grid: each tile starts its own activity, and none of them reads the model.
            case MY_STAR:
                MyStarViewHolder myStarViewHolder= (MyStarViewHolder) holder;
                myStarViewHolder.vip_center_txt.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        //vip中心
                         activity.startActivity(new Intent(activity, VIPActivity.class));
                    }
                });
                myStarViewHolder.coupon_center.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        //优惠券中心
                        activity.startActivity(new Intent(activity, CouponCenterActivity.class));
                    }
                });

                myStarViewHolder.my_ip.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        activity.startActivity(new Intent(activity, MyIPActivity.class));

                    }
                });
                myStarViewHolder.my_star_apply.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        //我的明星
                        activity.startActivity(new Intent(activity, MyStarActivity.class));
                    }
                });
                myStarViewHolder.my_screenplays_apply.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        //我的剧本
                        activity.startActivity(new Intent(activity, MyScreenplaysActivity.class));
                    }
                });
                myStarViewHolder.money_manager.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        //资金管理
                           Intent intent = new Intent(activity, AgreementActivity.class);
                            // The finance entry opens the agreement screen with a fixed address as
                            // its "url" extra.
                            intent.putExtra("url", "https://finance-portal.example/user/tologin?cid=YOUR_CHANNEL_ID");
                            activity.startActivity(intent);
                    }
                });
                myStarViewHolder.play_info.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        Intent intent = new Intent(activity, WebActivity.class);
                        // The web screen gets the stored token, or an empty string when none is
                        // saved, along with a title and a page path appended to the H5 base URL.
                        intent.putExtra("token", ((MyApplication) activity.getApplication()).sharedPreferences.getString("token", ""));
                        intent.putExtra("title", "抽奖记录");
                        // The page address is plain string concatenation, so H5URL must already
                        // end with the separator the path expects.
                        intent.putExtra("url", Constant.H5URL + "choujiangrecord");
                        activity.startActivity(intent);
                    }
                });
                // The crowd tile reuses the order-screen listener with type code 9, which also
                // sets personFlag to 1.
                myStarViewHolder.crowd.setOnClickListener(new OrderStateClickListener(9));
                // The custom tile is made invisible but keeps its layout space, and its listener
                // does nothing beyond the base handling.
                myStarViewHolder.custom.setVisibility(View.INVISIBLE);
                myStarViewHolder.custom.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                    }
                });
                break;
            // This section has no binding; it shows its layout exactly as inflated.
            case TREASURE_CHEST:
                TreasureChestViewHolder treasureChestViewHolder= (TreasureChestViewHolder) holder;
                break;
            // The footer's visibility follows the goods list at bind time: hidden when the list is
            // null or empty, shown otherwise. Its inner adapter is not refreshed here.
            case FOOT:
                FootViewHolder footViewHolder= (FootViewHolder) holder;
                // Visibility is set in both branches because a reused footer holder may still
                // carry the state from its previous bind.
                if(commodityList==null||commodityList.size()==0){
                    footViewHolder.root_layout.setVisibility(View.GONE);
                }else {
                    footViewHolder.root_layout.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * The row count is the length of the plan list, not of any data list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shared tap handler that opens the order screen with a fixed type code and sets the host
     * activity's personFlag to 1.
     */
    class OrderStateClickListener extends NoDoubleClickListener{

        /**
         * Type code sent as the "type" extra: 0 to 5 for the order tabs and 9 for the crowd tile.
         */
        private int state;

        public OrderStateClickListener(int state) {
            this.state=state;
        }

        /**
         * Keeps the base class's handling by calling super first, then starts the screen without
         * waiting for a result.
         */
        @Override
        public void onNoDoubleClick(View view) {
            super.onNoDoubleClick(view);
            Intent intent=new  Intent(activity, OrderStateActivity.class);
            intent.putExtra("type",state);
            activity.startActivity(intent);
            activity.personFlag=1;
        }
    }

    /**
     * Footer row holding the nested goods grid and the outer layout whose visibility
     * onBindViewHolder switches.
     */
    class FootViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private LinearLayout root_layout;

        public FootViewHolder(View itemView) {
            super(itemView);
            recyclerView= (RecyclerView) itemView.findViewById(R.id.recyclerView);
            root_layout= (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Holds no references because this section's layout is shown without binding.
     */
    class TreasureChestViewHolder extends RecyclerView.ViewHolder{

        public TreasureChestViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Service grid row; each field is a tappable tile that onBindViewHolder wires to a screen.
     */
    class MyStarViewHolder extends RecyclerView.ViewHolder{

        /**
         * The findViewById results are assigned without casts, which relies on the generic
         * findViewById of newer support libraries.
         */
        private LinearLayout  vip_center_txt,coupon_center,my_ip, my_star_apply,my_screenplays_apply,money_manager,play_info,crowd,custom;

        public MyStarViewHolder(View itemView) {
            super(itemView);
            vip_center_txt= itemView.findViewById(R.id.vip_center_txt);
            coupon_center= itemView.findViewById(R.id.coupon_center);
            my_ip= itemView.findViewById(R.id.my_ip);
            my_star_apply= itemView.findViewById(R.id.my_star_apply);
            my_screenplays_apply= itemView.findViewById(R.id.my_screenplays_apply);
            money_manager= itemView.findViewById(R.id.money_manager);
            play_info= itemView.findViewById(R.id.play_info);
            crowd= itemView.findViewById(R.id.crowd);
            custom= itemView.findViewById(R.id.custom);
        }
    }

    /**
     * Order row: tappable labels for each order state plus a matching badge view for each count.
     */
    class AllOrderViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout all_order;
        /**
         * Each field ending in "_cir" is a count badge that onBindViewHolder shows, caps or hides;
         * the others are the tap targets.
         */
        private TextView  obligation,wait_send_out,wait_receiving,remain_to_be_evaluated, obligation_cir,wait_send_out_cir,wait_receiving_cir,remain_to_be_evaluated_cir,refund_after_cir,refund_after;

        public AllOrderViewHolder(View itemView) {
            super(itemView);
            all_order= (RelativeLayout) itemView.findViewById(R.id.all_order);
            obligation= (TextView) itemView.findViewById(R.id.obligation);
            wait_send_out= (TextView) itemView.findViewById(R.id.wait_send_out);
            wait_receiving= (TextView) itemView.findViewById(R.id.wait_receiving);
            remain_to_be_evaluated= (TextView) itemView.findViewById(R.id.remain_to_be_evaluated);
            obligation_cir= (TextView) itemView.findViewById(R.id.obligation_cir);
            wait_send_out_cir= (TextView) itemView.findViewById(R.id.wait_send_out_cir);
            wait_receiving_cir= (TextView) itemView.findViewById(R.id.wait_receiving_cir);
            remain_to_be_evaluated_cir= (TextView) itemView.findViewById(R.id.remain_to_be_evaluated_cir);
            refund_after_cir= (TextView) itemView.findViewById(R.id.refund_after_cir);
            refund_after= (TextView) itemView.findViewById(R.id.refund_after);
        }
    }

    /**
     * Header row: avatar, profile text, favourite and history counters, and the settings, message
     * and sign-in icons.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout shopping_favorite,store_favorite,history,my_rating;
        private TextView integral,nickname,gradeName,commodity_collect_count ,shop_collect_count,history_count,evalute_count;
        private CircleImageView circleImageView;
        private RelativeLayout nick_layout;
        /**
         * Hints revealed one after the other after a successful sign-in and hidden again when
         * their animations end.
         */
        private TextView hint_txt,hint_txt2;
        /**
         * sing_txt is the sign-in icon whose image and "1" tag mark a completed sign-in; the other
         * two open settings and the message centre.
         */
        private ImageView sing_txt,setting_img_img,msg_img;

        public HeadViewHolder(View itemView) {
            super(itemView);
            shopping_favorite= (LinearLayout) itemView.findViewById(R.id.shopping_favorite);
            store_favorite= (LinearLayout) itemView.findViewById(R.id.store_favorite);
            history= (LinearLayout) itemView.findViewById(R.id.history);
            my_rating= (LinearLayout) itemView.findViewById(R.id.my_rating);
            integral= (TextView) itemView.findViewById(R.id.integral);
            nickname= (TextView) itemView.findViewById(R.id.nickname);
            gradeName= (TextView) itemView.findViewById(R.id.gradeName);
            commodity_collect_count= (TextView) itemView.findViewById(R.id.commodity_collect_count);
            shop_collect_count= (TextView) itemView.findViewById(R.id.shop_collect_count);
            history_count= (TextView) itemView.findViewById(R.id.history_count);
            evalute_count= (TextView) itemView.findViewById(R.id.evalute_count);
            circleImageView= (CircleImageView) itemView.findViewById(R.id.circleImageView);
            nick_layout= (RelativeLayout) itemView.findViewById(R.id.nick_layout);
            hint_txt= (TextView) itemView.findViewById(R.id.hint_txt);
            hint_txt2= (TextView) itemView.findViewById(R.id.hint_txt2);
            sing_txt= (ImageView) itemView.findViewById(R.id.sing_txt);
            setting_img_img= (ImageView) itemView.findViewById(R.id.setting_img_img);
            msg_img= (ImageView) itemView.findViewById(R.id.msg_img);
        }
    }
}
