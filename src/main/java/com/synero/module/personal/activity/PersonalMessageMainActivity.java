/*
 * Hosts two tabs that both launch PersonalNoticeMessageActivity, telling them apart only by a
 * "sys_msg" extra of "0" or "1". A bottom RadioGroup stands in for the tab labels and switches
 * tabs. The starting tab comes from the "select" intent extra, which defaults to the first tab.
 * The activity registers itself with ActivityTaskManager under its toString() key and removes
 * itself under the same key on destroy.
 */
package com.synero.module.personal.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.synero.module.library.app.ActivityTaskManager;
import com.synero.module.personal.R;

public class PersonalMessageMainActivity extends TabActivity {
    public String TAG;
    public Context context;
    private TabHost mTabHost;
    private ImageView iv_back;
    private RadioGroup mTabLayoutBottom;
    private RadioButton btn_1, btn_2;

    /**
     * These indexes follow the order of the addTabSpec calls in findView.
     */
    private final int TAB_1 = 0;
    private final int TAB_2 = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_message_tab);
        TAG = this.toString();
        context = this;
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        findView();
        initView();
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabHost = getTabHost();
        // The tags are "1" and "2", and both tabs use the same activity class.
        addTabSpec("1", PersonalNoticeMessageActivity.class, "0");
        addTabSpec("2", PersonalNoticeMessageActivity.class, "1");

        btn_1 = (RadioButton) findViewById(R.id.btn_1);
        btn_2 = (RadioButton) findViewById(R.id.btn_2);
        mTabLayoutBottom = (RadioGroup) findViewById(R.id.tabLayout_bottom);

        int select = getIntent().getIntExtra("select", TAB_1);
        // The radio listener is attached later, in initView, so checking a button here does not
        // fire it. A "select" value other than 0 or 1 checks neither button.
        mTabHost.setCurrentTab(select);
        if (select == TAB_1) {
            btn_1.setChecked(true);
            mTabHost.setCurrentTab(TAB_1);
        } else if (select == TAB_2) {
            btn_2.setChecked(true);
            mTabHost.setCurrentTab(TAB_2);
        }


    }

    private void initView() {
        mTabLayoutBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_1) {
                    btn_1.setChecked(true);
                    mTabHost.setCurrentTab(TAB_1);
                } else if (checkedId == R.id.btn_2) {
                    btn_2.setChecked(true);
                    mTabHost.setCurrentTab(TAB_2);

                }
            }
        });
    }

    private void addTabSpec(String tag,
                            Class<?> mClass, String sys_msg) {
        TabHost.TabSpec tab;
        tab = mTabHost.newTabSpec(tag);

        // 设置Tab标签
        tab.setIndicator("");

        // 定义一个Intent,用于tabhost的内容
        Intent intent = new Intent(this, mClass);
        intent.putExtra("sys_msg", sys_msg);
        // 设置tabhost的内容
        tab.setContent(intent);
        mTabHost.addTab(tab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When this activity is embedded in a parent, key events go to the parent instead of being
        // handled here.
        if (this.getParent() != null)
            return this.getParent().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity(TAG);
    }
}
