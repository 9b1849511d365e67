package com.synero.module.personal.setting;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;

/**
 * The answer of one FAQ question (extras title and content; the content may hold simple HTML).
 */
public class SettingAnswerActivity extends BaseWiseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_answer_activity);
        setTitleView("帮助信息");
        setText((TextView) findViewById(R.id.setting_answer_title), getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A missing content extra shows as empty text and never reaches Html.fromHtml.
        setText((TextView) findViewById(R.id.setting_answer_content), content == null ? "" : Html.fromHtml(content));
    }
}
