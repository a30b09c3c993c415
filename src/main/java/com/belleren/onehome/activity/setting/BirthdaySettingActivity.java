package com.belleren.onehome.activity.setting;

import com.belleren.onehome.activity.BaseActivity;

public class BirthdaySettingActivity extends BaseActivity {
}
