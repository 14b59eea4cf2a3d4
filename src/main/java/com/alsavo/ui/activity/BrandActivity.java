/*
 * Shows brand rows grouped and sorted by a letter taken from each name. A search box filters the
 * rows, a letter sidebar jumps to a section, and tapping a row returns that row's name and logo as
 * the activity result. initView builds the helpers and adapter, then asks BrandPresenter for data;
 * results reach showMessage, which tags each row with a sort letter, sorts, and pushes the rows to
 * the adapter. The list field is the shared state: the search watcher, the clear icon and the
 * item-click handler all read it when they fire, not when they are registered.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.Editable;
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
import com.alsavo.adapter.BrandSortAdapter;
import com.alsavo.base.BaseActivity;
import com.alsavo.base.IBaseView;
import com.alsavo.model.BrandModel;
import com.alsavo.model.CountrySortModel;
import com.alsavo.presenter.BrandPresenter;
import com.alsavo.utils.GsonManager;
import com.alsavo.utils.StatusBarCompat;
import com.alsavo.widget.BrandTools.BrandComparator;
import com.alsavo.widget.CountryTools.CharacterParserUtil;
import com.alsavo.widget.CountryTools.GetCountryNameSort;
import com.alsavo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌
 */
public class BrandActivity extends BaseActivity implements IBaseView {
    /**
     * Tag for every Log.e call in this class.
     */
    String TAG = "BrandActivity";
    /**
     * These five fields are filled by the view binder before initView runs. Each id here must
     * match the id the binder looks up and must exist in the layout from getLayoutId, or binding
     * fails before any of this class's code uses the views.
     */
    @Bind(R.id.country_et_search)
    EditText country_edt_search;
    @Bind(R.id.country_lv_list)
    ListView country_lv_countryList;
    @Bind(R.id.country_iv_cleartext)
    ImageView country_iv_clearText;
    @Bind(R.id.country_sidebar)
    SideBar sideBar;
    @Bind(R.id.country_dialog)
    TextView dialog;

    /**
     * Holds the current brand rows in comparator order. It starts as an empty ArrayList in
     * initView and is replaced as a whole in showMessage. The listeners read the field each time
     * they fire, so after a reply they work on the new rows.
     */
    private List<BrandModel.BrandSortModel> list; // 品牌列表
    /**
     * Backs the ListView. Every change of shown rows goes through updateListView with either the
     * full list or a filtered copy. The sidebar listener asks it for the first position of a
     * section letter.
     */
    private BrandSortAdapter adapter;
    /**
     * Serves brand rows here, whatever its type name says. search2 produces the filtered rows for
     * a query, and getSortLetterBySortKey turns a sort key into a section letter.
     */
    private GetCountryNameSort countryChangeUtil;
    /**
     * The key that getSelling returns is what getSortLetterBySortKey is tried on first. The raw
     * name is used only when that attempt returns null.
     */
    private CharacterParserUtil characterParserUtil;  // 汉字转拼音
    /**
     * The same comparator instance orders the rows in initView, on clear, in getCountryList and in
     * showMessage, so every order the list shows comes from one rule.
     */
    private BrandComparator pinyinComparator; // 字母排序
    /**
     * Receives this activity as its IBaseView, so its replies come back through showMessage or
     * showError rather than through a return value.
     */
    private BrandPresenter presenter;


    /**
     * Every id that the view binder looks up must exist in this layout. A layout without one of
     * them makes binding fail before initView runs.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_country;
    }

    /**
     * Runs after the views are bound, because sideBar, dialog and the ListView are used right
     * away. It sets up the helpers and adapter, and only then starts the data request.
     */
    @Override
    protected void initView() {
        presenter = new BrandPresenter(this, this);
        // sideBar and dialog are used here without null checks, so a field the binder did not fill
        // surfaces as a NullPointerException in this method.
        sideBar.setTextView(dialog);
        // Sidebar text size depends only on screen pixel height. A 1920-pixel-high display gives
        // 25 and a 2400-pixel one gives 30, as traced in getTextSizeWithDisplayMetrice.
        sideBar.setTextSize(getTextSizeWithDisplayMetrice());
        list = new ArrayList<BrandModel.BrandSortModel>();
        // Tints the status bar with the colorPink resource. StatusBarCompat takes the activity and
        // the resolved color value, not the resource id.
        StatusBarCompat.compat(BrandActivity.this, getResources().getColor(R.color.colorPink));
        pinyinComparator = new BrandComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        // The list is still empty here, so this sort changes nothing and the adapter starts with
        // zero rows. Rows appear only once showMessage has run.
        Collections.sort(list, pinyinComparator);
        adapter = new BrandSortAdapter(this, list);
        country_lv_countryList.setAdapter(adapter);
        // Keep this call last in initView. showMessage reads characterParserUtil,
        // countryChangeUtil, pinyinComparator and adapter, and all of them are assigned above.
        presenter.getData();
    }

