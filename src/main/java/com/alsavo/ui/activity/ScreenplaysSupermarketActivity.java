/*
 * Shows a searchable screen of screenplays split into category tabs, with one fragment per tab.
 * Setup reads the user token from preferences and asks the presenter for the category dictionary.
 * showMessage turns that reply into the fragment and title lists, wires the pager to the tab strip
 * and styles the tabs. Searches send the trimmed text to the page currently shown, and list
 * results reach the page whose code matches. The haveData flag decides whether setup runs again
 * when a network change reports a connection.
 */
package com.alsavo.ui.activity;

import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.MyApplication;
import com.alsavo.R;
import com.alsavo.adapter.ScreenplaysSupermarketFragAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.ScreenplaysSupermarketListModel;
import com.alsavo.presenter.ScreenplaysSupermarketPresenter;
import com.alsavo.ui.activity.view.ScreenplaysSupermarketView;
import com.alsavo.ui.fragment.ScreenplaysSupermarketFragment;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 剧本超市
 */
public class ScreenplaysSupermarketActivity extends BaseActivity implements ScreenplaysSupermarketView {
    //token
    public String token;
    //title
    public String title;
    /**
     * These are parallel lists: fragments at index i is the page whose tab title is strings at i.
     * showMessage rebuilds both together, and they must stay the same length.
     */
    private List<ScreenplaysSupermarketFragment> fragments;
    private List<String> strings;
    //数据是否加载完成
    private boolean haveData = false;
    public ScreenplaysSupermarketPresenter presenter;
    @Bind(R.id.body_layout)
    LinearLayout body_layout;//body
    @Bind(R.id.edit_search)
    EditText edit_search;
    @Bind(R.id.clear_edit)
    ImageView clear_edit;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tablayout)
    SlidingTabLayout tablayout;//TabLayout


    @Override
    protected int getLayoutId() {
        return R.layout.activity_screenplayssupermarket;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new ScreenplaysSupermarketPresenter(this, this);
        ((MyApplication) getApplication()).sharedPreferences = this.getSharedPreferences("user", this.MODE_PRIVATE);
        //从SharedPreferences中获取用户token
        token = ((MyApplication) this.getApplication()).sharedPreferences.getString("token", "");
        // With a connection the body is shown and haveData is set true before any data arrives, so
        // a later onNetChange will not rerun setup. Without one the body is hidden and setup is
        // retried when the network returns.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
                haveData = true;
            } else {
                body_layout.setVisibility(View.GONE);
                haveData = false;
            }
        }

        // The lists start empty, so search and updateScreenplaysList do nothing until showMessage
        // fills them.
        fragments = new ArrayList<>();
        strings = new ArrayList<>();
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the screenplaysClassify dictionary with the stored token, which is empty if
        // none was saved.
        presenter.getDictionariesList(token, "screenplaysClassify");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tablayout.redrawIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //进行滚动状态search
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
                // Clears the text and title but runs no search, so the pages keep their results
                // until the next search.
                edit_search.setText("");
                title = "";
                clear_edit.setVisibility(View.GONE);
            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter counts, so one press searches once. Every page's data
                // is cleared first, then only the current page gets the new query, and returning
                // true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    for (ScreenplaysSupermarketFragment fragment : fragments) {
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
                // Keeps the clear button visible only while the box holds text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clear_edit.setVisibility(View.VISIBLE);
                } else {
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
                body_layout.setVisibility(View.VISIBLE);
                // Any other message type is shown as a toast through its toString.
                if (msg instanceof DictionariesModel) {
                    haveData = true;
                    DictionariesModel dictionariesModel = (DictionariesModel) msg;
                    // Rebuilds both lists from scratch. For example, a dictionary with three
                    // entries gives four pages: first the leading one with an empty code, then the
                    // entries in response order, each titled with its name.
                    fragments.clear();
                    strings.clear();
                    //添加全部
                    ScreenplaysSupermarketFragment allFragment = new ScreenplaysSupermarketFragment();
                    // The empty code marks the leading page, and updateScreenplaysList reaches it
                    // when a result arrives with code "".
                    allFragment.setCode("");
                    fragments.add(allFragment);
                    strings.add("全部");
                    for (DictionariesModel.DataBean dataBean : dictionariesModel.getData()) {
                        ScreenplaysSupermarketFragment fragment = new ScreenplaysSupermarketFragment();
                        fragment.setCode(dataBean.getCode());
                        fragments.add(fragment);
                        strings.add(dataBean.getName());
                    }
                    tablayout.setmSlideIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_indicator));
                    tablayout.setupWithViewPager(viewPager);
                    // The adapter is set after the pager is linked to the tabs, and
                    // updateTabLayout runs last so the tabs it styles exist.
                    viewPager.setAdapter(new ScreenplaysSupermarketFragAdapter(getSupportFragmentManager(), ScreenplaysSupermarketActivity.this, fragments, strings));
                    updateTabLayout();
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
                body_layout.setVisibility(View.GONE);
                // Once pages exist haveData is left as it was. Only with no pages is it cleared,
                // so that a returning network reruns setup.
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
                if (body_layout != null) {
                    // A value of -1 hides the body. Any other value shows it and, when haveData is
                    // false, reruns initView and initData, which recreates the presenter and
                    // empties both lists before the dictionary is requested again.
                    if (netMobile == -1) {
                        body_layout.setVisibility(View.GONE);
                    } else {
                        body_layout.setVisibility(View.VISIBLE);
                        if (!haveData) {
                            initView();
                            initData();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置CustomView
     */
    private void updateTabLayout() {
        // Replaces each tab with an inflated tab_view that holds its title from strings, and tags
        // the tab's parent view with its index.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                }
                // Tab 0 is drawn as selected at the start, with color_e10625 at 16dp, matching
                // what onTabSelected applies.
                if (i == 0) {
                    TextView txt = (TextView) tablayout.getTabAt(0).getCustomView().findViewById(R.id.txt);
                    txt.setTextColor(getResources().getColor(R.color.color_e10625));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }
        // Selection swaps the title color between color_e10625 and color_1c1d1d, and the size
        // stays 16dp in both states.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView txt = (TextView) tab.getCustomView().findViewById(R.id.txt);
                txt.setTextColor(getResources().getColor(R.color.color_e10625));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView txt = (TextView) tab.getCustomView().findViewById(R.id.txt);
                txt.setTextColor(getResources().getColor(R.color.color_1c1d1d));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tablayout.resetTabParams();
    }

    /**
     * 创建Tab标签的自定义的View
     *
     * @param position
     * @return
     */
    private View getTabView(int position) {
        // Position indexes strings, so it must be below strings.size(); this holds while the tab
        // count matches the title list.
        View v = View.inflate(this, R.layout.tab_view, null);
        TextView tv = (TextView) v.findViewById(R.id.txt);
        tv.setText(strings.get(position));
        return v;
    }

    @Override
    public void updateScreenplaysList(ScreenplaysSupermarketListModel model, String code) {
        // Hands the model to the first page whose code equals code and stops there. A code that
        // matches no page is dropped.
        for (ScreenplaysSupermarketFragment fragment : fragments) {
            if (fragment.getCode().equals(code)) {
                fragment.setData(model);
                break;
            }
        }
    }

    private void search() {
        // The title keeps the trimmed query, so "  noir " becomes "noir". Both branches send it to
        // the current page, the empty case as "".
        title = edit_search.getText().toString().trim();
        if (fragments.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            fragments.get(viewPager.getCurrentItem()).serchData(title);
        } else {
            title = "";
            fragments.get(viewPager.getCurrentItem()).serchData(title);
        }
    }
}
