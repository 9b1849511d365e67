/*
 * Shows one tip image full-screen and closes when the image is tapped.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;

public class PersonalTipActivity extends BaseWiseActivity {
    public static final int PERSONAL_MYBILL_TIP = 5;
    public static final int PERSONAL_PAY_TIP = 6;
    public static final int PERSONAL_COLLECTION_TIP = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_tip_activity);
        getIntent().getIntExtra("type", 0);
        ImageView tip_image = (ImageView) findViewById(R.id.tip_image);
        // Tapping anywhere on the image ends the activity.
        tip_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
