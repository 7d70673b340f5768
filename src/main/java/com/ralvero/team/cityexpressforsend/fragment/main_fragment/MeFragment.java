/*
 * Shows the user's own page: a header with avatar and name, a set of rows that open other screens,
 * and two red dots for new messages and for settings. onCreateView binds the views, registers on
 * the default EventBus and draws the initial state, and onDestroyView undoes both, so events are
 * handled only while bound views exist. The header follows UserUtil's static login flag and user
 * and is redrawn on each LoginEvent. The message dot follows a flag stored in AppPreferences,
 * which notification events set and opening messages clears. Row clicks go through onClick, which
 * sends users who are not logged in to the login screen for most rows.
 */
package com.ralvero.team.cityexpressforsend.fragment.main_fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.activity.CouponActivity;
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MessageActivity;
import com.ralvero.team.cityexpressforsend.activity.MyMoneyActivity;
import com.ralvero.team.cityexpressforsend.activity.OrderRecordActivity;
import com.ralvero.team.cityexpressforsend.activity.PersonalInfoActivity;
import com.ralvero.team.cityexpressforsend.activity.SettingActivity;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.event.NotificationMsgEvent;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 我的页面
 *
 */
public class MeFragment extends Fragment {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.mymsg_rl)
    RelativeLayout myMsgRl;    //个人信息
    @Bind(R.id.mymoneny_rl)
    RelativeLayout myMonenyRl; //我的余额
    @Bind(R.id.myorder_rl)
    RelativeLayout myOrderRl;    //我的订单
    @Bind(R.id.mymessage_rl)
    RelativeLayout myMessageRl;   //我的消息
    @Bind(R.id.advice_rl)
    RelativeLayout adviceRl;   //意见反馈
    @Bind(R.id.rule_rl)
    RelativeLayout ruleRl;   //相关协议
    @Bind(R.id.setting_rl)
    RelativeLayout settingRl;  //设置

    @Bind(R.id.headImage)
    ImageView headImage; //头像
    @Bind(R.id.view_dot_message)
    View viewDotMessage;  //消息提示小红点
        @Bind(R.id.view_dot_setting)
    View viewDotSetting; //设置提示小红点

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding comes before register and refreshState because both the event handlers and
        // refreshState write to the bound views.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        refreshState();
        return view;
    }

    /**
     * Rebuilds the page from stored state rather than from earlier events, so a recreated view
     * shows the current login and message state.
     */
    private void refreshState() {
        if (UserUtil.userisLogin) {   //如果处于登录状态
            showUserInfo();

        } else {  //如果处于登出状态
            showLoggedOut();
        }
        // The message dot is restored from the saved flag; the settings dot has no saved flag, so
        // it is not set here.
        if (AppPreferences.getInstance().hasNewMsg()) {
            viewDotMessage.setVisibility(View.VISIBLE);
        } else {
            viewDotMessage.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void messageEvent(NotificationMsgEvent event) {
        Log.e("main", "messageEvent: " + event.getMsgType());
        if (event.getMsgType() == 4) {  //类型4：显示设置提示小红点
            viewDotSetting.setVisibility(View.VISIBLE);
        } else {      //其他提示，显示消息图标
            // Saving the flag before showing the dot lets refreshState restore it when the view is
            // recreated; the settings dot shown for type 4 is not saved.
            AppPreferences.getInstance().saveHasNewMsg(true);
            viewDotMessage.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void loginEvent(LoginEvent event) {
        // A failed login is handled like a logout, so the header falls back to the default logo
        // and text.
        if (event.isLoginSuccess()) {
            showUserInfo();
        } else {
            showLoggedOut();
        }
    }

    private void showLoggedOut() {
        Glide.with(this).load(R.drawable.user_logo).into(headImage);
        tvName.setText("未登录");
    }

    private void showUserInfo() {
        // The avatar URL is the server host followed by the user's image path. The image is
        // cropped to a circle and replaced by the default logo if loading fails.
        Glide.with(this)
                .load("http://203.0.113.1" + UserUtil.user.getPath())
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .error(R.drawable.user_logo)
                .into(headImage);
        tvName.setText(UserUtil.user.getMobile());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onCreateView, so a later onCreateView can
        // register again. After unbind the view fields are null, so no event may reach the
        // handlers from this point on.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.mymsg_rl, R.id.mymoneny_rl, R.id.myredpacket_rl, R.id.myorder_rl, R.id.mymessage_rl, R.id.advice_rl, R.id.rule_rl, R.id.setting_rl})
    public void onClick(View view) {
        // Every case except rule_rl and setting_rl checks the login flag first and opens
        // LoginAndRegisterActivity instead of the target screen when the flag is false.
        switch (view.getId()) {
            case R.id.mymsg_rl:  //基本信息点击
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mymoneny_rl:  //我的余额点击
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyMoneyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myredpacket_rl:     //我的优惠卷点击
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), CouponActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myorder_rl:      //我的订单点击
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), OrderRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mymessage_rl: //我的消息点击
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // Opening messages cancels all app notifications, clears the stored flag and
                    // hides the dot before MessageActivity starts, so the dot stays hidden when
                    // this page is shown again.
                    NotificationManager manager = (NotificationManager)
                            ConstanceUtils.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancelAll();
                    AppPreferences.getInstance().saveHasNewMsg(false);
                    viewDotMessage.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }

                break;
            case R.id.advice_rl: //意见反馈
                if (!UserUtil.userisLogin) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // SettingActivity is started from three rows, and each row passes its own
                    // "page" value: 111 here, 222 for the terms row and 333 for the settings row.
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("page", 111);
                    startActivity(intent);
                }
                break;
            case R.id.rule_rl: //相关条款
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("page", 222);
                startActivity(intent);
                break;
            case R.id.setting_rl:  //设置
                // This tap is the only place the settings dot is hidden.
                viewDotSetting.setVisibility(View.GONE);
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                settingIntent.putExtra("page", 333);
                startActivity(settingIntent);
                break;

        }
    }
}
