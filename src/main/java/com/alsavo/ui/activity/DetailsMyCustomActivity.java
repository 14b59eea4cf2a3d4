/*
 * Shows the users of one custom item, identified by the "customId" extra, and offers share, go,
 * and delete actions for it. initView builds the list, adapter, and presenter, and initData then
 * requests the details using the stored token. showMessage receives every presenter reply. A
 * detail reply fills the list and stores the custom image and the share info, and a delete reply
 * closes the screen. Share builds a link that carries the encrypted stored phone, go opens
 * DetailsActivity, and delete asks for confirmation before calling the presenter.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.MyCustomizeRecyclerViewAdapter;
import com.alsavo.base.BaseActivityNoStatu;
import com.alsavo.model.MyCustomsDetailsModel;
import com.alsavo.model.ShareInfoModel;
import com.alsavo.model.ShareModel;
import com.alsavo.model.AllState;
import com.alsavo.presenter.MyCustomsDetailsPresenter;
import com.alsavo.ui.activity.view.CommodityCollectView;
import com.alsavo.utils.BottomSpaceItemDecoration;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RSAEncrypt;
import com.alsavo.utils.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * CommodityCollectView is the interface the presenter uses to deliver replies. WbShareCallback
 * receives Weibo share results through onNewIntent.
 */
