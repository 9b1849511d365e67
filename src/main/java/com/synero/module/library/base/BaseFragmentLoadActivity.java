/*
 * A host activity that shows a single fragment, looked up by a tag from the intent through
 * LoadFragmentUtil, with an optional title bar. Pause and back-press go through JZVideoPlayer
 * before the normal activity handling.
 */
package com.synero.module.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.R;
import com.synero.module.library.util.LoadFragmentUtil;

public class BaseFragmentLoadActivity extends BaseWiseActivity {

    public String FRAGMENT_FLAG = "fragmentTAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra keeps the default tag "fragmentTAG".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fragmentTAG"))) {
            FRAGMENT_FLAG = getIntent().getStringExtra("fragmentTAG");
        }
        setContentView(R.layout.activity_load_fragment);
        if(getIntent().getBooleanExtra("ACTIVITY_SHOW_TITLE",false)){
            // A title is shown only when ACTIVITY_SHOW_TITLE is true; a missing title becomes "".
            setTitleView(TextUtils.isEmpty(getIntent().getStringExtra("ACTIVITY_TITLE")) ? "" : getIntent().getStringExtra("ACTIVITY_TITLE"));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentLoad = LoadFragmentUtil.getInstance().getFragmentByTag(FRAGMENT_FLAG);
        // The fragment is added only when the lookup finds one and no fragment with that tag is
        // already attached, so a restored fragment isn't added twice after recreation.
        if (fragmentLoad != null && getSupportFragmentManager().findFragmentByTag(FRAGMENT_FLAG) == null) {
            transaction.add(R.id.container, fragmentLoad, FRAGMENT_FLAG);
        }
        // commitAllowingStateLoss still commits if state has already been saved, at the cost of
        // this transaction being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity does not.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
