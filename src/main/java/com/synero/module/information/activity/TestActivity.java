/*
 * Shows the information test layout and gives one of its views a click listener whose handler body
 * is empty, so a tap on it does nothing.
 */
package com.synero.module.information.activity;

import android.os.Bundle;
import android.view.View;

import com.synero.module.information.R;
import com.synero.module.library.base.BaseWiseActivity;

public class TestActivity extends BaseWiseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_test_activity);

        findViewById(R.id.tv_tvtv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
