/*
 * Shows a search box above a tabbed pager of StarSupermarketFragment pages, one tab per category
 * code plus a leading tab for all categories. initView creates the presenter, reads the saved
 * token and shows or hides the body by network state, and initData asks the presenter for the
 * "starClassify" dictionary. Given a DictionariesModel, showMessage rebuilds the fragments and
 * strings lists in step, attaches a new adapter and styles the tabs. updateStarList routes list
 * results to the fragment whose code matches. Searches go to the fragment at the pager's current
 * index, which lines up because the adapter was built from the same fragments list.
 */
package com.alsavo.ui.activity;

import android.content.Context;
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
import com.alsavo.adapter.StarSupermarketFragAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.DictionariesModel;
import com.alsavo.model.StarSupermarketListModel;
import com.alsavo.presenter.StarSupermarketPresenter;
import com.alsavo.ui.activity.view.StarSupermarketView;
import com.alsavo.ui.fragment.StarSupermarketFragment;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StarSupermarketActivity extends BaseActivity implements StarSupermarketView {

    @Bind(R.id.body_layout)
    LinearLayout body_layout;
    @Bind(R.id.edit_search)
    EditText edit_search;
    @Bind(R.id.clear_edit)
    ImageView clear_edit;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tablayout)
    SlidingTabLayout tablayout;

    /**
     * Pages in tab order. Index 0 is the all-categories page with an empty code, and each later
     * entry pairs with the title at the same index in strings.
     */
    private List<StarSupermarketFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_starsupermarket;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new StarSupermarketPresenter(this,this);
        ((MyApplication)getApplication()).sharedPreferences = getSharedPreferences("user",Context.MODE_PRIVATE);
        token = ((MyApplication)getApplication()).sharedPreferences.getString("token","");
        // haveData starts true only when the network check passes; while it is false, a network
        // return in onNetChange reloads the screen.
        if (body_layout != null) {
            if (inspectNet()) {
                body_layout.setVisibility(View.VISIBLE);
                haveData = true;
            } else {
                body_layout.setVisibility(View.GONE);
                haveData = false;
            }
        }
        // Fresh empty lists here mean that a rerun of initView from onNetChange discards any pages
        // built before.
        fragments = new ArrayList<>();
        strings = new ArrayList<>();
    }

    /**
     * Whether category tabs have been built or are expected. False makes a network return rerun
     * initView and initData.
     */
    private boolean haveData = false;
    private List<String> strings;

    @Override
    protected void initData() {
        super.initData();
        // The category list comes back through showMessage as a DictionariesModel; until then
        // fragments is empty and search does nothing.
        presenter.getDictionariesList(token,"starClassify");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the sliding indicator in step with the swipe, using the page index and the
                // fraction scrolled toward the next page.
                tablayout.redrawIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs the current box text against the page now showing whenever the scroll state
                // changes, so a page reached by swiping picks up the active search.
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
                edit_search.setText("");
                title = "";
                clear_edit.setVisibility(View.GONE);
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on the key release gives one search per Enter press. Returning true
                // keeps the key from reaching the edit text's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    
                    // Every page drops its loaded data, but only the visible page searches now.
                    // The other pages search again when a scroll state change lands on them.
                    for (StarSupermarketFragment fragment : fragments) {
                        fragment.clearData();
                    }
                    search();
                    // 处理事件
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
                // The clear button shows only while the box holds any text, spaces included.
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

        // All view and list changes run on the UI thread, so this method may be called from a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                body_layout.setVisibility(View.VISIBLE);
                if (msg instanceof DictionariesModel) {
                    haveData = true;

                    // Both lists are cleared and refilled together so each tab title stays at the
                    // same index as its page. For a model with two entries this gives three pages
                    // and three titles: the all tab with code "", then the two entries in order.
                    fragments.clear();
                    strings.clear();
                    StarSupermarketFragment f = new StarSupermarketFragment();
                    f.setCode("");
                    fragments.add(f);
                    strings.add("全部");
                    for (DictionariesModel.DataBean d : ((DictionariesModel)msg).getData()) {
                        StarSupermarketFragment fragment = new StarSupermarketFragment();
                        fragment.setCode(d.getCode());
                        fragments.add(fragment);
                        strings.add(d.getName());
                    }
                    // Sets the indicator bitmap, links the tabs to the pager, and only then
                    // installs the adapter built from the new lists. updateTabLayout comes last so
                    // it styles the tabs that now exist.
                    tablayout.setmSlideIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.tab_indicator));
                    tablayout.setupWithViewPager(viewPager);
                    viewPager.setAdapter(new StarSupermarketFragAdapter(getSupportFragmentManager(),StarSupermarketActivity.this,fragments,strings));
                    updateTabLayout();
                } else {
                    // Any other message is shown as a toast, after the body has already been made
                    // visible.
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
                // haveData is cleared only when no tabs were ever built, so a timeout after a
                // successful load does not trigger a rebuild on the next network change.
                if (fragments.isEmpty()) {
                    haveData = false;
                }
                body_layout.setVisibility(View.GONE);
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
                    // false, reruns initView and initData to rebuild the presenter, the lists and
                    // the categories.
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
     * Created in initView and replaced whenever initView reruns.
     */
    public StarSupermarketPresenter presenter;
    public String token ;
    /**
     * Last search text, trimmed. search sets it and the clear button resets it to empty.
     */
    public String title;
    /**
     * 设置tab选项卡的基础样式，因为和viewpager绑定了，所以tablayout的滑动变化会自动和viewpager同步切换内容
     */
    private void updateTabLayout() {

        // Each tab gets a custom view from getTabView holding its title, and the parent of that
        // custom view is tagged with the tab's index.
        for (int i = 0; i < tablayout.getTabCount(); i++) {// 遍历tab并
            // 分别设置新的tabview
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {// 将自定义的新的tab样式设置给tab布局
                tab.setCustomView(getTabView(i));
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();// 获取tab父布局
                    tabView.setTag(i);// 设置下标到tag中
                }
                // The first tab gets the selected color by hand, because the listener below is
                // added afterwards and only restyles tabs on later selection changes.
                if (i == 0) {
                    // 由于默认第一个tab是选中状态，所以要动态修改他的样式
                    TextView title = (TextView) tablayout.getTabAt(0).getCustomView()
                            .findViewById(R.id.txt);
                    title.setTextColor(getResources().getColor(R.color.color_e10625));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
        // Selected tabs turn color_e10625 and unselected ones color_1c1d1d. Both stay at 16sp, so
        // only the color marks the selection.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                TextView txt = (TextView) mView.findViewById(R.id.txt);
                txt.setTextColor(getResources().getColor(R.color.color_e10625));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View mView1 = tab.getCustomView();
                TextView txt1 = (TextView) mView1.findViewById(R.id.txt);
                txt1.setTextColor(getResources().getColor(R.color.color_1c1d1d));
                txt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tablayout.resetTabParams();
    }

    /**
     * Inflates tab_view and fills its txt view with the title at the same index in strings, so
     * position must be below strings.size().
     */
    private View getTabView(int position) {
        View view = View.inflate(this, R.layout.tab_view, null);
        TextView tv = (TextView) view.findViewById(R.id.txt);// 换成自己定义的内容
        tv.setText(strings.get(position));
        return view;
    }

    @Override
    public void updateStarList(StarSupermarketListModel model, String code) {
        // Delivers the model to the first page whose code equals the given code. The all page
        // matches "", and a code that matches no page is ignored.
        for (StarSupermarketFragment f : fragments) {
            if (f.getCode().equals(code)) {
                f.setData(model);
                break;
            }
        }
    }

    private void search() {
        // The trimmed text is stored in title before the empty check, so the field is current even
        // when there are no pages yet.
        title = edit_search.getText().toString().trim();
        if (fragments.isEmpty()) {
            return;
        }

        // Both branches hand the current page a search term, which is empty when the box is blank.
        // For example, " tea " becomes "tea" and "   " becomes "".
        if (!TextUtils.isEmpty(title)) {
            fragments.get(viewPager.getCurrentItem()).serchData(title);
        } else {
            title = "";
            fragments.get(viewPager.getCurrentItem()).serchData(title);
        }
    }
}
