/*
 * Lets the user set a new login password using an SMS code. It fills in the logged-in user's phone
 * number, requests a code and runs a 60-second countdown on the get-code button. It then validates
 * the new password locally and posts the code, phone and signed password to the server. onClick
 * dispatches the three button actions, and CountDownRunnable reschedules itself on the shared
 * handler once a second, reading and writing countdownSeconds and the button. onDestroyView
 * removes the pending countdown and cancels tagged requests, because both touch views that
 * unbinding has nulled.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.activity.MainActivity;
import com.ralvero.team.cityexpressforsend.event.FinishEvent;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginPwdByCodeFragment extends Fragment {

    @Bind(R.id.et_yanzheng)
    EditText etYanzheng;
    @Bind(R.id.bt_getyanzheng)
    Button btGetYanZheng;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_mobile)
    EditText editMobile;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_show_password)
    Button btnShowPassword;
    @Bind(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Created anew for each reset request and cancelled in both response callbacks.
     */
    private AlertDialog loadingDialog;

    private CountDownRunnable countDownTask;
    /**
     * Seconds left before the get-code button re-enables; reset to 60 when the countdown reaches
     * zero.
     */
    private int countdownSeconds = 60;
    /**
     * Bound to the looper of the thread that constructs the fragment; the countdown posts to it so
     * its steps run on that thread.
     */
    private Handler handler = new Handler();

    public SetLoginPwdByCodeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        //及时取消handler中的未完成的任务，防止出现空指针异常
        handler.removeCallbacks(countDownTask);
        // Cancels any reset request still in flight, which carries this tag.
        OkHttpUtils.getInstance().cancelTag("YanZheng");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_paypwd_bycode, container, false);
        ButterKnife.bind(this, view);
        // Built per view so it holds the current fragment only weakly; onDestroyView removes this
        // same instance from the handler.
        countDownTask = new CountDownRunnable(this);
        tvMsg.setText("密码由8-20位字母,数字或符号两种或以上组成");
        new ToolBarBuilder((AppCompatActivity) getActivity(), toolbar).setTitle("修改登录密码").build();

        //设置用户的手机号
        if (UserUtil.userisLogin) {
            // Filled only when logged in; otherwise the user types the number, which the get-code
            // branch then validates.
            editMobile.setText(UserUtil.user.getMobile());
        }

        return view;
    }


    @OnClick({R.id.bt_getyanzheng, R.id.btn_sure, R.id.btn_show_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getyanzheng:
                if (StringUtil.isEmpty(editMobile.getText().toString())) {
                    ToastUtil.showToast_center("手机号码输入不能为空！");
                } else if (!StringUtil.isMobileNo(editMobile.getText().toString())) {
                    ToastUtil.showToast_center("手机号码格式错误！");
                } else {
                    // Posting runs the first step promptly: the button shows 60 and is disabled,
                    // which also blocks a second start until the countdown ends.
                    handler.post(countDownTask);
                    // The countdown starts whether or not the code request later succeeds.
                    sendVerificationCode();
                }
                break;
            case R.id.btn_sure:
                // Checks run in order and stop at the first failure: empty, then character mix via
                // StringUtil.isTruePassword, then length, which must lie in 8 to 20 inclusive. For
                // example, 7 characters is rejected, while exactly 8 or 20 pass.
                if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.showToast_center("密码不能为空！");
                } else if (!StringUtil.isTruePassword(etPwd.getText().toString())) {
                    ToastUtil.showToast_center("密码需由字母,数字或符号两种或以上组成！");
                } else if (etPwd.getText().length() < 8) {
                    ToastUtil.showToast_center("密码长度需大于8个字符！");
                } else if (etPwd.getText().length() > 20) {
                    ToastUtil.showToast_center("密码长度需小于20个字符！");
                } else {
                    resetPassword();
                }
                break;

            case R.id.btn_show_password:
                // Only this exact hidden-text type counts as hidden; any other input type falls to
                // the else branch and becomes hidden.
                if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    btnShowPassword.setBackgroundResource(R.drawable.ic_password_show);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btnShowPassword.setBackgroundResource(R.drawable.ic_password_normal);
                }
                break;
        }
    }

    private void resetPassword() {
        loadingDialog = new MyDialog().showLodingDialog(getActivity());
        // The password is sent only after StringUtil.getSignPwd transforms it; the code field is
        // not checked locally, so an empty code goes to the server.
        OkHttpUtils.post()
                .tag("YanZheng")
                .url("http://203.0.113.10/Express/user/User_rePwdByPhone.action")
                .addParams("code", etYanzheng.getText().toString())
                .addParams("mobile", editMobile.getText().toString())
                .addParams("newPwd", StringUtil.getSignPwd(etPwd.getText().toString()))
                .addParams("flag", "0")//设置登录密码
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first, so the dialog closes whatever the response holds,
                        // including unparseable text.
                        loadingDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Any status other than these two leaves the screen open with no
                            // message.
                            if (status.equals("验证码错误")) {
                                ToastUtil.showToast("验证码不正确！");
                            } else if (status.equals("修改成功")) {
                                ToastUtil.showToast_center("修改成功");
                                // A logged-in user is sent back to the login screen after a
                                // FinishEvent is posted on the default bus; either way the host
                                // activity finishes.
                                if (UserUtil.userisLogin) {
                                    EventBus.getDefault().post(new FinishEvent(new MainActivity()));
                                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                                }
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("解析失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showNetError();
                        loadingDialog.cancel();
                    }
                });
    }

    private void sendVerificationCode() {
        // Success here means only that the server answered; the body is not read.
        OkHttpUtils.get()
                .tag("AlterPayPwdActivity")
                .url("http://203.0.113.10/Express/user/User_code.action")
                .addParams("mobile", editMobile.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtil.showToast("验证码已发送");
                        Log.e("main", "onResponse: 验证码已发送");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络连接出错");
                    }
                });
    }

    // 静态内部类
    private static class CountDownRunnable implements Runnable {
        // 弱引用
        private WeakReference<SetLoginPwdByCodeFragment> fragmentRef;

        public CountDownRunnable(SetLoginPwdByCodeFragment fragment) {
            fragmentRef = new WeakReference<SetLoginPwdByCodeFragment>(fragment);
        }

        @Override
        public void run() {// 每一秒执行一次,修改一次按钮上的文字
            // A null reference means the fragment has been collected; the step then does nothing
            // and posts no further steps.
            SetLoginPwdByCodeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Trace from 60: steps show 60, 59, down to 1 at one-second intervals. The 61st
                // step finds zero and restores the button, so the button stays disabled for about
                // 60 seconds.
                if (fragment.countdownSeconds == 0) {
                    fragment.btGetYanZheng.setEnabled(true);
                    fragment.btGetYanZheng.setText("获取验证码");
                    fragment.handler.removeCallbacks(this);
                    fragment.countdownSeconds = 60;
                } else {
                    fragment.btGetYanZheng.setEnabled(false);
                    fragment.btGetYanZheng.setText(fragment.countdownSeconds + "");
                    fragment.countdownSeconds--;
                    // 一秒后继续执行
                    fragment.handler.postDelayed(this, 1000);
                }
            }
        }
    }


}
