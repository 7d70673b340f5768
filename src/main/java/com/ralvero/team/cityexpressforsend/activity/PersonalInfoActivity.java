/*
 * Shows the signed-in user's profile from the shared UserUtil.user: avatar, name, sex,
 * verification state and phone. It also lets the user change the avatar, check verification and
 * open security settings. onCreate binds the views, registers on EventBus and fills the screen.
 * Tapping the avatar row opens PhotoSelectActivity. The picked image comes back as an
 * AddPhotoEvent to updateImgHead, which shows it and passes it to uploadHeadIcon. On success the
 * upload replaces UserUtil.user and posts a LoginEvent. The EventBus registration made in onCreate
 * is undone in onDestroy.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.AddPhotoEvent;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.rl_name)
    RelativeLayout rlName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.rl_sex)
    RelativeLayout rlSex;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.rl_status)
    RelativeLayout rlStatus;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.rl_Security_Settings)
    RelativeLayout rlSecuritySettings;
    /**
     * Copy of UserUtil.user taken in loadUserInfo. It is not refreshed when an upload replaces
     * UserUtil.user, so the status dialog reads this older copy.
     */
    private User user;
    /**
     * Path of the most recently picked image. updateImgHead sets it just before uploadHeadIcon
     * reads it.
     */
    private String imagePath;

    /**
     * Index of the chosen item in the security dialog. It is reset to 0 each time the dialog
     * opens, to match the item shown as checked, and is read by that dialog's OK button.
     */
    private int securityOption = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadUserInfo, which writes into the bound toolbar and views.
        ButterKnife.bind(this);
        // Registering here, before any photo can be picked, makes sure the AddPhotoEvent reaches
        // updateImgHead.
        EventBus.getDefault().register(this);
        loadUserInfo();
    }


    /**
     * Builds the avatar URL from a server base plus user.getPath(), shows user_logo if loading
     * fails, and crops the image to a circle. Each text field is only set when its value is
     * non-empty, so the layout's default text stays otherwise.
     */
    private void loadUserInfo() {
        new ToolBarBuilder(this, toolbar).setTitle("修改个人资料").build();
        user = UserUtil.user;
        Glide.with(this).load("http://203.0.113.10" + user.getPath()).error(R.drawable.user_logo).bitmapTransform(new CropCircleTransformation(ConstanceUtils.CONTEXT)).into(imgHead);
        if (!StringUtil.isEmpty(user.getName())) {
            tvName.setText(user.getName());
        }
        if (!StringUtil.isEmpty(user.getSex())) {
            tvSex.setText(user.getSex());
        }
        if (!StringUtil.isEmpty(user.getState())) {
            String stateText = "";
            switch (user.getState()) {

                //0:未认证；1:一级认证；2:二级；3:审核中；-1:被拒绝
                case "0":
                    stateText = "未认证";
                    break;
                case "1":
                    stateText = "一级认证";
                    break;
                case "2":
                    stateText = "二级认证";
                    break;
                case "3":
                    stateText = "认证中";
                    break;
                case "-1":
                    stateText = "认证失败";
                    break;
                default:
                    break;
            }
            // An unknown state code leaves stateText empty, so for example "5" clears tvStatus.
            tvStatus.setText(stateText);
        }
        if (!StringUtil.isEmpty(user.getMobile())) {
            tvPhone.setText(user.getMobile());
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }


    @OnClick({R.id.rl_head, R.id.rl_status, R.id.rl_phone, R.id.rl_Security_Settings})
    public void onClick(View view) {
        // A builder is made for every tap, even for rows that show no dialog. rl_phone matches no
        // case, so a tap there shows nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (view.getId()) {
            case R.id.rl_head:
                //头像
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                // Asks for one picture with cropping. This screen receives the picked image only
                // through AddPhotoEvent in updateImgHead.
                intent.putExtra("pic_count", 1);
                intent.putExtra("isneedcutimg", true);
                startActivity(intent);
                break;
            case R.id.rl_status:
                //身份认证
                String message = "";
                switch (StringUtil.parseEmpty(user.getState())) {

                    //0:未认证；1:一级认证；2:二级；3:审核中；-1:被拒绝
                    case "0":
                        message = "您还未通过身份认证，是否现在前往认证？";
                        break;
                    case "1":
                        message = "您已通过一级身份认证，可进行订单的发布。";
                        break;
                    case "2":
                        message = "您已通过二级身份认证，可进行订单的发布和接单。";
                        break;
                    case "3":
                        message = "您的身份信息正在认证中，请耐心等待。";
                        break;
                    case "-1":
                        message = "您的身份信息认证失败，是否重新进行身份认证？";
                        break;
                    default:
                        break;
                }

                // If the state matched no case, message is empty and the dialog shows only its
                // title and icon.
                builder.setTitle("身份认证状态").
                        setIcon(R.drawable.ic_suggestion).
                        setMessage(message);

                // Only states "0" and "-1" get an OK button leading to IdentificationActivity.
                // finish() then closes this screen, so going back from identification does not
                // return here.
                if ("-1".equals(user.getState()) || "0".equals(user.getState())){

                    builder.setNegativeButton("取消", null).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(PersonalInfoActivity.this, IdentificationActivity.class));
                                    finish();
                                }
                            });
                }else {
                    builder.setNegativeButton("知道了", null);

                }

                builder.create().show();



                break;
            case R.id.rl_Security_Settings:
                //安全设置
                securityOption = 0;
                builder.setTitle("安全设置").
                        setSingleChoiceItems(R.array.security, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        securityOption = which;
                    }
                }).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PersonalInfoActivity.this, SecuritySettingActivity.class);
                                // Reads the pay password from UserUtil.user rather than the local
                                // copy. If the second item (index 1) is chosen and no pay password
                                // is set, "page" is sent as -1 instead of 1. Any other choice is
                                // passed through as is.
                                if (securityOption == 1 && StringUtil.isEmpty(UserUtil.user.getPayPassword())){

                                    securityOption = -1;
                                }

                                intent.putExtra("page", securityOption);
                                startActivity(intent);
                                finish();
                            }
                        }).
                        setNegativeButton("取消", null).
                        show();
                break;
        }
    }


    /**
     * Runs on the main thread, so Glide and the ImageView update are safe even if the event was
     * posted elsewhere. Only the first URL in the event's list is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateImgHead(AddPhotoEvent event) {

        Glide.with(this).load(event.getImgurl().get(0)).bitmapTransform(new CropCircleTransformation(this)).into(imgHead);
        imagePath = event.getImgurl().get(0);
        uploadHeadIcon();

    }

    private void uploadHeadIcon() {

        OkHttpUtils.post().url("http://203.0.113.10/Express/user/User_reIcon.action")
                .addParams("userId", UserUtil.user.getId())
                .addFile("upload", "img.jpg", new File(imagePath.replace("file://", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("网络连接错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("main", "onResponse: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Success is detected only by an exact match of the "status" text; any
                            // other value shows the failure toast. A missing "status" key throws a
                            // JSONException and shows the parse-failure toast.
                            if (jsonObject.get("status").toString().equals("修改成功")) {

                                ToastUtil.showToast_center("头像修改成功！");
                                // The "user" JSON is mapped into a new User that replaces the
                                // shared UserUtil.user. The LoginEvent(true) that follows lets
                                // subscribers refresh from it.
                                UserUtil.user = new ObjectMapper().readValue(jsonObject.getString("user"), User.class);
                                EventBus.getDefault().post(new LoginEvent(true));
                            } else {
                                ToastUtil.showToast_center("头像修改失败！");
                            }

                        } catch (JSONException e1) {
                            ToastUtil.showToast("解析失败");
                            e1.printStackTrace();
                        } catch (JsonParseException e1) {
                            ToastUtil.showToast("解析失败");
                            e1.printStackTrace();
                        } catch (JsonMappingException e1) {
                            ToastUtil.showToast("解析失败");
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            ToastUtil.showToast("解析失败");
                            e1.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are released first, then the bus registration is dropped so EventBus stops
        // holding the destroyed activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }
}
