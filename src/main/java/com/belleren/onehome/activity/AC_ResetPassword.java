/*
 * Shows whether a password reset succeeded. Callers build the intent with createResetResultIntent,
 * and onCreate reads the flag before initView picks the title, icon and text. The re-login button
 * returns to MobileLoginActivity, passes on the "newer_enter" flag and finishes this screen.
 */
package com.belleren.onehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.widget.ViewTitle;

/**
 * 密码重置结果界面
 */

public class AC_ResetPassword extends BaseActivity {
    private ViewTitle view_title;
    private ImageView iv_result;
    private TextView tv_result;

    /**
     * Stays true when the intent carries no "isSuccess" extra.
     */
    private boolean isSuccess = true;

    public static Intent createResetResultIntent(Context context, boolean isSuccess) {
        // The "isSuccess" key written here must match the one read in onCreate.
        Intent intent = new Intent(context, AC_ResetPassword.class);
        intent.putExtra("isSuccess", isSuccess);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reset_password);
        if (getIntent() != null) {
            // A missing extra is treated as success.
            isSuccess = getIntent().getBooleanExtra("isSuccess", true);
        }
        initView();
    }

    private void initView() {
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);

        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setRightIcon(0);
        if (isSuccess) {
            view_title.setTitle("修改成功");
            iv_result.setImageResource(R.drawable.icon_success);
            tv_result.setText("密码重置成功~");
        } else {
            view_title.setTitle("修改失败");
            iv_result.setImageResource(R.drawable.icon_error);
            tv_result.setText("密码重置失败");
        }
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() { }
        });

        findViewById(R.id.btn_re_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新登录
                Intent intent = new Intent(AC_ResetPassword.this, MobileLoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes any activities above an existing login screen
                // and delivers this intent to that instance instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Forwards the "newer_enter" flag this screen received, defaulting to false.
                intent.putExtra("newer_enter", getIntent().getBooleanExtra("newer_enter", false));
                startActivity(intent);
                finish();
            }
        });
    }
}
