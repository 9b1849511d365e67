package com.synero.module.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.synero.module.shaibar.widget.MyNewGridView;

/**
 * A GridView that is as tall as all its rows, for use inside scrolling parents: the community
 * module's MyNewGridView under the name the other screens use.
 */
public class MyGridView extends MyNewGridView {

    /**
     * Adds nothing of its own; all behaviour comes from MyNewGridView.
     */
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
