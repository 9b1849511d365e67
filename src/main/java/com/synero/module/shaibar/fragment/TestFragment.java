/*
 * Empty fragment whose factory attaches an empty arguments Bundle.
 */
package com.synero.module.shaibar.fragment;

import android.os.Bundle;

import com.synero.module.library.base.BaseFragment;

public class TestFragment extends BaseFragment{
    public TestFragment() {
    }

    public static TestFragment newInstance() {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
