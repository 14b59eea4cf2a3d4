/*
 * Form screen that adds a new address or edits an existing one. initView builds the presenter,
 * bottom dialog and region selector and asks the presenter for region data, which comes back
 * through showAddressInfo and becomes the selector's provider. An "address" intent extra pre-fills
 * the form and switches submission from insert to update. Picking a region fills province_, city_
 * and district_; the ok click checks the fields in a fixed order and calls the presenter, whose
 * result reaches showMessage and closes the screen on status 0.
 */
package com.alsavo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.MyAddressProvider;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.AddressData;
import com.alsavo.model.AddressModel;
import com.alsavo.model.State;
import com.alsavo.presenter.AddAddressPresenter;
import com.alsavo.ui.activity.view.AddAddressView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PatternUtils;
import com.alsavo.utils.TransInformation;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity  extends BaseActivity implements AddAddressView {

    @Bind(R.id.US_txt)    TextView US_txt;
    @Bind(R.id.hint_title)  TextView hint_title;
    @Bind(R.id.ok_txt)  TextView ok_txt;
    @Bind(R.id.back)  ImageView back;

    @Bind(R.id.phone)  EditText phone;
    @Bind(R.id.name)  EditText name;
    @Bind(R.id.namer)  EditText namer;
    @Bind(R.id.code)  EditText code;
    @Bind(R.id.details_address)  EditText details_address;
    /**
     * Read from the "user" preferences in initData, defaulting to the empty string, and passed
     * with every insert or update call.
     */
    private String token;
    private AddAddressPresenter presenter;
    private List<AddressData.Province>provinces;
    private BottomDialog dialog;
    private AddressSelector selector;
    /**
     * Region names sent on submit, filled from the edited address or the selector; province_ must
     * be non-empty before anything is sent.
     */
    private String province_,city_,district_;
    /**
     * Non-null only in edit mode; its id is appended to an empty string and sent with
     * updateUserAddress.
     */
    private AddressModel.Addreess addreess;
    /**
     * When true, both code and namer must be filled before submitting; the extra defaults to
     * false.
     */
    private boolean isHw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        super.initView();

        presenter =new AddAddressPresenter(this,this);
        provinces = new ArrayList<>();
        dialog = new BottomDialog(AddAddressActivity.this);
        selector = new AddressSelector(AddAddressActivity.this);
        // The region list arrives through showAddressInfo, and only then does the selector get a
        // provider.
        presenter.getAddressInfo();

        // getSerializableExtra returns null when no "address" extra was put, which leaves the
        // screen in add mode.
        addreess = (AddressModel.Addreess) getIntent().getSerializableExtra("address");
        if(addreess !=null){
            hint_title.setText("编辑地址");
            name.setText(addreess.getName());
            phone.setText(addreess.getPhoneNumber());
              details_address.setText(addreess.getDetailedAddress());
            province_ = addreess.getProvince();
            city_ = addreess.getCity();
            district_ = addreess.getDistrict();
            // A null real name or id number is shown as an empty field rather than the text
            // "null".
            namer.setText(addreess.getReallyName()==null?"":addreess.getReallyName());
            code.setText(addreess.getIdNumber()==null?"":addreess.getIdNumber());
            // Names are joined with no separator, so province "A", city "B" and district "C" show
            // as "ABC".
            US_txt.setText(addreess.getProvince()+addreess.getCity()+addreess.getDistrict());
            }
        isHw = getIntent().getBooleanExtra("isHw",false);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        code.setTransformationMethod(new TransInformation());
        ok_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);

                // Checks run from the outermost condition inward, and only the first failure
                // produces a toast. Here name, phone and details are tested after trimming, while
                // province_ is tested as stored.
                if(!TextUtils.isEmpty(name.getText().toString().trim())&& !TextUtils.isEmpty(phone.getText().toString().trim())&& !TextUtils.isEmpty(province_)&& !TextUtils.isEmpty(details_address.getText().toString().trim())){
                    if(PatternUtils.isMobileNO(phone.getText().toString())){
                        // Passes when isHw is false; when isHw is true, both code and namer must
                        // be non-blank after trimming.
                        if((isHw && !TextUtils.isEmpty(code.getText().toString().trim())&& !TextUtils.isEmpty(namer.getText().toString().trim()))|| !isHw){
                            // An empty code is accepted. A non-empty code must satisfy
                            // PatternUtils.isIDNumber, otherwise the id-format toast is shown.
                            if(TextUtils.isEmpty(code.getText().toString().trim()) || ( !TextUtils.isEmpty(code.getText().toString().trim()) && PatternUtils.isIDNumber(code.getText().toString().trim())) ){
                                if(addreess !=null){
                                    // 更新地址
                                    presenter.updateUserAddress(token,addreess.getId()+"",name.getText().toString().trim(),phone.getText().toString().trim(),province_,city_,district_,details_address.getText().toString().trim(),namer.getText().toString().trim(),code.getText().toString().trim());
                                }else{
                                    // 新增地址
                                    presenter.insertUserAddress(token,name.getText().toString().trim(),phone.getText().toString().trim(),province_,city_,district_,details_address.getText().toString().trim(),namer.getText().toString().trim(),code.getText().toString().trim());
                                }
                            }else{
                                showToast("身份证格式不正确");
                            }

                        }else{
                            showToast("购买海淘商品请输入身份信息");
                        }
                    }else{
                        showToast("手机号格式不正确");
                    }
                }else{
                    showToast("请正确填写信息");
                }
            }
        });

        // The selected-address listener is set again on every click, replacing the previous one,
        // and the selector view is set as the dialog content each time it opens.
        US_txt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                selector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // address collects the names, and tag collects the ids with a tab after
                        // each level except the street. For example, ids 1, 2 and 3 with no street
                        // give "1\t2\t3\t", which trimming turns into "1\t2\t3".
                        String address="";
                        String tag="";
                        if (province != null) {
                            address +=  province.name ;
                            tag+=  province.id+"\t";
                            province_ = province.name;
                        }
                        if (city != null) {
                            address += city.name;
                            tag+=  city.id+"\t";
                            city_ = city.name;
                        }else{
                            // With no city chosen, city_ repeats the province name; district_
                            // below likewise repeats city_, so all three fields are non-null after
                            // a selection that includes a province.
                            city_ = province_;
                        }
                        if (county != null) {
                            address +=  county.name ;
                            tag+=  county.id+"\t";
                            district_ = county.name;
                        }else{
                            district_ =city_;
                        }
                        if (street != null){
                            address +=  street.name ;
                            tag+=  street.id ;
                        }
                        US_txt.setText(address.trim());
                        // The id path is stored as the view's tag; nothing in this class reads it
                        // back.
                        US_txt.setTag(tag.trim());
                        dialog.dismiss();

                    }
                });
                dialog.setContentView(selector.getView());
                dialog.show();
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        // The handling is posted to the UI thread, so the presenter can call this method from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(msg instanceof State){
                    State state = (State) msg;
                    // Status 0 shows the server message and closes the screen, -1 shows the server
                    // message, -2 shows a fixed busy notice, and any other status shows nothing.
                    switch (state.getStatus()){
                        case 0://成功
                            showToast(state.getMsg());
                            finish();
                            break;
                        case -1://失败
                            showToast(state.getMsg());
                            break;
                        case -2://服务器繁忙
                            showToast("服务器繁忙，请稍后再试");
                            break;

                    }
                }else{
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // The same fixed timeout toast is shown whatever the throwable is.
        showToast("请求超时!");
    }

    @Override
    public void showAddressInfo(List<AddressData.Province> provinces) {
        // A null list is ignored, so the selector keeps any provider it already has.
        if(provinces!=null ){
            this.provinces =provinces;
            selector.setAddressProvider(new MyAddressProvider(this.provinces));
        }
    }
}
