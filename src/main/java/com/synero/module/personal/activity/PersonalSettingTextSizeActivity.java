/*
 * Lets the user choose a text size stored as "text_sizes" through SPUtils, with list positions
 * mapped in reverse to stored values. For example, a stored 0 selects row 3 on open, and tapping
 * row 0 stores 3. Both exit paths report RESULT_OK to the caller.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synero.module.framework.utils.SPUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.TextSizeAdapter;
import com.synero.module.personal.widget.MyListView;

/**
 * 字号大小设置
 */
public class PersonalSettingTextSizeActivity extends BaseWiseActivity implements AdapterView.OnItemClickListener {

    private MyListView listView;
    private TextSizeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = toString();
        setContentView(R.layout.personal_setting_text_size);
        setTitleView("字号大小");
        findView();
        initData();
    }

    private void findView() {
        listView = (MyListView) findViewById(R.id.lv_text_size);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        adapter = new TextSizeAdapter(this);
        listView.setAdapter(adapter);

        int selectIndex = 0;
        // The default is 0 when nothing is stored. Stored -1, 0, 1 and 2 select rows 4, 3, 2 and
        // 1, and any other value, such as the 3 that row 0 stores, leaves row 0 selected.
        int index = (Integer) SPUtils.get("text_sizes", 0);
        if (index == -1) {
            selectIndex = 4;
        } else if (index == 0) {
            selectIndex = 3;
        } else if (index == 1) {
            selectIndex = 2;
        } else if (index == 2) {
            selectIndex = 1;
        }
        adapter.setSelect(selectIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id check is needed because this activity itself is the item-click listener.
        if (parent.getId() == R.id.lv_text_size) {
            // -1 stays for position 4 and above, which maps back to row 4 on the next open.
            int index = -1;
            if (position == 0) {
                index = 3;
            } else if (position == 1) {
                index = 2;
            } else if (position == 2) {
                index = 1;
            } else if (position == 3) {
                index = 0;
            }
            SPUtils.put("text_sizes", index);
            adapter.setSelect(position);
        }
    }

    @Override
    public void viewBack() {
        setResult(RESULT_OK);
        super.viewBack();
    }

    /**
     * This finishes directly instead of calling super, so the RESULT_OK set just before it is what
     * the caller receives.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
