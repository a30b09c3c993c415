package com.belleren.onehome.activity;

public class CaptureActivity extends BaseActivity {
}
