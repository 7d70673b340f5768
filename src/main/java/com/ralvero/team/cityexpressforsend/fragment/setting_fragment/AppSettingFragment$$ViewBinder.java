/*
 * Connects an AppSettingFragment to its views. bind looks up nine views by id and stores each in
 * the target's matching field. It attaches click forwarding only to the cache, update, about and
 * logout views. unbind nulls all nine fields again, so the fragment holds no views between unbind
 * and the next bind.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class AppSettingFragment$$ViewBinder<T extends AppSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the given description if the id is missing from the layout,
    // and castView casts to the field's declared type. A field's type in the fragment must
    // therefore match its widget in fragment_appsetting_.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setting_push, "field 'settingPush'");
    target.settingPush = finder.castView(view, R.id.setting_push, "field 'settingPush'");
    view = finder.findRequiredView(source, R.id.rl_push, "field 'rlPush'");
    target.rlPush = finder.castView(view, R.id.rl_push, "field 'rlPush'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'clearCacheTx'");
    target.clearCacheTx = finder.castView(view, R.id.tv_cache, "field 'clearCacheTx'");
    view = finder.findRequiredView(source, R.id.clearCache_rv, "field 'clearCacheRv' and method 'onClick'");
    target.clearCacheRv = finder.castView(view, R.id.clearCache_rv, "field 'clearCacheRv'");
    // All four clickable views get a debouncing listener that drops rapid repeat clicks and
    // forwards to the target's onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checkUpdate_rv, "field 'checkUpdateRv' and method 'onClick'");
    target.checkUpdateRv = finder.castView(view, R.id.checkUpdate_rv, "field 'checkUpdateRv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us_rv, "field 'aboutUsRv' and method 'onClick'");
    target.aboutUsRv = finder.castView(view, R.id.about_us_rv, "field 'aboutUsRv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvVersion gets no click listener; it only shows the version text the fragment writes into
    // it.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.settingPush = null;
    target.rlPush = null;
    target.clearCacheTx = null;
    target.clearCacheRv = null;
    target.checkUpdateRv = null;
    target.aboutUsRv = null;
    target.logout = null;
    target.tvVersion = null;
  }
}
