/*
 * Keeps a static list of open activities so that payment screens can be closed one at a time, by
 * class, or all at once, and so the whole process can be ended. The singleton lives in a holder
 * class that loads on the first getInstance call. The list itself is static, is created on the
 * first addActivity, and is null before that and again after finishAllActivity. Only addActivity
 * is synchronized; the other methods read and change the list without locking.
 */
package com.lanvelix.cyberpay.assist.common.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity结束管理类，用于完全退出页面
 */
public class PayActivityManager {
    /**
     * Raw list of Activity; each entry is cast back when iterated.
     */
    private static ArrayList activities;// 存储activity
    private PayActivityManager(){}

    private static class SinglePayActivityManager{
        private static final PayActivityManager INSTANCE = new PayActivityManager();
    }

    /**
     * 单例模式
     * @Title: getInstance
     * @return: PayActivityManager
     */
    public static PayActivityManager getInstance(){
        return SinglePayActivityManager.INSTANCE;
    }

    /**
     * 关闭所有activity并退出应用
     * @param context
     * @Title: AppExit
     * @return: void
     */
    public void AppExit(Context context)
    {
        try
        {
        	finishAllActivity();//关闭所有activity
          ActivityManager activityMgr = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
          // Asks the system to restart the package, then ends the process. Any exception,
          // including one from a null context, is swallowed, and the steps after it do not run.
          activityMgr.restartPackage(context.getPackageName());
          System.exit(0);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * 向集合中添加activity
     * @param activity
     * @Title: addActivity
     * @return: void
     */
    public synchronized void addActivity(Activity activity) {
        if(activities == null) {
            activities = new ArrayList();
        }

        activities.add(activity);
    }

    /**
     * 结束指定的activity
     * @param activity
     * @Title: finishActivity
     * @return: void
     */
    public void finishActivity(Activity activity) {
        // An activity that was never registered is left alone: it is neither removed nor finished.
        if(activity != null && activities != null && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        } 
    }

    /**
     * 结束指定类的activity
     * @param activityClass
     * @Title: finishActivity
     * @return: void
     */
    public void finishActivity(Class activityClass) {
        if(activities == null) {
            return;
        }
        for(Iterator itor = activities.iterator();itor.hasNext();) {
            Activity  activity= (Activity)itor.next();
            Class c = activity.getClass();
            // Compares exact classes, so subclasses of activityClass are not finished.
            if(c.equals(activityClass)) {
                // 通过迭代器移除，避免遍历中修改集合
                itor.remove();
                activity.finish();
            }
        }
    }

    /**
     * 正常退出
     * @Title: finishAllActicity
     * @return: void
     */
    public void finishAllActivity() {
        if(activities != null && activities.size() > 0) {// 如果activities不为空,则循环遍历,逐个关闭
            Iterator itor = activities.iterator();
            while(itor.hasNext()) {
                Activity activity = (Activity)itor.next();
                if(activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
            // Resetting to null means the next addActivity builds a fresh list.
            activities = null;

        }
    }
}
