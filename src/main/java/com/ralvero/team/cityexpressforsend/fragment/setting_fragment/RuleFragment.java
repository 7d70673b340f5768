/*
 * Shows the rules-and-notes screen. It inflates the layout, binds the web view and toolbar through
 * the generated binder, and titles the toolbar. It then loads a fixed remote page with JavaScript
 * enabled. Views bound in onCreateView are released in onDestroyView.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

/**
 * 功能:规则与说明
 */
public class RuleFragment extends Fragment {


    @Bind(R.id.rule_webView)
    WebView ruleWebView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    public RuleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is gone nulls the bound fields, so the fragment keeps no stale
        // views between view lifecycles.
        ButterKnife.unbind(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rule, container, false);
        ButterKnife.bind(this, view);
        // The cast assumes the host is an AppCompatActivity.
        new ToolBarBuilder((AppCompatActivity) getActivity(),toolbar).setTitle("规则与说明").build();

        try {
            ruleWebView.getSettings().setJavaScriptEnabled(true);
            ruleWebView.loadUrl("http://203.0.113.10/Express/rules/send_rules.html");
        } catch (Exception e) {
            Log.e("main", "onCreate: 连接出错啦");
        }
        return view;
    }

}
