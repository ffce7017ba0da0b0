/*
 * Static helpers that start activities from an explicit class or a prepared Intent, optionally
 * finishing the caller, plus a helper that resets the task to the dashboard.
 */
package com.altarix.littlecaesars.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.altarix.littlecaesars.Views.Activities.DashBoardActivity;

public class ActivityUtil {

    public static void callActivity(Activity activity, Class<?> toClass) {
        callActivity(activity, toClass, false);
    }

    /**
     * When close is true, the caller is finished after the start request, so Back will not return
     * to it.
     */
    public static void callActivity(Activity activity, Class<?> toClass, boolean close) {
        activity.startActivity(new Intent(activity, toClass));
        if (close)
            activity.finish();
    }

    public static void callActivity(Activity activity, Intent intent) {
        callActivity(activity, intent, false);
    }

    /**
     * There is no finish option here because a plain Context has no activity to close.
     */
    public static void callActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void callActivity(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish)
            activity.finish();
    }

    public static void startHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, DashBoardActivity.class);
        // finishAffinity runs before the start so that the dashboard opens with the finished
        // activities removed from the back stack.
        activity.finishAffinity();
        activity.startActivity(intent);
    }
}
