package com.ralvero.team.cityexpressforsend.event;

import android.support.v4.app.Fragment;

/**
 * Wraps the Fragment instance given as settingPage; getFragment returns that same reference.
 */
public class ChangeSettingPageEvent {
    private Fragment fragment;

    public ChangeSettingPageEvent(Fragment settingPage) {
        this.fragment = settingPage;
    }

    public Fragment getFragment(){
        return this.fragment;
    }
}
