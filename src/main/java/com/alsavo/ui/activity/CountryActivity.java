/*
 * Lets the user pick a country and its dialing number from a list read from a string array
 * resource, sorted and grouped by first letter. initView builds the helpers and the adapter and
 * loads the list, and initEvent wires up the search box, the clear button, the letter sidebar and
 * row clicks. Typing filters mAllCountryList through the search helper and hands the result to the
 * adapter. A row click returns the chosen name and number as the activity result, plus the
 * incoming "code" extra when it is present, and closes the screen.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.adapter.CountrySortAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.model.CountrySortModel;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.widget.CountryTools.CharacterParserUtil;
import com.alsavo.widget.CountryTools.CountryComparator;
import com.alsavo.widget.CountryTools.GetCountryNameSort;
import com.alsavo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseActivity {

    @Bind(R.id.country_et_search)
    EditText country_edt_search;//国家名称搜索框
    @Bind(R.id.country_lv_list)
    ListView country_lv_countryList;//国家列表
    @Bind(R.id.country_iv_cleartext)
    ImageView country_iv_clearText;//删除
    @Bind(R.id.country_sidebar)
    SideBar sideBar;
    String TAG = "CountryActivity";
    @Bind(R.id.country_dialog)
    TextView dialog;

    private GetCountryNameSort countryChangeUtil;//获得字母类
    private CharacterParserUtil characterParserUtil;//中英文转换类
    private CountrySortAdapter adapter;//adapter
    /**
     * Filled only by getCountryList and kept sorted. Search results go to the adapter in place of
     * this list rather than being written into it.
     */
    private List<CountrySortModel> mAllCountryList;//数据源
    private CountryComparator pinyinComparator;//对字母进行排序
    /**
     * Optional "code" extra from the launching intent, which is passed back unchanged in the
     * result when it is not empty.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    protected void initView() {
        // The sidebar shows the letter being touched in the dialog TextView, and its letter size
        // depends on the screen height.
        sideBar.setTextView(dialog);//选中的放大字母
        sideBar.setTextSize(getTextSizeWithDisplayMetrice());
        StatusBarCompat.compat(CountryActivity.this, getResources().getColor(R.color.colorPink));//状态栏
        mAllCountryList = new ArrayList<>();

        pinyinComparator = new CountryComparator();//获得字母比较类，用于对国家名称进行排序
        countryChangeUtil = new GetCountryNameSort();//获得字母类
        characterParserUtil = new CharacterParserUtil();//中文转换为拼音获首字母类
        code = getIntent().getStringExtra("code");
        Collections.sort(mAllCountryList, pinyinComparator);
        // The adapter is attached while the list is still empty; getCountryList fills it
        // afterwards and refreshes the adapter.
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
        getCountryList();//获得国家列表
    }

    @Override
    protected void initEvent() {
        //清空编辑框的文字
        country_iv_clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires the TextWatcher below, which hides this button and
                // gives the adapter the full list again.
                country_edt_search.setText("");
                Collections.sort(mAllCountryList, pinyinComparator);
                adapter.updateListView(mAllCountryList);
            }
        });
        /**
         * 搜索框文字变化时过滤列表
         * */
        country_edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = country_edt_search.getText().toString();//用户编辑的文本
                //有输入时显示清空键
                if (key.equals("")) {
                    country_iv_clearText.setVisibility(View.INVISIBLE);
                } else {
                    country_iv_clearText.setVisibility(View.VISIBLE);
                }
                //根据输入过滤列表
                if (key.length() > 0) {
                    // The cast requires search to return an ArrayList at runtime; otherwise this
                    // line throws ClassCastException.
                    List<CountrySortModel> filterDateList = countryChangeUtil.search(key, mAllCountryList);
                    adapter.updateListView((ArrayList<CountrySortModel>) filterDateList);
                } else {
                    adapter.updateListView(mAllCountryList);
                }
                // Jumps back to the first row after every change to the filter, so the view is not
                // left scrolled past the end of a shorter list.
                country_lv_countryList.setSelection(0);
            }
        });
        //利用自定义的方法获得首字母索引控件选中的字母属于首字母索引的哪个位置
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A position of -1 means
                // the adapter found no section for it, and then the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });
        //对用户选中的item进行处理
        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String countryName, countryNumber;
                // The position indexes whatever the adapter is showing, so the current search is
                // run again to rebuild that same filtered list. This depends on search returning
                // rows in the same order as when they were displayed.
                String eidtText = country_edt_search.getText().toString();//搜索框文本
                if (eidtText.length() > 0) {
                    List<CountrySortModel> filterDateList = countryChangeUtil.search(eidtText, mAllCountryList);
                    countryName = filterDateList.get(position).countryName;
                    countryNumber = filterDateList.get(position).countryNumber;
                } else {
                    countryName = ((CountrySortModel) mAllCountryList.get(position)).countryName;
                    countryNumber = ((CountrySortModel) mAllCountryList.get(position)).countryNumber;
                }
                Intent intent = new Intent();
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                if(!TextUtils.isEmpty(code)){
                    intent.putExtra("code", code);
                }
                // The caller gets RESULT_OK with the extras countryName and countryNumber, and
                // code only if one came in.
                setResult(RESULT_OK, intent);
                Log.e(TAG, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                finish();
            }
        });
    }

    //获取国家列表
    private void getCountryList() {
        String[] countryArray = getResources().getStringArray(R.array.country_code_list_ch);
        for (String aCountryArray : countryArray) {
            // Each entry must have the form name*number. The asterisk is escaped because split
            // takes a regex, and an entry without it throws on s[1].
            String[] s = aCountryArray.split("\\*");
            String countryName = s[0];
            String countryNumber = s[1];
            String pingyin = characterParserUtil.getSelling(countryName);
            CountrySortModel countryModel = new CountrySortModel(countryName, countryNumber, pingyin);//中国*86
            //排序和分组
            String letter = countryChangeUtil.getSortLetterBySortKey(pingyin);
            if (letter == null) {
                letter = countryChangeUtil.getSortLetterBySortKey(countryName);//如果拼写取不到 把中文取得首字母与A-Z比较
            }
            countryModel.sortLetters = letter;
            mAllCountryList.add(countryModel);
        }
        // Sorting here and then refreshing the adapter shows the filled list in letter order.
        Collections.sort(mAllCountryList, pinyinComparator);//进行排序
        adapter.updateListView(mAllCountryList);
        Log.e(TAG, "changdu" + mAllCountryList.size());
    }

    /***
     * 根据屏幕高度获取索引字体大小
     */
    public int getTextSizeWithDisplayMetrice() {
        // Picks the sidebar text size from the screen height in pixels alone. For example, a
        // height of 1920 falls in the third band and returns 25, 1280 returns 20, and anything
        // over 2560 returns 35.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;

        float density = dm.density;
        int densitydpi = dm.densityDpi;
        if (h_screen <= 800) {
            return 12;
        } else if (h_screen > 800 && h_screen <= 1280) {
            return 20;
        } else if (h_screen > 1280 && h_screen <= 1920) {
            return 25;
        } else if (h_screen > 1920 && h_screen <= 2560) {
            return 30;
        } else {
            return 35;
        }
    }
}
