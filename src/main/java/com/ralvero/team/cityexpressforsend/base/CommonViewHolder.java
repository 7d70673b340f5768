/*
 * Holds one row view and caches its children by id in a SparseArray, so repeated binds of a
 * recycled row skip findViewById. Each setter looks up its child through getView, casts it to the
 * widget type it needs and returns the holder, which lets convert chain calls.
 */
package com.ralvero.team.cityexpressforsend.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 通用ViewHolder：按id缓存子控件，setXxx方法都返回自身以便链式调用
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * One cache per holder, keyed by view id, so ids must be unique within the row.
     */
    private SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row gives null from findViewById. That null is stored, so the
        // lookup is tried again on the next call, and the setter that asked for the view fails
        // when it uses it.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        // The load is tied to the row's context. Glide replaces any earlier request into the same
        // ImageView, which matters when a recycled row is given a new url.
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(viewId));
        return this;
    }

    public CommonViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public CommonViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // false uses GONE rather than INVISIBLE, so the hidden view also gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
