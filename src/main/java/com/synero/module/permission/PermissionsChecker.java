/*
 * Checks a set of runtime permissions and reports the outcome through PermissionsInterface.
 * Permissions already granted are dropped, and if none remain, allow runs at once. A
 * FragmentActivity gets a RequestFragment without a view, which asks for the rest and answers
 * allow or cancel once the user replies. Any other Activity gets the system request, but cancel
 * runs at once, before the user has answered.
 */
package com.synero.module.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers allow at once when all are granted, else asks the user (through a
 * fragment without a view that gets the answer) and answers allow or cancel.
 */
public class PermissionsChecker {

    /**
     * Marks this class's request, so the fragment ignores results that belong to other requests.
     */
    private static final int REQUEST_CODE = 0x5a1;

    public static void PermissionsChecker(Activity activity, PermissionsInterface callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions list also lands here, so allow is called.
        if (missing.isEmpty()) {
            callback.allow();
        } else if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            // Only the missing permissions are asked for, so the dialog never shows ones already
            // granted.
            fragment.permissions = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            callback.cancel();
        }
    }

    /** Asks for the permissions when added and passes the answer on. */
    public static class RequestFragment extends Fragment {
        PermissionsInterface callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // permissions is a plain field, so a fragment that the system recreates, for example
            // after rotation, has it null and asks for nothing.
            if (permissions == null) {
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // granted stays true only when there is one result per permission asked and each
            // result is PERMISSION_GRANTED; e.g. results {GRANTED, DENIED} lead to cancel.
            boolean granted = grantResults.length == asked.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The callback is cleared before answering, so a second delivery of the result finds
            // it null and is ignored.
            PermissionsInterface answer = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (granted) {
                answer.allow();
            } else {
                answer.cancel();
            }
        }
    }
}
