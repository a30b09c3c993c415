/*
 * Text watcher that reports typing back to its TrackedActivity: any text change sets the
 * activity's focus flag, and after each edit the time elapsed since the activity's start is stored
 * as its input time.
 */
package symeto.appdataanalysis.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class InputWatcher implements TextWatcher {

    private TrackedActivity activity;

    InputWatcher(TrackedActivity activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence pageName, int start, int before, int count) {
        activity.focusFlag = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.inputTime = System.currentTimeMillis() - activity.activityStartTime;
    }
}
