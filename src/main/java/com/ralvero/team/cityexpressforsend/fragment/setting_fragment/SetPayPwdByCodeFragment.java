/*
 * Screen that sets or changes the six-digit payment password using an SMS code. The get-code
 * button validates the mobile number, starts a once-a-second countdown on the fragment's Handler
 * that disables the button, and requests a code. The confirm button validates the new password,
 * posts the code, the mobile number and the signed password, and finishes the host activity on
 * success. countdownSeconds is shared between onClick and CountdownRunnable, which holds the
 * fragment only through a weak reference.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPwdByCodeFragment extends Fragment {


    @Bind(R.id.edit_mobile)
    EditText editMobile;
    @Bind(R.id.et_yanzheng)
    EditText etYanzheng;
    @Bind(R.id.bt_getyanzheng)
    Button btGetYanZheng;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_show_password)
    Button btnShowPassword;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    String verifyCode;
    /**
     * Opened in submitNewPassword and cancelled in both of its callbacks.
     */
    private AlertDialog loadingDialog;
    /**
     * 倒计时的秒数
     */
    private int countdownSeconds = 60;
    /**
     * 接受线程Handler
     */
    private Handler handler = new Handler();
    /**
     * 获取验证码倒计时
     */
    private CountdownRunnable countdownTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the countdown here keeps it from touching btGetYanZheng after unbind has nulled
        // it. The weak reference alone would not prevent that, because the fragment object can
        // outlive its view.
        handler.removeCallbacks(countdownTask);
        // Cancels the submit request, which is sent under this tag.
        OkHttpUtils.getInstance().cancelTag("YanZheng");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_set_paypwd_bycode, container, false);
        ButterKnife.bind(this, root);
        countdownTask = new CountdownRunnable(this);
        // The title depends on whether the shared user already has a pay password; an empty one
        // selects the first-time wording.
        String title = StringUtil.isEmpty(UserUtil.user.getPayPassword()) ? "设置支付密码" : "修改支付密码";
        // The mobile box is prefilled only for a logged-in user; otherwise it starts empty and
        // must be typed in.
        if (UserUtil.userisLogin) {
            editMobile.setText(UserUtil.user.getMobile());
        }
        new ToolBarBuilder((AppCompatActivity) getActivity(), toolbar).setTitle(title).build();
        return root;
    }

    @OnClick({R.id.bt_getyanzheng, R.id.btn_show_password, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only a non-empty number that passes StringUtil.isMobileNo starts the countdown and
            // the request. The posted countdown runs its first tick on the next pass of the main
            // looper, which disables the button, so no second request can start until the
            // countdown ends.
            case R.id.bt_getyanzheng:
                if (StringUtil.isEmpty(editMobile.getText().toString())) {
                    ToastUtil.showToast_center("手机号码输入不能为空！");
                } else if (!StringUtil.isMobileNo(editMobile.getText().toString())) {
                    ToastUtil.showToast_center("手机号码格式错误！");
                } else {
                    handler.post(countdownTask);
                    requestVerifyCode();
                }
                break;
            case R.id.btn_show_password:
                // Same toggle as in the login-password screen: anything other than exactly text
                // plus password is switched back to hidden.
                if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    btnShowPassword.setBackgroundResource(R.drawable.ic_password_show);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btnShowPassword.setBackgroundResource(R.drawable.ic_password_normal);
                }
                break;
            case R.id.btn_sure:
                // Checks run in order: non-empty, StringUtil.isNumber, then exactly six
                // characters. For example, 12345 passes the number check and fails on length,
                // while abcdef fails as non-numeric before its length is looked at.
                if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.showToast_center("密码不能为空！");
                } else if (!StringUtil.isNumber(etPwd.getText().toString())) {
                    ToastUtil.showToast_center("密码需由6位数字组成！");
                } else if (etPwd.getText().length() != 6) {
                    ToastUtil.showToast_center("密码长度需为6位！");
                } else {
                    submitNewPassword();
                }
                break;
        }
    }

    /**
     * Sends the code, the mobile number and the new password signed by StringUtil.getSignPwd, with
     * flag 1. On the success status it stores the literal pwd as the user's pay password, so
     * StringUtil.isEmpty is false for it and this screen's title uses the change wording next
     * time, then it finishes the host activity.
     */
    private void submitNewPassword() {
        loadingDialog = new MyDialog().showLodingDialog(getActivity());
        verifyCode = etYanzheng.getText().toString();
        OkHttpUtils.post().tag("YanZheng")
                .url("http://203.0.113.10/Express/user/User_rePwdByPhone.action")
                .addParams("code", verifyCode)
                .addParams("mobile", editMobile.getText().toString())
                .addParams("newPwd", StringUtil.getSignPwd(etPwd.getText().toString()))
                .addParams("flag", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();  //加載结束
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("status");
                    // The wrong-code status and any unrecognised status both leave the screen open
                    // for another attempt.
                    if (state.equals("验证码错误")) {
                        ToastUtil.showToast("验证码出错，请重试！");
                    } else if (state.equals("修改成功")) {
                        ToastUtil.showToast_center(state);
                        UserUtil.user.setPayPassword("pwd");
                        getActivity().finish();
                    } else {
                        ToastUtil.showToast("修改失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("错误！");
                loadingDialog.cancel();  //加載结束
            }
        });
    }

    /**
     * Asks the server to send a code to the entered mobile number. Any HTTP response counts as
     * sent, because the body is not read, and a failure only shows a toast. The countdown started
     * in onClick keeps running either way.
     */
    private void requestVerifyCode() {
        OkHttpUtils.get().tag("AlterPayPwdActivity")
                .url("http://203.0.113.10/Express/user/User_code.action")
                .addParams("mobile", editMobile.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                ToastUtil.showToast("验证码已发送");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络连接出错");
            }
        });
    }

    /**
     * Ticks once per second on the fragment's Handler. Each non-zero tick disables the button,
     * shows the remaining seconds, decrements the count and reposts itself; the zero tick
     * re-enables the button, restores its text and resets the count to 60. Starting from 60, the
     * button shows 60 down to 1 and then resets on the 61st tick, about sixty seconds after the
     * click.
     */
    private static class CountdownRunnable implements Runnable {
        private WeakReference<SetPayPwdByCodeFragment> fragmentRef;

        public CountdownRunnable(SetPayPwdByCodeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            SetPayPwdByCodeFragment fragment = fragmentRef.get();
            // If the fragment has been collected, nothing is reposted, so the chain simply stops.
            if (fragment != null) {
                if (fragment.countdownSeconds == 0) {
                    fragment.btGetYanZheng.setEnabled(true);
                    fragment.btGetYanZheng.setText("获取验证码");
                    fragment.handler.removeCallbacks(this);
                    fragment.countdownSeconds = 60;
                } else {
                    fragment.btGetYanZheng.setEnabled(false);
                    fragment.btGetYanZheng.setText(fragment.countdownSeconds + "");
                    fragment.countdownSeconds--;
                    fragment.handler.postDelayed(this, 1000);
                }
            }
        }
    }
}
