package com.belleren.onehome.activity;

public class CDKeyActivity extends BaseActivity {
}
