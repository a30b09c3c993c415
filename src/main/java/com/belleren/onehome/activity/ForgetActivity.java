package com.belleren.onehome.activity;

public class ForgetActivity extends BaseActivity {
}
