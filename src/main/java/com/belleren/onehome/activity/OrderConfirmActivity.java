package com.belleren.onehome.activity;

public class OrderConfirmActivity extends BaseActivity {
}
