/*
 * Lets the user photograph their face, sends the photo to the server and shows the star it
 * matches. takeFace checks the camera permission first. If the permission is missing, it asks for
 * it, and onRequestPermissionsResult calls takeFace again once granted; otherwise it starts the
 * system camera. onActivityResult receives the thumbnail bitmap, shows it, clears the previous
 * result and passes a Base64 JPEG string to FacePresenter. The presenter's answer arrives in
 * showMessage, which stores starId for the details button that opens StarDetailsActivity. A
 * capture starts as soon as the screen loads and again from the take button.
 */
package com.alsavo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.FaceModel;
import com.alsavo.presenter.FacePresenter;
import com.alsavo.utils.NoDoubleClickListener;

import java.io.ByteArrayOutputStream;

/**
 * 相似之星: takes a photo of the user's face, posts it Base64-encoded as the face code and shows the
 * look-alike star the server answers with; a named star opens StarDetailsActivity.
 */
public class FaceActivity extends BaseActivity implements IBaseView {

    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    private static final int REQUEST_CAMERA = 97;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * answer.
     */
    private static final int REQUEST_PERMISSION = 98;

    private ImageView face_img;
    private TextView result_txt;
    private TextView details_btn;
    private FacePresenter presenter;
    /**
     * Id of the last matched star as a string; it is set only when the server names a star, and
     * the details button reads it.
     */
    private String starId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    protected void initView() {
        super.initView();
        type = 2; // 匹配中...
        face_img = (ImageView) findViewById(R.id.face_img);
        result_txt = (TextView) findViewById(R.id.result_txt);
        details_btn = (TextView) findViewById(R.id.details_btn);
        presenter = new FacePresenter(this, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The camera opens straight away, without a tap.
        takeFace();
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
        findViewById(R.id.take_btn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                takeFace();
            }
        });
        details_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(FaceActivity.this, StarDetailsActivity.class);
                intent.putExtra("starId", starId);
                startActivity(intent);
            }
        });
    }

    // The camera permission comes first, because the manifest declares it.
    private void takeFace() {
        // Without the grant, takeFace asks for it and returns; onRequestPermissionsResult calls
        // takeFace again once granted, so the capture starts without a second tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, so a
        // toast is shown instead of starting the intent.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast("无法打开相机");
            return;
        }
        // No output URI is given, so the camera app returns only a small thumbnail in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // grantResults can be empty when the request is interrupted; only the first entry
            // matters because only one permission was asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeFace();
            } else {
                showToast("请允许使用相机");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and results without extras are ignored without a
        // message.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        // instanceof is also false for null, so a missing "data" extra ends with the toast.
        if (!(photo instanceof Bitmap)) {
            showToast("未获取到人脸照片");
            return;
        }
        face_img.setImageBitmap((Bitmap) photo);
        // Hides the details button and clears the text, so an earlier star is not shown against
        // the new photo while the request runs.
        details_btn.setVisibility(View.GONE);
        result_txt.setText("");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        presenter.getStarFace(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    public void showMessage(final Object msg) {
        // The view updates are posted through runOnUiThread, so they run on the main thread
        // whichever thread the presenter answers from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg instanceof FaceModel) {
                    FaceModel.DataBean data = ((FaceModel) msg).getData();
                    // A missing data block or an empty title counts as no match; starId keeps its
                    // earlier value, but the details button stays hidden.
                    if (data == null || TextUtils.isEmpty(data.getTitle())) {
                        result_txt.setText("没有找到与您相似的明星");
                        return;
                    }
                    // Prefixing "" turns the id into a string whatever its type, e.g. 12 becomes
                    // "12".
                    starId = "" + data.getStarId();
                    result_txt.setText("与您最相似的明星：" + data.getTitle()
                            + (TextUtils.isEmpty(data.getSimilarity()) ? "" : "\n相似度：" + data.getSimilarity()));
                    details_btn.setVisibility(View.VISIBLE);
                } else {
                    // Any reply that is not a FaceModel is shown as its toString text.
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
