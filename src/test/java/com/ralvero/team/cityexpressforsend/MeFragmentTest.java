/*
 * Checks the "me" page fragment inside MainActivity: its header and message dot when logged in,
 * and where each entry leads when logged out. mePage launches a fresh MainActivity on every call
 * and keeps it in main. tap reads the started intent from that activity, so it depends on the
 * latest mePage call.
 */
package com.ralvero.team.cityexpressforsend;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.activity.MessageActivity;
import com.ralvero.team.cityexpressforsend.activity.SettingActivity;
import com.ralvero.team.cityexpressforsend.fragment.main_fragment.MeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MeFragmentTest extends AppTestCase {

    private MainActivity main;

    /**
     * Looks through the fragments the activity's manager holds for the MeFragment and returns its
     * view; the test fails if none is attached.
     */
    private View mePage() {
        main = launch(MainActivity.class);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no me page");
    }

    /**
     * settle runs the work the click queued before started reads the intent that the click
     * launched.
     */
    private Intent tap(View page, int id) {
        page.findViewById(id).performClick();
        settle();
        return started(main);
    }

    @Test
    public void loggedInHeaderAndMessageDotAfterPush() {
        login(SENDER);
        View page = mePage();
        assertEquals(SENDER, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        View dot = page.findViewById(R.id.view_dot_message);
        assertEquals(View.GONE, dot.getVisibility());

        // A push with pushType 1 must turn on the dot in the page already shown. The next line
        // checks that a newly launched page shows it too, so the state outlives a single fragment.
        PushTest.push("m1", "{\"pushType\":1,\"orderId\":\"10005\",\"title\":\"订单已完成\"}", "已送达");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, mePage().findViewById(R.id.view_dot_message).getVisibility());

        assertEquals(MessageActivity.class.getName(), tap(page, R.id.mymessage_rl).getComponent().getClassName());
        // Opening the message screen clears the dot on the page the test still holds.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void entriesLeadToLoginWhenLoggedOut() {
        View page = mePage();
        assertEquals("未登录", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // Every entry in this list needs a login, so each tap while logged out must start
        // LoginAndRegisterActivity.
        for (int id : new int[]{R.id.mymsg_rl, R.id.mymoneny_rl, R.id.myredpacket_rl, R.id.myorder_rl,
                R.id.mymessage_rl, R.id.advice_rl}) {
            assertEquals(LoginAndRegisterActivity.class.getName(), tap(page, id).getComponent().getClassName());
        }
        // The rules entry works without a login: it opens SettingActivity with the page extra 222.
        Intent rules = tap(page, R.id.rule_rl);
        assertEquals(SettingActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(222, rules.getIntExtra("page", 0));
    }
}
