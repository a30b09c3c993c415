package com.belleren.onehome.activity;

public class CommnetAndShareActivity extends BaseActivity {
}
