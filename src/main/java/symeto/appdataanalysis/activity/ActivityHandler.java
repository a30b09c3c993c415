/*
 * Records a page entry for the activity on any message it receives, ignoring the message content
 * and reading the activity's name, page name and start time at that moment.
 */
package symeto.appdataanalysis.activity;

import android.os.Handler;
import android.os.Message;

import symeto.appdataanalysis.entity.AppDataCollector;

/**
 * 处理 activity 自动化统计
 */
final class ActivityHandler extends Handler {

    private TrackedActivity activity;

    ActivityHandler(TrackedActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        AppDataCollector.recordPageEntry(activity.activityName, activity.pageName, activity.activityStartTime);
    }
}