public class DetailsMyCustomActivity extends BaseActivityNoStatu implements CommodityCollectView, WbShareCallback {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.share)
    TextView share;
    @Bind(R.id.go)
    TextView go;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.rootLinearLayout)
    RelativeLayout rootLinearLayout;
    @Bind(R.id.delete)
    ImageView delete;

    private MyCustomsDetailsPresenter presenter;
    private MyCustomizeRecyclerViewAdapter adapter;
    private List<MyCustomsDetailsModel.CustomUser> list;
    /**
     * customId and commodityId are -1 when their extras are missing. customId is then sent to the
     * presenter as the string "-1".
     */
    private int customId;
    private int commodityId;
    private List<MyCustomsDetailsModel.CustomUser> tempList;
    /**
     * customImage starts empty and is overwritten by each detail reply. The go button passes along
     * whatever value it holds at that moment.
     */
    private String customImage = "";
    private String token;
    /**
     * shareModel stays null until a detail reply arrives, and until then the share button does
     * nothing.
     */
    private ShareInfoModel shareModel;
    private BaseUiListener listener;

    @Override
    protected void initView() {
        super.initView();

        listener = new BaseUiListener();
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
            } else {
                body_layout.setVisibility(View.GONE);
            }
        }

        customId = getIntent().getIntExtra("customId", -1);
        commodityId = getIntent().getIntExtra("commodityId", -1);
        // list is given to the adapter and only changed in place afterwards. tempList starts as an
        // empty list, so the first clear in showMessage has something to act on.
        list = new ArrayList<>();
        tempList = new ArrayList<>();
        adapter = new MyCustomizeRecyclerViewAdapter(DetailsMyCustomActivity.this, list, customImage);
        presenter = new MyCustomsDetailsPresenter(this, this);

        GridLayoutManager manager = new GridLayoutManager(this, 1);

        recyclerView.addItemDecoration(new BottomSpaceItemDecoration(0, 0));
        recyclerView.setLayoutManager(manager);


        recyclerView.setAdapter(adapter);
    }

    /**
     * The token falls back to an empty string when none is stored. The id is turned into a string
     * by concatenation, for example 42 becomes "42".
     */
    @Override
    protected void initData() {
        super.initData();
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
        presenter.getCustomDetail(token, "" + customId);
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

        share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                if (shareModel == null)
                    return;

                // The share payload copies the title, description, and image from the server's
                // share info.
                ShareModel share_model = new ShareModel();
                share_model.setTitle(shareModel.getTitle());
                share_model.setCopyTitle(shareModel.getDescribe());
                share_model.setImg(shareModel.getGoodsTitileImgUrls());
                String phone = ((MyApplication) getApplication()).sharedPreferences.getString("phone", "");
                // The Base64 output of RSAEncrypt can contain +, / and =. URLEncoder turns these
                // into percent escapes so they survive inside the link.
                String encryptPhone = RSAEncrypt.getBase64Encrypt(phone);
                String phoneTemp = "";
                try {
                    phoneTemp = URLEncoder.encode(encryptPhone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The link takes the form url#encodedPhone@. If encoding fails, phoneTemp stays
                // empty and the link ends in #@.
                share_model.setUrl(shareModel.getUrl() + "#" + phoneTemp + "@");
                // Any open popup is closed before the share panel is anchored on rootLinearLayout.
                PopWindowUtils.hidePopWindow();
                ShareUtils.showShare(DetailsMyCustomActivity.this, rootLinearLayout, listener, share_model);
            }
        });

        // DetailsActivity receives both ids and the current customImage, which is empty until a
        // detail reply has arrived.
        go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Intent intent = new Intent(DetailsMyCustomActivity.this, DetailsActivity.class);
                intent.putExtra("commodityId", commodityId);
                intent.putExtra("customId",customId);
                intent.putExtra("customImage",customImage);
                startActivity(intent);
            }
        });

        // Any open popup is closed first, and then a centred confirm dialog is shown. Its cancel
        // listener only closes the dialog.
        delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                PopWindowUtils.hidePopWindow();
                PopWindowUtils.showPopWindow(DetailsMyCustomActivity.this,
                        "确定删除？", "取消", "删除",
                        rootLinearLayout, Gravity.CENTER,
                        new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);
                                PopWindowUtils.hidePopWindow();
                            }
                        },
                        new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                super.onNoDoubleClick(v);

                                // The server's reply comes back to showMessage as an AllState, and
                                // that closes this screen.
                                presenter.delCustom(token,"" + customId);
                                PopWindowUtils.hidePopWindow();
                            }
                        },
                        true);
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.size();
                // A detail response appends its users to list, and list is never cleared here. It
                // also refreshes customImage and shareModel. An AllState is the delete reply. Anything
                // else is shown as a toast.
                if (msg instanceof MyCustomsDetailsModel) {
                    // The image and the share info are read from the same reply that supplies the
                    // list rows.
                    customImage = ((MyCustomsDetailsModel) msg).getData().getCustom().getCustomImage();
                    // clear empties the list object that tempList pointed to before this reply,
                    // and tempList then takes the reply's list. A null list from the reply adds no
                    // rows.
                    tempList.clear();
                    tempList = ((MyCustomsDetailsModel) msg).getData().getCustomList();
                    if (tempList != null) {
                        list.addAll(list.size(), tempList);
                    }
                    list.size();
                    adapter.notifyDataSetChanged();
                    shareModel = ((MyCustomsDetailsModel) msg).getData().getSharInfo();
                } else if (msg instanceof AllState){
                    finish();
                }else{
                    showToast(msg.toString().trim());
                }


            }
        });
    }

    /**
     * A timeout toast is the only visible effect, and the posted runnable does nothing.
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求超时,请稍后再试");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The body is updated on the UI thread because this callback may arrive on another thread. A
     * value of -1 hides the body.
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (body_layout != null) {
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        showToast("分享成功");

    }

    @Override
    public void onWbShareCancel() {
        showToast("取消分享");

    }

    @Override
    public void onWbShareFail() {
        showToast("分享失败");

    }
    /**
     * Results go to the Tencent SDK with the local listener. For request code 10100 with one of
     * the three listed result codes, the intent is also passed to handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Tencent.onActivityResultData(requestCode, resultCode, intent, listener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(intent, listener);
        }
    }

    /**
     * The Weibo share result comes back as a new intent. When ShareUtils holds a share handler,
     * the intent is passed to it with this activity as the callback, and that leads to one of the
     * onWbShare toasts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ShareUtils.shareHandler != null) {
            ShareUtils.shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycustom_details;
    }

    /**
     * Receives QQ share outcomes from the Tencent SDK and only writes them to the log. The visible
     * toasts come from the Weibo callbacks.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtils.d("分享成功", "分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.d("分享失败", "分享失败");
        }

        @Override
        public void onCancel() {
            LogUtils.d("取消分享", "取消分享");
        }
    }
}
