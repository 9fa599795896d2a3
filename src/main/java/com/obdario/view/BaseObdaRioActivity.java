package com.obdario.view;

public class BaseObdaRioActivity extends BaseActivity {
}
