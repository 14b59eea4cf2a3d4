/*
 * Runs the second step of merchant registration: the user enters a company name, contact person
 * and licence number, and uploads a picture of the business licence. Phone number, verification
 * code, password and area code come from the launching Intent. The picked image is size-checked in
 * onActivityResult and handed to the presenter to upload. The presenter then calls back
 * showImg_licenseCopy, which stores the uploaded file name. Submit stays blocked until that name
 * is set, and then sends everything through the presenter. A successful register callback shows
 * its message and opens the login screen.
 */
package com.alsavo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.AddressData;
import com.alsavo.model.State;
import com.alsavo.presenter.BusinessRegister2Presenter;
import com.alsavo.ui.activity.view.BusinessRegister2View;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MD5Util;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RandomUtils;
import com.alsavo.utils.StatusBarCompat;

import java.io.File;
import java.util.List;

/**
 * Description: 认证商家注册信息
 */

public class BusinessRegisterActivity2 extends BaseActivity implements BusinessRegister2View {
    @Bind(R.id.back)
    ImageView back;    //返回按钮

    @Bind(R.id.txt_company_name)
    EditText txt_company_name;  //企业名

    @Bind(R.id.linkman)
    EditText linkman;       //联系人

    @Bind(R.id.license_code)
    EditText license_code;  //营业执照号

    @Bind(R.id.img_licenseCopy)
    ImageView img_licenseCopy;  //营业执照复印件

    @Bind(R.id.clear_company_name)
    ImageView clear_company_name;   //清除企业名按钮

    @Bind(R.id.clear_licenseCode)
    ImageView clear_licenseCode;    //清除营业执照号按钮

    @Bind(R.id.clear_linkman)
    ImageView clear_linkman;    //清除联系人按钮

    @Bind(R.id.commit_btn)
    Button commit_btn;          //提交注册按钮

    @Bind(R.id.licenseCopy_success)
    TextView licenseCopy_success; //营业执照上传成功

    @Bind(R.id.root_layout)
    LinearLayout root_layout;

    @Bind(R.id.agreement_view)
    TextView agreement_view;    //申请协议

    /**
     * Holds the current pick from the picture selector. It is passed back to the selector as the
     * preselection, and it is cleared once the upload callback has shown the image.
     */
    private List<LocalMedia> localMedias;   //营业执照
    private BusinessRegister2Presenter presenter;
    /**
     * Stays null until an upload succeeds. Submit refuses to proceed while it is empty.
     */
    private String img_licenseCopy_name;
    /**
     * Filled from the Intent only when submit is pressed, then sent unchecked to businessRegister.
     */
    private String phonePrefix;     //手机号的区号


