/*
 * Tracks fragments by tag inside one container and switches which one is visible. It uses either
 * the activity's support FragmentManager or a fragment's child manager. Fragments are added
 * through initFragment or addFragment. showFragment then hides every recorded fragment and shows
 * the one with the given tag. Every transaction commits with state loss allowed, so it still runs
 * after state has been saved.
 */
package com.synero.module.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentBaseController {

    private FragmentManager fragmentManager;
    /**
     * Tag-to-fragment record of the fragments added through this controller. hideFragment,
     * showFragment and isAddByTag consult only this map.
     */
    private HashMap<String, Fragment> tagFragMap = new HashMap<>();
    private int containerId;//tab fragment 显示容器
    /**
     * Holds the most recently created controller; each getInstance call builds a new one and
     * overwrites it.
     */
    private static FragmentBaseController controller;

    private FragmentBaseController(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private FragmentBaseController(int containerId, FragmentActivity activity) {
        this.containerId = containerId;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 实例FragmentBaseController
     */
    public static FragmentBaseController getInstance(int containerId, FragmentActivity activity) {
        // Each call returns a fresh controller with an empty map rather than a shared one.
        controller = new FragmentBaseController(containerId, activity);
        return controller;
    }

    /**
     * 在fragment中需要使用
     * <p>
     * 实例FragmentBaseController
     */
    public static FragmentBaseController getInstance(int containerId, Fragment fragment) {
        controller = new FragmentBaseController(containerId, fragment);
        return controller;
    }

    /**
     * 管理fragment
     */
    public void initFragment(ArrayList<HashMap<String, Fragment>> list) {

        // Earlier entries are forgotten, and the maps in list are merged in order, so a repeated
        // tag keeps the later fragment. For example, [{a:F1},{b:F2},{a:F3}] yields a→F3 and b→F2,
        // and F1 is never added.
        tagFragMap.clear();

        for (HashMap<String, Fragment> map:list){
            tagFragMap.putAll(map);
        }
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Iterator iter = tagFragMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String tag = (String)entry.getKey();
            Fragment fragment = (Fragment)entry.getValue();

            // All fragments go into the same container in one transaction, in the map's
            // unspecified iteration order. They all stay visible until showFragment is called.
            transaction.add(containerId, fragment, tag);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * 管理fragment
     */
    public void addFragment(Fragment fragment,String tag) {

        //init tag fragment map
        tagFragMap.put(tag, fragment);
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A repeated tag replaces the map entry, so hide and show then act only on the newest
        // fragment for that tag.
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换tab
     *
     * @param tag tab tag
     */
    public void showFragment(String tag) {
        // Hiding and showing run as two separate transactions. tag must be one that was added
        // before, since the map lookup result is passed on unchecked.
        hideFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(tagFragMap.get(tag));
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    public void hideFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Iterator iter = tagFragMap.values().iterator();
        while (iter.hasNext()) {
            Fragment fragment = (Fragment) iter.next();
            // Null values in the map are skipped.
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public boolean isAddByTag(String classname) {
        // Matches by equals against the tags recorded by this controller only, not against what
        // the FragmentManager itself holds.
        Iterator<String> iter = tagFragMap.keySet().iterator();
        while (iter.hasNext()) {
            String tag = iter.next();
            if (tag.equals(classname)) {
                return true;
            }
        }
        return false;
    }
}
