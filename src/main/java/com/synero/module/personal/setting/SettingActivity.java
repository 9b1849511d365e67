/*
 * Builds the settings screen from four rows. Each row opens one screen: text size, FAQ, feedback
 * or about. Each tap starts a new instance of its screen.
 */
package com.synero.module.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.activity.PersonalSettingTextSizeActivity;

/**
 * 设置 (native://user/?act=setting): the rows that open text size, FAQ, feedback and about.
 */
public class SettingActivity extends BaseWiseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        setTitleView("设置");
        open(R.id.setting_text_size, PersonalSettingTextSizeActivity.class);
        open(R.id.setting_question, SettingQuestionActivity.class);
        open(R.id.setting_feedback, SettingFeedbackActivity.class);
        open(R.id.setting_about, SettingAboutActivity.class);
    }

    /**
     * Binds one row to one screen. screen is final so the click listener can use it, and a rowId
     * missing from the layout would make findViewById return null.
     */
    private void open(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }
}
