/*
 * Profile screen that loads the signed-in user's basic info through PersonalInfoPresenter and lets
 * the user change nickname, sex and head image. Each edit opens a popup through PopWindowUtils,
 * and the choice goes to presenter.updateHeadImgOrNickname with a type string. The presenter
 * answers through showMessage, showError and shoheadImg. A new head image comes from the gallery
 * picker or the camera, passes a size check in onActivityResult and is sent with uploadImage. The
 * saved token and the isChangeHead flag are shared by all these paths, and leaving after a change
 * returns result 3.
 */
package com.alsavo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsavo.Constant;
import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.State;
import com.alsavo.model.UserModel;
import com.alsavo.presenter.PersonalInfoPresenter;
import com.alsavo.ui.activity.view.PersonalInfoView;
import com.alsavo.utils.FileManager;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.MyGlide;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RandomUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView {


    @Bind(R.id.back_rel)
    RelativeLayout back_rel;
    @Bind(R.id.root_layout)
    LinearLayout root_layout;
    @Bind(R.id.head_img)
    CircleImageView head_img;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.sex)
    TextView sex;
    @Bind(R.id.vip_grade)
    TextView vip_grade;
    @Bind(R.id.update_nickname)
    TextView update_nickname;
    @Bind(R.id.update_head_img)
    RelativeLayout update_head_img;
    @Bind(R.id.update_sex)
    TextView update_sex;
    @Bind(R.id.shipping_address_manager)
    TextView shipping_address_manager;





    /**
     * Created in initView; initData already calls it, so initView must run before initData.
     */
    private PersonalInfoPresenter presenter;

    /**
     * Read once in initData from the "user" preferences, empty when none was saved, and passed
     * unchanged to every presenter call.
     */
    private  String token;

    /**
     * Last gallery selection, handed back to the picker as preselected media; it stays null until
     * the gallery has returned once.
     */
    private List<LocalMedia> localMedias;
    //拍照上传
    private String mPath;
    private int type;

    /**
     * Set after a nickname is sent or an image upload starts, but not after a sex change; both
     * exits then return result 3 to the caller.
     */
    private boolean isChangeHead = false;//用于标记头像，昵称是否修改

    //动态获取读写权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        super.initView();

        presenter = new PersonalInfoPresenter(this, this);

    }

    @Override
    protected void initData() {
        super.initData();
        verifyStoragePermissions(this);
        ( (MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ( (MyApplication)getApplication()).sharedPreferences.getString("token","");
        // The reply arrives in showMessage as a UserModel and fills the header views.
        presenter.getUserBasicInfo(token);

        type = getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void initEvent() {
        super.initEvent();


        back_rel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Without a change, the caller gets the activity's default result instead of 3.
                if(isChangeHead){
                    setResult(3);
                }

                finish();
            }
        });

        shipping_address_manager.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                startActivity(new Intent(PersonalInfoActivity.this,ShoppingAddressActivity.class));
            }
        });


        //修改性别
        update_sex.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                // The popup layout is inflated fresh on each click, so its listeners only touch
                // this click's views.
                View view = View.inflate(PersonalInfoActivity.this, R.layout.personal_sex_pop, null);
                TextView man = (TextView) view.findViewById(R.id.man);
                TextView woman = (TextView) view.findViewById(R.id.woman);

                man.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        // Type "2" carries the chosen sex in the last argument, with nickname and
                        // image left null; the screen reloads when the presenter reports status 0.
                        presenter.updateHeadImgOrNickname(token,"2",null,null,"男");
                        PopWindowUtils.hidePopWindow();
                    }
                });

                woman.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        presenter.updateHeadImgOrNickname(token,"2",null,null,"女");
                        PopWindowUtils.hidePopWindow();
                    }
                });

                PopWindowUtils.showPopWindow2(PersonalInfoActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(Color.TRANSPARENT),
                        R.style.popwin_anim_style, view, root_layout, Gravity.CENTER,
                        null, 0,0,null);

            }
        });

        //修改昵称

        update_nickname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                View view = View.inflate(PersonalInfoActivity.this, R.layout.personal_info_input_pop, null);
                final EditText edit_nickname = (EditText) view.findViewById(R.id.edit_nickname);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView ok = (TextView) view.findViewById(R.id.ok);

                cancel.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        PopWindowUtils.hidePopWindow();
                    }
                });


                ok.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);
                        // Trimming first means whitespace-only input gets the toast instead of
                        // being sent; the popup closes in both cases.
                        if(!TextUtils.isEmpty(edit_nickname.getText().toString().trim())){
                            // Type "0" puts the nickname in the third argument.
                            presenter.updateHeadImgOrNickname(token,"0",edit_nickname.getText().toString().trim(),null,null);
                            isChangeHead = true;
                        }else{
                            showToast("昵称不能为空");
                        }
                        PopWindowUtils.hidePopWindow();
                    }
                });

                PopWindowUtils.showPopWindow2(PersonalInfoActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(Color.TRANSPARENT),
                        R.style.popwin_anim_style, view, root_layout, Gravity.CENTER,
                        null, 0,0,null);

            }
        });


        update_head_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);

                // Hides the keyboard before the bottom popup opens so it does not cover the
                // choices.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nickname.getWindowToken(), 0);

                View view = View.inflate(PersonalInfoActivity.this, R.layout.pop_camera_or_photo, null);

                TextView photo_txt = (TextView) view.findViewById(R.id.photo);
                TextView camera_txt = (TextView) view.findViewById(R.id.camera);
                TextView cancel_txt = (TextView) view.findViewById(R.id.cancel);
                //相册
                photo_txt.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        // Single-image gallery pick without camera or preview; the result returns
                        // to onActivityResult under CHOOSE_REQUEST.
                        PictureSelector.create(PersonalInfoActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .previewImage(false)
                                .isCamera(false)
                                .selectionMedia(localMedias)
                                .previewEggs(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        PopWindowUtils.hidePopWindow();

                    }
                });
                //照相机
                camera_txt.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        // takeP starts the camera with request code 666, which onActivityResult
                        // matches.
                        takeP();
                        PopWindowUtils.hidePopWindow();
                    }
                });
                //弹框消失
                cancel_txt.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        super.onNoDoubleClick(v);

                        PopWindowUtils.hidePopWindow();
                    }
                });


                // Full-width popup anchored at the bottom of root_layout, unlike the centered sex
                // and nickname popups.
                PopWindowUtils.showPopWindow2(PersonalInfoActivity.this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(Color.TRANSPARENT),
                        R.style.popwin_anim_style_bottom_top, view, root_layout, Gravity.BOTTOM,
                        null, 0,0,null);


            }
        });

    }

    /**
     * Uri handed to the camera app; it points at imgFile.
     */
    private Uri imgUri;
    private File imgFile;//图片文件

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPath is saved because this activity can be destroyed while the camera app runs; without
        // it the 666 result would have no file to upload.
        outState.putString("mPath", mPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds imgFile from the saved path so the camera branch in onActivityResult can size
        // and name it.
        mPath = savedInstanceState.getString("mPath");
        if (mPath != null) {
            imgFile = new File(mPath);
        }
    }
    


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and photos fall through without any upload.
        if (resultCode == RESULT_OK) {


            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    LocalMedia localMedia;
                    // Single selection mode means the first entry is the chosen image.
                    localMedias = PictureSelector.obtainMultipleResult(data);
                    localMedia = localMedias.get(0);
                    File file = new File(localMedia.getPath());
                    double dataSize = Double.valueOf(FileManager.getFileSize(file));
                    // Dividing twice by 1024 caps the size at 5 × 1024 × 1024 = 5,242,880; a value
                    // of 5,242,881 shows the too-large toast and nothing is uploaded.
                    if (dataSize / 1024 / 1024 <= 5) {
                        // The upload name is a random number followed by the picked file's suffix
                        // from FileManager.
                        String fileName = RandomUtils.getRandomNumber(PersonalInfoActivity.this) + FileManager.getSuffix(file);
                        LogUtils.d("文件名：", fileName);
                        presenter.uploadImage(fileName,localMedia.getPath());
                        isChangeHead = true;
                    } else {
                        showToast("文件过大！");
                    }

                    break;

                // Camera result from takeP; the photo was written to imgFile at mPath, so nothing
                // is read from data.
                case 666:

                    dataSize = Double.valueOf(FileManager.getFileSize(imgFile));
                    if (dataSize / 1024 / 1024 <= 5) {
                        // The extension is cut from the first dot of the name; creatFile's prefix
                        // holds no dot, so a name ending in ".JPEG" yields ".JPEG".
                        String fileName = RandomUtils.getRandomNumber(PersonalInfoActivity.this) + imgFile.getName().substring(imgFile.getName().indexOf("."), imgFile.getName().length());
                        LogUtils.d("文件名：", fileName);

                        // Uploads from mPath, the same file imgFile refers to.
                        presenter.uploadImage(fileName,mPath);
                        isChangeHead = true;
                    } else {
                        showToast("文件过大！");
                    }


                    break;
            }

        }

    }


    @Override
    public void onBackPressed() {
        // Matches the back arrow, so both ways out report a change with result 3.
        if(isChangeHead){
            setResult(3);
        }
        super.onBackPressed();
    }


    @Override
    public void showMessage(final Object msg) {

        // Posting to the UI thread lets the presenter call this from any thread before views are
        // touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(msg instanceof UserModel){
                    UserModel data = (UserModel)msg;
                    // The server's head image path is appended to Constant.BASE_URL before
                    // loading.
                    MyGlide.intoImg(Constant.BASE_URL+data.getData().getHeadPortraitUrl(),head_img,PersonalInfoActivity.this);

                    sex.setText(data.getData().getSexStr());
                    nickname.setText(data.getData().getNickname());
                    vip_grade.setText(data.getData().getGradeName());

                }else if(msg instanceof State){
                    State state = (State)msg;

                    if(state!=null){
                        // -2 shows a fixed busy message and -1 shows the server message; 0 shows
                        // it and reloads the profile so the new value appears. Any other status
                        // shows nothing.
                        switch (state.getStatus()){
                            case -2:
                                showToast("服务器繁忙，请稍后再试");
                                break;
                            case -1:
                                showToast(state.getMsg());
                                break;
                            case 0:
                                showToast(state.getMsg());
                                presenter.getUserBasicInfo(token);
                                break;
                        }
                    }
                }else{

                    // Any other message type is shown as its toString text.
                    showToast(msg.toString());
                }
            }
        });

    }

    @Override
    public void showError(Throwable e) {
        // Every error gets the same timeout toast, whatever its cause.
        showToast("请求超时");
    }
    @Override
    public void shoheadImg(String s) {
        // Type "1" sends the received string as the head image in the fourth argument.
        presenter.updateHeadImgOrNickname(token,"1",null,s,null);
        // 拍照上传时未从相册选择过图片，列表可能为空引用
        if (localMedias != null) {
            // Clearing it means the next gallery open starts with nothing preselected.
            localMedias.clear();
        }


    }

    //判断sdk版本，进行照相机兼容性处理
    private void takeP() {
        // creatFile also sets mPath; null means no temp file could be made, so the camera is not
        // started.
        imgFile = creatFile();
        if (imgFile == null) {
            return;
        }
        // createTempFile has already made the file, so deleting and recreating it leaves an empty
        // file at the same path.
        if (imgFile.exists()) {
            imgFile.delete();
        }
        try {
            imgFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            imgUri = FileProvider.getUriForFile(this, "evtato.android.shop.fileprovider", imgFile);

        } else {
            imgUri = Uri.fromFile(imgFile);
        }
        // 激活相机
        Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 将输出定向的图像文件中
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // 完成完整大小的照片拍摄
        startActivityForResult(cameraintent, 666);
    }

    //拍照获得文件
    private File creatFile() {
        // The timestamp is only the prefix; createTempFile adds random characters, so two photos
        // in the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
//得到存放照片的文件夹//图片的路径
        String storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath()
                + File.separator + "CameraImage";
        File albumF = new File(storageDir);

        // The result is ignored because mkdirs also returns false when the folder already exists;
        // createTempFile then throws if the folder is unusable.
        albumF.mkdirs();
        File image = null;
        try {
            image = File.createTempFile(timeStamp, ".JPEG", albumF);
            // mPath is set here as a side effect, and both onSaveInstanceState and the 666 upload
            // depend on it.
            mPath = image.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    //动态解决读写权限
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only the write permission is checked; when it is missing, both permissions are
            // requested under code 1 and the answer arrives later, after initData has continued.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
