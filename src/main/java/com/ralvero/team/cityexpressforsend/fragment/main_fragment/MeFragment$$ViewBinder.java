/*
 * Connects MeFragment to its inflated layout. bind looks up each required view by id in source,
 * casts it to the field's type and stores it on target. Every clickable row also gets a debouncing
 * listener that forwards the click to target.onClick, where the view id picks the action. unbind
 * clears the stored fields so the fragment no longer holds the views once they are released. bind
 * must run before any of those fields is read, and unbind only nulls fields, leaving the listeners
 * on the views.
 */
package com.ralvero.team.cityexpressforsend.fragment.main_fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with the given description when the id is missing from source. A
     * layout that lacks any of these rows therefore stops binding at that row instead of leaving a
     * null field behind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");

        // The same view serves as both the field and the click source, which is why it is kept in
        // the local before the cast.
        view = finder.findRequiredView(source, R.id.mymsg_rl, "field 'myMsgRl' and method 'onClick'");

        target.myMsgRl = finder.castView(view, R.id.mymsg_rl, "field 'myMsgRl'");

        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.mymoneny_rl, "field 'myMonenyRl' and method 'onClick'");

        target.myMonenyRl = finder.castView(view, R.id.mymoneny_rl, "field 'myMonenyRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.myorder_rl, "field 'myOrderRl' and method 'onClick'");

        target.myOrderRl = finder.castView(view, R.id.myorder_rl, "field 'myOrderRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.mymessage_rl, "field 'myMessageRl' and method 'onClick'");

        target.myMessageRl = finder.castView(view, R.id.mymessage_rl, "field 'myMessageRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.advice_rl, "field 'adviceRl' and method 'onClick'");

        target.adviceRl = finder.castView(view, R.id.advice_rl, "field 'adviceRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.rule_rl, "field 'ruleRl' and method 'onClick'");

        target.ruleRl = finder.castView(view, R.id.rule_rl, "field 'ruleRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.setting_rl, "field 'settingRl' and method 'onClick'");

        target.settingRl = finder.castView(view, R.id.setting_rl, "field 'settingRl'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.headImage = finder.castView(finder.findRequiredView(source, R.id.headImage, "field 'headImage'"), R.id.headImage, "field 'headImage'");

        // The dots are stored as plain View with no cast, since the fragment only toggles their
        // visibility.
        target.viewDotMessage = finder.findRequiredView(source, R.id.view_dot_message, "field 'viewDotMessage'");

        target.viewDotSetting = finder.findRequiredView(source, R.id.view_dot_setting, "field 'viewDotSetting'");

        // This row has a click listener but no field, so unbind has no entry for it.
        view = finder.findRequiredView(source, R.id.myredpacket_rl, "method 'onClick'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are reset; the click listeners stay attached to views that are discarded
     * along with the layout.
     */
    @Override public void unbind(T target) {
        target.tvName = null;
        target.myMsgRl = null;
        target.myMonenyRl = null;
        target.myOrderRl = null;
        target.myMessageRl = null;
        target.adviceRl = null;
        target.ruleRl = null;
        target.settingRl = null;
        target.headImage = null;
        target.viewDotMessage = null;
        target.viewDotSetting = null;
    }
}
