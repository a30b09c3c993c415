package com.belleren.onehome.activity;

public class GoodsCartActivity extends BaseActivity {
}
