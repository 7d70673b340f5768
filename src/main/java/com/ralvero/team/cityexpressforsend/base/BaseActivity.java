/*
 * Gives every page the same layout step: onCreate sets the content view from getLayoutId, so
 * subclasses must call super.onCreate before they look up views.
 */
package com.ralvero.team.cityexpressforsend.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类：onCreate中设置getLayoutId()给出的布局，子类随后自行绑定视图
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * Called during super.onCreate, before the subclass's own onCreate code runs.
     */
    protected abstract int getLayoutId();
}