    /**
     * Every listener is a NoDoubleClickListener, and each override calls super before doing its
     * own work.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // 返回按钮
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        // 清除企业名按钮
        clear_company_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                txt_company_name.setText("");
            }
        });
        // 清除联系人按钮
        clear_linkman.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                linkman.setText("");
            }
        });
        // 清除营业执照号按钮
        clear_licenseCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                license_code.setText("");
            }
        });
        // 提交注册按钮
        commit_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                //获取第一次所填的信息
                Intent intent1 = getIntent();
                String phoneNumber = "";
                String registerCode = "";
                String password = "";
                if (intent1 != null) {
                    phoneNumber = intent1.getStringExtra("phoneNumber");    //手机号码
                    registerCode = intent1.getStringExtra("registerCode");  //验证码
                    password = intent1.getStringExtra("password");          //密码
                    phonePrefix = intent1.getStringExtra("phonePrefix");
                }

                // Every text field is trimmed before the check, so input made only of spaces
                // counts as empty.
                if (TextUtils.isEmpty(txt_company_name.getText().toString().trim())
                        || TextUtils.isEmpty(license_code.getText().toString().trim())
                        || TextUtils.isEmpty(linkman.getText().toString().trim())
                        || TextUtils.isEmpty(phoneNumber)
                        || TextUtils.isEmpty(registerCode)
                        || TextUtils.isEmpty(password)
                        ) {
                    showToast("请正确填写信息！");
                } else if (license_code.getText().toString().trim().length() != 15 && license_code.getText().toString().trim().length() != 18) {
                    showToast("请填写正确的营业执照号！");
                } else if (TextUtils.isEmpty(img_licenseCopy_name)) {
                    showToast("请先上传营业执照副本！");
                } else {
                    // The password is passed through MD5Util.encrypt before sending. The other
                    // values go as trimmed text, except phonePrefix, which is sent unchanged.
                    presenter.businessRegister(phoneNumber.trim(), registerCode.trim(), MD5Util.encrypt(password.trim()), txt_company_name.getText().toString().trim(), license_code.getText().toString().trim(), img_licenseCopy_name.trim(), linkman.getText().toString().trim(), phonePrefix);
                }
            }
        });

        //上传营业执照复印件
        img_licenseCopy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(licenseCopy_success.getWindowToken(), 0);
                //获得布局
                View v_camera_or_photo = View.inflate(BusinessRegisterActivity2.this, R.layout.pop_camera_or_photo, null);
                //获得控件
                TextView tv1 = (TextView) v_camera_or_photo.findViewById(R.id.photo);
                tv1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        // Gallery pick limited to one image, with no camera entry. Passing
                        // localMedias marks the previous pick as selected.
                        PictureSelector.create(BusinessRegisterActivity2.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(false)
                                .isCamera(false)
                                .selectionMedia(localMedias)
                                .previewEggs(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        // The popup is closed right away, and the result arrives later in
                        // onActivityResult.
                        PopWindowUtils.hidePopWindow();
                    }
                });
                TextView tv2 = (TextView) v_camera_or_photo.findViewById(R.id.camera);
                tv2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        // Both the camera and gallery paths use CHOOSE_REQUEST, so
                        // onActivityResult handles them the same way.
                        PictureSelector.create(BusinessRegisterActivity2.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        PopWindowUtils.hidePopWindow();
                    }
                });
                TextView tv3 = (TextView) v_camera_or_photo.findViewById(R.id.cancel);
                tv3.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        PopWindowUtils.hidePopWindow();
                    }
                });
                //展示popWindow
                PopWindowUtils.showPopWindow2(BusinessRegisterActivity2.this, PopWindowUtils.showAtLocation, -1, -2,new ColorDrawable(0), R.style.popwin_anim_style_bottom_top, v_camera_or_photo, root_layout, Gravity.BOTTOM, null, 0, 0, null);
            }
        });
        // 申请协议
        agreement_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startActivity(new Intent(BusinessRegisterActivity2.this ,AgreementActivity.class));
            }
        });
    }


    @Override
    protected void initView() {
        // The status bar is tinted to the pink theme colour.
        super.initView();

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorPink));

        //创建presenter
        presenter = new BusinessRegister2Presenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_register2;
    }

    /**
     * Cancelled picks and other request codes are ignored, so any earlier upload name is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first entry is used, since single selection mode was requested.
                localMedias = PictureSelector.obtainMultipleResult(data);

                //判断文件不超过 5M
                File file = new File(localMedias.get(0).getPath());
                // The size is turned into MiB before comparing. For example, 5,242,880 bytes gives
                // 5.0 and is accepted, while 6,291,456 gives 6.0 and is rejected.
                if ((double) FileManager.getFileSize(file) / 1048576 <= 5) {
                    // The original extension, counted from the last dot, is appended to the number
                    // returned by RandomUtils. For example, "IMG_01.jpg" adds ".jpg", and a name
                    // with no dot adds nothing.
                    String fileName = RandomUtils.getRandomNumber(this) + (file.getName().lastIndexOf(".") >= 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "");
                    LogUtils.d("文件名：", fileName);

                    // The upload sends the local path along with the new name. Success comes back
                    // through showImg_licenseCopy.
                    presenter.uploadImage(fileName, localMedias.get(0).getPath());
                }else{
                    showToast("文件过大！");
                }
            }
        }
    }

    /**
     * Required by the view interface, but this screen shows no address data.
     */
    @Override
    public void showAddressInfo(List<AddressData.Province> provinceList) {

    }

    @Override
    public void showMessage(Object msg) {
        showToast(msg.toString());
    }

    @Override
    public void showImg_licenseCopy(final String img_licenseCopy_fileName) {
        //显示图片
        /**
         * 更新主线程中的控件 必须在主线程中进行
         */
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //更新营业执照图片
                img_licenseCopy.setImageBitmap(BitmapFactory.decodeFile(localMedias.get(0).getPath()));
                //更新提示文字
                licenseCopy_success.setVisibility(View.VISIBLE);
                //赋值
                img_licenseCopy_name = img_licenseCopy_fileName;
                //清除数据
                localMedias.clear();
            }

        });
    }

    @Override
    public void showRegisterState(final State state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //提示信息
                showToast(state.getMsg());
                //进入登录页
                startActivity(new Intent(BusinessRegisterActivity2.this, LoginActivity.class));
            }
        });
    }

    /**
     * Any request failure shows the same generic toast, and the Throwable is not shown.
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求异常");
    }

    @Override
    public void showLoading() {       //显示加载
        super.showLoading();
    }

    @Override
    public void dismissLoading() {     //隐藏加载
        super.dismissLoading();
    }

}
