/*
 * Collects a review for each item of one order and submits it. Scores, text and anonymity live in
 * the adapter's paramModel, and uploaded image names live in its imgList, one inner list per item.
 * Picking an image starts in selectImg, which records the item position. onActivityResult then
 * uploads the chosen file, and showImgName adds the returned name to that item's list. Submitting
 * checks every score and text, joins each item's image names into its evaluateUrl and sends
 * paramModel through the presenter. A State reply closes the screen with result 1.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.CommodityEvaluateRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.EvaluateInfoParam;
import com.alsavo.model.OrderStateList;
import com.alsavo.model.State;
import com.alsavo.presenter.CommodityEvaluatePresenter;
import com.alsavo.ui.activity.view.CommodityEvaluateView;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 添加评论页面
 */

public class CommodityEvaluateActivity extends BaseActivity implements CommodityEvaluateView {
    //数据
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    //返回键
    @Bind(R.id.back)
    ImageButton back;
    //是否匿名
    @Bind(R.id.isAnonymity)
    CheckBox isAnonymity;
    //提交评价
    @Bind(R.id.commit_evaluate)
    Button commit_evaluate;
    private LinearLayoutManager manager;
    @Bind(R.id.root_layout)
    RelativeLayout root_layout;
    //请求
    private CommodityEvaluatePresenter presenter;
    //接受订单信息的对象
    private OrderStateList.DataBean orderDataBean;
    private CommodityEvaluateRecyAdapter adapter;
    //适配器索引
    private int position = -1;
    private List<LocalMedia> localMedias;
    //用户token
    private String token;

    /**
     * 设置布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        // SOFT_INPUT_ADJUST_PAN is set before the layout is returned, so the window pans over the
        // keyboard instead of resizing while a review is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_commodity_evaluate;
    }

    /**
     * 视图
     */
    @Override
    protected void initView() {
        super.initView();
        //接收订单信息
        String orderInfo = getIntent().getStringExtra("orderDataBean");
        if (!TextUtils.isEmpty(orderInfo)) {
            // The order arrives as a JSON string extra. If it is missing or empty, orderDataBean
            // stays null and the adapter is built with null.
            orderDataBean = GsonManager.getGson(orderInfo, OrderStateList.DataBean.class);
        }
        //请求类
        presenter = new CommodityEvaluatePresenter(this, this);
        //适配列表
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //设置适配器
        adapter = new CommodityEvaluateRecyAdapter(this, orderDataBean);
        adapter.setFootView(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        super.initData();
        //获取缓存
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
    }

    /**
     * 数据，事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        //返回键
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                CommodityEvaluateActivity.this.finish();
            }
        });
        //匿名处理
        isAnonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only records the choice when paramModel exists, so toggling before it is set has
                // no effect.
                if (adapter.paramModel != null) {
                    adapter.paramModel.setAnonymity(b);
                }
            }
        });
        //提交评价
        commit_evaluate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                //判断参数
                if (adapter.paramModel.getServeScore() == 0 ) {
                    showToast("请正确填写信息");
                    return;
                }
                if(adapter.paramModel.getDeliveryScore() == 0 ){
                    showToast("请正确填写信息");
                    return;
                }
                //请正确且完整填写所有评价
                for (EvaluateInfoParam evaluateInfoParam : adapter.paramModel.getEvaluateInfo()) {
                    if(evaluateInfoParam.getDescribeScore() == 0){
                        showToast("请正确填写信息");
                        return;
                    }
                    if (TextUtils.isEmpty(evaluateInfoParam.getEvaluateContent())){
                        showToast("请正确填写信息");
                        return;
                    }
                    //评论说明小于6个字符
                    if (evaluateInfoParam.getEvaluateContent().trim().length() < 6) {
                        showToast("评论内容不能低于6个字符");
                        return;
                    }
                }
                //组装上传的评论图片
                for (int i = 0; i < adapter.paramModel.getEvaluateInfo().size(); i++) {
                    adapter.paramModel.getEvaluateInfo().get(i).setEvaluateUrl(TextUtils.join(",", adapter.imgList.get(i)));
                }
                presenter.addEvaluateInfo(token, adapter.paramModel);

            }
        });
    }

    /**
     * 选择图片
     */
    public void selectImg(int position) {
        // The position is kept so the later upload callback knows which item's image list to
        // extend. The keyboard is hidden before the bottom popup opens.
        this.position = position;
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        View view = View.inflate(CommodityEvaluateActivity.this, R.layout.pop_camera_or_photo, null);
        TextView photo = (TextView) view.findViewById(R.id.photo);
        photo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // The gallery passes localMedias as already-selected media. Both gallery and
                // camera use CHOOSE_REQUEST, so onActivityResult handles them the same way.
                PictureSelector.create(CommodityEvaluateActivity.this)
                        .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                        .previewImage(false)//是否可预览图片
                        .isCamera(false)
                        .selectionMedia(localMedias)//是否传入已选图片
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                PopWindowUtils.hidePopWindow();
            }
        });
        TextView tv_xiangji = (TextView) view.findViewById(R.id.camera);
        tv_xiangji.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PictureSelector.create(CommodityEvaluateActivity.this)
                        .openCamera(PictureMimeType.ofImage())//开启相机
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                PopWindowUtils.hidePopWindow();
            }
        });
        //关闭
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                PopWindowUtils.hidePopWindow();
            }
        });
        PopWindowUtils.showPopWindow2(CommodityEvaluateActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new ColorDrawable(0), R.style.popwin_anim_style_bottom_top, view, root_layout, Gravity.BOTTOM, null, 0, 0, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // In single selection only the first result is used, and its path is both measured and
            // uploaded.
            localMedias = PictureSelector.obtainMultipleResult(data);
            File file = new File(localMedias.get(0).getPath());
            // Dividing by 1048576 (1024 × 1024) and comparing with 5: a size of 5,242,880 gives 5
            // and is accepted, while 6,291,456 gives 6 and is refused.
            double fileSize = FileManager.getFileSize(file);
            //限制图片小于5MB
            if (fileSize / 1048576 <= 5) {
                //图片名字：时间戳加原扩展名
                String fileName = new Date().getTime() + FileManager.getSuffix(file);
                presenter.uploadImage(fileName, localMedias.get(0).getPath());
            } else {
                showToast("文件过大！");
            }
        }

    }


    /**
     * 视图
     */

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A State reply means the review was accepted. setResult(1) tells the launching
                // screen before this one closes; any other object is shown as text.
                if(msg instanceof State){
                    showToast("添加成功");
                    setResult(1);
                    finish();
                }else {
                    showToast(msg.toString());
                }
            }
        });

    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
    }

    /**
     * 图片上传回调
     *
     * @param imgName
     */
    @Override
    public void showImgName(final String imgName) {
        // Nothing is added unless paramModel exists and selectImg has set a position. Only that
        // item's inner adapter is refreshed, on the UI thread.
        if (adapter.paramModel != null && position != -1) {
            adapter.imgList.get(position).add(imgName);
            //刷新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.adapters[position].notifyDataSetChanged();
                }
            });
        }
        // The selection is cleared so the next gallery opens with nothing preselected.
        localMedias.clear();
    }
}
