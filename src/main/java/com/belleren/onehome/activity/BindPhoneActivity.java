package com.belleren.onehome.activity;

public class BindPhoneActivity extends BaseActivity {
}
