/*
 * Fills PhotoGvAdapter.ViewHolder's two view fields from a row: bind looks up img and btn_delete,
 * fails through ButterKnife if either is missing, and casts them to ImageView and Button; unbind
 * sets both fields back to null.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;

public class PhotoGvAdapter$ViewHolder$$ViewBinder<T extends PhotoGvAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        View view;
        // The field-name string is used in the error ButterKnife raises when the view is absent or
        // has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.img, "field 'mImg'");
        t.mImg = (ImageView) finder.castView(view, R.id.img, "field 'mImg'");
        view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'mDelete'");
        t.mDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'mDelete'");
    }

    @Override
    public void unbind(T t) {
        t.mImg = null;
        t.mDelete = null;
    }
}
