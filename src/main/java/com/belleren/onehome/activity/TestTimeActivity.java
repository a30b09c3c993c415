/*
 * Shows the activity_test_time layout on creation and does nothing else.
 */
package com.belleren.onehome.activity;

import android.os.Bundle;

import com.android.firsthome.R;

public class TestTimeActivity extends BaseActivity {
    private static final String TAG = "TestTimeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_time);
    }
}
