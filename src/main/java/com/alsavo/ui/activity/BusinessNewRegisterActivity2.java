/*
 * Runs the second step of a business registration: it collects a business licence image, a company
 * address and a staff-size range, and checks the data carried over from the previous step. The
 * licence image is picked from the gallery or camera, size-checked in onActivityResult and handed
 * to BusinessRegister2Presenter for upload. The presenter reports back through the
 * BusinessRegister2View callbacks, and showImg_licenseCopy stores the server's image name and
 * shows a preview. localMedias is shared by the picker, the result handler and that callback,
 * while the province list filled by showAddressInfo feeds the address picker. Presenter calls made
 * elsewhere rely on initView having created the presenter first.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alsavo.utils.AllUseListener;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RandomUtils;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.widget.WHImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业注册，补充信息
 */
public class BusinessNewRegisterActivity2 extends BaseActivity implements BusinessRegister2View {


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.img_licenseCopy)
    ImageView img_licenseCopy;
    @Bind(R.id.commit_btn)
    Button commit_btn;
    @Bind(R.id.licenseCopy_success)
    TextView licenseCopy_success;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    @Bind(R.id.ll_address)
    LinearLayout ll_address;
    @Bind(R.id.ll_num)
    LinearLayout ll_num;
    @Bind(R.id.agreement_view)
    TextView agreement_view;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.rl_img)
    RelativeLayout rl_img;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.img_img)
    WHImageView img_img;


    private BusinessRegister2Presenter presenter;
    /**
     * Holds the latest picker result. It is passed back to the gallery as the preselection, read
     * by onActivityResult and showImg_licenseCopy, and emptied once an upload succeeds.
     */
    private List<LocalMedia> localMedias;

    /**
     * Stays null until showAddressInfo delivers a non-null list; the address popup receives
     * whatever is held at click time.
     */
    private List<AddressData.Province> provinces;
    /**
     * Index into the staff-size list, where -1 means nothing has been chosen yet. It is also
     * passed to the popup as the entry to mark.
     */
    private int selsctNum = -1;

    /**
     * 上传成功服务器返回的图片名字
     */
    private String img_licenseCopy_name;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_new_register2;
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
        commit_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // The credentials come from the launching intent. getStringExtra returns null for
                // an absent key, and TextUtils.isEmpty treats null as empty, so missing and blank
                // extras both stop here.
                Intent intent = getIntent();
                String phoneNumber = "";
                String registerCode = "";
                String password = "";
                if (intent != null) {
                    phoneNumber = intent.getStringExtra("phoneNumber");
                    registerCode = intent.getStringExtra("registerCode");
                    password = intent.getStringExtra("password");
                }

	            //检测填写信息是否完整
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(registerCode) || TextUtils.isEmpty(password)) {
                    showToast("请正确填写信息！");
                    return;
                }

	            //判断是否完成了必要的操作
                if(TextUtils.isEmpty(img_licenseCopy_name)){
                    showToast("请先上传营业执照副本！");
                    return;
                }

            }
        });

        rl_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // Hides the soft keyboard before the bottom popup opens; any view attached to this
                // window supplies a usable token.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(licenseCopy_success.getWindowToken(),0);  //强制隐藏键盘

                View popview = View.inflate(BusinessNewRegisterActivity2.this, R.layout.pop_camera_or_photo, null);

                TextView photo = (TextView) popview.findViewById(R.id.photo);
                photo.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        // Request code PictureConfig.CHOOSE_REQUEST must match the case in
                        // onActivityResult. Gallery and camera share it, so both results take the
                        // same size check and upload path.
                        PictureSelector.create(BusinessNewRegisterActivity2.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(1)// 单选
                                .previewImage(false)// 是否可预览图片
                                .isCamera(false)
                                .selectionMedia(localMedias)
                                .previewEggs(true)//预览WRAP_CONTENT
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        PopWindowUtils.hidePopWindow();
                    }
                });

                TextView camera = (TextView) popview.findViewById(R.id.camera);
                camera.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        // Uses the same request code and single-selection mode as the gallery
                        // path, so a photo taken here goes through the same result handling.
                        PictureSelector.create(BusinessNewRegisterActivity2.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(1)// 单选
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        PopWindowUtils.hidePopWindow();
                    }
                });

                TextView cancel = (TextView) popview.findViewById(R.id.cancel);
                cancel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        super.onNoDoubleClick(view);
                        PopWindowUtils.hidePopWindow();
                    }
                });

                // The popup is anchored to root_layout at the bottom, like the address and
                // staff-size pickers below.
                PopWindowUtils.showPopWindow2(BusinessNewRegisterActivity2.this, PopWindowUtils.showAtLocation, -1, -2,
                        new ColorDrawable(Color.TRANSPARENT), R.style.popwin_anim_style_bottom_top, popview,
                        root_layout, Gravity.BOTTOM, null, 0, 0, null);

            }
        });

        agreement_view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                startActivity(new Intent(BusinessNewRegisterActivity2.this,AgreementActivity.class));
            }
        });

        ll_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                PopWindowUtils.showAdderessSelectPopWindow(BusinessNewRegisterActivity2.this, "公司所在地", provinces,
                        root_layout, Gravity.BOTTOM, true, new AllUseListener() {
                            @Override
                            public void onDo(Object... objects) {
                                // The listener receives the province, city and area names in that
                                // order, all as strings; for example, "A", "B" and "C" display as
                                // "A B C".
                                String provinceName = (String) objects[0];
                                String cityName = (String) objects[1];
                                String areaName = (String) objects[2];

                                tv_address.setText(provinceName + " " + cityName + " " + areaName);
                            }
                        });
            }
        });

        // Built once when events are wired, so the same list backs both the popup rows and the
        // index lookup in the confirm handler.
        final List<String> list = new ArrayList<>();
        list.add("1-49人");
        list.add("50-99人");
        list.add("100-499人");
        list.add("500-999人");
        list.add("1000人以上");
        ll_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                PopWindowUtils.showSelectPopWindow(BusinessNewRegisterActivity2.this, "企业人数",
                        list, root_layout, Gravity.BOTTOM, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View viewView) {
                                super.onNoDoubleClick(viewView);
                                PopWindowUtils.hidePopWindow();
                                // If the user confirms without picking a row, selsctNum is still
                                // -1, the range check skips the update and tv_num keeps its old
                                // text. Picking row 2 and confirming shows "100-499人".
                                if (selsctNum > -1 && selsctNum < list.size()) {
                                    tv_num.setText(list.get(selsctNum));
                                }
                            }
                        }, true, new AllUseListener() {
                            @Override
                            public void onDo(Object... objects) {
                                int position = (int) objects[0];
                                // Only records the position; the displayed text changes when the
                                // popup's confirm listener runs.
                                selsctNum = position;
                            }
                        }, selsctNum);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        StatusBarCompat.compat(this, getResources().getColor(R.color.white));
        // The presenter is created here and immediately asked for the address data, which arrives
        // later in showAddressInfo.
        presenter = new BusinessRegister2Presenter(this, this);
        presenter.getAddressInfo();

        // android.transition.Slide exists only from API 21, so older devices open this screen
        // without the slide-in animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide trans = new Slide();
            trans.setDuration(100);
            trans.setSlideEdge(Gravity.RIGHT);
            getWindow().setEnterTransition(trans);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes with the reverse of the enter transition, and super still
            // receives the item.
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results, and any other request codes, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    localMedias = PictureSelector.obtainMultipleResult(data);
                    // Selection mode 1 allows only one item, so only the first entry is used.
                    LocalMedia media = localMedias.get(0);

                    File file = new File(media.getPath());
                    // Dividing by 1048576 converts bytes to MiB, giving a 5 MiB limit. A
                    // 5,242,880-byte file gives 5.0 and is uploaded; a 6,291,456-byte file gives
                    // 6.0 and is rejected with a toast.
                    if (FileManager.getFileSize(file) / 1048576.0 <= 5) {
                        // Takes everything from the first dot onward, e.g. "a.b.jpg" gives
                        // ".b.jpg"; a name without a dot gives "".
                        String fileTwoname= FileManager.getSuffix(file); //获取文件扩展名。
                        // The upload name is a random prefix followed by the original suffix; for
                        // example, prefix P and suffix ".jpg" give "P.jpg".
                        String fileName =RandomUtils.getRandomNumber(BusinessNewRegisterActivity2.this)+ fileTwoname;
                        LogUtils.d("文件名：",fileName);
                        // The local path is uploaded under the generated name, and the server's
                        // own name for the file comes back in showImg_licenseCopy.
                        presenter.uploadImage(fileName, media.getPath());
                    } else {
                        showToast("文件过大！");
                    }

                    break;
            }
        }
    }

    @Override
    public void showMessage(Object o) {
        showToast(o.toString());
    }

    /**
     * 上传图片成功后的回调
     *
     * @param name 返回图片名字
     */
    @Override
    public void showImg_licenseCopy(final String name) {
        // Posted to the main thread so the view changes happen there, whichever thread the
        // presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
	            img_img.setVisibility(View.VISIBLE);
	            // Decodes the file still held in localMedias, so it depends on that list staying
	            // unchanged between the pick and this callback. setRatio gets the bitmap's own
	            // width and height before the image is set.
	            Bitmap bitmap = BitmapFactory.decodeFile(localMedias.get(0).getPath());
	            img_img.setRatio(bitmap.getWidth(), bitmap.getHeight());
	            img_img.setImageBitmap(bitmap);
                img_licenseCopy.setVisibility(View.GONE);
                licenseCopy_success.setVisibility(View.VISIBLE);
                // Storing the name here is what lets the commit check pass.
                img_licenseCopy_name = name;
                // Emptying the list means the next gallery open starts with nothing preselected.
                localMedias.clear();
            }
        });
    }

    /**
     * 注册成功回调
     */
    @Override
    public void showRegisterState(final State state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(state.getMsg());
                // Opens the login screen on top of this one; this activity is not finished here.
                startActivity(new Intent(BusinessNewRegisterActivity2.this, LoginActivity.class));
            }
        });
    }

    /**
     * 获取省市县信息
     */
    @Override
    public void showAddressInfo(List<AddressData.Province> provinceList) {
        // A null list keeps any earlier value rather than clearing it.
        if (provinceList != null) {
            this.provinces = provinceList;
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // The throwable is not shown, so every request failure produces the same toast.
        showToast("请求异常");
    }

    @Override
    public void showLoading() {
        // Only delegates to BaseActivity, as does dismissLoading below.
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

}
