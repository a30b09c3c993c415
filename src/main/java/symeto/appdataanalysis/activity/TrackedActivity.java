/*
 * Gives each activity that extends it usage tracking. On create it opens the shared collector and
 * prepares its helpers. On every resume it restarts the page clock and records the page. After
 * setContentView it hooks a text watcher into each EditText of the window, and subclasses call
 * getFormData on submit and entryPageParameter for sub-pages.
 */
package symeto.appdataanalysis.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import symeto.appdataanalysis.entity.AppDataCollector;

/**
 * 页面自动统计：每次进入页面记录一条页面数据（ActivityHandler），并监听页面中的输入框
 * （InputWatcher），以便提交表单时记录输入用时。
 */
public class TrackedActivity extends FragmentActivity {

    /**
     * Package-private, so the helpers constructed with this activity can read the names, times and
     * input flag.
     */
    String activityName;
    String pageName;
    long activityStartTime;
    // 用户在本页面输入过
    boolean focusFlag;
    long inputTime;

    private ActivityHandler activityHandler;
    private InputWatcher inputWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDataCollector.init(this);
        activityName = getClass().getName();
        pageName = getClass().getSimpleName();
        activityHandler = new ActivityHandler(this);
        inputWatcher = new InputWatcher(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before the page record is queued, so each resume starts a new visit.
        activityStartTime = System.currentTimeMillis();
        focusFlag = false;
        inputTime = 0;
        getElementData(false);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Walked after inflation so the EditTexts exist; views added later are not watched.
        watchInputs(getWindow().getDecorView());
    }

    /**
     * 记录页面进入：sync_immediately 时立即写入，否则交给主线程队列
     */
    protected void getElementData(boolean sync_immediately) {
        if (sync_immediately) {
            // Runs the handler body now, on the calling thread, with an empty message.
            activityHandler.handleMessage(activityHandler.obtainMessage());
        } else {
            activityHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 提交表单：用户输入过时记录表单名与输入用时
     */
    protected void getFormData(String formName) {
        if (focusFlag) {
            AppDataCollector.recordForm(activityName, formName, inputTime);
            // Cleared so that a second submit with no new input records nothing.
            focusFlag = false;
        }
    }

    /**
     * 以标记和对象名进入一个页面（如同一 activity 中的不同页）
     */
    protected void entryPageParameter(String sign, String object) {
        pageName = sign + "::" + object;
        activityStartTime = System.currentTimeMillis();
        getElementData(true);
    }

    private void watchInputs(View view) {
        if (view instanceof EditText) {
            ((EditText) view).addTextChangedListener(inputWatcher);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchInputs(group.getChildAt(i));
            }
        }
    }
}
