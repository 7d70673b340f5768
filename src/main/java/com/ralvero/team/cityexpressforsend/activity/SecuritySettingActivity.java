/*
 * Hosts one security-setting page at a time in the fragment_layout container. onCreate picks the
 * first page from the "page" intent extra. The activity is registered on the default EventBus from
 * onCreate until onDestroy, and while registered, any ChangeSettingPageEvent posted there replaces
 * the current page through changePageEvent.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.ChangeSettingPageEvent;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetLoginPwdByCodeFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetLoginPwdFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetPayPwdByCodeFragment;
import com.ralvero.team.cityexpressforsend.fragment.setting_fragment.SetPayPwdByPasswordFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecuritySettingActivity extends BaseActivity {

    @Bind(R.id.fragment_layout)
    FrameLayout fragmentLayout;
    private int pageType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The extra selects the page: -1 maps to SetPayPwdByCodeFragment, 1 to
        // SetPayPwdByPasswordFragment, 0 to SetLoginPwdFragment and 2 to
        // SetLoginPwdByCodeFragment.
        pageType = getIntent().getIntExtra("page", -2);
        showSettingPage();
    }


    /**
     * Replaces rather than adds, using the in_alpha and out_alpha animations, so the container
     * holds only the event's fragment. No back-stack entry is added, so Back leaves the activity
     * instead of returning to the previous page.
     */
    @Subscribe
    public void changePageEvent(ChangeSettingPageEvent event) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_alpha, R.anim.out_alpha)
                .replace(R.id.fragment_layout, event.getFragment())
                .commit();
    }

    private void showSettingPage() {
        Fragment fragment = null;
        switch (pageType) {
            case -1:
                fragment = new SetPayPwdByCodeFragment();
                break;
            case 1:
                fragment = new SetPayPwdByPasswordFragment();
                break;
            case 0:
                fragment = new SetLoginPwdFragment();
                break;
            case 2:
                fragment = new SetLoginPwdByCodeFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
