/*
 * Connects MyMoneyActivity's view fields to the views in its layout and sends clicks on the
 * account-detail button and the floating button to the activity's onClick. bind finds each
 * required view by id in source, casts it to the field's type and stores it on target. unbind sets
 * the same six fields back to null. bind must run before the activity reads any of these fields.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.MyWaterWave;

public class MyMoneyActivity$$ViewBinder<T extends MyMoneyActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description if the id is missing from the layout. The
		// view it returns is then used twice: it is cast into the field and it also gets the click
		// listener.
		view = finder.findRequiredView(source, R.id.btn_auountdetail, "field 'btnAuountdetail' and method 'onClick'");
		target.btnAuountdetail = finder.castView(view, R.id.btn_auountdetail, "field 'btnAuountdetail'");
		// DebouncingOnClickListener ignores further clicks until a reset posted with the first
		// click has run on the main thread, so a quick double tap reaches onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
		view = finder.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'onClick'");
		target.fabBtn = finder.castView(view, R.id.fabBtn, "field 'fabBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.tvValus = finder.castView(finder.findRequiredView(source, R.id.tv_valus, "field 'tvValus'"), R.id.tv_valus, "field 'tvValus'");
		target.viewWaterWave = finder.castView(finder.findRequiredView(source, R.id.view_water_wave, "field 'viewWaterWave'"), R.id.view_water_wave, "field 'viewWaterWave'");
	}

	/**
	 * Clears exactly the fields that bind set, so after this call the activity no longer holds the
	 * views.
	 */
	@Override public void unbind(T target) {
		target.btnAuountdetail = null;
		target.toolbar = null;
		target.recyclerview = null;
		target.fabBtn = null;
		target.tvValus = null;
		target.viewWaterWave = null;
	}
}
