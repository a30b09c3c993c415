package com.belleren.onehome.activity;

public class PhoneActivity extends BaseActivity {
}
