package com.belleren.onehome.activity;

public class SeePicActivity extends BaseActivity {
}
