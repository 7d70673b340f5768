/*
 * Hosts one settings page chosen by the integer "page" extra. In onCreate it places the matching
 * fragment into fragment_layout, and it unbinds ButterKnife on destroy.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.AdviceFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.AppSettingFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.RuleFragment;

public class SettingActivity extends BaseActivity {

    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // -1 is the default when the extra is absent, and no case below matches it.
        pageType = getIntent().getIntExtra("page", -1);

        initFragment();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Stays null unless pageType matches one of the three cases.
        Fragment fragment = null;
        // page codes come from the caller's "page" extra
        switch (pageType) {
            case 111:
                fragment = new AdviceFragment();
                break;
            case 222:
                fragment = new RuleFragment();
                break;
            case 333:
                fragment = new AppSettingFragment();
                break;
        }
        // replace rather than add, so the container holds only this fragment. commit is
        // asynchronous and the fragment is attached after onCreate returns.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, fragment)
                .commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views after the superclass teardown.
        ButterKnife.unbind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


}
