/*
 * Shows a feedback form and posts the entered suggestion and phone number to the server.
 * onCreateView inflates the layout, binds the views and titles the toolbar. onClick validates the
 * input and starts an asynchronous POST tagged with requestTag, showing a loading dialog until a
 * callback arrives. onDestroyView sets destroyed and cancels every request with that tag, and the
 * callbacks check destroyed before touching the dialog, so a reply that lands after teardown is
 * ignored.
 */
package com.ralvero.team.cityexpressforsend.fragment.setting_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class AdviceFragment extends Fragment {
    @Bind(R.id.et_suggestion)
    EditText etSuggestion;
    @Bind(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created anew for each submit; the callbacks cancel whichever dialog the latest submit stored
     * here.
     */
    private AlertDialog loadingDialog;
    /**
     * Used both to tag the request and to cancel it in onDestroyView; the two must share this
     * value or leaving the screen won't cancel the call.
     */
    private String requestTag = "AdviceFragment";
    /**
     * Set once the view is torn down and read by the network callbacks, which can run after that
     * point.
     */
    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice, container, false);
        ButterKnife.bind(this, view);
        // The cast assumes the host is an AppCompatActivity; the builder applies zero elevation
        // and the title to that activity's toolbar.
        new ToolBarBuilder((AppCompatActivity) getActivity(), toolbar).setElevation(0).setTitle("意见反馈").build();
        return view;
    }

    /**
     * The two text fields share this handler, but only btn_commit has a case, so taps on them fall
     * through the switch and do nothing.
     */
    @OnClick({R.id.et_suggestion, R.id.et_phoneNumber, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Skips the submit when DateUtil.isFastClick reports a click too soon after the
                // previous one, so a double tap doesn't send two requests.
                if(!DateUtil.isFastClick()){
                String advice = etSuggestion.getText().toString();
                String phoneNumber = etPhoneNumber.getText().toString();
                // The phone number is checked before the advice text, so an invalid or empty
                // number gets the phone-number toast even when the advice is also empty.
                if (StringUtil.isMobileNo(phoneNumber) && !StringUtil.isEmpty(phoneNumber)) {
                    if (StringUtil.isEmpty(advice)) {
                        ToastUtil.showToast("您还没输入任何建议信息！");

                    } else {

                        loadingDialog = new MyDialog().showLodingDialog(getContext());
                        // path and name come from the global UserUtil.user through parseEmpty; the
                        // tag is what lets onDestroyView cancel this call.
                        OkHttpUtils.post()
                                .url("http://203.0.113.10/Express/user/User_advice.action")
                                .addParams("advice", advice)
                                .addParams("mobile", phoneNumber)
                                .addParams("path", StringUtil.parseEmpty(UserUtil.user.getPath()))
                                .addParams("name", StringUtil.parseEmpty(UserUtil.user.getName()))
                                .tag(requestTag)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("main", "onError: 连接出错");
                                        if (!destroyed) {
                                            loadingDialog.cancel();
                                        }
                                    }


                                    @Override
                                    public void onResponse(String response, int id) {
                                        handleSubmitResponse(response, id);
                                    }

                                    public void handleSubmitResponse(String response, int id) {
                                        if (destroyed) {
                                            return;
                                        }
                                        loadingDialog.cancel();
                                        try {
                                            JSONObject jo = new JSONObject(response);
                                            // Counts as success only when the JSON has a status
                                            // field equal to the success text; any other value
                                            // shows the retry toast, while a non-JSON body or a
                                            // missing status key throws and lands in the
                                            // parse-failure branch.
                                            if (jo.getString("status").equals("提交成功")) {
                                                ToastUtil.showToast("提交成功");
                                                // Closes the whole host activity, not just this
                                                // fragment, after a successful submit.
                                                getActivity().finish();
                                            } else {
                                                ToastUtil.showToast("提交失败，请重试");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast("解析失败");
                                        }
                                    }
                                });
                    }
                } else {
                    ToastUtil.showToast("请输入正确的手机号码");
                }
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        //取消请求
        OkHttpUtils.getInstance().cancelTag(requestTag);
        ButterKnife.unbind(this);
    }
}
