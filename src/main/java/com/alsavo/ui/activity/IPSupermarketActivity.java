/*
 * Shows a searchable screen of IP listings split into tabs, one tab per classification fetched
 * from the server. initView reads the saved token and shows the body only when the network is up.
 * initData asks the presenter for the "ipClassify" dictionary, and showMessage turns the reply
 * into a fragment and a title per entry, then wires the pager and tab strip. The Enter key, page
 * scrolling and the presenter's list results all route through the fragments list: search sends
 * the trimmed query to the current page's fragment, and updateIPList hands each result to the
 * fragment whose code matches. haveData decides whether a network reconnect reruns the whole
 * setup.
 */
package com.alsavo.ui.activity;

import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.IPSupermarketFragAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.IPSupermarketListModel;
import com.alsavo.presenter.IPSupermarketPresenter;
import com.alsavo.ui.activity.view.IPSupermarketView;
import com.alsavo.ui.fragment.IPSupermarketFragment;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class IPSupermarketActivity extends BaseActivity implements IPSupermarketView {

    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.edit_search) EditText edit_search;
    @Bind(R.id.clear_edit) ImageView clear_edit;
    @Bind(R.id.back) ImageView back;
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.tablayout) SlidingTabLayout tablayout;

    /**
     * Parallel lists: strings.get(i) is the tab title for fragments.get(i), and index 0 is always
     * the extra tab with an empty code.
     */
    private List<IPSupermarketFragment> fragments;
    private List<String> strings;
    public IPSupermarketPresenter presenter;
    public String token;
    public String title;
    /**
     * True once the network was seen or the dictionary arrived; onNetChange reruns initView and
     * initData only while it is false.
     */
    private boolean haveData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ipsupermarket;
    }

    @Override
    protected void initView() {
        super.initView();
        // initView can run again from onNetChange, which replaces the presenter and empties both
        // lists.
        presenter = new IPSupermarketPresenter(this,this);
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user", 0);
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token", "");
        // When body_layout is null neither branch runs, so haveData keeps its previous value.
        if(body_layout != null)
            if(inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
                haveData = true;
            }else {
                body_layout.setVisibility(View.GONE);
                haveData = false;
            }
        fragments = new ArrayList<>();
        strings = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
        // The token may be the empty default if none was saved; the reply comes back through
        // showMessage or showError.
        presenter.getDictionariesList(token,"ipClassify");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing the fractional offset lets the indicator slide between tabs as the page
                // moves rather than jump.
                tablayout.redrawIndicator(position, positionOffset); // 滑动中
            }

            @Override
            public void onPageSelected(int position) {
                // 页面选择
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on every scroll state change (dragging, settling, idle), so after a swipe
                // the newly current fragment is queried with whatever text is in the box.
                search();
            }
        });
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                finish();
            }
        });
        clear_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Clearing the box resets title but starts no new search; results stay until the
                // next search.
                edit_search.setText("");
                title = "";
                clear_edit.setVisibility(View.GONE);
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up of Enter is handled, so a single press searches once; every fragment
                // is cleared first so other tabs do not keep results of the old query. Other keys
                // return false and go on to the EditText.
                if(keyCode == event.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    for(IPSupermarketFragment fragment :fragments){
                        fragment.clearData();
                    }
                    search();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon visible exactly while the box has text, including text set
                // in code.
                if(!TextUtils.isEmpty(s.toString())){
                    clear_edit.setVisibility(View.VISIBLE);
                }else{
                    clear_edit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The body is shown for any message, even plain text that only becomes a toast.
                body_layout.setVisibility(View.VISIBLE);
                if(msg instanceof DictionariesModel){
                    haveData = true;
                    fragments.clear();
                    strings.clear();

                    // The leading tab uses code "", which is also the code updateIPList must
                    // receive to fill it.
                    IPSupermarketFragment fragment11 = new IPSupermarketFragment();
                    fragment11.setCode("");
                    fragments.add(fragment11);
                    strings.add("全部");
                    // For example, three entries give four tabs: the leading tab plus one per
                    // entry, each fragment carrying that entry's code and titled with its name.
                    for(int i=0;i<((DictionariesModel)msg).getData().size();i++){
                        IPSupermarketFragment fragment = new IPSupermarketFragment();
                        fragment.setCode(((DictionariesModel)msg).getData().get(i).getCode());
                        fragments.add(fragment);
                        strings.add(((DictionariesModel)msg).getData().get(i).getName());
                    }
                    tablayout.setmSlideIcon(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.tab_indicator));
                    tablayout.setupWithViewPager(viewPager);
                    // updateTabLayout runs only after the adapter is set, because it walks the tab
                    // strip and reads strings by tab index.
                    viewPager.setAdapter(new IPSupermarketFragAdapter(getSupportFragmentManager(),IPSupermarketActivity.this,fragments,strings));
                    updateTabLayout();
                }else{
                    showToast(msg.toString());
                }
            }
        });
    }

    @Override
    public void showError(Throwable e) {
        // The toast is issued before the UI-thread block, directly on the calling thread.
        showToast("请求超时");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                body_layout.setVisibility(View.GONE);
                // Tabs that were already built stay, and haveData stays true, so a later reconnect
                // does not rebuild them.
                if (fragments.isEmpty()) {
                    haveData = false;
                }
            }
        });
    }

    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(body_layout != null)
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        if(!haveData){
                            initView();
                            initData();
                        }
                    }
            }
        });
    }

    /**
     * 设置TabLayout的item
     */
    private void updateTabLayout() {
        View tabView;
        TextView tabText;
        // Each tab index is used to read strings, so the tab count must not exceed the number of
        // titles.
        for (int i = 0; i < tablayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (null != tab.getCustomView()) {
                    tabView = (View) tab.getCustomView().getParent();
                    // The tab's container view is tagged with its index for later lookup by
                    // position.
                    tabView.setTag(i);
                }
                // Tab 0 is styled as selected by hand because the listener below is added
                // afterwards and cannot see the initial selection.
                if (i == 0) {
                    tabText = (TextView) tablayout.getTabAt(0).getCustomView().findViewById(R.id.txt);
                    tabText.setTextColor(getResources().getColor(R.color.color_e10625));
                    // Unit 1 is dip; selected and unselected tabs both use 16, so only the colour
                    // marks the selection.
                    tabText.setTextSize(1,16);
                }
            }
        }
        // Each call adds another listener, so every dictionary reply that rebuilds the tabs
        // registers one more.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.txt);
                textView.setTextColor(getResources().getColor(R.color.color_e10625));
                textView.setTextSize(1,16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.txt);
                textView.setTextColor(getResources().getColor(R.color.color_1c1d1d));
                textView.setTextSize(1,16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tablayout.resetTabParams();
    }

    /**
     * 获取item视图
     *
     * @param currentPosition 当前位置
     * @return 返回设置的Item
     */
    private View getTabView(int currentPosition) {
        View view = View.inflate(this, R.layout.tab_view, null);
        TextView textView = (TextView) view.findViewById(R.id.txt);
        textView.setText(strings.get(currentPosition));
        return view;
    }

    @Override
    public void updateIPList(IPSupermarketListModel model,String code) {
        for(IPSupermarketFragment fragment : fragments){
            // The first fragment with an equal code takes the model; if none matches, the result
            // is dropped.
            if(fragment.getCode().equals(code)){
                fragment.setData(model);
                break;
            }
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Trimmed, so "  abc " is sent as "abc" and a box holding only spaces counts as empty.
        title = edit_search.getText().toString().trim();
        // Before the dictionary arrives there are no fragments, so the search is skipped rather
        // than indexing an empty list.
        if (fragments.isEmpty()) {
            return;
        }
        if(!TextUtils.isEmpty(title)){
            fragments.get(viewPager.getCurrentItem()).serchData(title);
            return;
        }
        // An empty query is still sent, as "", so the current tab reloads without a filter.
        title = "";
        fragments.get(viewPager.getCurrentItem()).serchData(title);
    }
}
