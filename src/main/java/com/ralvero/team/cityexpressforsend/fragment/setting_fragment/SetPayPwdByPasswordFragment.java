/*
 * Lets a user change their payment password by entering the current one and then a new one twice.
 * onCreateView binds the views and titles the toolbar. onClick does one of three things: it flips
 * an input between hidden and visible text, it validates the three inputs and has changePassword
 * post them to the server, or it switches to the code-based fragment through EventBus. On save the
 * entered passwords are copied into fields that changePassword reads back, and the request carries
 * a tag that onDestroyView cancels.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.event.ChangeSettingPageEvent;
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

public class SetPayPwdByPasswordFragment extends Fragment {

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
     * Created by changePassword and cancelled in both network callbacks; it stays null until the
     * first request starts.
     */
    private AlertDialog loadingDialog;
    /**
     * Filled in by the save branch of onClick just before validation; changePassword reads these
     * fields, so they must be set before it is called.
     */
    private String nowPassword;
    private String newPassword;
    private String ensurePassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_paypwd_by_password, container, false);
        // Binding must come before the ToolBarBuilder call because toolbar stays null until
        // ButterKnife assigns it. The cast requires the host activity to be an AppCompatActivity.
        ButterKnife.bind(this, view);
        new ToolBarBuilder((AppCompatActivity) getActivity(), toolbar).setTitle("修改支付密码").build();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The tag matches the one set on the request in changePassword, so a request still waiting
        // for a reply is cancelled when the view is destroyed.
        OkHttpUtils.getInstance().cancelTag("AlterPayPasswordActivity");
    }

    private void changePassword() {
        loadingDialog = new MyDialog().showLodingDialog(getActivity());
        // Both passwords pass through StringUtil.getSignPwd before sending, and the user id comes
        // from the shared UserUtil.user, which must already be set.
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/Express/user/User_rePwdByPwd.action")
                .addParams("oldPwd", StringUtil.getSignPwd(nowPassword))
                .addParams("newPwd", StringUtil.getSignPwd(newPassword))
                .addParams("id", UserUtil.user.getId())
                .addParams("flag", "1")
                .tag("AlterPayPasswordActivity")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every outcome dismisses the loading dialog first. A network failure only
                        // shows a toast and leaves the inputs untouched for a retry.
                        loadingDialog.cancel();
                        ToastUtil.showToast("网络连接出错");
                    }

                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        Log.e("main", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server reports its outcome as a text message under status. A
                            // missing key or a non-JSON body throws and lands in the catch, which
                            // shows a parse-failure toast.
                            String status = jsonObject.getString("status");
                            // Only the success message closes the host activity. The
                            // wrong-old-password and empty-new-password messages each get their
                            // own toast, and any other status gets a generic failure toast.
                            if (status.equals("修改成功")) {
                                ToastUtil.showToast_center(status);
                                getActivity().finish();
                            } else if (status.equals("原密码错误")) {
                                ToastUtil.showToast("原密码错误，请重试");
                            } else if (status.equals("新密码不能为空")) {
                                ToastUtil.showToast("新密码不能为空");
                            } else {
                                ToastUtil.showToast("修改失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("解析失败");
                        }
                    }
                });
    }

    @OnClick({R.id.btn_show_password1, R.id.btn_show_password2, R.id.btn_show_password3, R.id.btn_save, R.id.btn_usemobile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_password1://当前密码
                togglePasswordVisibility(etNowPassword, btnShowPassword1);
                break;
            case R.id.btn_show_password2://新密码
                togglePasswordVisibility(etNewPassword, btnShowPassword2);
                break;
            case R.id.btn_show_password3://确认密码
                togglePasswordVisibility(etEnsurePassword, btnShowPassword3);
                break;
            case R.id.btn_save:
                nowPassword = etNowPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                ensurePassword = etEnsurePassword.getText().toString();
                // The checks run in this order and stop at the first failure: current password
                // non-empty, new password non-empty, exactly six characters, passes
                // StringUtil.isNumber, and equal to the confirmation. For example, 12345 fails the
                // length check, and 123456 against a confirmation of 123465 fails the match. The
                // current password gets no length or format check.
                if (StringUtil.isEmpty(nowPassword)) {
                    ToastUtil.showToast_center("当前密码不能为空");
                } else if (StringUtil.isEmpty(newPassword)) {
                    ToastUtil.showToast_center("新密码不能为空");
                } else if (newPassword.length() != 6) {
                    ToastUtil.showToast_center("密码长度为6位");
                } else if (!StringUtil.isNumber(newPassword)) {
                    ToastUtil.showToast_center("密码由数字组成");
                } else if (!newPassword.equals(ensurePassword)) {
                    ToastUtil.showToast_center("两次密码输入不一致，请重新输入");
                } else {
                    changePassword();
                }
                break;
            case R.id.btn_usemobile:
                // Hands a new SetPayPwdByCodeFragment to whatever subscribes to
                // ChangeSettingPageEvent; this fragment does nothing more itself.
                EventBus.getDefault().post(new ChangeSettingPageEvent(new SetPayPwdByCodeFragment()));
                break;
        }
    }

    private void togglePasswordVisibility(EditText editText, Button button) {
        // 129: hidden text password, 145: visible text password
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            button.setBackgroundResource(R.drawable.ic_password_show);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            button.setBackgroundResource(R.drawable.ic_password_normal);
        }
    }
}
