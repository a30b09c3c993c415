package com.belleren.onehome.activity;

public class ReturnActivity extends BaseActivity {
}
