/*
 * Reports whether a running process named after this app's package has foreground importance, by
 * scanning the ActivityManager's process list; a null list or no match yields false.
 */
package photo.media;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ForegroundChecker {
    public static boolean isAppInForeground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String packageName = context.getPackageName();
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null)
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
        return false;
    }
}