    /**
     * Parses a JSON document held in this method and sends it down the same showMessage path as
     * presenter data, so the screen fills the same way either way. The document has status, msg
     * and a data array. The entries differ in which keys they carry: some add detail, englishName,
     * initials, recommend or displayApp, and others omit them. This activity reads only name and
     * logoUrl from each row, plus the sortLetters it sets itself.
     */
    public void getdata() {
        // The data array must stay valid JSON with one object per brand. Each object needs at
        // least a name, because showMessage runs that name through getSelling for its sort key.
        String json = "{\n" +
                "\t\"status\": 0,\n" +
                "\t\"msg\": \"查询成功\",\n" +
                "\t\"data\": [{\n" +
                "\t\t\"id\": 198,\n" +
                "\t\t\"brandId\": 198,\n" +
                "\t\t\"name\": \"美迪惠尔\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523267378090.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:49:39.907342\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:27.10383\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 228,\n" +
                "\t\t\"brandId\": 228,\n" +
                "\t\t\"name\": \"设计INVERSO\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116671523268436092.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:07:17.966677\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:20.3254\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 229,\n" +
                "\t\t\"brandId\": 229,\n" +
                "\t\t\"name\": \"凯特·丝蓓\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523268467227.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:07:49.503819\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:21.31572\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 231,\n" +
                "\t\t\"brandId\": 231,\n" +
                "\t\t\"name\": \"托里。伯奇\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523268527884.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:08:49.473582\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:24.613219\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 232,\n" +
                "\t\t\"brandId\": 232,\n" +
                "\t\t\"name\": \"万希泉\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116641523268564626.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:09:26.42371\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:25.70634\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 233,\n" +
                "\t\t\"brandId\": 233,\n" +
                "\t\t\"name\": \"YOUPPIE\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523268606993.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:10:08.428734\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:26.738286\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 218,\n" +
                "\t\t\"brandId\": 218,\n" +
                "\t\t\"name\": \"爱马仕\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523268099209.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:01:40.539865\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:36.988444\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 219,\n" +
                "\t\t\"brandId\": 219,\n" +
                "\t\t\"name\": \"浪凡\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523268133825.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:02:15.422045\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:37.992391\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 220,\n" +
                "\t\t\"brandId\": 220,\n" +
                "\t\t\"name\": \"梵克雅宝\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523268163688.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:02:45.425461\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:39.211266\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 221,\n" +
                "\t\t\"brandId\": 221,\n" +
                "\t\t\"name\": \"施巴\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116671523268193838.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:03:15.454377\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:42.079133\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 222,\n" +
                "\t\t\"brandId\": 222,\n" +
                "\t\t\"name\": \"PORORO宝露露\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523268228500.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:03:49.802972\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:42.472511\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 223,\n" +
                "\t\t\"brandId\": 223,\n" +
                "\t\t\"name\": \"老板\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523268254703.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:04:17.210821\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:45.262402\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 224,\n" +
                "\t\t\"brandId\": 224,\n" +
                "\t\t\"name\": \"Merci夫人\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523268290072.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:04:52.698064\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:47.063063\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 225,\n" +
                "\t\t\"brandId\": 225,\n" +
                "\t\t\"name\": \"优色夫\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523268328430.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:05:30.867984\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:51.590769\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 227,\n" +
                "\t\t\"brandId\": 227,\n" +
                "\t\t\"name\": \"d＆X\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523268398936.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:06:40.802231\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:55.574845\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 226,\n" +
                "\t\t\"brandId\": 226,\n" +
                "\t\t\"name\": \"赤道猎人\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523268358486.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:06:00.769838\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:16:56.756191\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 208,\n" +
                "\t\t\"brandId\": 208,\n" +
                "\t\t\"name\": \"娥佩兰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523267721685.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:55:23.285568\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:01.152714\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 209,\n" +
                "\t\t\"brandId\": 209,\n" +
                "\t\t\"name\": \"香奈儿\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116671523267764030.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:56:06.288736\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:02.237848\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 210,\n" +
                "\t\t\"brandId\": 210,\n" +
                "\t\t\"name\": \"娇兰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523267800939.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:56:42.692874\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:03.940005\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 211,\n" +
                "\t\t\"brandId\": 211,\n" +
                "\t\t\"name\": \"KENZO\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523267839535.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:57:21.398502\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:05.35725\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 213,\n" +
                "\t\t\"brandId\": 213,\n" +
                "\t\t\"name\": \"博柏利\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523267892935.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:58:14.331657\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:14.496203\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 214,\n" +
                "\t\t\"brandId\": 214,\n" +
                "\t\t\"name\": \"安娜苏\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523267950541.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:59:13.093079\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:16.486537\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 215,\n" +
                "\t\t\"brandId\": 215,\n" +
                "\t\t\"name\": \"宝格丽\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523267987322.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:59:50.164162\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:18.175744\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 216,\n" +
                "\t\t\"brandId\": 216,\n" +
                "\t\t\"name\": \"普拉达\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523268017137.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:00:19.056357\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:20.062827\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 217,\n" +
                "\t\t\"brandId\": 217,\n" +
                "\t\t\"name\": \"吉驰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523268073780.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:01:15.123862\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:21.516636\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 199,\n" +
                "\t\t\"brandId\": 199,\n" +
                "\t\t\"name\": \"SNP\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523267409645.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:50:11.174932\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:29.803184\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 200,\n" +
                "\t\t\"brandId\": 200,\n" +
                "\t\t\"name\": \"丽得姿\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116671523267440795.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:50:42.268493\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:31.371976\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 201,\n" +
                "\t\t\"brandId\": 201,\n" +
                "\t\t\"name\": \"春雨\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523267465864.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:51:07.430669\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:32.470458\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 202,\n" +
                "\t\t\"brandId\": 202,\n" +
                "\t\t\"name\": \"肌美精\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523267510929.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:51:52.33234\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:33.868682\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 203,\n" +
                "\t\t\"brandId\": 203,\n" +
                "\t\t\"name\": \"森田\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523267542529.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:52:24.000904\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:35.520684\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 207,\n" +
                "\t\t\"brandId\": 207,\n" +
                "\t\t\"name\": \"雪芙兰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523267688150.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:54:49.5307\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:42.116896\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 188,\n" +
                "\t\t\"brandId\": 188,\n" +
                "\t\t\"name\": \"澳芝曼\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523267008662.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:43:31.690584\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:46.904964\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 189,\n" +
                "\t\t\"brandId\": 189,\n" +
                "\t\t\"name\": \"尤妮佳化妆棉\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523267040869.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:44:02.979405\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:47.874591\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 190,\n" +
                "\t\t\"brandId\": 190,\n" +
                "\t\t\"name\": \"HABA美容液\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116711523267078357.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:44:42.461638\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:49.688568\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 191,\n" +
                "\t\t\"brandId\": 191,\n" +
                "\t\t\"name\": \"露姬婷\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523267113197.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:45:16.094797\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:50.801683\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 192,\n" +
                "\t\t\"brandId\": 192,\n" +
                "\t\t\"name\": \"蜜丝佛陀\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523267162516.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:46:04.606184\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:51.814665\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 193,\n" +
                "\t\t\"brandId\": 193,\n" +
                "\t\t\"name\": \"凯朵\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523267198163.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:46:39.54267\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:52.78485\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 194,\n" +
                "\t\t\"brandId\": 194,\n" +
                "\t\t\"name\": \"得鲜\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523267235421.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:47:17.322355\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:54.175725\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 195,\n" +
                "\t\t\"brandId\": 195,\n" +
                "\t\t\"name\": \"芭妮兰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523267266624.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:47:48.620933\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:55.14037\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 196,\n" +
                "\t\t\"brandId\": 196,\n" +
                "\t\t\"name\": \"贝德玛\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116711523267303263.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:48:26.90596\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:56.221557\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 178,\n" +
                "\t\t\"brandId\": 178,\n" +
                "\t\t\"name\": \"资生堂FT\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523266607126.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:36:49.543661\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:02.549795\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 179,\n" +
                "\t\t\"brandId\": 179,\n" +
                "\t\t\"name\": \"泰国蜜丝婷\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523266700508.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:38:22.441965\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:03.496994\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 180,\n" +
                "\t\t\"brandId\": 180,\n" +
                "\t\t\"name\": \"雅漾喷雾/防晒\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523266731055.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:38:52.997018\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:06.197088\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 181,\n" +
                "\t\t\"brandId\": 181,\n" +
                "\t\t\"name\": \"依云喷雾\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523266761682.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:39:23.906126\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:08.096967\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 182,\n" +
                "\t\t\"brandId\": 182,\n" +
                "\t\t\"name\": \"近江蔓莎\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116671523266793327.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:39:55.38572\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:26.773781\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 183,\n" +
                "\t\t\"brandId\": 183,\n" +
                "\t\t\"name\": \"DHC\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116661523266821913.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:40:23.52789\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:28.409706\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 184,\n" +
                "\t\t\"brandId\": 184,\n" +
                "\t\t\"name\": \"娜丽丝\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116731523266849180.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:40:51.110358\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:29.679139\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 185,\n" +
                "\t\t\"brandId\": 185,\n" +
                "\t\t\"name\": \"欣兰\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523266884888.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:41:28.406831\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:31.520342\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 187,\n" +
                "\t\t\"brandId\": 187,\n" +
                "\t\t\"name\": \"纳益其尔\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523266973036.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:42:54.487653\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:37.540374\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 186,\n" +
                "\t\t\"brandId\": 186,\n" +
                "\t\t\"name\": \"惑丽客\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116721523266934232.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:42:17.493663\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:18:38.844654\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 245,\n" +
                "\t\t\"brandId\": 245,\n" +
                "\t\t\"name\": \"2121\",\n" +
                "\t\t\"officialWebsite\": \"121212\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187112611741526633509594.jpg\",\n" +
                "\t\t\"detail\": \"<p>213</p>\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-05-18 15:53:46.128109\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 11:14:12.960297\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"englishName\": \"2121\",\n" +
                "\t\t\"initials\": \"2121\",\n" +
                "\t\t\"districtMap\": \"juyi-file-19216862398104971545041443241.png\",\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"recommend\": true,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 244,\n" +
                "\t\t\"brandId\": 244,\n" +
                "\t\t\"name\": \"Alexander McQueen1\",\n" +
                "\t\t\"officialWebsite\": \"11\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-1721718715846731526544088187.jpg\",\n" +
                "\t\t\"detail\": \"\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-05-17 16:01:29.5922\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 11:14:35.033211\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"englishName\": \"11\",\n" +
                "\t\t\"initials\": \"11\",\n" +
                "\t\t\"districtMap\": \"juyi-file-19216862391876931545102871331.png\",\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"recommend\": true,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 243,\n" +
                "\t\t\"brandId\": 243,\n" +
                "\t\t\"name\": \"汉字1223\",\n" +
                "\t\t\"officialWebsite\": \"vbnb\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-1721718715846721526544026064.jpg\",\n" +
                "\t\t\"detail\": \"\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-05-17 16:00:26.986063\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 11:14:50.81422\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"englishName\": \"111\",\n" +
                "\t\t\"initials\": \"111\",\n" +
                "\t\t\"districtMap\": \"juyi-file-19216862391876981545102885134.jpg\",\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"recommend\": true,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 241,\n" +
                "\t\t\"brandId\": 241,\n" +
                "\t\t\"name\": \"112\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-1721718716441711526009234516.jpg\",\n" +
                "\t\t\"detail\": \"\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-05-11 11:27:16.719658\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:14.044423\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 239,\n" +
                "\t\t\"brandId\": 239,\n" +
                "\t\t\"name\": \"Whosepassword\",\n" +
                "\t\t\"officialWebsite\": \"wW\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187123784681525845705353.jpg\",\n" +
                "\t\t\"detail\": \"\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-05-09 14:01:47.874976\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:15.740223\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 234,\n" +
                "\t\t\"brandId\": 234,\n" +
                "\t\t\"name\": \"魔鬼猫\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116711523268639479.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:10:41.112761\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:28.22418\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 235,\n" +
                "\t\t\"brandId\": 235,\n" +
                "\t\t\"name\": \"HEROCROSS\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523268671369.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:11:13.26586\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:29.251834\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 236,\n" +
                "\t\t\"brandId\": 236,\n" +
                "\t\t\"name\": \"Marc By Marc Jacobs马克·雅可布\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116681523268704176.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 18:11:46.931201\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:30.177656\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 237,\n" +
                "\t\t\"brandId\": 237,\n" +
                "\t\t\"name\": \"Hasee/神舟\",\n" +
                "\t\t\"officialWebsite\": \"http://www.hasee.net/\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-1721718719307711524205056919.jpg\",\n" +
                "\t\t\"detail\": \"\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-20 14:10:45.975384\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:31.157756\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 238,\n" +
                "\t\t\"brandId\": 238,\n" +
                "\t\t\"name\": \"古威\",\n" +
                "\t\t\"officialWebsite\": \"http://brand-site.example/\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-1721718712072701524384771057.jpg\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-22 16:12:53.0129\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:15:33.076469\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 212,\n" +
                "\t\t\"brandId\": 212,\n" +
                "\t\t\"name\": \"范思哲\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116711523267866741.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:57:48.238599\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:08.507479\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 205,\n" +
                "\t\t\"brandId\": 205,\n" +
                "\t\t\"name\": \"璞静馨\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116641523267602338.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:53:25.654389\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:37.871998\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 204,\n" +
                "\t\t\"brandId\": 204,\n" +
                "\t\t\"name\": \"莱妃尔彩虹三部曲\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116701523267572678.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:52:54.296357\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:38.935759\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 206,\n" +
                "\t\t\"brandId\": 206,\n" +
                "\t\t\"name\": \"蒂佳婷\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116651523267634061.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:53:55.679035\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:39.974565\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0,\n" +
                "\t\t\"displayApp\": true\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"id\": 197,\n" +
                "\t\t\"brandId\": 197,\n" +
                "\t\t\"name\": \"确美同（水宝宝）\",\n" +
                "\t\t\"officialWebsite\": \"\",\n" +
                "\t\t\"logoUrl\": \"juyi-file-17217187125116691523267342930.png\",\n" +
                "\t\t\"operateUser\": \"admin\",\n" +
                "\t\t\"createTime\": \"2018-04-09 17:49:05.912267\",\n" +
                "\t\t\"updateTime\": \"2018-12-18 15:17:58.233774\",\n" +
                "\t\t\"status\": 0,\n" +
                "\t\t\"count\": 0\n" +
                "\t}]\n" +
                "}";
        // GsonManager.getGson maps the text onto BrandModel. showMessage posts its work to the UI
        // thread, so the result is applied there whichever thread calls getdata. A result that is
        // not a BrandModel is ignored by showMessage's type check.
        showMessage(GsonManager.getGson(json, BrandModel.class));
    }

