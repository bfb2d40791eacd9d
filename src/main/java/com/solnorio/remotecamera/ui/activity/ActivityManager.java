package com.solnorio.remotecamera.ui.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of live activities: each BaseActivity is pushed when created and popped when destroyed.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void pushOneActivity(Activity activity) {
        mActivities.push(activity);
    }

    public void popOneActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
