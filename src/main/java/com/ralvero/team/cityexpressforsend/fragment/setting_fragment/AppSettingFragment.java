/*
 * Runs the settings screen: the push toggle, cache size and clearing, a version check with apk
 * download and install, an about page, and logout. onCreateView binds the views, creates the
 * handler and calls setupViews, which copies global login, push and version state into the
 * widgets. Every network call carries requestTag, so onDestroyView or the download's cancel button
 * stops whatever is still outstanding under that tag. Cache clearing runs on a worker thread that
 * reports back through CacheClearHandler on the main thread, where the handler was created, and
 * the handler then refreshes the size label.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.activity.AboutUsActivity;
import com.ralvero.team.cityexpressforsend.activity.LoginAndRegisterActivity;
import com.ralvero.team.cityexpressforsend.event.LoginEvent;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.GetDiskCacheSizeTask;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.utils.VersionUtil;
import com.ralvero.team.cityexpressforsend.utils.cookieUtil.ClearableCookieJar;
import com.ralvero.team.cityexpressforsend.widgit.HorizontalProgressBarWithNumber;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AppSettingFragment extends Fragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.setting_push)
    SwitchCompat settingPush;
    @Bind(R.id.rl_push)
    RelativeLayout rlPush;
    @Bind(R.id.tv_cache)
    TextView clearCacheTx;
    @Bind(R.id.clearCache_rv)
    RelativeLayout clearCacheRv;
    @Bind(R.id.checkUpdate_rv)
    RelativeLayout checkUpdateRv;
    @Bind(R.id.about_us_rv)
    RelativeLayout aboutUsRv;
    @Bind(R.id.logout)
    Button logout;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    /**
     * Built in onCreateView; it holds the fragment weakly, so a pending message can't keep a
     * closed fragment alive.
     */
    private CacheClearHandler cacheHandler;
    /**
     * Loading dialog for the version check; the cache-clear path uses its own local dialog of the
     * same name instead.
     */
    private AlertDialog loadingDialog;
    private String requestTag = "AppSettingFragment";
    /**
     * Reset for each download and set by the cancel button, so onError can tell a user cancel from
     * a network failure and skip the error toast.
     */
    private boolean downloadCancelled = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appsetting_, container, false);
        ButterKnife.bind(this,view);
        cacheHandler = new CacheClearHandler(this);
        setupViews();
        return view;
    }

    private void setupViews() {
        new ToolBarBuilder((AppCompatActivity) getActivity(),toolbar).setTitle("设置").build();
        // Logout is offered only when the global login flag is set at view creation; setupViews is
        // the only place that reads it.
        if (!UserUtil.userisLogin) {
            logout.setVisibility(View.GONE);
        } else
            logout.setVisibility(View.VISIBLE);
        refreshCacheSize();
        // The switch state is restored before the listener is attached, so restoring it doesn't
        // call resumePush or stopPush.
        if (AppPreferences.getInstance().isNotificationEnabled())
            settingPush.setChecked(true);
        else
            settingPush.setChecked(false);

        settingPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle starts or stops JPush delivery and then saves the choice, which
                // setupViews reads back the next time.
                if (isChecked)
                    JPushInterface.resumePush(ConstanceUtils.CONTEXT);
                else
                    JPushInterface.stopPush(ConstanceUtils.CONTEXT);
                AppPreferences.getInstance().saveNotificationSetting(isChecked);
            }
        });

        // Relies on the global flag, so the label reports a new version only if an earlier check
        // set hasNewVersion; otherwise it shows currentVersion.
        if (VersionUtil.hasNewVersion) {
            tvVersion.setText("检测到新版本");
            tvVersion.setTextColor(0xFF3399FF);
        } else {
            tvVersion.setText("当前版本V-" + VersionUtil.currentVersion);
            tvVersion.setTextColor(0xFFB9B8B8);
        }
    }

    @OnClick({R.id.clearCache_rv, R.id.checkUpdate_rv, R.id.about_us_rv,R.id.logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearCache_rv:
                // A local dialog that shadows the field; the worker thread cancels it once the
                // deletion finishes.
                final AlertDialog loadingDialog = new MyDialog().showLodingDialog(getActivity());
                loadingDialog.show();

                // Disk clearing runs off the main thread because Glide's clearDiskCache must not
                // run on it; the memory cache is cleared afterwards on the main thread by the
                // handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //清除glide缓存
                        Glide.get(ConstanceUtils.CONTEXT).clearDiskCache();
                        //清除文件夹
                        clearDirectory(Environment.getExternalStorageDirectory() + "/CityExpress");
                        // Message 1 makes CacheClearHandler clear Glide's memory cache, refresh
                        // the size label and show a snackbar; any other what value is ignored.
                        cacheHandler.sendEmptyMessage(1);
                        loadingDialog.cancel();
                    }
                }).start();


                break;
            case R.id.checkUpdate_rv:
                checkUpdate();
                break;
            case R.id.about_us_rv:
                Intent toAboutUs = new Intent(getActivity(),AboutUsActivity.class);
                startActivity(toAboutUs);
                break;
            case R.id.logout:
                logoutUser();
                break;
        }
    }

    /**
     * 清除文件夹
     *
     * @param path
     */
    private void clearDirectory(String path) {
        File file = new File(path);
        // Recursively deletes files but leaves every directory in place, including the root. A
        // missing path, or a listing that returns null, does nothing.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                // Anything that isn't an existing plain file is treated as a directory. For a
                // non-directory, the recursive call finds it missing or gets a null listing and
                // returns.
                if (files[i].isFile() && files[i].exists()) {
                    files[i].delete();
                } else {//如果是文件夹，递归
                    clearDirectory(files[i].getAbsolutePath());
                }

            }
        }
    }

    /**
     * Fetches the latest version for appType uapp. If it is newer, updates the global VersionUtil
     * state and the label, then offers to download the returned path.
     */
    private void checkUpdate() {
        loadingDialog = new MyDialog().showLodingDialog(getActivity());
        OkHttpUtils.get()
                .url("http://203.0.113.10/Express/user/APP_getVersion")
                .addParams("appType", "uapp")
                .tag(requestTag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showNetError();
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleVersionResponse(response, id);
                    }

                    public void handleVersionResponse(String response, int id) {
                        loadingDialog.cancel();
                        String version = JsonUtils.getStringbyKey(response, "version");

                        // Dots are stripped only for the numeric check: a version such as 1.2.3
                        // passes as 123 and is kept whole, while a non-numeric value falls back to
                        // 1.0.0.
                        if (!StringUtil.isNumber(version.replace(".", ""))) {
                            version = "1.0.0";
                        }
                        final String apkPath = JsonUtils.getStringbyKey(response, "path");

                        // The global fields are set first, so setupViews on a later visit shows
                        // the new-version label without running another check.
                        if (VersionUtil.isNewer(version)) {

                            VersionUtil.hasNewVersion = true;
                            VersionUtil.newVersion = version;
                            VersionUtil.updateAppUrl = apkPath;


                            tvVersion.setText("检测到新版本");
                            tvVersion.setTextColor(0xFF3399FF);

                            new AlertDialog.Builder(getActivity())
                                    .setIcon(R.drawable.ic_suggestion)
                                    .setTitle("版本更新")
                                    .setMessage("发现新版本V-" + version + "  是否现在下载更新？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadApk(apkPath);
                                        }
                                    })
                                    .show();

                        } else {
                            ToastUtil.showToast_center("当前已是最新版本");
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog whose only button cancels by tag. It makes sure the
     * app's folder on external storage exists, downloads the apk there as CityExpressForSend.apk
     * and installs it on success.
     */
    private void downloadApk(String apkPath) {
        //带进度条的对话框
        View progressLayout = View.inflate(ConstanceUtils.CONTEXT, R.layout.downloadprogressbar_layout, null);
        final HorizontalProgressBarWithNumber progressBar = progressLayout.findViewById(R.id.dl_pb);
        downloadCancelled = false;
        final AlertDialog progressDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_suggestion).setTitle("下载中")
                .setView(progressLayout)
                .setCancelable(false)
                .setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before cancelTag so that an onError which follows sees
                        // it and skips the network-error toast; cancelTag also stops any other
                        // call carrying this fragment's tag.
                        downloadCancelled =true;
                        //取消下载
                        OkHttpUtils.getInstance().cancelTag(requestTag);
                    }
                })
                .show();

        // This is the same folder clearDirectory empties, so clearing the cache also deletes a
        // downloaded apk.
        File filePath = new File(Environment.getExternalStorageDirectory() + "/CityExpress");

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        OkHttpUtils.get()
                .url("http://203.0.113.10" + apkPath)
                .tag(requestTag)
                .build()
                .connTimeOut(300000000L)
                .readTimeOut(300000000L)
                .writeTimeOut(300000000L)
                .execute(new FileCallBack(filePath.getAbsolutePath(), "CityExpressForSend.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        if(!downloadCancelled){
                            ToastUtil.showNetError();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        handleDownloadResponse(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress runs from 0 to 1 and is scaled to a whole percent; for example,
                        // 0.456 becomes 45.
                        progressBar.setProgress((int) (progress * 100));
                    }

                    public void handleDownloadResponse(File response, int id) {
                        progressDialog.dismiss();
                        installApk(response);
                    }
                });

    }

    /**
     * 自动安装apk
     * @param apkFile
     */
    private void installApk(File apkFile){
        // Hands the file to the system installer as a file URI; FLAG_ACTIVITY_NEW_TASK starts the
        // installer in its own task.
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Asks the server to end the session; local state is cleared only when the reply body contains
     * the success text, and any other reply shows the retry toast.
     */
    private void logoutUser() {

        OkHttpUtils.get()
                .url("http://203.0.113.10/Express/user/User_logout.action")
                .tag(requestTag)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络连接出错");
            }

            @Override
            public void onResponse(String response, int id) {
                handleLogoutResponse(response, id);
            }
            public void handleLogoutResponse(String response, int id) {
                // On success, clears the client's cookies, resets the global login flag and user,
                // posts LoginEvent(false) on EventBus and replaces this screen with the login
                // activity. The cast assumes the client was built with a ClearableCookieJar.
                if(response.contains("注销成功")){
                    ClearableCookieJar cookieJar =
                            (ClearableCookieJar) OkHttpUtils.getInstance().getOkHttpClient().cookieJar();
                    cookieJar.clear();
                    //退出成功后的操作
                    UserUtil.userisLogin =false;
                    UserUtil.user =new User();
                    EventBus.getDefault().post(new LoginEvent(false));
                    Intent intent =   new Intent(getActivity(),LoginAndRegisterActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    ToastUtil.showToast_center("出错了，请重试");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cancels any version check, download or logout still running under requestTag once the
        // views are unbound.
        OkHttpUtils.getInstance().cancelTag(requestTag);
    }

    public void refreshCacheSize() {
        // Sizes Glide's disk cache folder in the app cache dir with a background task that writes
        // the result into clearCacheTx; it needs an attached activity.
        new GetDiskCacheSizeTask(clearCacheTx).execute(new File(getActivity().getCacheDir(), "image_manager_disk_cache"));
    }

    /**
     * Static, with a weak reference, so it holds no implicit reference to the fragment; a message
     * that arrives after the fragment is collected is dropped.
     */
    private static class CacheClearHandler extends Handler {

        private WeakReference<AppSettingFragment> fragmentRef;

        public CacheClearHandler(AppSettingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            AppSettingFragment fragment = fragmentRef.get();

            if(fragment!=null) {
                if (msg.what == 1) {
                    //清除缓存
                    Glide.get(ConstanceUtils.CONTEXT).clearMemory();

                    fragment.refreshCacheSize();

                    Snackbar.make(fragment.aboutUsRv,"缓存已清除",Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
