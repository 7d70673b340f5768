/*
 * Connects SendOrderFragment to its layout by looking up the list and the swipe-refresh container
 * by id, casting them and storing them on the fragment; unbind clears both fields. Neither view
 * gets a listener here, because the fragment wires them itself.
 */
package com.ralvero.team.cityexpressforsend.fragment.main_fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class SendOrderFragment$$ViewBinder<T extends SendOrderFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");

        target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");

        target.mSwiperefresh = finder.castView(finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwiperefresh'"), R.id.swiperefresh, "field 'mSwiperefresh'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerview = null;
        target.mSwiperefresh = null;
    }
}
