/*
 * Opens one of two person-page activities, chosen by the "act" entry of the dispatch data compared
 * without regard to case. "saas" starts PersonPageSaasActivity and "wise" starts
 * PersonPageWiseActivity. Null data, a missing key or any other value does nothing.
 */
package com.synero.module.personpage;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.personpage.activity.PersonPageSaasActivity;
import com.synero.module.personpage.activity.PersonPageWiseActivity;

import java.util.HashMap;

public enum PersonPageDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;


    private static final String TAG = "PersonPageDispatch";

    @Override
    public void onDispatch(HashMap<String, String> data, Context context, Dispatcher.OnBackListener onBackListener) {
        if (data != null && data.containsKey("act")) {
            String act = data.get("act");

            // With no caller context the application context is used instead. That is why each
            // launch sets FLAG_ACTIVITY_NEW_TASK: Android needs that flag to start an activity
            // from a context that is not an activity.
            if (context == null) {
                context = PalauApplication.getContext();
            }
            if (act != null && act.equalsIgnoreCase("saas")) {
                Intent intent = new Intent(context, PersonPageSaasActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (act != null && act.equalsIgnoreCase("wise")) {
                Intent intent = new Intent(context, PersonPageWiseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }
}
