/*
 * Lets the signed-in user withdraw balance to a WeChat, Alipay or bank-card account. initViews
 * fills the balance, account and name from UserUtil.user, and the type popup sets payType, the
 * label, the tip and the icon. Confirm runs validateInput and then the pay-password dialog. A
 * completed password triggers fetchPayToken, whose signed token feeds submitWithdraw's POST. The
 * server's result string selects a result dialog, and a retry reopens the password dialog. Both
 * requests carry requestTag so onDestroy can cancel them.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.Rotate;
import com.transitionseverywhere.TransitionManager;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.utils.AnimationUtil;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.PayPwdEnterView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WithdrawCashActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edit_acount)
    TextInputEditText editAcount;
    @Bind(R.id.view_pay_icon)
    View viewPayIcon;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_acount_type)
    TextView tvAcountType;
    @Bind(R.id.view_arrow)
    View viewArrow;
    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.edit_valaus)
    EditText editValaus;
    @Bind(R.id.fab_comfirm)
    FloatingActionButton fabComfirm;
    @Bind(R.id.ll_change_type)
    LinearLayout llChangeType;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;
    @Bind(R.id.tv_tips)
    TextView tvTips;

    /**
     * Written only by the popup row handlers and read only when the token response arrives. A type
     * changed while the token request is pending is therefore the one submitted.
     */
    private int payType=0;//0微信，1支付宝，2银联
    /**
     * Set in onDestroy and checked only in the token request's error callback, so no toast is
     * shown for a screen that is gone.
     */
    private boolean destroyed;
    /**
     * Shared by the token GET and the withdraw POST, so a single cancelTag call in onDestroy stops
     * either one still pending.
     */
    private String requestTag="WithdrawCashActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind finds views in the activity's content, so the layout from getLayoutId must already
        // be set. It must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields are nulled here. The destroyed flag and cancelTag then keep late network
        // callbacks from reaching the screen.
        ButterKnife.unbind(this);
        destroyed=true;
        OkHttpUtils.getInstance().cancelTag(requestTag);
    }

    private void initViews() {
        new ToolBarBuilder(this, toolbar)
                .setTitle("余额提现")
                .setElevation(0)
                .build();

        // The balance is shown with a yuan sign prefix, so a balance of 100 displays as "￥100".
        tvBalance.setText("￥"+ UserUtil.user.getBalance());
        // The account field is prefilled with the user's mobile number, which the user can
        // overwrite with another account.
        editAcount.setText(StringUtil.parseEmpty(UserUtil.user.getMobile()));
        editName.setText(StringUtil.parseEmpty(UserUtil.user.getName()));
    }

    @OnClick({R.id.ll_change_type, R.id.view_pay_icon, R.id.fab_comfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_type:
                // The transition must begin before the rotation change so that the arrow flip
                // animates. The popup's dismiss listener rotates it back to 0.
                TransitionManager.beginDelayedTransition(llChangeType,new Rotate());
                viewArrow.setRotation(180);
                showPayTypePopup();
                break;
            case R.id.fab_comfirm:
                // The password dialog opens only after every check passes. Otherwise validateInput
                // has already shown its own message.
                if( validateInput()){
                    showPayPwdDialog();
                }
                break;
        }
    }


    /**
     * 支付密码、账户、姓名、提现金额验证
     */
    private boolean validateInput() {
        // The checks run in order and only the first failure is reported. With no payment password
        // set, the user is offered a jump to SecuritySettingActivity, and nothing else is checked.
        boolean ifSuccess=false;
        if(StringUtil.isEmpty(UserUtil.user.getPayPassword())){
            new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setIcon(R.drawable.ic_suggestion)
                    .setMessage("您还没设置过支付密码，是否现在前往设置？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(WithdrawCashActivity.this,SecuritySettingActivity.class);
                            intent.putExtra("page",-1);
                            startActivity(intent);
                        }
                    })
                    .create()
                    .show();
        }else if(StringUtil.isEmpty(editAcount.getText().toString())){
            ToastUtil.showToast_center("账户不能为空！");
        }else if(StringUtil.isEmpty(editName.getText().toString())){
            ToastUtil.showToast_center("姓名不能为空！");
        }else if(StringUtil.isEmpty(editValaus.getText().toString())){
            ToastUtil.showToast_center("提现金额不能为空！");
        }else if(editValaus.getText().toString().startsWith("0")){
            ToastUtil.showToast_center("提现金额有误，请重新输入！");
        } else {
            ifSuccess=true;
        }
        return ifSuccess;
    }

    /**
     * 获取token
     * */
    private void fetchPayToken(final String payPwd){
        // Each password attempt fetches a new token first. Only after it arrives is the withdraw
        // submitted, so the token and the password travel together in one POST.
        OkHttpUtils.get()
                .url("http://203.0.113.1/Express/pay/Pay_getToken")
                .tag(requestTag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(!destroyed){
                            ToastUtil.showNetError();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The "token" value from the JSON response goes through parseEmpty and is
                        // then signed by getSignToken before submission.
                        String token=StringUtil.parseEmpty(JsonUtils.getStringbyKey(response, "token"));
                        String signToken= StringUtil.getSignToken(token);
                        // The payType codes map to the server's inCashType names. A value outside
                        // 0–2 would submit nothing.
                        switch (payType){
                            case 0:
                                submitWithdraw("WeiXin", payPwd,signToken);
                                break;
                            case 1:
                                submitWithdraw("AliPay",payPwd,signToken);
                                break;
                            case 2:
                                submitWithdraw("Bank",payPwd,signToken);
                                break;
                        }
                    }
                });
    }

    /**
     * 提交提现请求
     * */
    private void submitWithdraw(String inCashType, String payPwd, String token) {
        // The loading dialog appears before the POST, and both callbacks cancel it, so it closes
        // on success and on failure alike.
        final AlertDialog dialog=new MyDialog().showLodingDialog(this);
        OkHttpUtils.post()
                .url("http://203.0.113.1/Express/pay/Pay_ATM")
                .addParams("inCashType",inCashType)//现金类型：WeiXin（微信）,AliPay（支付宝）,Bank（银行卡）
                .addParams("userId",UserUtil.user.getId())
                .addParams("mobile",UserUtil.user.getMobile())
                .addParams("account",editAcount.getText().toString())//现金账号
                .addParams("name",editName.getText().toString())//现金账户姓名
                .addParams("payPwd", StringUtil.getSignPwd(payPwd))//现金支付密码
                .addParams("token",token)
                .addParams("value",editValaus.getText().toString())//现金价值
                .tag(requestTag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showNetError();
                        dialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.cancel();
                        // "success" maps to code 1, "pwdError" to 2, "freeze" to 3 and "fail" to
                        // 4. Anything else, including a response without a result key, maps to 5.
                        String result=JsonUtils.getStringbyKey(response,"result");
                        if("success".equals(result)){
                            showResultDialog(1);
                        }else if("pwdError".equals(result)){
                            showResultDialog(2);
                        }else if("freeze".equals(result)){
                            showResultDialog(3);
                        }else if("fail".equals(result)){
                            showResultDialog(4);
                        }else{
                            showResultDialog(5);
                        }
                    }
                });
    }


    /**
     * 弹出请求结果对话框
     *
     * @param resultCode
                1.  success 成功
                2.  pwdError 支付密码错误
                3.  freeze
                4.  fail 失败
                5.  其他结果
     */
    private void showResultDialog(int resultCode) {
        // One dialog is built per call. Code 1 finishes the screen, codes 2, 4 and 5 offer a retry
        // through a new password entry, and code 3 offers only an acknowledgement.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("请求结果")
                .setIcon(R.drawable.ic_suggestion);
        switch (resultCode){
            case 1:
                builder.setMessage("提现请求已提交，将在2~3个工作日完成提现。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The local balance is reduced only when the user taps the button.
                                // For example, a balance of 100 with "30" entered becomes 70, and
                                // then the activity closes.
                                UserUtil.user.setBalance(UserUtil.user.getBalance()-Integer.valueOf(editValaus.getText().toString()));
                                finish();
                            }
                        });
                break;
            case 2:
                builder.setMessage("支付密码出错，请重试")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("重试",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each retry closes this dialog and restarts from password entry,
                                // which also fetches a new token.
                                dialog.cancel();
                                showPayPwdDialog();
                            }
                        });
                break;
            case 3:
                builder.setMessage("你有未完成的订单，暂时无法提现！")
                        .setNegativeButton("知道了",null);
                break;
            case 4:
                builder.setMessage("余额不足！")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("重试",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                showPayPwdDialog();
                            }
                        });
                break;
            case 5:
                builder.setMessage("请求失败，请重试！")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("重试",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                showPayPwdDialog();
                            }
                        });
                break;
        }
        builder.create().show();
    }

    /**
     * 显示支付密码输入对话框
     */
    private void showPayPwdDialog()
    {
        // The dialog's view is inflated with the shared ConstanceUtils context. The dialog itself
        // is built on this activity.
        View view=View.inflate(ConstanceUtils.CONTEXT,R.layout.dialog_paypwd,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog=builder.create();
        dialog.show();

        // The children are looked up in the inflated view, which remains the same object after it
        // is placed in the dialog.
        PayPwdEnterView payPwdView= view.findViewById(R.id.edit_pwd);
        RelativeLayout cancelPayPwd= view.findViewById(R.id.cancel_pay_pwd);

        payPwdView.setSecurityEditCompleListener(new PayPwdEnterView.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String password) {
                // The dialog is closed before the token request starts, so the completed password
                // cannot be submitted twice from this dialog.
                dialog.cancel();
                fetchPayToken(password);
            }
        });

        cancelPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling here ends the flow without any network request.
                dialog.cancel();
            }
        });
    }

    /**
     * 弹出支付方式选择弹窗
     * */
    private void showPayTypePopup() {
        // The popup size is given in dp and converted to pixels, 150 wide by 170 high. It is
        // anchored below the type row.
        View view=View.inflate(ConstanceUtils.CONTEXT,R.layout.popupwindow_paytype,null);
        final PopupWindow popup=new PopupWindow(view,
                (int) DisplayUtil.dip2px(150),
                (int)DisplayUtil.dip2px(170));
        popup.setBackgroundDrawable(ConstanceUtils.resources.getDrawable(R.drawable.bg_container_shadow));
        // Outside touch plus focus lets a tap outside close the popup. That triggers the dismiss
        // listener and returns the arrow to 0.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAsDropDown(llChangeType);
        popup.update();
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TransitionManager.beginDelayedTransition(llChangeType,new Rotate());
                viewArrow.setRotation(0);
            }
        });

        RelativeLayout alipayRl= view.findViewById(R.id.alipay_rl);
        RelativeLayout wechatRl= view.findViewById(R.id.wechat_rl);
        RelativeLayout yinlianRl= view.findViewById(R.id.yinlian_rl);

        // Each row sets the payType code used by fetchPayToken, updates the label, tip and icon to
        // match, and then dismisses the popup. 1 is Alipay, 0 is WeChat and 2 is bank card.
        alipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=1;
                tvAcountType.setText("支付宝");
                AnimationUtil.changeText(tvTips,"请输入您的支付宝账号：");
                AnimationUtil.changeIcon(viewPayIcon,R.drawable.alipay_biao);
                popup.dismiss();
            }
        });
        wechatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=0;
                tvAcountType.setText("微信");
                AnimationUtil.changeText(tvTips,"请输入您的微信账号：");
                AnimationUtil.changeIcon(viewPayIcon,R.drawable.wechact);
                popup.dismiss();
            }
        });
        yinlianRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=2;
                tvAcountType.setText("银行卡");
                AnimationUtil.changeText(tvTips,"请输入您的银行卡账号：");
                AnimationUtil.changeIcon(viewPayIcon, R.drawable.yinlian);
                popup.dismiss();
            }
        });
    }


}
