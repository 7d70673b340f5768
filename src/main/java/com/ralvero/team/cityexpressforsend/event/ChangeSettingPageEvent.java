package com.ralvero.team.cityexpressforsend.event;

import android.support.v4.b.n;

/**
 * Wraps the n instance given as settingPage; getFragment returns that same reference.
 */
public class ChangeSettingPageEvent {
    private n fragment;

    public ChangeSettingPageEvent(n settingPage) {
        this.fragment = settingPage;
    }

    public n getFragment(){
        return this.fragment;
    }
}
