/*
 * Shows the user's saved invoice headings in a list and lets them add or edit one through a pop-up
 * form built from a separately inflated layout. initView creates the two presenters, the adapter
 * over the shared list and the form, and initData reads the token that every presenter call sends.
 * onResume empties the list and requests it again, and presenter results come back through
 * showMessage, setDefaultAddress and showError. The fields kind, isUpdate, upDateId and
 * idCheckBoxDef are shared by the add button, a row edit tap and the save button, and together
 * they decide whether saving inserts or updates and what it sends.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.InvoiceHeadListViewAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.AddressData;
import com.alsavo.model.InvoiceHeadModel;
import com.alsavo.model.State;
import com.alsavo.presenter.AddInvoiceHeadPresenter;
import com.alsavo.presenter.InvoiceHeadPresenter;
import com.alsavo.ui.activity.view.AddAddressView;
import com.alsavo.ui.activity.view.ShoppingAddressView;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.utils.RecyclerViewOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfoActivity extends BaseActivity implements ShoppingAddressView, AddAddressView, RecyclerViewOnClickListener {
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
     * presenter loads the heading list, while presenterAdd sends inserts and updates from the
     * form.
     */
    public InvoiceHeadPresenter presenter;
    /**
     * This same instance is handed to the adapter, so it is always cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<InvoiceHeadModel.Addreess> list;
    private InvoiceHeadListViewAdapter adapter;
    public String token;
    private AddInvoiceHeadPresenter presenterAdd;
    /**
     * Inflated once in initPopView and reused for every pop-up, so its widgets keep old text until
     * showPropertySelectPop or setAddState clears them.
     */
    private View invoiceView;
    private TextView invoice_company_select, invoice_personal_select;
    private LinearLayout company_content;
    private EditText company_name, company_code, company_add, company_phone, company_bank, company_bankcode;
    private Button ok;
    /**
     * Tracks the default toggle by hand, since the box's look is drawn with two drawables; this
     * flag, not the CheckBox's own checked state, is what save passes to the presenter.
     */
    private boolean idCheckBoxDef = true;
    private CheckBox isDef;//设为默认地址
    private String kind = "personal";//personal代表个人   company代表公司
    /**
     * Read from the "type" extra, with -1 when it is absent; only the value 1 changes what back
     * does.
     */
    private int type;//从什么地方点击进来的

    @Override
    protected void initView() {
        super.initView();
        presenter = new InvoiceHeadPresenter(this, this);
        presenterAdd = new AddInvoiceHeadPresenter(this, this);

        // The body is hidden when inspectNet reports no network, and onNetChange updates it later.
        if (null != layout_body) {
            if (inspectNet()) {
                layout_body.setVisibility(View.VISIBLE);
            } else {
                layout_body.setVisibility(View.GONE);
            }
        }
        // The list must exist before the adapter is built around it.
        list = new ArrayList<>();
        adapter = new InvoiceHeadListViewAdapter(this, list);
        adapter.setRcListener(this);
        // A tap handled by the adapter's own listener returns the chosen heading under the extra
        // "addreess" with result code 3 and closes the screen.
        adapter.setOnClickListener(new InvoiceHeadListViewAdapter.OnClickListener() {
            @Override
            public void onClick(InvoiceHeadModel.Addreess addreess) {
                Intent intent = new Intent();
                intent.putExtra("addreess", addreess);
                setResult(3, intent);
                finish();
            }
        });
        listView.setAdapter(adapter);
        type = getIntent().getIntExtra("type", -1);
        // initPopView must run before setAddState, because setAddState uses company_content and
        // the two select labels that initPopView looks up; the other order would hit null fields.
        initPopView();
        // isUpdate is still false here, so setAddState(0) also shows both labels and clears all
        // six inputs.
        setAddState(0);//初始化为 personal 默认选中个人
    }

    @Override
    protected void initData() {
        super.initData();
        ((MyApplication) getApplication()).sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        // getString returns the default given here when no token has been saved.
        token = ((MyApplication) getApplication()).sharedPreferences.getString("token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showMessage replaces the list's contents, and the list is also emptied before each
        // reload.
        list.clear();
        adapter.notifyDataSetChanged();
        // Reloads on every resume, so the list is fresh after returning from another screen.
        presenter.getUserAddressList(token);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // When opened with type 1 and the list holds one entry or none, result code 1 is
                // set before finishing; otherwise the screen finishes without setting a result.
                // onKeyDown applies the same rule for the back key.
                if (type == 1) {
                    if (list != null && list.size() <= 1) {
                        setResult(1);
                    }
                }
                finish();
            }
        });
        add_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Clearing isUpdate makes the next save an insert; showPropertySelectPop then
                // blanks the form and turns the default flag on.
                isUpdate = false;
                showPropertySelectPop();
            }
        });

    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        // Posted to the UI thread because it changes a view's visibility; a netMobile of -1 hides
        // the body and any other value shows it.
        runOnUiThread(new Runnable() {

            public void run() {
                if (null != layout_body) {
                    if (netMobile == -1) {
                        layout_body.setVisibility(View.GONE);
                    } else {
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
                // Dispatches on the result's runtime type. For example, a model with two headings
                // replaces the list and shows listView, and an empty one hides it. A null data
                // list leaves the current rows untouched.
                if (msg instanceof InvoiceHeadModel) {
                    List<InvoiceHeadModel.Addreess> data = ((InvoiceHeadModel) msg).getData();
                    if (data != null) {
                        list.clear();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        if (list.size() != 0) {
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.GONE);
                        }
                    }
                } else if (msg instanceof State) {
                    // A State result leads to a full reload from the server instead of a local
                    // change to the list.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    presenter.getUserAddressList(token);
                } else {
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
                // The list is hidden only when nothing was loaded, so rows from an earlier load
                // stay visible after a failed request.
                if (list.size() == 0) {
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showAddressInfo(List<AddressData.Province> list) {

    }

    @Override
    public void setDefaultAddress(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks only the entries whose id equals the given id as default and clears the
                // flag on all others. With ids 4, 7 and 9 and an id of 7, only the second row ends
                // up default; if no id matches, none is.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == id) {
                        list.get(i).setIsDefault(true);
                    } else {
                        list.get(i).setIsDefault(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 1 this finishes the screen itself, applying the same result-code-1 rule as the
        // back button, and still passes the key on to super; for other types only super handles
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && type == 1) {
            if (list != null && list.size() <= 1) {
                setResult(1);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_head;
    }

    /**
     * 初始化添加发票抬头界面控件
     */
    private void initPopView() {
        // Inflated with no parent; showPropertySelectPop hands this same view to PopWindowUtils
        // each time.
        invoiceView = View.inflate(this, R.layout.invoice_add_head, null);
        invoice_personal_select = (TextView) invoiceView.findViewById(R.id.tv_invoice_personal_select);
        ok = (Button) invoiceView.findViewById(R.id.ok);
        invoice_company_select = (TextView) invoiceView.findViewById(R.id.tv_invoice_company_select);
        isDef = (CheckBox) invoiceView.findViewById(R.id.is_default);
        company_content = (LinearLayout) invoiceView.findViewById(R.id.ll_company_info);
        company_name = (EditText) invoiceView.findViewById(R.id.edit_company_name);
        company_code = (EditText) invoiceView.findViewById(R.id.edit_company_code);
        company_add = (EditText) invoiceView.findViewById(R.id.edit_company_add);
        company_phone = (EditText) invoiceView.findViewById(R.id.edit_company_phone);
        company_bank = (EditText) invoiceView.findViewById(R.id.edit_company_bank);
        company_bankcode = (EditText) invoiceView.findViewById(R.id.edit_company_bankcode);

        // A single listener serves the toggle, the save button and both kind labels, switching on
        // the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.is_default://设为默认地址
                        // Flips idCheckBoxDef and swaps the left drawable to match: shopp_cart_s
                        // when on, shopp_cart_no when off.
                        if (idCheckBoxDef) {//说明已经勾选了，点击将它设置为没有默认
                            idCheckBoxDef = false;
                            isDef.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.mipmap.shopp_cart_no), null,
                                    null, null);
                        } else {
                            idCheckBoxDef = true;
                            isDef.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.mipmap.shopp_cart_s), null,
                                    null, null);
                        }
                        break;
                    case R.id.ok://保存
                        // Inputs are trimmed, so a name made only of spaces counts as empty. A
                        // personal heading needs just a name, while a company heading also needs
                        // the code. All six inputs are sent for either kind.
                        if (kind != null && kind.equals("personal")) {
                            if (company_name.getText().toString().trim().equals("") || company_name.getText().toString().trim() == null) {
                                showToast("请填写名称");
                            } else {
                                // isUpdate picks between updating the row held in upDateId and
                                // inserting a new one. The pop-up is hidden only after a request
                                // is sent, so a failed check leaves the form open for correction.
                                if (isUpdate) {
                                    if (upDateId != null) {
                                        presenterAdd.updateUserAddress(token, idCheckBoxDef, upDateId, kind, company_name.getText().toString().trim(), company_code.getText().toString().trim(), company_add.getText().toString().trim(), company_phone.getText().toString().trim(), company_bank.getText().toString().trim(), company_bankcode.getText().toString().trim());
                                        PopWindowUtils.hidePopWindow();
                                    } else {
                                        // With no id to update, the form stays open and only a
                                        // toast is shown.
                                        showToast("更新失败");
                                    }
                                } else {
                                    presenterAdd.insertUserAddress(token, idCheckBoxDef, kind, company_name.getText().toString().trim(), company_code.getText().toString().trim(), company_add.getText().toString().trim(), company_phone.getText().toString().trim(), company_bank.getText().toString().trim(), company_bankcode.getText().toString().trim());
                                    PopWindowUtils.hidePopWindow();
                                }
                            }
                        } else {
                            // Company headings need both the name and the code filled in before
                            // anything is sent.
                            if (company_name.getText().toString().trim().equals("") || company_name.getText().toString().trim() == null || company_code.getText().toString().trim().equals("") || company_code.getText().toString().trim() == null) {
                                showToast("*为必填项，请填写完整");
                            } else {
                                if (isUpdate) {
                                    if (upDateId != null) {
                                        presenterAdd.updateUserAddress(token, idCheckBoxDef, upDateId, kind, company_name.getText().toString().trim(), company_code.getText().toString().trim(), company_add.getText().toString().trim(), company_phone.getText().toString().trim(), company_bank.getText().toString().trim(), company_bankcode.getText().toString().trim());
                                        PopWindowUtils.hidePopWindow();
                                    } else {
                                        showToast("更新失败");
                                    }
                                } else {
                                    presenterAdd.insertUserAddress(token, idCheckBoxDef, kind, company_name.getText().toString().trim(), company_code.getText().toString().trim(), company_add.getText().toString().trim(), company_phone.getText().toString().trim(), company_bank.getText().toString().trim(), company_bankcode.getText().toString().trim());
                                    PopWindowUtils.hidePopWindow();
                                }
                            }
                        }
                        break;
                    case R.id.tv_invoice_company_select://公司
                        // Tapping a kind label switches the form; setAddState decides whether the
                        // inputs are also cleared.
                        setAddState(1);
                        break;
                    case R.id.tv_invoice_personal_select://个人
                        setAddState(0);
                        break;
                }
            }
        };
        isDef.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        invoice_personal_select.setOnClickListener(listener);
        invoice_company_select.setOnClickListener(listener);
    }

    /**
     * 点击弹出的发票抬头
     */
    public void showPropertySelectPop() {
        // Shows the form view anchored to rootLinearLayout with Gravity.BOTTOM, full width and
        // wrapped height, on a fully transparent ColorDrawable.
        PopWindowUtils.showPopWindow2(this, PopWindowUtils.showAtLocation, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new ColorDrawable(0x00000000), R.style.popwin_anim_style_bottom_top, invoiceView, rootLinearLayout,
                Gravity.BOTTOM, null, 0, 0, null);
        // Resets both kind labels, all inputs and the default flag; a row edit tap calls this
        // first and then overwrites these values with the chosen row.
        invoice_company_select.setVisibility(View.VISIBLE);
        invoice_personal_select.setVisibility(View.VISIBLE);
        company_name.setText("");
        company_code.setText("");
        company_add.setText("");
        company_phone.setText("");
        company_bank.setText("");
        company_bankcode.setText("");
        idCheckBoxDef = true;
        isDef.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shopp_cart_s), null,
                null, null);
    }

    //更新 标识用户点击的是更新用户地址
    private boolean isUpdate = false;
    //调用接口传用户的更新地址ID
    private String upDateId;

    @Override
    public void onClick(int position) {
        // The order matters here: showPropertySelectPop blanks the form, and isUpdate must be true
        // before setAddState runs, or setAddState would wipe the values just loaded. For example,
        // on a personal row the name is filled in, setAddState(0) keeps it, and the company label
        // is hidden.
        if (list != null) {
            showPropertySelectPop();
            isUpdate = true;
            //默认选中
            if (list.get(position).isIsDefault()) {
                idCheckBoxDef = true;
                isDef.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.mipmap.shopp_cart_s), null,
                        null, null);
            } else {
                idCheckBoxDef = false;
                isDef.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.mipmap.shopp_cart_no), null,
                        null, null);
            }
            // Any kind other than "personal" is treated as a company. Only the label for the row's
            // kind stays visible, so the kind cannot be switched while editing.
            if (list.get(position).getKind().equals("personal")) {//个人
                invoice_company_select.setVisibility(View.GONE);
                invoice_personal_select.setVisibility(View.VISIBLE);
                company_name.setText(list.get(position).getTitle());
                setAddState(0);
                upDateId = list.get(position).getId() + "";
            } else {
                invoice_personal_select.setVisibility(View.GONE);
                invoice_company_select.setVisibility(View.VISIBLE);
                company_name.setText(list.get(position).getTitle());
                company_code.setText(list.get(position).getTaxNo());
                company_add.setText(list.get(position).getAddress());
                company_phone.setText(list.get(position).getPhone());
                company_bank.setText(list.get(position).getBank());
                company_bankcode.setText(list.get(position).getAccount());
                setAddState(1);
                upDateId = list.get(position).getId() + "";
            }
        }
    }

    /**
     * A state of 0 selects personal and any other value selects company. Either way it sets kind,
     * shows or hides the company block and highlights the chosen label. When not updating,
     * switching also clears the inputs. For example, a name typed before tapping the company label
     * is lost.
     */
    private void setAddState(int state) {
        if (state == 0) {
            kind = "personal";
            company_content.setVisibility(View.GONE);
            invoice_personal_select.setBackgroundResource(R.drawable.property_border_selected);
            invoice_personal_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
            invoice_company_select.setBackgroundResource(R.drawable.property_border_noselected);
            invoice_company_select.setTextColor(getResources().getColor(R.color.black));
            // Skipped during an edit so the values loaded from the tapped row survive.
            if (!isUpdate) {
                invoice_company_select.setVisibility(View.VISIBLE);
                invoice_personal_select.setVisibility(View.VISIBLE);
                company_name.setText("");
                company_code.setText("");
                company_add.setText("");
                company_phone.setText("");
                company_bank.setText("");
                company_bankcode.setText("");
            }
        } else {
            // The company kind shows the extra fields; save requires only the name and code among
            // them.
            kind = "company";
            company_content.setVisibility(View.VISIBLE);
            invoice_company_select.setBackgroundResource(R.drawable.property_border_selected);
            invoice_company_select.setTextColor(getResources().getColor(R.color.item_home_ruling_price));
            invoice_personal_select.setBackgroundResource(R.drawable.property_border_noselected);
            invoice_personal_select.setTextColor(getResources().getColor(R.color.black));
            // Clears the inputs just as the personal branch does, so entering a new heading always
            // starts empty after a kind switch.
            if (!isUpdate) {
                invoice_company_select.setVisibility(View.VISIBLE);
                invoice_personal_select.setVisibility(View.VISIBLE);
                company_name.setText("");
                company_code.setText("");
                company_add.setText("");
                company_phone.setText("");
                company_bank.setText("");
                company_bankcode.setText("");
            }
        }
    }
}
