/*
 * Opens SettingActivity on its feedback and rules pages, chosen by the page extra. It checks the
 * title each page sets, that feedback stops at the phone check without leaving the screen, and
 * that the rules page loads its URL in a WebView with JavaScript on.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvero.team.cityexpressforsend.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdviceFragment (page 111) and RuleFragment (page 222) in SettingActivity. */
public class FeedbackAndRulesTest extends AppTestCase {

    /** The blank mobile pattern refuses every number, and a blank number is refused as empty. */
    @Test
    public void feedbackStopsAtThePhoneCheck() {
        login(SENDER);
        SettingActivity activity = launch(SettingActivity.class, new Intent().putExtra("page", 111));
        assertEquals("意见反馈", activity.getSupportActionBar().getTitle());
        type(activity, R.id.et_suggestion, "取件太慢");
        type(activity, R.id.et_phoneNumber, SENDER);
        click(activity, R.id.btn_commit);
        // The toast comes from the phone check and the screen stays open, so the feedback is not
        // sent.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rulesPageLoadsItsUrl() {
        SettingActivity activity = launch(SettingActivity.class, new Intent().putExtra("page", 222));
        assertEquals("规则与说明", activity.getSupportActionBar().getTitle());
        WebView web = (WebView) activity.findViewById(R.id.rule_webView);
        // The shadow records the last URL passed to loadUrl, so this checks what was requested,
        // not any page content.
        assertEquals("http://203.0.113.10/Express/rules/send_rules.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
