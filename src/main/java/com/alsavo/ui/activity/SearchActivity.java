/*
 * Runs the search screen: a row of fixed hot keywords, a history of past searches kept through a
 * RecordsDao, and a text box. Each of these opens SearchListActivity with the chosen keyword under
 * the extra "seoKyes". initView must run before initData because it creates recordsDao. Every
 * search, whether typed or tapped on a chip, goes through addData, which updates the database and
 * searchRecordsList before checkRecordsSize and updateData redraw the history chips. Deleting one
 * record or all of them reloads everything through initData.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;
import com.alsavo.sqlite.RecordsDao;
import com.alsavo.utils.LogUtils;
import com.alsavo.utils.NoDoubleClickListener;
import com.alsavo.utils.PopWindowUtils;
import com.alsavo.widget.AutoLineViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * History as displayed, newest first. initData and addData both replace it with a new list, so
     * do not keep a reference to it.
     */
    List<String> searchRecordsList;
    private RecordsDao recordsDao;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.autoLineViewGroup)
    AutoLineViewGroup autoLineViewGroup;
    @Bind(R.id.autoLineViewGroup2)
    AutoLineViewGroup autoLineViewGroup2;
    @Bind(R.id.edit_search)
    EditText edit_search;
    @Bind(R.id.search_img)
    TextView search_img;
    @Bind(R.id.record_linearLayout)
    LinearLayout record_linearLayout;
    @Bind(R.id.parent_LinearLayout)
    LinearLayout parent_LinearLayout;
    @Bind(R.id.clear_records)
    ImageView clear_records;
    @Bind(R.id.clear_edit)
    ImageView clear_edit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must exist before initData, which reads history through this DAO.
        recordsDao = new RecordsDao(this);
        // Hot keywords are fixed here rather than loaded, and each one becomes a chip in
        // autoLineViewGroup.
        List<String> list = new ArrayList<String>();
        list.add("超级秒杀");
        list.add("好货精选");
        list.add("文字距左右20PX，距上下12");
        list.add("采用流布局方式排版，热搜推荐最好不超过三行");
        list.add("后台可以定义热搜关键词");
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(SearchActivity.this, R.layout.search_item, null);
            final TextView txt = (TextView) view.findViewById(R.id.btn);
            txt.setText(list.get(i));
            // A tapped keyword is recorded in history first, so the history chips redraw before
            // SearchListActivity opens with the trimmed text.
            txt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    addData(txt.getText().toString().trim());
                    Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                    intent.putExtra("seoKyes", txt.getText().toString().trim());
                    startActivity(intent);
                }
            });
            autoLineViewGroup.addView(view);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A fresh list on each call, so calling this again after a delete reloads the history
        // rather than appending to it.
        searchRecordsList = new ArrayList<>();
        searchRecordsList.addAll(recordsDao.getRecordsList());
        // Reversed for display so the last record the DAO returned comes first, the same
        // newest-first order addData leaves behind.
        Collections.reverse(searchRecordsList);
        checkRecordsSize();
        updateData();


    }

    @Override
    protected void initEvent() {
        super.initEvent();
        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                finish();
            }
        });
        clear_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // setText also triggers afterTextChanged below, which would hide the button as
                // well.
                edit_search.setText("");
                clear_edit.setVisibility(View.GONE);
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP half of Enter searches, so one key press starts one search.
                // Returning true consumes Enter, while other keys return false and reach the
                // EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the box holds text, whether the text was
                // typed, pasted or set in code.
                if (!TextUtils.isEmpty(s.toString())) {
                    clear_edit.setVisibility(View.VISIBLE);
                } else {
                    clear_edit.setVisibility(View.GONE);
                }
                LogUtils.d("数据", s.toString());
            }
        });
        clear_records.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                // Asks for confirmation first. Only the second listener deletes; it then calls
                // initData, which empties the list and so hides the history section.
                PopWindowUtils.showPopWindow(SearchActivity.this, "确定清空全部搜索历史吗？", "取消",
                        "清空", parent_LinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                super.onNoDoubleClick(view);
                                PopWindowUtils.hidePopWindow();
                            }
                        }, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                super.onNoDoubleClick(view);
                                recordsDao.deleteAllRecords();
                                PopWindowUtils.hidePopWindow();
                                initData();
                            }
                        }, true);
            }
        });
        search_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                search();
            }
        });

    }


    /**
     * Run after every change to searchRecordsList, so the history section is hidden exactly when
     * it has no records.
     */
    private void checkRecordsSize() {
        if (searchRecordsList.size() == 0) {
            record_linearLayout.setVisibility(View.GONE);
        } else {
            record_linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateData() {
        // Old chips are removed first so repeated calls rebuild the history rather than duplicate
        // it.
        autoLineViewGroup2.removeAllViews();

        for (int i = 0; i < searchRecordsList.size(); i++) {
            View view = View.inflate(SearchActivity.this, R.layout.search_item, null);
            final TextView txt = (TextView) view.findViewById(R.id.btn);
            txt.setText(searchRecordsList.get(i));
            txt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    // Tapping an existing record moves it to the front through addData instead of
                    // adding a duplicate.
                    addData(txt.getText().toString().trim());
                    Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                    intent.putExtra("seoKyes", txt.getText().toString().trim());
                    startActivity(intent);
                }
            });
            // A long press asks before deleting just this record by its trimmed text. The confirm
            // button deletes it and reloads through initData. Returning true keeps the long press
            // from also counting as a click.
            txt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopWindowUtils.showPopWindow(SearchActivity.this, "确定要删除该条搜索历史吗？", "取消",
                            "删除", parent_LinearLayout, Gravity.CENTER, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    super.onNoDoubleClick(view);
                                    PopWindowUtils.hidePopWindow();
                                }
                            }, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    super.onNoDoubleClick(view);
                                    recordsDao.deleteByName(txt.getText().toString().trim());
                                    PopWindowUtils.hidePopWindow();
                                    initData();
                                }
                            }, true);
                    return true;
                }
            });
            autoLineViewGroup2.addView(view);
        }

    }

    /**
     * Keeps at most 20 distinct records and moves str to newest; blank input does nothing.
     * Example: stored [a, b, c] with str b gives [a, c, b], reversed to [b, c, a] for display,
     * while the row for b is deleted and re-added last.
     */
    public void addData(String str) {
        if (str.trim().length() > 0) {
            // Replaces the displayed list with the DAO's list in stored order, which is the
            // reverse of the display order.
            searchRecordsList = recordsDao.getRecordsList();        //数据库得到集合
            // With 20 or more records and a new str, index 0 is dropped from both the database and
            // the list to make room. An existing str skips this because moving it does not grow
            // the count.
            if (searchRecordsList.size() >= 20 && !recordsDao.isHasRecord(str.trim())) {           //数据库最多拥有20条数据
                recordsDao.deleteByName(searchRecordsList.get(0));  //删除第一条数据
                searchRecordsList.remove(0);
            }
            str = str.trim();
            if (!recordsDao.isHasRecord(str)) {         //如果数据库中没有当前词条数据
                searchRecordsList.add(str);             //那就将当前词条放到数据库集合的结尾
                Collections.reverse(searchRecordsList);         //集合反转（元素由最新到最旧）
            } else {
                searchRecordsList.remove(str);      //数据库中有该词条数据那就先删除，
                searchRecordsList.add(str);         //再添加到集合的末尾
                recordsDao.deleteByName(str);
                Collections.reverse(searchRecordsList); //集合反转（元素由最新到最旧）
            }
            // Runs in both branches: a new word is inserted, and an existing one is re-inserted
            // after the deleteByName above, which moves it to the end of storage.
            recordsDao.addRecords(str); //数据插入数据库
            checkRecordsSize();
            updateData();

        }
    }

    private void search() {
        // The trimmed text decides whether to search and is what gets sent. addData receives the
        // raw text but trims it itself.
        if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
            Intent intent = new Intent(this, SearchListActivity.class);
            intent.putExtra("seoKyes", edit_search.getText().toString().trim());
            startActivity(intent);
            addData(edit_search.getText().toString());
        } else {
            showToast("请输入搜索内容");
        }
    }
}
