/*
 * Lists the user's shipping addresses and lets the user pick one, add one, or have one marked as
 * default. The presenter reloads the list each time the screen resumes and reports back through
 * showMessage, showError and setDefaultAddress, each of which applies its change on the UI thread.
 * Picking an address returns it to the caller with result code 2. When the isHw extra is set and
 * the address lacks an id number or a real name, AddAddressActivity opens to complete it instead.
 * A type extra of 1 makes leaving via back return result code 1.
 */
package com.alsavo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.ShoppingAddressListViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.AddressModel;
import com.alsavo.model.State;
import com.alsavo.presenter.ShoppingAddressPresenter;
import com.alsavo.ui.activity.view.ShoppingAddressView;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class ShoppingAddressActivity extends BaseActivity implements ShoppingAddressView{

    @Bind(R.id.rootLinearLayout)
    public LinearLayout rootLinearLayout;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.add_address)
    TextView add_address;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.layout_body)
    LinearLayout layout_body;

    /**
     * Created in initView; onResume and showMessage both call it.
     */
    public ShoppingAddressPresenter presenter;
    /**
     * Read from the "user" preferences in initData and sent with each address-list request.
     */
    public String token;

    private List<AddressModel.Addreess> list;
    private ShoppingAddressListViewAdapter adapter;

    /**
     * Both are taken from the launching intent in initView: type defaults to -1 and isHw to false.
     */
    private int type;
    private boolean isHw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_address;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter=new ShoppingAddressPresenter(this,this);
        if(layout_body!=null){
            if(inspectNet()){
                layout_body.setVisibility(View.VISIBLE);
            }else{
                layout_body.setVisibility(View.GONE);
            }
        }

        list=new ArrayList<>();
        adapter=new ShoppingAddressListViewAdapter(ShoppingAddressActivity.this,list);
        // The listener reads isHw when an item is clicked, so assigning it after this point still
        // takes effect.
        adapter.setOnClickListener(new ShoppingAddressListViewAdapter.OnClickListener() {
            @Override
            public void onClick(AddressModel.Addreess item) {
                if(isHw){
                    // An address missing either field is passed under the "address" key to be
                    // completed, and this screen stays open and reloads when it resumes.
                    if(TextUtils.isEmpty(item.getIdNumber())||TextUtils.isEmpty(item.getReallyName())){
                        Intent intent=new Intent(ShoppingAddressActivity.this,AddAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", item);
                        intent.putExtra("isHw",isHw);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent();
                        intent.putExtra("addreess",item);
                        // The chosen address goes back under the key "addreess" with result code
                        // 2.
                        setResult(2,intent);
                        finish();
                    }
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("addreess",item);
                    setResult(2,intent);
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);
        type=getIntent().getIntExtra("type",-1);
        isHw=getIntent().getBooleanExtra("isHw",false);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication)getApplication()).sharedPreferences=getSharedPreferences("user",Context.MODE_PRIVATE);
        token=((MyApplication)getApplication()).sharedPreferences.getString("token","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showMessage replaces the list's contents, and the list is also emptied before each
        // reload. Reloading on every resume picks up addresses added or edited in AddAddressActivity.
        list.clear();
        adapter.notifyDataSetChanged();
        presenter.getUserAddressList(token);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // With type 1, the caller receives result code 1 when the user backs out without
                // picking an address.
                if(type==1){
                    setResult(1);
                }
                ShoppingAddressActivity.this.finish();
            }
        });

        add_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Intent intent=new Intent(ShoppingAddressActivity.this,AddAddressActivity.class);
                intent.putExtra("isHw",isHw);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(layout_body!=null){
                    if(netMobile==-1){
                        layout_body.setVisibility(View.GONE);
                    }else{
                        layout_body.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An AddressModel replaces the whole list. A null data field leaves the list as it
                // was, and the list view is hidden when no addresses remain.
                if(msg instanceof AddressModel){
                    List<AddressModel.Addreess> data = ((AddressModel) msg).getData();
                    if(data!=null){
                        list.clear();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        if(list.size()!=0){
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            listView.setVisibility(View.GONE);
                        }
                    }
                }else if(msg instanceof State){
                    list.clear();
                    adapter.notifyDataSetChanged();
                    presenter.getUserAddressList(token);
                }else{
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list view is hidden only when nothing has loaded, so earlier results stay
                // visible after an error.
                if(list.size()==0){
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setDefaultAddress(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the address whose id equals id is flagged as default and all others are
                // cleared, so at most one shows as default; for ids 3, 5 and 8 with id 5, only
                // address 5 is set.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getId()==id){
                        list.get(i).setIsDefault(true);
                    }else{
                        list.get(i).setIsDefault(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key with type 1 sets result 1 and finishes, and the event is still passed to
        // the superclass afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK&&type==1){
            setResult(1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
