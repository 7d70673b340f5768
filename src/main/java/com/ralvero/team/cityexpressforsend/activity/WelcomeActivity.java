/*
 * Splash screen that decides where the app goes at startup. During onCreate it stores the screen
 * size in ConstanceUtils, shows the cover image saved by the previous launch, and asks the server
 * for a newer cover path for next time. After the runtime permission request (Android 6.0 and
 * later) or straight away (older versions), it posts message 1 with a 500 ms delay to
 * WelcomeHandler. That message calls checkLogin, which sends one auto-login request. Depending on
 * the reply, it opens the main, identification or login screen and always finishes this activity.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.utils.permission.AndPermission;
import com.ralvero.team.cityexpressforsend.utils.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and used by loadSplash, so binding must happen before
     * initScreen runs.
     */
    @Bind(R.id.img)
    ImageView img;
    
    /**
     * Created in onCreate before any code can post to it, including the permission callback.
     */
    private WelcomeHandler handler;
    
    /**
     * A static class with a weak reference, so a delayed message still in the queue does not keep
     * a finished activity alive.
     */
    private static class WelcomeHandler extends Handler {
        private WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected before the 500 ms delay ends, the message is
            // dropped and no login check runs.
            WelcomeActivity activity = activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    // Message 1 is the only code posted, from onCreate or from
                    // onRequestPermissionsResult.
                    case 1:
                        activity.checkLogin();
                        break;

                    default:
                        break;
                }
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Hides the status bar so the splash fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new WelcomeHandler(this);
        initScreen();
        // From Android 6.0 dangerous permissions are granted at runtime, so the login check waits
        // for the permission result. Earlier versions grant them at install time and schedule the
        // check directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission
                    .with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.CALL_PHONE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION).send();
        } else {
            // The 500 ms delay keeps the splash visible briefly before checkLogin replaces it.
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Success and failure schedule the same check, and request code 101 is never inspected, so
        // denying permissions never blocks startup.
        AndPermission.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }

                    @Override
                    public void onFailed(int requestCode) {
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                });
    }
    
    /**
     * 屏幕宽高
     */
    private void initScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080×1920 portrait display stores screenWidth 1080 and screenHight 1920
        // for other screens to read.
        ConstanceUtils.screenWidth = dm.widthPixels;
        ConstanceUtils.screenHight = dm.heightPixels;
        ConstanceUtils.resources = getResources();
        // Loading the splash here means the cover shows while the permission dialog or the login
        // delay is running.
        loadSplash();
    }

    private void loadSplash() {
        // The path saved by the previous launch's loadCover, so this launch shows the cover
        // fetched last time.
        String url = AppPreferences.getInstance().getCoverUrl();
        Glide.with(this)
        .load("http://203.0.113.10" + url)
        .placeholder(R.drawable.ico_splash)
        .error(R.drawable.ico_splash)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(img);
        loadCover();
    }

    private void loadCover() {
        OkHttpUtils.get().url("http://203.0.113.10/Express/user/User_getCover")
                .build().execute(new StringCallback() {

                    // On failure nothing is saved, so the stored cover path stays as it was.
                    @Override
                    public void onError(Call call, Exception e,int id) {
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        // The "path" value from the reply drives both the prefetch below and the
                        // saved preference.
                        String path = JsonUtils.getStringbyKey(response, "path");
                        Log.e("main", "onResponse: "+path);
                        // fetch the new cover in advance so it is cached for the next start
                        Glide.with(WelcomeActivity.this).load("http://203.0.113.10" + path).downloadOnly(500,500);
                        // Read back by loadSplash on the next launch, not on this one.
                        AppPreferences.getInstance().saveCoverUrl(path);
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    
    /**
     * 自动登陆
     */
    private void checkLogin() {
        // The reply arrives asynchronously in one of the two callbacks, and every branch in them
        // ends this activity.
        OkHttpUtils
                .get()
                .url("http://203.0.113.10/Express/user/User_loginByPwd.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response,int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.get("status").toString();
                            // Only this exact status text counts as success. Any other status
                            // opens LoginAndRegisterActivity.
                            if ("登录成功".equals(result)) {
                                // Global login state is set before the user object is parsed, for
                                // other screens to read.
                                UserUtil.userisLogin = true;
                                ObjectMapper mapper = new ObjectMapper();
                                String user = json.get("user").toString();
                                Log.e("main", "onResponse自动登陆成功 -------" + user);
                                UserUtil.user = mapper.readValue(user, User.class);
                                // The user id becomes the push alias, so notifications can target
                                // this account.
                                JPushInterface.setAlias(ConstanceUtils.CONTEXT, UserUtil.user.getId(), null);
                                // Subscribers registered on the default EventBus learn that login
                                // succeeded.
                                EventBus.getDefault().post(new LoginEvent(true));
                                // Users whose state is "0" or "-1" go to IdentificationActivity
                                // with turnToMainPage set to true instead of the main screen.
                                if(UserUtil.user.getState().equals("0")||UserUtil.user.getState().equals("-1")){
                                    ToastUtil.showToast_center("请先进行身份认证");
                                    Intent intent = new Intent(WelcomeActivity.this,IdentificationActivity.class);
                                    intent.putExtra("turnToMainPage",true);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    openMain();
                                }
                            }else{
                                startActivity(new Intent(WelcomeActivity.this, LoginAndRegisterActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            // A malformed reply opens the main screen rather than the login
                            // screen.
                            openMain();
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            openMain();
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            openMain();
                            e.printStackTrace();
                        } catch (IOException e) {
                            openMain();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // A network failure also falls through to the main screen, after a toast.
                        ToastUtil.showToast("网络连接出错");
                        openMain();
                    }
                });
    }

}