    /**
     * Registers four listeners: the clear icon, the search watcher, the sidebar and row clicks.
     * Each one reads list, adapter and the search text when its event fires, so they all see rows
     * that showMessage set later.
     */
    @Override
    protected void initEvent() {
        // Resets the search and shows every row again in comparator order.
        country_iv_clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher below, which hides this icon, shows the
                // full list and scrolls to the top. The sort and update that follow apply the full
                // list once more in comparator order.
                country_edt_search.setText("");
                Collections.sort(list, pinyinComparator);
                adapter.updateListView(list);
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        country_edt_search.addTextChangedListener(new TextWatcher() {
            // Left empty. All handling happens in afterTextChanged, once the new text is in the
            // field.
            @Override
            public void onTextChanged(CharSequence sequence, int start,
                                      int before, int count) {
            }

            // Left empty for the same reason as onTextChanged.
            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            // Runs after every edit, including the empty text set by the clear icon. It keeps the
            // icon's visibility and the shown rows in step with the current query.
            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the text back from the field. Here it is the same text the editable
                // argument holds.
                String str = country_edt_search.getText().toString();
                // An empty query hides the clear icon. INVISIBLE keeps the icon's space in the
                // layout, so the search box does not change width as it shows and hides.
                if (str.equals("")) {
                    country_iv_clearText.setVisibility(View.INVISIBLE);
                } else {
                    country_iv_clearText.setVisibility(View.VISIBLE);
                }
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                if (str.length() > 0) {
                    // search2 has to return an ArrayList, or this cast throws ClassCastException.
                    // Every filter starts from the full list, so typing "a" and then "ab" runs two
                    // searches over all rows rather than narrowing the first result.
                    ArrayList<BrandModel.BrandSortModel> filterDateList = (ArrayList<BrandModel.BrandSortModel>) countryChangeUtil
                            .search2(str, list);
                    adapter.updateListView(filterDateList);
                } else {
                    // An empty query shows the full sorted list again.
                    adapter.updateListView(list);
                }
                // After every change the list jumps back to row 0, so a new result is always seen
                // from its first row.
                country_lv_countryList.setSelection(0);
            }
        });

