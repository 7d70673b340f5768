/*
 * Shows one user's profile fetched by the userId extra. A loading dialog covers a GET request
 * whose callback fills user and orders; showUserInfo then writes them into the collapsing header,
 * rating, profile fields, label grid and order-record grid. The more row opens SendRecordActivity
 * for the same userId. The call button dials the shown mobile number after a confirmation, first
 * asking for CALL_PHONE on Android M and later when that permission is missing. A granted request
 * re-runs the call button's click, so the user sees the confirmation without tapping again.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.LabelGvAdapter;
import com.ralvero.team.cityexpressforsend.adapter.OrderRecordLvAdapter;
import com.ralvero.team.cityexpressforsend.callback.UserOrderCallback;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.permission.AndPermission;
import com.ralvero.team.cityexpressforsend.utils.permission.PermissionListener;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.WrapHeightGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Extends AppCompatActivity directly, so onCreate sets its own content view before binding.
 */
public class UserMsgActivity extends AppCompatActivity {

    @Bind(R.id.bg_head)
    ImageView bgHead;
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.tv_rating)
    TextView tvRating;
    @Bind(R.id.tv_times)
    TextView tvTimes;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.gv_label)
    WrapHeightGridView gvLabel;
    @Bind(R.id.tv_reputation)
    TextView tvReputation;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.lv_jilu)
    WrapHeightGridView lvJilu;
    @Bind(R.id.rl_more)
    RelativeLayout rlMore;
    @Bind(R.id.fab_call)
    FloatingActionButton fabCall;

    /**
     * Read once from the launching Intent. It is sent as a request parameter and forwarded to
     * SendRecordActivity.
     */
    private String userId;
    private AlertDialog loadingDialog;
    /**
     * Null until the request succeeds. showUserInfo is called only after it is set.
     */
    private User user;
    /**
     * Starts empty and is replaced by the list from the response.
     */
    private List<Order> orders = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("userId");

        initToolbar();

        loadUserData();

    }

    private void initToolbar() {

        setSupportActionBar(toolbar);
        // Home-as-up shows the navigation icon, whose click listener below maps to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedTitleText);
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void loadUserData() {

        // The dialog is kept in a field so that both callback branches can cancel it.
        loadingDialog = new MyDialog().showLodingDialog(UserMsgActivity.this);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10/Express/user/User_getUserSession")
                .addParams("userId", userId)
                .build()
                .execute(new UserOrderCallback() {
                    @Override
                    public void onResponse(HashMap<String, Object> response, int id) {
                        parseUserAndOrders(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path only closes the dialog and shows a network-error toast.
                        // user and orders keep their previous values.
                        loadingDialog.cancel();
                        ToastUtil.showNetError();
                    }

                    public void parseUserAndOrders(HashMap<String, Object> response, int id) {
                        // The callback hands back a map keyed "user" and "order". The User cast
                        // throws ClassCastException if the value has another type. The list cast
                        // is unchecked and fails only when an element is used.
                        user = (User) response.get("user");
                        orders = (List<Order>) response.get("order");
                        showUserInfo();
                        loadingDialog.cancel();
                    }
                });

    }

    private void showUserInfo() {
        // The avatar URL is a fixed server prefix followed by user.getPath(). The circle crop is
        // applied to the loaded image, and user_logo is shown if loading fails.
        Glide.with(UserMsgActivity.this)
                .load("http://203.0.113.10" + user.getPath())
                .bitmapTransform(new CropCircleTransformation(UserMsgActivity.this))
                .error(R.drawable.user_logo)
                .into(imgHead);
        // getPingfen feeds both the text and the RatingBar, so the same value also sets how many
        // stars are filled.
        tvTimes.setText("完成配送" + user.getOrder_count() + "次");
        tvRating.setText("评分：" + user.getPingfen() + "分");
        ratingbar.setRating(user.getPingfen());
        collapsingToolbar.setTitle(user.getName());
        // Credit is printed with a percent sign appended; for example, 95 becomes "95%".
        tvReputation.setText(user.getCredit() + "%");
        tvSex.setText(user.getSex());
        tvMobile.setText(user.getMobile());

        // StringUtil.getList turns getPingjia() into the label list, using ';' as the separator.
        gvLabel.setAdapter(new LabelGvAdapter(StringUtil.getList(user.getPingjia(), ";")));

        lvJilu.setAdapter(new OrderRecordLvAdapter(orders));
    }


    @OnClick({R.id.img_head, R.id.rl_more, R.id.fab_call})
    public void onClick(View view) {
        // Handles the three views wired in the binder. Any other id falls through the switch with
        // no effect.
        switch (view.getId()) {
            case R.id.rl_more:
                Intent intent = new Intent(this, SendRecordActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.fab_call:

                //没有拨号权限时先申请，授权后在onRequestPermissionsResult中重新拨号
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // onRequestPermissionsResult matches request code 101 to resume this click.
                    AndPermission.with(this)
                            .requestCode(101)
                            .permission(Manifest.permission.CALL_PHONE)
                            .send();
                } else {
                    new AlertDialog.Builder(UserMsgActivity.this)
                            .setTitle("拨号").setIcon(R.drawable.ic_call_grey)
                            .setMessage("是否拨打号码："+tvMobile.getText())
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvMobile.getText()));
                                    // Permission is checked again at dial time. If it was revoked
                                    // while the dialog was open, the tap does nothing.
                                    if (ActivityCompat.checkSelfPermission(UserMsgActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                    }
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the grant results to AndPermission with a listener for the outcome of each
        // request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (requestCode == 101) {
                    // Calling onClick with fabCall re-enters the fab_call case. With the
                    // permission now granted, it goes straight to the confirmation dialog.
                    onClick(fabCall);
                }
            }

            @Override
            public void onFailed(int requestCode) {
            }
        });
    }

}
