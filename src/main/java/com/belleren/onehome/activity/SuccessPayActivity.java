package com.belleren.onehome.activity;

public class SuccessPayActivity extends BaseActivity {
}
