/*
 * Runs the refund confirmation screen for an order: it loads refund details, lets the user pick a
 * refund reason and attach images, then submits the refund. initView reads the token and the order
 * ids and sets up the list, and initData asks the presenter for data. That data comes back through
 * showMessage as a RefundConfirmModel, which is stored in both the activity and the adapter.
 * Picked images return in onActivityResult and are uploaded, and showImgName appends each returned
 * name to the adapter's image list. Submit sends the refund number, the chosen reason code and the
 * image names; a State reply opens the refund details screen and finishes this one with result 1.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.RefundConfirmRecyAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.RefundConfirmModel;
import com.alsavo.model.State;
import com.alsavo.presenter.RefundConfirmPresenter;
import com.alsavo.ui.activity.view.RefundConfirmView;
import com.alsavo.utils.DensityUtil;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class RefundConfirmActivity extends BaseActivity implements RefundConfirmView {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.rootLayout)
    RelativeLayout rootLayout;
    @Bind(R.id.submit)
    Button submit;

    private RefundConfirmRecyAdapter adapter;
    private LinearLayoutManager manager;
    private RefundConfirmModel model;
    /**
     * Set only by the reason popup's change listener; submit refuses to send while it is null.
     */
    public RefundConfirmModel.DataBean.RefundReasonListBean selectedModel;
    /**
     * Holds the latest picker result and is passed back to the gallery as its preselection;
     * showImgName empties it after an upload succeeds.
     */
    private List<LocalMedia> localMedias;
    private RefundConfirmPresenter presenter;
    private String orderInfoId, orderDetailIds, token;
    /**
     * Id of the checked reason button, which equals its index in the reason list because buttons
     * get their index as id; -1 means nothing is chosen yet, so a reopened popup can re-check the
     * earlier choice.
     */
    private int refundId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new RefundConfirmPresenter(this, this);
        ((MyApplication) getApplication()).sharedPreferences = this.getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        orderInfoId = getIntent().getStringExtra("orderInfoId");
        orderDetailIds = getIntent().getStringExtra("orderDetailIds");
        // The list starts hidden when inspectNet reports no connection; onNetChange toggles it
        // later.
        if (recyclerView != null) {
            if (inspectNet()) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new RefundConfirmRecyAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The reply arrives later through showMessage or showError, not as a return value.
        presenter.getConfirmRefundInfo(token, orderInfoId, orderDetailIds);
    }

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
        submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Before the refund info has loaded, a tap does nothing at all.
                if (model != null) {
                    if (selectedModel != null) {
                        // Image names are joined with commas, e.g. ["a", "b"] becomes "a,b", and
                        // an empty image list sends an empty string.
                        presenter.confirmRefund(token, model.getData().getRefundNum(), selectedModel.getCode(), TextUtils.join(",", adapter.imgList));
                    } else {
                        showToast("请选择退款原因");
                    }

                }
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // Posted to the UI thread so the adapter and views are touched on the main thread whatever
        // thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof RefundConfirmModel) {
                    adapter.model = (RefundConfirmModel) msg;
                    model = (RefundConfirmModel) msg;
                    adapter.notifyDataSetChanged();
                } else if (msg instanceof State) {
                    showToast(((State) msg).getMsg());
                    Intent intent = new Intent(RefundConfirmActivity.this, RefundDetailsActivity.class);
                    intent.putExtra("orderRefundId", ((State) msg).getData().getOrderRefundId() + "");
                    startActivity(intent);
                    // The result code is set before finish so the caller receives 1 when this
                    // screen closes.
                    setResult(1);
                    finish();
                } else {
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable err) {
        // Every failure shows the same message, whatever the error.
        showToast("请求超时");
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    // -1 means no network and hides the list; any other value shows it.
                    if (netMobile == -1) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //选择拍照或相册
    public void selectImg() {
        // The keyboard is hidden first so it doesn't cover the bottom popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0); //强制隐藏键盘
        View view = View.inflate(RefundConfirmActivity.this, R.layout.pop_camera_or_photo, null);
        TextView pCameraV = (TextView) view.findViewById(R.id.photo);
        pCameraV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Single image from the gallery with the camera tile off. Both this and the camera
                // path use request code PictureConfig.CHOOSE_REQUEST, which onActivityResult
                // handles.
                PictureSelector.create(RefundConfirmActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(false)
                        .isCamera(false)
                        .selectionMedia(localMedias)// 是否传入已选图片
                        .previewEggs(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                PopWindowUtils.hidePopWindow();
            }
        });
        TextView vCameraV = (TextView) view.findViewById(R.id.camera);
        vCameraV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PictureSelector.create(RefundConfirmActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                PopWindowUtils.hidePopWindow();
            }
        });
        TextView cancelV = (TextView) view.findViewById(R.id.cancel);
        cancelV.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                PopWindowUtils.hidePopWindow();
            }
        });
        // Shows the chooser full width at the bottom of rootLayout on a transparent background,
        // with no dismiss listener.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top, view,
                rootLayout, Gravity.BOTTOM, null, 0, 0, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request with RESULT_OK is handled, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    localMedias = PictureSelector.obtainMultipleResult(data);
                    File file = new File(localMedias.get(0).getPath());
                    double fileSize = FileManager.getFileSize(file);
                    // The size is divided by 1024*1024 and compared with 5. A size of 5,242,880
                    // gives exactly 5 and is uploaded, while 6,291,456 gives 6.0 and is rejected.
                    double mb = fileSize / (1024 * 1024);
                    if (mb <= 5) {
                        Date date = new Date();
                        // The upload name is the current time in milliseconds followed by whatever
                        // getSuffix returns for the file.
                        String s = date.getTime() + FileManager.getSuffix(file);
                        presenter.uploadImage(s, localMedias.get(0).getPath());
                    } else {
                        showToast("文件过大！");
                    }
                    break;
            }
        }
    }

    @Override
    public void showImgName(final String imgName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The returned name joins the list that submit sends, and the nested image adapter
                // is refreshed to show it.
                adapter.imgList.add(imgName);
                adapter.evaluateImgRecyAdapter.notifyDataSetChanged();
                // Cleared so the next gallery opening has no preselected image.
                localMedias.clear();
            }
        });
    }

    /**
     * Builds a bottom popup with one radio button per refund reason and records the user's choice
     * in selectedModel and refundId.
     */
    public void refundCause(final List<RefundConfirmModel.DataBean.RefundReasonListBean> list) {
        View layout = View.inflate(this, R.layout.refund_cause, null);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new bean is built from the button's tag (code) and text (name) instead of
                // reusing the list entry.
                RefundConfirmModel.DataBean.RefundReasonListBean model = new RefundConfirmModel.DataBean.RefundReasonListBean();
                // getChildAt(checkedId) finds the right button only because each button's id
                // equals its position in the group.
                RadioButton radioView = (RadioButton) group.getChildAt(checkedId);
                model.setCode(radioView.getTag().toString().trim());
                model.setName(radioView.getText().toString().trim());
                selectedModel = model;
                refundId = checkedId;
            }
        });
        Button close = (Button) layout.findViewById(R.id.close);
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Closing refreshes the list; the dismiss listener at the end refreshes it again
                // for any other way the popup closes.
                adapter.notifyDataSetChanged();
                PopWindowUtils.hidePopWindow();
            }
        });
        // One params object, MATCH_PARENT by 42dp, is shared by every reason button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 42));
        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setBackgroundResource(R.color.white);
            // A drawable built from a null bitmap hides the standard radio circle, leaving the
            // right-hand expandable_checkbox drawable as the only check indicator.
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setTextSize(13f);
            radioButton.setTextColor(getResources().getColor(R.color.black));
            radioButton.setPadding(DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this, 15), 0);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.expandable_checkbox), null);
            // The id is the list index, which the change listener and refundId both rely on.
            radioButton.setId(i);
            radioButton.setText(list.get(i).getName());
            radioButton.setTag(list.get(i).getCode());
            radioGroup.addView(radioButton);
            // Re-checks the earlier choice; the button is already in the group, so this fires the
            // change listener, which rebuilds selectedModel for the same reason.
            if (refundId == i) {
                radioButton.setChecked(true);
            }
        }
        // The popup is 402dp tall, anchored at the bottom of rootLayout, and refreshes the adapter
        // whenever it is dismissed.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 402), new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top,
                layout, rootLayout, Gravity.BOTTOM, null, 0, 0, new PopWindowUtils.CloseeListener() {
                    @Override
                    public void listener() {
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
