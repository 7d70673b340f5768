/*
 * Lets the user file a complaint against the courier of one order. The order arrives as a
 * Parcelable intent extra. Six rows act as a single-choice list whose current checkbox and index
 * live in the state map, and the sixth row reveals a free-text box. The toolbar menu's confirm
 * action sends the chosen reason text, the user's identity and the order's courier and id as GET
 * parameters, then reports success from the "status" field of the JSON reply. A separate call row
 * dials a fixed number after a confirmation dialog, asking for the call permission first where the
 * platform requires it.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.TransitionManager;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.utils.permission.AndPermission;
import com.ralvero.team.cityexpressforsend.utils.permission.PermissionListener;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ComplaintActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.cb_1)
    AppCompatCheckBox cb1;
    @Bind(R.id.rl_complaint1)
    RelativeLayout rlComplaint1;
    @Bind(R.id.cb_2)
    AppCompatCheckBox cb2;
    @Bind(R.id.rl_complaint2)
    RelativeLayout rlComplaint2;
    @Bind(R.id.cb_3)
    AppCompatCheckBox cb3;
    @Bind(R.id.rl_complaint3)
    RelativeLayout rlComplaint3;
    @Bind(R.id.cb_4)
    AppCompatCheckBox cb4;
    @Bind(R.id.rl_complaint4)
    RelativeLayout rlComplaint4;
    @Bind(R.id.cb_5)
    AppCompatCheckBox cb5;
    @Bind(R.id.rl_complaint5)
    RelativeLayout rlComplaint5;
    @Bind(R.id.cb_6)
    AppCompatCheckBox cb6;
    @Bind(R.id.rl_complaint6)
    RelativeLayout rlComplaint6;
    @Bind(R.id.rl_complaint_other)
    RelativeLayout rlComplaintOther;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.edit_other)
    EditText editOther;

    /**
     * Read once in initData; submitComplaint dereferences it, so the activity must be started with
     * an "order" extra.
     */
    private Order order;
    /**
     * Holds two entries, both seeded in setupToolbar and changed only by selectComplaint.
     * "currentCbox" is the checkbox now ticked, and "position" is its 0-based row index stored as
     * an Integer.
     */
    private Map<String, Object> state = new HashMap<>();//记录选择的状态
    /**
     * Indexed by position for rows 0 to 4. Row index 5 has no entry because its text comes from
     * editOther.
     */
    private List<String> complaintReasons = new ArrayList<>();
    private AlertDialog loadingDialog;

    /**
     * ButterKnife.bind must run before setupToolbar, which passes toolbar and stores cb1; in the
     * other order both fields would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        setupToolbar();
    }

    private void initData() {
        order = getIntent().getParcelableExtra("order");
        complaintReasons.add("等待揽件时间过长，或派送时间过长");
        complaintReasons.add("物品未送达却被确认送达");
        complaintReasons.add("物品损坏");
        complaintReasons.add("快递员服务态度不好");
        complaintReasons.add("额外收取费用");
    }

    private void setupToolbar() {
        new ToolBarBuilder(this, toolbar).setTitle("投诉").build();
        // selectComplaint unticks only the box recorded here, so this entry must name whichever
        // box is ticked when the screen opens.
        state.put("currentCbox", cb1);//默认选中1
        state.put("position", 0);
    }

    @OnClick({R.id.rl_complaint1, R.id.rl_complaint2, R.id.rl_complaint3, R.id.rl_complaint4, R.id.rl_complaint5, R.id.rl_complaint6, R.id.ll_call})
    public void onClick(View view) {
        // Each complaint row maps to its checkbox and a fixed index that follows the order of
        // complaintReasons. The call row goes to callPhone instead.
        switch (view.getId()) {
            case R.id.rl_complaint1:
                selectComplaint(cb1, 0);
                break;
            case R.id.rl_complaint2:
                selectComplaint(cb2, 1);
                break;
            case R.id.rl_complaint3:
                selectComplaint(cb3, 2);
                break;
            case R.id.rl_complaint4:
                selectComplaint(cb4, 3);
                break;
            case R.id.rl_complaint5:
                selectComplaint(cb5, 4);
                break;
            case R.id.rl_complaint6:
                selectComplaint(cb6, 5);
                break;
            case R.id.ll_call:
                callPhone("0000-5550100");
                break;
        }
    }

    /**
     * The request path shows no dialog and places no call. Request code 101 is what
     * onRequestPermissionsResult matches in order to resume.
     */
    private void callPhone(final String phone){
        //Android6.0及以上需要动态申请拨号权限，授权后在onRequestPermissionsResult中重新拨号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(this)
                    .requestCode(101) // 请求码。
                    .permission("android.permission.CALL_PHONE") // 可以申请的权限。
                    .send();
        } else {
            // Android6.0以下或已有拨号权限时，确认后直接拨打
            new AlertDialog.Builder(this)
                    .setTitle("拨号")
                    .setIcon(R.drawable.ic_call_grey)
                    .setMessage("是否拨打号码：" + phone)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            // Starting ACTION_CALL without CALL_PHONE throws a SecurityException,
                            // so the permission is checked again at tap time; if the check fails,
                            // the tap does nothing.
                            if (android.support.v4.app.ActivityCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED)
                                startActivity(intent);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Hands the raw result to AndPermission, which routes it to onSucceed or onFailed with the
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                if (requestCode == 101) {
                    // Re-enters onClick with the call row's view, so callPhone runs again and,
                    // with the permission now granted, takes the confirmation-dialog branch. A
                    // denial ends in the empty onFailed, so nothing is shown.
                    onClick(findViewById(R.id.ll_call));
                }
            }

            @Override
            public void onFailed(int requestCode) {
            }
        });
    }

    /**
     * Acts like a radio group: tapping the row that is already selected changes nothing, so
     * exactly one box stays ticked through this path. Example: with row 1 selected, tapping row 6
     * unticks cb1, ticks cb6, animates the text row into view and records position 5. Tapping row
     * 2 afterwards hides the text row again and records 1.
     */
    private void selectComplaint(AppCompatCheckBox checkBox, int index) {
        //取出当前已勾选的checkbox
        AppCompatCheckBox currentCbox = (AppCompatCheckBox) state.get("currentCbox");
        if (checkBox != currentCbox) {
            //取消之前的勾选
            if (currentCbox == cb6) {
                // beginDelayedTransition must come before the visibility change, so the collapse
                // inside llContent is animated instead of instant.
                TransitionManager.beginDelayedTransition(llContent);
                rlComplaintOther.setVisibility(View.GONE);
            }
            currentCbox.setChecked(false);
            //设置当前勾选框
            checkBox.setChecked(true);
            if (checkBox == cb6) {
                TransitionManager.beginDelayedTransition(llContent);
                rlComplaintOther.setVisibility(View.VISIBLE);
            }
            //保存勾选状态
            state.put("currentCbox", checkBox);
            state.put("position", index);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }

    /**
     * Only the select item opens the confirmation. Submission happens in the dialog's positive
     * button, so cancelling sends nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_suggestion)
                    .setTitle("投诉")
                    .setMessage("确认提交投诉请求吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitComplaint();
                        }
                    }).show();
        }
        // super is called for every item, including the handled one, so the return value follows
        // the base class's handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolves the complaint text from the stored position, shows a loading dialog and fires an
     * asynchronous GET. The dialog is cancelled in both onError and onResponse. Example: position
     * 2 sends the third reason string, and position 5 sends whatever was typed into editOther.
     */
    private void submitComplaint() {
        int position = (int) state.get("position");
        String content;
        // An empty text box stops here with a toast before the loading dialog or the request
        // exists, so there is nothing to cancel.
        if (position == 5) {
            content = editOther.getText().toString();
            if (StringUtil.isEmpty(content)){
                ToastUtil.showToast_center("投诉内容不能为空！");
                return;
            }
        } else {
            content = complaintReasons.get(position);
        }
        loadingDialog = new MyDialog().showLodingDialog(this);
        // Every value goes out as a query parameter, and UserUtil.user must already be set because
        // its id and name are read here.
        OkHttpUtils
                .get()
                .url("http://203.0.113.1/Express/user/Express_complaint")
                .addParams("userId", UserUtil.user.getId())
                .addParams("name", UserUtil.user.getName())
                .addParams("cuserId", order.getCourierid())
                .addParams("cname", order.getCname())
                .addParams("orderId", order.getOrderId())
                .addParams("complaint", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                        ToastUtil.showNetError();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        Log.e("main", "投诉onResponse: " + response);
                        // Only the exact string "success" counts as accepted; any other status
                        // value shows the retry toast.
                        String status = JsonUtils.getStringbyKey(response, "status");
                        if (status.equals("success")) {
                            Snackbar.make(llContent, "投诉请求已成功提交，待管理员审核。", Snackbar.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showToast_center("请求失败，请重试！");
                        }
                    }

                    // Logs the full request URL, parameters included, just before sending.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        Log.e("main", "投诉onBefore: " + request.url().toString());
                    }
                });
    }
}
