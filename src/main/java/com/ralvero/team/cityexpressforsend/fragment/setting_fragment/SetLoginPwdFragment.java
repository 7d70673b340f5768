/*
 * Screen that changes the login password by checking the current one. It validates the three
 * entered passwords locally, then posts the old and new values, both passed through
 * StringUtil.getSignPwd, and on the success status logs the user out and sends them to
 * LoginAndRegisterActivity. One loading dialog spans both network calls: the change request opens
 * it, and whichever callback ends the chain closes it. Both requests share one OkHttpUtils tag,
 * which onDestroyView cancels, and the save check in onClick is the only path into
 * requestChangePassword. A separate button swaps in SetLoginPwdByCodeFragment through EventBus.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.event.ChangeSettingPageEvent;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SetLoginPwdFragment extends Fragment {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_now_password)
    EditText etNowPassword;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_ensure_password)
    EditText etEnsurePassword;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.btn_show_password1)
    Button btnShowPassword1;
    @Bind(R.id.btn_show_password2)
    Button btnShowPassword2;
    @Bind(R.id.btn_show_password3)
    Button btnShowPassword3;
    @Bind(R.id.btn_usemobile)
    Button btnUsemobile;

    /**
     * Created in requestChangePassword and cancelled by whichever callback finishes the request
     * chain; it is null until the first valid save.
     */
    private AlertDialog loadingDialog;
    /**
     * These three values are copies of the text boxes taken when save is pressed, so
     * requestChangePassword sends exactly the values that passed validation.
     */
    private String nowPassword;
    private String newPassword;
    private String ensurePassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_set_loginpwd, container, false);
        ButterKnife.bind(this, root);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        new ToolBarBuilder((AppCompatActivity) getActivity(), toolbar).setTitle("设置登录密码").build();
        return root;
    }

    /**
     * 请求修改登陆密码
     */
    private void requestChangePassword() {
        loadingDialog = new MyDialog().showLodingDialog(getActivity());
        // id comes from the shared UserUtil.user, both passwords are signed by
        // StringUtil.getSignPwd before sending, flag is sent as 0, and the tag lets onDestroyView
        // cancel the call.
        OkHttpUtils.post().url("http://203.0.113.10/Express/user/User_rePwdByPwd.action")
                .addParams("id", UserUtil.user.getId())
                .addParams("flag", "0")
                .addParams("oldPwd", StringUtil.getSignPwd(nowPassword))
                .addParams("newPwd", StringUtil.getSignPwd(newPassword))
                .tag("AlterLoginPasswordActivity")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("status");
                    // Returning early on success skips the cancel at the end, so the dialog stays
                    // up through the logout call. The two listed error statuses show their own
                    // toast, and any other status closes the dialog without a message.
                    if (state.equals("修改成功")) {
                        // the logout request closes the loading dialog
                        logout();
                        return;
                    } else if (state.equals("新密码不能为空")) {
                        ToastUtil.showToast("新密码不能为空");
                    } else if (state.equals("原密码错误")) {
                        ToastUtil.showToast("原密码错误");
                    }
                } catch (Exception e) {
                    // A body that is not JSON or has no status key lands here, shows a
                    // parse-failure toast and then falls through to the cancel.
                    e.printStackTrace();
                    ToastUtil.showToast("解析失败");
                }
                loadingDialog.cancel();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络连接出错");
                loadingDialog.cancel();

            }
        });
    }
    /**
     * 重新登录
     */
    private void logout() {
        // Ends the server session after a successful change. If the body contains the logout
        // success text, it resets the shared login state, posts LoginEvent(false) to any
        // subscribers, opens LoginAndRegisterActivity and finishes the host activity; any other
        // body only shows a retry toast and leaves the local login state untouched.
        OkHttpUtils.get().url("http://203.0.113.10/Express/user/User_logout.action").tag("AlterLoginPasswordActivity").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before the body is checked, so it ends on both the success
                // and the failure branch.
                loadingDialog.cancel();
                if (response.contains("注销成功")) {
                    ToastUtil.showToast_center("您的身份信息已过期，请重新登录");
                    UserUtil.userisLogin = false;
                    // The user is replaced with a fresh User rather than null, so code that reads
                    // UserUtil.user after logout still gets an object.
                    UserUtil.user = new User();
                    EventBus.getDefault().post(new LoginEvent(false));
                    Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    ToastUtil.showToast_center("出错了，请重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络连接出错");
                loadingDialog.cancel();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and cancelling the shared tag stops any change or
        // logout request still in flight.
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("AlterLoginPasswordActivity");
    }

    /**
     * One handler for all five buttons, chosen by view id. Save checks in order that the current
     * password is present, that the new one is present, that its length is 6 to 20, that it passes
     * StringUtil.isTruePassword and that it matches the confirmation; the first failing check
     * shows its toast and stops. For example, a five-character new password fails the length check
     * even when the confirmation matches, and only when every check passes is
     * requestChangePassword called.
     */
    @OnClick({R.id.btn_show_password1, R.id.btn_show_password2, R.id.btn_show_password3, R.id.btn_save,
            R.id.btn_usemobile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_password1:
                togglePasswordVisibility(etNowPassword, btnShowPassword1);
                break;
            case R.id.btn_show_password2:
                togglePasswordVisibility(etNewPassword, btnShowPassword2);
                break;
            case R.id.btn_show_password3:
                togglePasswordVisibility(etEnsurePassword, btnShowPassword3);
                break;
            case R.id.btn_save:
                nowPassword = etNowPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                ensurePassword = etEnsurePassword.getText().toString();
                if (StringUtil.isEmpty(nowPassword)) {
                    ToastUtil.showToast_center("当前密码不能为空");
                } else if (StringUtil.isEmpty(newPassword)) {
                    ToastUtil.showToast_center("新密码不能为空");
                } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                    ToastUtil.showToast_center("密码长度为6-20位");
                } else if (!StringUtil.isTruePassword(newPassword)) {
                    ToastUtil.showToast_center("密码由字母,数字或符号两种或以上组成");
                } else if (!newPassword.equals(ensurePassword)) {
                    ToastUtil.showToast_center("两次密码输入不一致，请重新输入");
                } else {
                    requestChangePassword();
                }
                break;
            case R.id.btn_usemobile:
                // Only posts the replacement fragment on EventBus; the subscriber that handles
                // ChangeSettingPageEvent performs the swap.
                EventBus.getDefault().post(new ChangeSettingPageEvent(new SetLoginPwdByCodeFragment()));
                break;
            default:
                break;
        }
    }

    /**
     * Flips an EditText between hidden and visible password input and swaps the button icon to
     * match. The test compares the whole input type, so any type other than exactly text plus
     * password, including the visible form, is switched to hidden.
     */
    private void togglePasswordVisibility(EditText editText, Button visibilityButton) {
        int inputType = editText.getInputType();
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            visibilityButton.setBackgroundResource(R.drawable.ic_password_show);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            visibilityButton.setBackgroundResource(R.drawable.ic_password_normal);
        }
    }
}
