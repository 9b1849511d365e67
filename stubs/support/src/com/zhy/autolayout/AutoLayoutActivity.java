package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for AutoLayout's activity (not served by any registry): AutoLayout scales layout sizes
 * written in design pixels to the screen; this app's layouts are in dp, so the activity is a plain
 * AppCompatActivity.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
