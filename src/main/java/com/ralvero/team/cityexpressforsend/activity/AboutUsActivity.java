/*
 * Screen that shows the activity_about_us layout under a toolbar titled 关于我们, which onCreate sets
 * up once.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before the ToolBarBuilder call, because until then the toolbar field
        // is still null.
        ButterKnife.bind(this);
        new ToolBarBuilder(this, toolbar).setTitle("关于我们").build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
