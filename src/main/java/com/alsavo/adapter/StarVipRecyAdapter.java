/*
 * Drives a sectioned list whose rows are picked by the integer markers in mList: HEAD shows the
 * user's profile from a PersonCount, BODY shows a ConvenientBanner built from an
 * ActivityModelState, and FOOT holds a nested two-column grid of commodities. getItemViewType
 * turns each marker into a view type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills it from whatever data has been supplied so far. Profile and banner
 * data arrive later through their setters, which rebind every row; until then those rows keep
 * their layout defaults. The public commodityList and footAdapter are shared with the caller,
 * which must assign commodityList before the footer row is created.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.Commodity;
import com.alsavo.model.PersonCount;
import com.alsavo.ui.activity.BannerListActivity;
import com.alsavo.ui.activity.DetailsActivity;
import com.alsavo.ui.activity.LoginActivity;
import com.alsavo.ui.activity.ShopActivity;
import com.alsavo.ui.activity.WebActivity;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.GridMgrSpaceItemDecoration;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NewBannerHolder;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class StarVipRecyAdapter extends RecyclerView.Adapter {
    /**
     * The view type constants double as the marker values stored in mList, so a list [HEAD, BODY,
     * FOOT] gives a profile row, a banner row and a grid row in that order.
     */
    public static final int HEAD = 0;
    public static final int BODY = 1;
    public static final int FOOT = 2;
    private Context mContext;
    /**
     * Section markers, one per row; its size is the item count and its order is the row order.
     */
    private List<Integer> mList;
    private PersonCount headData;
    private ActivityModelState bodyData;
    /**
     * Commodities for the footer grid; read when the footer holder is created and again on every
     * footer bind.
     */
    public List<Commodity> commodityList;
    /**
     * Created together with the footer holder and kept public so the caller can refresh the nested
     * grid through it.
     */
    public SearchListRecyclerViewAdapter footAdapter;

    /**
     * Replaces the profile data and rebinds all rows, so the head row fills once this has been
     * called.
     */
    public void setHeadData(PersonCount headData) {
        this.headData = headData;
        notifyDataSetChanged();

    }

    /**
     * Replaces the banner data; the full notify rebinds the banner row, which sets its pages again
     * and restarts turning.
     */
    public void setBodyData(ActivityModelState bodyData) {
        this.bodyData = bodyData;
        notifyDataSetChanged();

    }

    public StarVipRecyAdapter(Context mContext, List<Integer> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemViewType(int position) {
        // Markers map one to one onto view types; a marker outside 0 to 2 leaves -1.
        int viewType = -1;
        switch (mList.get(position)) {
            case HEAD:
                viewType = HEAD;
                break;
            case BODY:
                viewType = BODY;
                break;
            case FOOT:
                viewType = FOOT;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case HEAD:
                view = View.inflate(mContext, R.layout.vip_recy_head, null);
                viewHolder = new HeadViewHolder(view);
                break;
            case BODY:
                view = View.inflate(mContext, R.layout.vip_recy_body, null);
                viewHolder = new BodyViewHolder(view);
                break;
            case FOOT:
                view = View.inflate(mContext, R.layout.vip_recy_foot, null);
                viewHolder = new FootViewHolder(view);
                // The nested grid only gets a layout manager, spacing and adapter when
                // commodityList is already assigned at the moment this holder is created.
                if (commodityList != null) {

                    // Two columns, with a 3 dp gap converted to pixels for the item decoration.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    footAdapter = new SearchListRecyclerViewAdapter(mContext, commodityList);

                    ((FootViewHolder) viewHolder).recyclerView.setLayoutManager(gridLayoutManager);
                    ((FootViewHolder) viewHolder).recyclerView.addItemDecoration(new GridMgrSpaceItemDecoration(2, DensityUtil.dip2px(mContext, 3), false));
                    ((FootViewHolder) viewHolder).recyclerView.setAdapter(footAdapter);
                }
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Skipped until a profile has been set; the head image path is relative, so
                // BASE_URL is prefixed before loading.
                if (headData != null) {
                    MyGlide.intoImg(Constant.BASE_URL + headData.getData().getHeadPortraitUrl(), headViewHolder.head_img, mContext);
                    headViewHolder.nickname.setText(headData.getData().getNickname());
                    headViewHolder.gradeName.setText(headData.getData().getGradeName());
                    headViewHolder.describeMess.setText(headData.getData().getDescribeMess());
                }
                break;
            case BODY:
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                if (bodyData != null) {
                    // Looping is off for exactly one page and on otherwise, including null data;
                    // for example one banner gives setCanLoop(false), three give setCanLoop(true).
                    if (bodyData.getData() != null && bodyData.getData().size() == 1) {
                        bodyViewHolder.convenient_banner.setCanLoop(false);
                    } else {
                        bodyViewHolder.convenient_banner.setCanLoop(true);
                    }
                    // 设置一些展示方式
                    bodyViewHolder.convenient_banner.setPages(new CBViewHolderCreator<NewBannerHolder>() {
                        @Override
                        public NewBannerHolder createHolder() {
                            // Each banner page holder gets its own click listener, which routes
                            // the tap by the tags on the page's child views.
                            NewBannerHolder newBannerHolder = new NewBannerHolder();
                            newBannerHolder.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    super.onNoDoubleClick(v);
                                    if (v == null) {
                                        return;
                                    }
                                    // The page view must be a RelativeLayout whose second child
                                    // carries the target id or url in its tag and a label in its
                                    // text, and whose third child carries the numeric type in its
                                    // tag; a non-numeric type tag makes parseInt throw.
                                    RelativeLayout rlView = (RelativeLayout) v;
                                    TextView textView = (TextView) rlView.getChildAt(1);
                                    TextView typeView = (TextView) rlView.getChildAt(2);
                                    int type = Integer.parseInt(typeView.getTag().toString());//0是活动  1分店 2 网页 3商品
                                    LogUtils.d("参数", typeView.getTag().toString());
                                    switch (type) {
                                        // A type of -1 is handled like 0, opening the activity
                                        // list with the label as fromType and the tag as
                                        // activityId.
                                        case -1:
                                        case 0:
                                            Intent activityIntent = new Intent(mContext, BannerListActivity.class);
                                            activityIntent.putExtra("fromType", "" + textView.getText().toString());
                                            activityIntent.putExtra("activityId", "" + textView.getTag().toString());
                                            LogUtils.d("参数", textView.getTag().toString() + "\t" + textView.getText().toString() + "\t");
                                            mContext.startActivity(activityIntent);
                                            break;
                                        case 1:
                                            // Shop pages need a stored login token; an empty or
                                            // absent "token" shows a toast and opens the login
                                            // screen instead of the shop.
                                            if (TextUtils.isEmpty(((MyApplication) mContext.getApplicationContext()).sharedPreferences.getString("token", ""))) {
                                                Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
                                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                return;
                                            }
                                            Intent shopIntent = new Intent(mContext, ShopActivity.class);
                                            shopIntent.putExtra("shopId", "" + textView.getTag().toString());
                                            LogUtils.d("参数", textView.getTag().toString());
                                            mContext.startActivity(shopIntent);
                                            break;
                                        case 2:
                                            Intent webIntent = new Intent(mContext, WebActivity.class);
                                            webIntent.putExtra("url", "" + textView.getTag().toString());
                                            LogUtils.d("参数", textView.getTag().toString());
                                            mContext.startActivity(webIntent);
                                            break;
                                        case 3:
                                            Intent intent = new Intent(mContext, DetailsActivity.class);
                                            // The commodity id is sent as an int, unlike the other
                                            // routes which send strings, so its tag must be
                                            // numeric.
                                            intent.putExtra("commodityId", Integer.parseInt(textView.getTag().toString()));
                                            LogUtils.d("参数", textView.getTag().toString());
                                            mContext.startActivity(intent);
                                            break;
                                        default://点击事件不动作
                                            LogUtils.d("参数", "null");
                                            break;
                                    }
                                }
                            });
                            return newBannerHolder;
                        }
                    }, bodyData.getData()).setPageIndicator(new int[]{R.drawable.star_vip_point_noselected, R.drawable.star_vip_point_selected}).
                            setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器的方向
                            .startTurning(3000)
                            .setManualPageable(true);
                }
                break;
            case FOOT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Shows the empty-state text instead of the grid when there are no commodities and
                // the grid otherwise; since this runs on every footer bind, it follows later list
                // changes after a notify.
                if (commodityList.size() == 0) {
                    footViewHolder.no_data.setVisibility(View.VISIBLE);
                    footViewHolder.recyclerView.setVisibility(View.GONE);
                } else {
                    footViewHolder.no_data.setVisibility(View.GONE);
                    footViewHolder.recyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per marker in mList, whatever data has been set.
        return mList.size();
    }

    /**
     * Holder for the profile row; its views are looked up once here and reused on every bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_img;
        private TextView nickname;
        private TextView gradeName;
        private TextView describeMess;

        public HeadViewHolder(View view) {
            super(view);
            head_img = view.findViewById(R.id.head_img);
            nickname = view.findViewById(R.id.nickname);
            gradeName = view.findViewById(R.id.gradeName);
            describeMess = view.findViewById(R.id.describeMess);
        }
    }


    /**
     * Holder for the banner row; the same banner instance is given fresh pages each time the row
     * is bound.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenient_banner;

        public BodyViewHolder(View view) {
            super(view);
            convenient_banner = view.findViewById(R.id.convenient_banner);
        }
    }


    /**
     * Holder for the footer: the nested grid and the empty-state text, only one of which is
     * visible after a bind.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView no_data;

        public FootViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            no_data = view.findViewById(R.id.no_data);
        }
    }
}
