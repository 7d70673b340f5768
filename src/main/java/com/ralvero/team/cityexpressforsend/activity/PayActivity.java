/*
 * Runs checkout for an order or a top-up: it shows the amount from the launching intent, lets the
 * user pick WeChat, Alipay or balance, and sends the choice to the server. Row clicks go through
 * onClick to selectPayType, which keeps one box checked. The pay button leads to chargeMoney for
 * top-ups or to pay for orders, and a balance payment first fetches a token in requestPayToken,
 * which then calls pay(0). Replies for third-party methods go to AliPay or WechatPay, with Alipay
 * results returning via onPayCallBack. Every request carries requestTag so that onDestroy can
 * cancel it.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.Explode;
import com.transitionseverywhere.TransitionManager;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.event.FinishEvent;
import com.ralvero.team.cityexpressforsend.pay.alipay.AliPay;
import com.ralvero.team.cityexpressforsend.pay.wechatpay.WeChatPayDatas;
import com.ralvero.team.cityexpressforsend.pay.wechatpay.WechatPay;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.PayPwdEnterView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends AppCompatActivity implements
        AliPay.PayCallBackListener
{

    @Bind( R.id.tv_valus )
    TextView tvValus;
    @Bind( R.id.cb_wechat )
    AppCompatCheckBox cbWechat;
    @Bind( R.id.wechat_rl )
    RelativeLayout wechatRl;
    @Bind( R.id.cb_alipay )
    AppCompatCheckBox cbAlipay;
    @Bind( R.id.alipay_rl )
    RelativeLayout alipayRl;
    @Bind( R.id.cb_balance )
    AppCompatCheckBox cbBalance;
    @Bind( R.id.balance_rl )
    RelativeLayout balanceRl;
    @Bind( R.id.rl_pay )
    RelativeLayout rlPay;
    @Bind( R.id.rl_contene )
    LinearLayout rlContent;
    @Bind( R.id.edit_pwd )
    PayPwdEnterView editPwd;
    @Bind( R.id.rl_code )
    RelativeLayout rlCode;

    /**
     * orderId, amount and isChargeMoney are read once in onCreate from the intent extras. orderId
     * and amount go with every pay request, and isChargeMoney switches the screen into top-up
     * mode.
     */
    private String orderId;
    /**
     * onCreate fills this list in the order WeChat, Alipay, balance, so list indexes 0, 1 and 2
     * are what selectPayType's index refers to.
     */
    private List<AppCompatCheckBox> payCheckBoxes = new ArrayList<>();
    private double amount;
    /**
     * pay and chargeMoney both use this field, and their callbacks cancel whichever dialog is
     * stored here at the moment they run.
     */
    private AlertDialog loadingDialog;
    private boolean isChargeMoney = false;


    /**
     * 支付令牌
     */
    private String payToken = "";
    //取消请求标签
    private String requestTag = PayActivity.class.getSimpleName();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_pay );
        ButterKnife.bind( this );
        // This registration is paired with unregister in onDestroy; while it is active,
        // onPayResultEvent receives FinishEvent posts.
        EventBus.getDefault().register( this );
        orderId = getIntent().getStringExtra( "orderId" );
        // Missing extras default to 0 and false, so a launch without them shows ￥0.0 and the order
        // flow.
        amount = getIntent().getDoubleExtra( "valus" , 0 );
        isChargeMoney = getIntent().getBooleanExtra( "isChargeMoney" , false );
        // Top-ups cannot be paid from the balance, so that row is hidden before any click can
        // reach it.
        if( isChargeMoney )
        {
            balanceRl.setVisibility( View.GONE );
        }
        // The double is joined to the currency sign with Java's default formatting, so 12.5 shows
        // as ￥12.5 and 10 as ￥10.0.
        tvValus.setText( "￥" + amount );

        payCheckBoxes.add( cbWechat );
        payCheckBoxes.add( cbAlipay );
        payCheckBoxes.add( cbBalance );
        // This must come after ButterKnife.bind, because it attaches a listener to cbBalance.
        setupBalanceListener();

    }

    /**
     * The screen finishes on any FinishEvent whose activity is a PayActivity instance, not only
     * this one; other events are ignored.
     */
    @Subscribe
    public void onPayResultEvent( FinishEvent event )
    {
        if( event.getActivity() instanceof PayActivity )
        {
            finish();
        }

    }

    /**
     * Ties the password area to the balance box: checking the box shows rlCode and unchecking
     * hides it. Because selectPayType unchecks cbBalance whenever another method is picked,
     * choosing WeChat or Alipay also hides the password entry.
     */
    private void setupBalanceListener()
    {
        //设置开关变化监听，动画
        cbBalance.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView ,
                                          boolean isChecked )
            {
                // The transition starts before the visibility change so that the change inside
                // rlContent is animated.
                TransitionManager.beginDelayedTransition( rlContent , new Explode() ); // 开始动画
                if( isChecked )
                {
                    rlCode.setVisibility( View.VISIBLE );
                } else
                {
                    rlCode.setVisibility( View.GONE );
                }
            }
        } );
    }


    @OnClick( {
                      R.id.wechat_rl , R.id.alipay_rl , R.id.balance_rl ,
                      R.id.rl_pay
              } )
    public void onClick( View view )
    {
        switch( view.getId() )
        {
        case R.id.wechat_rl:
            selectPayType( 0 );
            break;
        case R.id.alipay_rl:
            selectPayType( 1 );
            break;
        case R.id.balance_rl:
            // Balance can only be selected once the user has a pay password. Otherwise a dialog
            // offers to open SecuritySettingActivity with page -1, and the current selection is
            // left as it was.
            if( StringUtil.isEmpty( UserUtil.user.getPayPassword() ) )
            {
                new AlertDialog.Builder( this )
                        .setTitle( "提醒" ).setIcon( R.drawable.ic_suggestion )
                        .setMessage( "您还没设置过支付密码，是否现在前往设置？" )
                        .setNegativeButton( "取消" , null )
                        .setPositiveButton( "确定" , new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog ,
                                                 int which )
                            {
                                Intent intent =
                                        new Intent( PayActivity.this ,
                                                SecuritySettingActivity.class );
                                intent.putExtra( "page" , -1 );
                                startActivity( intent );
                            }
                        } ).create().show();
            } else
            {
                selectPayType( 2 );
            }
            break;
        case R.id.rl_pay:
            if( isChargeMoney )
            {
                // In top-up mode Alipay takes precedence over WeChat, and with neither box checked
                // the tap does nothing.
                if( cbAlipay.isChecked() )
                {
                    chargeMoney( 1 );
                } else if( cbWechat.isChecked() )
                {
                    chargeMoney( 2 );
                }
            } else
            {
                // Order mode uses the same precedence, but when neither Alipay nor WeChat is
                // checked the tap is treated as a balance payment.
                if( cbAlipay.isChecked() )
                {
                    pay( 1 );
                } else if( cbWechat.isChecked() )
                {
                    pay( 2 );
                } else
                {
                    // The password must be non-empty before a token is requested; the token reply
                    // then triggers pay(0).
                    if( StringUtil.isEmpty( editPwd.getSecurityText() ) )
                    {
                        ToastUtil.showToast_center( "请输入完整的支付密码！" );
                    } else
                    {
                        requestPayToken();
                    }

                }
            }

            break;

        default:
            break;
        }
    }

    /**
     * Fetches a token and then starts the balance payment. The token has to be stored before
     * pay(0) runs, because pay sends payToken as a parameter. On a network error nothing is paid,
     * and a toast is shown only while the screen is alive.
     */
    private void requestPayToken()
    {
        OkHttpUtils.get()
                .url( "http://203.0.113.10/Express/pay/Pay_getToken" )
                .tag( requestTag )
                .build()
                .execute( new StringCallback()
                {
                    @Override
                    public void onResponse( String response , int id )
                    {
                        handleTokenResponse( response , id );
                    }

                    @Override
                    public void onError( Call call , Exception e , int id )
                    {
                        if( !isDestroyed )
                        {
                            ToastUtil.showNetError();
                        }
                    }

                    private void handleTokenResponse( String response ,
                                                      int id )
                    {
                        // The raw token is read by key, passed through parseEmpty and then
                        // getSignToken, and the result overwrites payToken for the request that
                        // follows.
                        payToken = JsonUtils.getStringbyKey( response , "token" );
                        payToken = StringUtil.getSignToken( StringUtil.parseEmpty( payToken ) );
                        pay( 0 );
                    }
                } );
    }


    /**
     * Checks the box at index and unchecks the other two, looping over the fixed size 3 that
     * onCreate fills. For example, index 1 checks Alipay and clears WeChat and balance, and
     * clearing balance also hides the password area through its listener.
     */
    private void selectPayType( int index )
    {
        for( int i = 0 ; i < 3 ; i++ )
        {
            if( index == i )
            {
                payCheckBoxes.get( i ).setChecked( true );
            } else
            {
                payCheckBoxes.get( i ).setChecked( false );
            }
        }
    }


    //支付方式：0.余额支付，1.支付宝，2.微信支付
    private void pay( final int payType )
    {
        // Any dialog left from an earlier attempt is closed first, so repeated pay taps do not
        // stack loading dialogs.
        if( loadingDialog != null )
        {
            loadingDialog.cancel();
        }
        loadingDialog = new MyDialog().showLodingDialog( this );
        // Every pay type sends the same parameters. price uses default double formatting (12.5
        // becomes "12.5"), token stays empty until one has been fetched, and the typed password is
        // signed even for Alipay and WeChat.
        OkHttpUtils.post()
                .url( "http://203.0.113.10/Express/pay/Pay_pay" )
                .addParams( "payType" , payType + "" )
                .addParams( "orderId" , orderId )
                .addParams( "price" , amount + "" )
                .addParams( "userType" , "0" )
                .addParams( "token" , payToken )
                .addParams( "id" , UserUtil.user.getId() )
                .addParams( "payPassword" , StringUtil.getSignPwd( editPwd.getSecurityText() ) )
                .addParams( "ip" , ConstanceUtils.getPhoneIp() )
                .tag( requestTag )
                .build()
                .execute( new StringCallback()
                {
                    @Override
                    public void onResponse( String response , int id )
                    {
                        handlePayResponse( response , id );
                    }

                    @Override
                    public void onError( Call call , Exception e , int id )
                    {
                        // The isDestroyed check keeps the toast and the dialog call from running
                        // after onDestroy.
                        if( !isDestroyed )
                        {
                            ToastUtil.showNetError();
                            loadingDialog.cancel();
                        }
                    }

                    private void handlePayResponse( String response , int id )
                    {
                        // The dialog is closed before parsing, so it is gone even when the reply
                        // cannot be read.
                        loadingDialog.cancel();
                        try
                        {
                            // A reply that is not JSON, or has no status, throws JSONException,
                            // which is caught below and shown as a parse-failure toast.
                            JSONObject jsonObject = new JSONObject( response );
                            String status = jsonObject.getString( "status" );
                            // The order-timeout status is checked before the switch, so it applies
                            // to every pay type and no third-party payment starts for an expired
                            // order.
                            if( status.equals( "订单已超时" ) )
                            {
                                ToastUtil.showToast_center( "您的订单已超过支付时限，请重新发布订单" );
                            } else
                            {
                                switch( payType )
                                {
                                // Balance payment is decided entirely by the server status.
                                // Success finishes the screen, insufficient balance and wrong
                                // password each get their own toast, and any other status gets a
                                // generic failure toast.
                                case 0:
                                    //余额支付
                                    if( status.equals( "支付成功" ) )
                                    {
                                        ToastUtil.showToast_center( "支付成功" );
                                        finish();
                                    } else if( status.equals( "余额不足" ) )
                                    {
                                        ToastUtil.showToast_center( "余额不足，请更换支付方式！" );
                                    } else if( status.equals( "密码错误" ) )
                                    {
                                        ToastUtil.showToast_center( "支付密码错误，请重试！" );
                                    } else
                                    {
                                        ToastUtil.showToast_center( "支付失败，请重试！" );
                                    }
                                    break;
                                // The data string is handed unchanged to AliPay, and this activity
                                // receives the result through onPayCallBack.
                                case 1:
                                    //支付宝
                                    String data = jsonObject.getString( "data" );
                                    AliPay alipay =
                                            new AliPay( PayActivity.this ,
                                                    data );
                                    alipay.setPayCallBackListener( PayActivity.this );
                                    alipay.pay();
                                    break;
                                // The data string is parsed into WeChatPayDatas and passed to
                                // WechatPay; no result for this path comes back through this
                                // method.
                                case 2:
                                    //微信支付
                                    data = jsonObject.getString( "data" );
                                    WeChatPayDatas weChatPayDatas =
                                            JsonUtils.getObjectfromString( data ,
                                                    WeChatPayDatas.class );
                                    WechatPay.weChatPay( PayActivity.this ,
                                            weChatPayDatas );
                                    break;

                                default:
                                    break;
                                }

                            }
                        } catch( JSONException e )
                        {
                            ToastUtil.showToast( "解析失败" );
                            e.printStackTrace();
                        }
                    }
                } );
    }

    //支付宝支付回调
    @Override
    public void onPayCallBack( int status , String data , String msg )
    {
        // Only status 9000 closes the screen. Any other value keeps it open with a retry toast,
        // and data and msg are not used.
        if( status == 9000 )
        {
            finish();
        } else
        {
            ToastUtil.showToast_center( "支付失败，请重试！" );
        }
    }


    /**
     * Starts a top-up with a GET request that sends the user id and the amount as money, with no
     * order id, token or password.
     */
    private void chargeMoney( final int payType )
    {
        loadingDialog = new MyDialog().showLodingDialog( this );
        OkHttpUtils.get()
                .url( "http://203.0.113.10/Express/pay/Pay_chargeMoney" )
                .addParams( "payType" , payType + "" )
                .addParams( "userId" , UserUtil.user.getId() )
                .addParams( "money" , amount + "" )
                .addParams( "userType" , 0 + "" )
                .addParams( "ip" , ConstanceUtils.getPhoneIp() )
                .tag( requestTag )
                .build()
                .execute( new StringCallback()
                {
                    @Override
                    public void onResponse( String response , int id )
                    {
                        handlePayResponse( response , id );
                    }

                    @Override
                    public void onError( Call call , Exception e , int id )
                    {
                        if( !isDestroyed )
                        {
                            ToastUtil.showNetError();
                            loadingDialog.cancel();
                        }
                    }

                    private void handlePayResponse( String response , int id )
                    {
                        loadingDialog.cancel();
                        // Only the data value is read from the reply, with no status or timeout
                        // check. onClick passes only 1 or 2 as payType, and any other value does
                        // nothing.
                        String data = JsonUtils.getStringbyKey( response , "data" );
                        switch( payType )
                        {
                        case 1:
                            //支付宝
                            AliPay alipay =
                                    new AliPay( PayActivity.this ,
                                            data );
                            alipay.setPayCallBackListener( PayActivity.this );
                            alipay.pay();
                            break;
                        case 2:
                            //微信支付
                            WeChatPayDatas weChatPayDatas =
                                    JsonUtils.getObjectfromString( data ,
                                            WeChatPayDatas.class );
                            WechatPay.weChatPay( PayActivity.this ,
                                    weChatPayDatas );
                            break;

                        default:
                            break;
                        }

                    }
                } );
    }

    /**
     * Set in onDestroy and read by the network error callbacks, which can still arrive after the
     * screen is gone.
     */
    private boolean isDestroyed;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // unbind nulls the view fields, and unregister stops FinishEvent delivery to this finished
        // instance.
        ButterKnife.unbind( this );
        EventBus.getDefault().unregister( this );
        // isDestroyed is set before cancelTag, so any onError raised for the cancelled requests
        // skips its toast and dialog work.
        isDestroyed = true;
        OkHttpUtils.getInstance().cancelTag( requestTag );
    }
}