        // Touching a letter on the sidebar scrolls the list to the first row of that letter's
        // section.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // Only the first character of the touched label is passed on. The adapter returns
                // -1 when no row starts that section, and the list then stays where it is.
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });

        // Returns the tapped row as the activity result. The row is found by the same rule the
        // adapter used to show it.
        country_lv_countryList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Both values start as null. With an empty search box they are read from
                        // the full list. The keys keep the country names because this
                        // screen reuses the country picker layout. countryNumber carries the
                        // brand's logoUrl and not a number.
                        String countryName = null;
                        String countryNumber = null;

                        // The query is read again at click time and filtered by the same search2
                        // call as in the watcher. That way, position indexes the same rows the
                        // adapter shows, as long as neither list nor the text has changed since
                        // the watcher last ran.
                        String str = country_edt_search.getText().toString();
                        if (str.length() > 0) {
                            ArrayList<BrandModel.BrandSortModel> filterDateList = (ArrayList<BrandModel.BrandSortModel>) countryChangeUtil
                                    .search2(str, list);
                            // position comes straight from the ListView and is used as an index.
                            // It stays in range only while this recomputed filter has as many rows
                            // as the adapter shows. Example: three matches shown and a tap on the
                            // third row gives position 2, which must be read from a three-row
                            // list.
                            countryName = filterDateList.get(position).getName();
                            countryNumber = filterDateList.get(position).getLogoUrl();
                        } else {
                            // With no query, the shown rows are the full list in the same sorted
                            // order, so position indexes list directly.
                            countryName = list.get(position).getName();
                            countryNumber = list.get(position).getLogoUrl();
                        }

                        // The receiver reads these two extras back under the same string keys.
                        // Renaming a key here breaks every caller that reads it.
                        Intent i = new Intent();
                        i.putExtra("countryName", countryName);
                        i.putExtra("countryNumber", countryNumber);
                        // setResult only records RESULT_OK and the extras. The caller receives
                        // them when this activity finishes.
                        setResult(RESULT_OK, i);
                        // Uses error level for a plain trace, so this line shows up under error
                        // filters in logcat.
                        Log.e(TAG, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                    }
                });
    }

    /**
     * 为ListView填充数据
     */
    private void getCountryList() {
        // Every entry of country_code_list_ch must contain an asterisk, with the name before it
        // and the number after it. An entry without one gives a one-element array, and country[1]
        // then throws ArrayIndexOutOfBoundsException.
        String[] countyName = getResources().getStringArray(
                R.array.country_code_list_ch);
        for (String name : countyName) {
            // split takes a regular expression, which is why the asterisk is escaped. An entry
            // "X*1" splits into "X" and "1", and any text after a second asterisk ends up in a
            // third element that is ignored.
            String[] country = name.split("\\*");
            // 汉字
            String countryNameStr = country[0];
            // 数字
            String countryNumberStr = country[1];

            // 汉字转换成拼音
            String sortString = characterParserUtil
                    .getSelling(countryNameStr);
            // Builds one CountrySortModel per array entry from the name, the number and the key,
            // then gives it a sort letter below.
            CountrySortModel sortModel = new CountrySortModel(
                    countryNameStr, countryNumberStr, sortString);

            // Same fallback as in showMessage: the letter is taken from the key first, and from
            // the raw name only when that gives null.
            String sortLetters = countryChangeUtil
                    .getSortLetterBySortKey(sortString);
            if (sortLetters == null) {
                sortLetters = countryChangeUtil
                        .getSortLetterBySortKey(countryNameStr);
            }
            sortModel.sortLetters = sortLetters;
        }
        // 根据a-z进行排序源数据
        Collections.sort(list, pinyinComparator);

        // Pushes the list field, sorted with the shared comparator, to the adapter. It is the same
        // call showMessage ends with.
        adapter.updateListView(list);
        // Logs the size of the list field after the update.
        Log.e(TAG, "changdu" + list.size());
    }

    /**
     * 获取屏幕的分辨率，动态设置列表的文字大小
     */
    public int getTextSizeWithDisplayMetrice() {
        // Starts at 10, but each branch below assigns a new value, so 10 is never returned.
        int textSize = 10;
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the default display of this activity's window. Only heightPixels is used
        // to choose the size.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        // Buckets are chosen by pixel height alone, each inclusive at its upper bound. Heights up
        // to 800 give 12, 801–1280 give 20, 1281–1920 give 25, 1921–2560 give 30, and anything
        // taller gives 35. Example: 1280 gives 20, while 1281 gives 25.
        if (height <= 800) {
            textSize = 12;
        } else if (height > 800 && height <= 1280) {
            textSize = 20;
        } else if (height > 1280 && height <= 1920) {
            textSize = 25;
        } else if (height > 1920 && height <= 2560) {
            textSize = 30;
        } else {
            textSize = 35;
        }

        // The value goes to sideBar.setTextSize in initView, so the sidebar letters grow with
        // taller screens.
        return textSize;
    }

    /**
     * Receives BrandModel results from the presenter and from getdata. runOnUiThread runs the work
     * at once when already on the main thread and queues it otherwise, so list and adapter change
     * only on that thread. It relies on the helpers and adapter built in initView.
     */
    @Override
    public void showMessage(final Object msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages of any other type are dropped without effect.
                if (msg instanceof BrandModel) {
                    // Replaces the list field with the parsed rows. From here on, the listeners
                    // see these rows, and the adapter gets them through updateListView below.
                    list = ((BrandModel) msg).getData();
                    for (int i = 0; i < list.size(); i++) {
                        // Each row's name goes through getSelling, and the returned key picks the
                        // section letter. The letter is stored on the row before sorting, so the
                        // comparator already sees it.
                        String sortString = characterParserUtil
                                .getSelling(list.get(i).getName());
                        String sortLetters = countryChangeUtil
                                .getSortLetterBySortKey(sortString);
                        // When the key yields no letter, the raw name is tried instead. If that
                        // also returns null, the row keeps a null sortLetters.
                        if (sortLetters == null) {
                            sortLetters = countryChangeUtil
                                    .getSortLetterBySortKey(list.get(i).getName());
                        }
                        list.get(i).sortLetters = sortLetters;
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(list, pinyinComparator);
                    // An empty data array leads to zero rows shown. A filled one shows all rows in
                    // comparator order, with the search box's current text not reapplied.
                    adapter.updateListView(list);
                    // Logs the size of the new list.
                    Log.e(TAG, "changdu" + list.size());
                }
            }
        });
    }

    /**
     * Every failure shows the same fixed timeout toast. e is neither inspected nor logged, so
     * other kinds of error look like timeouts to the user.
     */
    @Override
    public void showError(Throwable e) {
        showToast("请求超时");
    }

    /**
     * Passes the network change to the base class first. The posted runnable only compares
     * netMobile with -1 and returns.
     */
    @Override
    public void onNetChange(final int netMobile) {
        super.onNetChange(netMobile);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netMobile == -1) {
                    return;
                }
            }
        });
    }

}
