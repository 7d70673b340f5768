/*
 * Runs a combined sign-in and sign-up screen built from two card panels, of which only one is
 * visible at a time. panelIndex records which card is showing, and scale animations swap the cards
 * when the user moves between them or finishes registering. Login sends the mobile number and the
 * StringUtil.getSignPwd form of the password, then reads a JSON status. On success it stores the
 * parsed User globally, sets the JPush alias, posts events and routes to identification or to the
 * main screen. Registration first requests a code while a 60-second Handler countdown locks the
 * request button. It then submits, and on success returns to the login card prefilled. onDestroy
 * stops the countdown and cancels the tagged requests before the bound views go away.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.FinishEvent;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterActivity extends BaseActivity {

    @Bind(R.id.edit_name)
    TextInputEditText editName;
    @Bind(R.id.edit_pwd)
    TextInputEditText editPwd;
    @Bind(R.id.login_ll)
    CardView loginLl;
    @Bind(R.id.register_ll)
    CardView registerLl;
    @Bind(R.id.edit_name_reg)
    TextInputEditText editNameReg;
    @Bind(R.id.edit_pwd_reg)
    TextInputEditText editPwdReg;
    @Bind(R.id.edit_yanzheng_reg)
    TextInputEditText editYanzhengReg;
    @Bind(R.id.bt_getyanzheng)
    Button bt_getyanzheng;
    @Bind(R.id.btn_show_password)
    Button bt_showPsw;
    @Bind(R.id.edit_namelayout)
    TextInputLayout editNamelayout;
    @Bind(R.id.edit_namelayout_reg)
    TextInputLayout editNamelayoutReg;

    /**
     * 0 means the login card is showing and 1 means the register card is; tv_register increments
     * it, while the back button, the back key and a successful registration decrement it.
     */
    private int panelIndex = 0;

    /**
     * These fields are copied from the inputs at click time so that the network callbacks read the
     * values that were submitted, even if the user edits the fields afterwards.
     */
    private String loginName;
    private String loginPwd;
    private String regMobile;
    private String regPassword;
    private String regCode;

    /**
     * Only login() assigns this, and both of the login callbacks cancel it.
     */
    private AlertDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Prefills the name with the last number saved by a successful login or registration.
        editName.setText(AppPreferences.getInstance().getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
    }

    /**
     * One dispatcher serves every clickable view and branches on the view id.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.btn_login, R.id.tv_register,
            R.id.bt_getyanzheng, R.id.btn_show_password, R.id.btn_register,
            R.id.btn_back})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_forget_pwd: {
                Intent intent = new Intent(this, SecuritySettingActivity.class);
                intent.putExtra("page", 2);
                startActivity(intent);
                break;
            }
            case R.id.btn_login: {
                loginName = editName.getText().toString();
                loginPwd = editPwd.getText().toString();
                login();
            }
            break;
            // The register card is made visible before its 250 ms scale-in starts so the growth
            // can be seen; the login card's scale-out starts at the same time, and the card is
            // then set GONE straight away.
            case R.id.tv_register:
                registerLl.setVisibility(View.VISIBLE);
                panelIndex++;
                ObjectAnimator.ofPropertyValuesHolder(registerLl, scaleXIn, scaleYIn)
                        .setDuration(250).start();
                ObjectAnimator.ofPropertyValuesHolder(loginLl, scaleXOut, scaleYOut).setDuration(250).start();
                loginLl.setVisibility(View.GONE);
                break;
            case R.id.bt_getyanzheng: {
                regMobile = editNameReg.getText().toString();
                // The code request is sent only when StringUtil.isMobileNo accepts the number;
                // otherwise a toast is shown and no countdown starts.
                if (StringUtil.isMobileNo(regMobile)) {
                    requestRegisterCode();
                } else {
                    ToastUtil.showToast("请输入正确的手机号");
                }
            }
            break;
            case R.id.btn_show_password: {
                // The check compares the exact flag combination. Text plus password flips to
                // visible password with the show icon. Any other type, including visible password,
                // falls to the else branch and goes back to masked text with the normal icon.
                if (editPwdReg.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editPwdReg.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    bt_showPsw.setBackgroundResource(R.drawable.ic_password_show);
                } else {
                    editPwdReg.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    bt_showPsw.setBackgroundResource(R.drawable.ic_password_normal);
                }
            }
            break;
            case R.id.btn_register: {
                regMobile=editNameReg.getText().toString();
                regCode=editYanzhengReg.getText().toString();
                regPassword=editPwdReg.getText().toString();
                // The checks run in order (code, then mobile, then password) and only the first
                // failure is toasted. The password must pass isTruePassword and be 6 to 20
                // characters long inclusive, so 5 or 21 characters are rejected.
                if (StringUtil.isEmpty(regCode)){
                    ToastUtil.showToast_center("验证码不能为空！");
                }else if (StringUtil.isEmpty(regMobile)){
                    ToastUtil.showToast_center("手机号不能为空！");
                }else if (!StringUtil.isTruePassword(regPassword)|| regPassword.length()<6 ||regPassword.length()>20){
                    ToastUtil.showToast_center("密码需由字母,数字或符号两种或以上8位字符组成！");
                }else {
                    register();
                }
            }
            break;
            case R.id.btn_back: {
                // On the login card, back posts LoginEvent(false) and closes the screen; on the
                // register card it plays the reverse swap instead of closing.
                if (panelIndex == 0) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    LoginAndRegisterActivity.this.finish();
                } else {
                    panelIndex--;
                    loginLl.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofPropertyValuesHolder(loginLl, scaleXIn, scaleYIn)
                            .setDuration(250).start();
                    ObjectAnimator.ofPropertyValuesHolder(registerLl, scaleXOut, scaleYOut)
                            .setDuration(250).start();
                    registerLl.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sends the request only when both fields are non-empty. The loading dialog is shown first,
     * and the callbacks dismiss it.
     */
    private void login() {
        //用户名密码不为空
        if (!StringUtil.isEmpty(loginName) &&
                !StringUtil.isEmpty(loginPwd)) {
            loadingDialog=new MyDialog().showLodingDialog(this);
            OkHttpUtils.post()
                    .url("http://203.0.113.10/Express/user/User_loginByPwd.action")
                    .addParams("mobile", loginName)
                    .addParams("loginPassword", StringUtil.getSignPwd(loginPwd))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            Log.e("main", "onBefore: " + request.url().encodedPath());
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showToast("网络连接出错");
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("main", "onResponse: 登陆返回结果" + response);
                            // The dialog is cancelled before parsing, so it also closes when the
                            // JSON turns out to be malformed.
                            loadingDialog.cancel();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only the exact success literal counts as a login; any other
                                // status text is shown to the user as it came.
                                String status = jsonObject.get("status").toString();
                                //登陆成功
                                if ("登录成功".equals(status)) {
                                    // The login flag and the saved name are set before the user
                                    // JSON is parsed, so they remain set even if the nested parse
                                    // below fails.
                                    UserUtil.userisLogin=true;
                                    Log.e("main", "onResponse: 登录成功");
                                    AppPreferences.getInstance().saveName(loginName);
                                    //获得user的JSON串
                                    ObjectMapper objectMapper = new ObjectMapper();
                                    String userJSON = jsonObject.get("user").toString();
                                    try {
                                        //将json装换成user对象
                                        UserUtil.user =
                                                objectMapper.readValue(userJSON, User.class);

                                        //极光推送服务设置别名
                                        JPushInterface.setAlias(ConstanceUtils.CONTEXT, UserUtil.user.getId(), null);

                                        // The events are posted before navigating so that
                                        // listeners learn of the login before this screen
                                        // finishes.
                                        EventBus.getDefault().post(new LoginEvent(true));
                                        EventBus.getDefault().post(new FinishEvent(new MainActivity()));
                                        // A state of "0" or "-1" sends the user to identification
                                        // with turnToMainPage set; every other state goes to
                                        // MainActivity. A null state throws here and lands in the
                                        // catch below.
                                        if (UserUtil.user.getState().equals("0") ||
                                                UserUtil.user.getState().equals("-1")) {
                                            ToastUtil.showToast_center("请先进行身份认证");
                                            Intent intent = new Intent(LoginAndRegisterActivity.this, IdentificationActivity.class);
                                            intent.putExtra("turnToMainPage", true);
                                            startActivity(intent);
                                        }
                                        else {
                                            Intent intent = new Intent(LoginAndRegisterActivity.this, MainActivity.class);
                                            startActivity(intent);
                                        }
                                        // The screen finishes only on this path; if any step above
                                        // throws, it stays open after the toast.
                                        LoginAndRegisterActivity.this.finish();
                                    } catch (Exception e) {
                                        ToastUtil.showToast("解析失败");
                                        e.printStackTrace();
                                    }
                                    //登陆失败
                                } else {
                                    ToastUtil.showToast(status);
                                }
                            } catch (JSONException e) {
                                ToastUtil.showToast("解析失败");
                                e.printStackTrace();
                            }
                        }
                    });
            //用户名密码为空
        } else {
            ToastUtil.showToast("用户名和密码不能为空！");
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestRegisterCode() {
        //验证码倒计时
        handler.post(countdownTask);
        // The countdown is posted just before this request, so the button locks right away,
        // whatever the response. The tag lets onDestroy cancel the request.
        OkHttpUtils.get().tag("LoginAndRegisterActivity")
                .url("http://203.0.113.10/Express/user/User_registerCode.action")
                .addParams("mobile", regMobile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络连接出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // A sent status clears the field error. An already-registered status sets the
                    // error and resets the countdown by hand, matching the zero branch of
                    // countdownTask. Any other status toasts a network error while the countdown
                    // keeps running.
                    if (status.equals("已发送验证码")) {
                        //成功发送，设置其状态为OK
                        editNamelayoutReg.setErrorEnabled(false);
                        ToastUtil.showToast("验证码已发送");
                    } else if (status.equals("用户已存在")) {
                        //若手机号码已经被注册，需要用户进行手机号的更改
                        ToastUtil.showToast("用户已存在");
                        editNamelayoutReg.setErrorEnabled(true);
                        editNamelayoutReg.setError("该手机号码已被注册！");
                        //停止验证码倒计时
                        bt_getyanzheng.setEnabled(true);
                        bt_getyanzheng.setText("获取验证码");
                        handler.removeCallbacks(countdownTask);
                        countdownSeconds = 60;
                    } else {
                        ToastUtil.showNetError();
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("解析失败");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Sends the hashed password form, the code and a fixed role of "common". It carries the
        // same tag as the code request so onDestroy cancels it too, and no loading dialog is
        // shown.
        OkHttpUtils.post().tag("LoginAndRegisterActivity")
                .url("http://203.0.113.10/Express/user/User_register.action")
                .addParams("mobile", regMobile)
                .addParams("loginPassword", StringUtil.getSignPwd(regPassword))
                .addParams("code", regCode)
                .addParams("role", "common")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showNetError();
                Log.e("main", "onError: 注册失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("main", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Statuses other than the three compared here give the user no feedback.
                    if (status.equals("验证码不正确")) {
                        ToastUtil.showToast("验证码不正确！");
                    } else if (status.equals("用户已存在")) {
                        ToastUtil.showToast("该用户已存在");
                    } else if (status.equals("注册成功")) {
                        // Puts the new number in the login field and saves it, so it also prefills
                        // on the next launch. The card swap below matches the back button's.
                        editName.setText(regMobile);
                        Log.e("main", "onResponse: 注册成功");
                        ToastUtil.showToast("注册成功");
                        AppPreferences.getInstance().saveName(regMobile);
                        panelIndex--;
                        loginLl.setVisibility(View.VISIBLE);
                        //切换动画设置
                        ObjectAnimator.ofPropertyValuesHolder(loginLl, scaleXIn, scaleYIn)
                                .setDuration(250).start();
                        ObjectAnimator.ofPropertyValuesHolder(registerLl, scaleXOut, scaleYOut)
                                .setDuration(250).start();
                        registerLl.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("解析失败");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * These four holders are shared by every swap. An "In" holder scales from 0 to 1 and an "Out"
     * holder from 1 to 0, and each animator applies them to whichever card it targets.
     */
    PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
    PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
    PropertyValuesHolder scaleXOut = PropertyValuesHolder.ofFloat("scaleX", 1f, 0);
    PropertyValuesHolder scaleYOut = PropertyValuesHolder.ofFloat("scaleY", 1f, 0);

    /********************************倒计时********************************/

    int countdownSeconds = 60;

    /**
     * Each run shows the current number, then decrements it and reposts itself one second later.
     * Starting from 60, it shows 60, 59, … 1. The run after 1 sees 0, re-enables the button,
     * restores its label and resets the count to 60 for the next request.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                bt_getyanzheng.setEnabled(true);
                bt_getyanzheng.setText("获取验证码");
                handler.removeCallbacks(this);
                countdownSeconds = 60;
            } else {
                bt_getyanzheng.setEnabled(false);
                bt_getyanzheng.setText("" + countdownSeconds);
                countdownSeconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the countdown runs on the
     * UI thread and may touch the button.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // The countdown is removed before ButterKnife clears the fields, and the tagged requests
        // are cancelled, so neither a pending tick nor a late callback touches a nulled view.
        super.onDestroy();
        handler.removeCallbacks(countdownTask);
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("LoginAndRegisterActivity");
    }

    /**
     * The back key mirrors the back button's card logic, but on the login card it only finishes
     * and posts no LoginEvent. It returns true to consume the key, and every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {if (panelIndex == 0) {
                LoginAndRegisterActivity.this.finish();
            } else {
                panelIndex--;
                loginLl.setVisibility(View.VISIBLE);
                ObjectAnimator.ofPropertyValuesHolder(loginLl, scaleXIn, scaleYIn)
                        .setDuration(250).start();
                ObjectAnimator.ofPropertyValuesHolder(registerLl, scaleXOut, scaleYOut)
                        .setDuration(250).start();
                registerLl.setVisibility(View.GONE);
            }
                result=true;
            }break;
            default:
                result=super.onKeyDown(keyCode,event);
        }


        return result;
    }
}
