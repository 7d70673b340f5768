/*
 * Collects a real name, an ID number and one ID-card photo, then posts them together as a single
 * multipart request for identity verification. Tapping the photo opens PhotoSelectActivity, and
 * the chosen path comes back through the EventBus subscriber addPhotoEvent, which fills imagePath.
 * submit sends nothing until the photo path and both text fields are present. On a success status
 * the shared UserUtil.user is marked as under review, and the page closes through finishPage. The
 * back button also goes through finishPage, so the main page is reopened when this screen was
 * entered from login or launch.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.AddPhotoEvent;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import okhttp3.Call;

/**
 * Description: 身份认证（真实姓名、身份证号码、身份证照片）
 */
public class IdentificationActivity extends BaseActivity {

    Toolbar toolbar;
    TextInputEditText editName;
    TextInputEditText editIdnum;
    ImageView imgIdcard;
    Button btnSubmit;

    private boolean turnToMainPage;//从登录或启动页进入，完成后进入主页
    private String imagePath;
    private AlertDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        editName = findViewById(R.id.edit_name);
        editIdnum = findViewById(R.id.edit_idnum);
        imgIdcard = findViewById(R.id.img_idcard);
        btnSubmit = findViewById(R.id.btn_submit);
        // Registered before any photo can be picked so the AddPhotoEvent posted by
        // PhotoSelectActivity reaches this page; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        turnToMainPage = getIntent().getBooleanExtra("turnToMainPage", false);
        new ToolBarBuilder(this, toolbar).setTitle("身份认证").build();

        imgIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentificationActivity.this, PhotoSelectActivity.class);
                // Asks the picker for a single image, since addPhotoEvent only uses the first path
                // of the event.
                intent.putExtra("pic_count", 1);
                startActivity(intent);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPhotoEvent(AddPhotoEvent event) {
        // Only the first path is kept, so each new event replaces both the stored path and the
        // preview.
        imagePath = event.getImgurl().get(0);
        Glide.with(this).load(imagePath).into(imgIdcard);
    }

    private void submit() {
        String name = editName.getText().toString();
        String idNum = editIdnum.getText().toString();
        // Checks run in the order name, ID number, photo, and only the first missing item is
        // reported.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast_center("姓名不能为空");
        } else if (StringUtil.isEmpty(idNum)) {
            ToastUtil.showToast_center("身份证号码不能为空");
        } else if (StringUtil.isEmpty(imagePath)) {
            ToastUtil.showToast_center("请上传身份证照片");
        } else {
            // Kept in a field so both request callbacks can dismiss it before showing their
            // result.
            loadingDialog = new MyDialog().showLodingDialog(this);
            OkHttpUtils.post().url("http://203.0.113.10/Express/user/User_identification")
                    .addParams("userId", UserUtil.user.getId())
                    .addParams("name", name)
                    .addParams("idNumber", idNum)
                    .addFile("upload", "img.jpg", new File(imagePath.replace("file://", "")))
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
                            String status = JsonUtils.getStringbyKey(response, "status");
                            // Success is judged only by the status text equalling the server's
                            // success string; any other value shows a retry prompt and leaves the
                            // form filled for another attempt.
                            if (status.equals("提交成功")) {
                                ToastUtil.showToast_center("认证信息已提交，请耐心等待审核");
                                // Updates the shared in-memory user so its state and name reflect
                                // the submission without another request.
                                UserUtil.user.setState("3");//认证中
                                UserUtil.user.setName(name);
                                finishPage();
                            } else {
                                ToastUtil.showToast_center("提交失败，请重试");
                            }
                        }
                    });
        }
    }

    /**
     * 登录和启动页已经关闭，需要时打开主页
     */
    private void finishPage() {
        if (turnToMainPage) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage instead of super, so leaving early still opens the main
        // page when turnToMainPage is set.
        finishPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
