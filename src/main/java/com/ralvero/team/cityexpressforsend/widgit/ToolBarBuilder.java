/*
 * Collects the title, elevation and back-arrow settings through chained setters, then build
 * applies them all at once to the activity's support ActionBar. Nothing takes effect before build,
 * and unset values leave the ActionBar's own defaults in place.
 */
package com.ralvero.team.cityexpressforsend.widgit;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 把Toolbar设为页面的ActionBar，并设置标题、阴影和返回箭头
 */
public class ToolBarBuilder {
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private String title;
    /**
     * A negative value means the ActionBar's elevation is left as it is. build applies only values
     * of zero or more, so 0 removes the shadow.
     */
    private float elevation = -1;
    private boolean canBack = true;

    public ToolBarBuilder(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public ToolBarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolBarBuilder setElevation(float elevation) {
        this.elevation = elevation;
        return this;
    }

    public ToolBarBuilder setCanBack(boolean canBack) {
        this.canBack = canBack;
        return this;
    }

    public void build() {
        // This must come first, because getSupportActionBar returns the bar for this toolbar only
        // after it has been set.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (title != null) {
            actionBar.setTitle(title);
        }
        if (elevation >= 0) {
            actionBar.setElevation(elevation);
        }
        if (canBack) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // 在setSupportActionBar之后设置，返回箭头不经过onOptionsItemSelected
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the activity's normal back handling, so any onBackPressed
                    // override still runs.
                    activity.onBackPressed();
                }
            });
        }
    }
}
