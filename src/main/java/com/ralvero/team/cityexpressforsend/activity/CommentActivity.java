/*
 * Lets the user rate the courier of a finished order, which arrives as the "order" intent extra.
 * onCreate binds the views, reads the order, and fills in the header, the delivery time and a grid
 * of five toggleable labels. Tapping send builds a CuserComment from the star rating and the label
 * checks and sends it with the order id in a GET request while a loading dialog shows; a success
 * status closes the screen. Tapping the courier row opens UserMsgActivity for that courier.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.SelectLabelGvAdapter;
import com.ralvero.team.cityexpressforsend.model.CuserComment;
import com.ralvero.team.cityexpressforsend.model.Label;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.ralvero.team.cityexpressforsend.widgit.WrapHeightGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description: 评价
 */
public class CommentActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ratingbar)
    AppCompatRatingBar ratingBar;
    @Bind(R.id.gv_label)
    WrapHeightGridView gvLabel;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.fab_send)
    FloatingActionButton fabSend;
    @Bind(R.id.tv_time)
    TextView tvTime;
    private Order order;
    private List<Label> labels;
    /**
     * Created at the start of each submission and cancelled on both the error path and the
     * response path, so every finished request closes it.
     */
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // loadOrder must run before initView, which reads the order's courier name, photo path and
        // dates.
        loadOrder();
        initView();
    }
    //载入订单
    private void loadOrder() {
        order = getIntent().getParcelableExtra("order");
    }
    //初始化视图
    private void initView() {

        new ToolBarBuilder(this, toolbar)
                .setTitle("订单评价")
                .build();
        // Tints the rating bar's progress drawable with a fixed ARGB colour, so the stars draw in
        // that colour instead of the theme default.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(ratingBar.getProgressDrawable(), 0xFFFDBB00);
        tvName.setText(order.getCname());
        // If the courier photo fails to load, the sfz_head drawable is shown instead.
        Glide.with(this).load("http://203.0.113.1"+order.getCpath()).error(R.drawable.sfz_head).into(imgHead);
        // DateUtil turns the finish and receive dates into an offset in seconds, and
        // getTimeDuration formats it for the delivery-time line.
        int offectSeconds = DateUtil.getOffectSeconds(order.getFinshDate(), order.getReceiveDate());
        tvTime.setText("本次配送耗时" + DateUtil.getTimeDuration(offectSeconds));
        // This order is shared with submitComment, which reads index 0 as speed, 1 as attitude, 2
        // as good, 3 as on-time and 4 as integrity. Adding or reordering labels means changing
        // both places.
        labels = new ArrayList<>();
        labels.add(new Label("速度快"));
        labels.add(new Label("态度好"));
        labels.add(new Label("好评"));
        labels.add(new Label("准时"));
        labels.add(new Label("包裹完好"));

        final SelectLabelGvAdapter adapter = new SelectLabelGvAdapter(labels);
        gvLabel.setAdapter(adapter);
        gvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips one label's check state in the shared list, and
                // notifyDataSetChanged redraws the grid so the adapter shows the new state.
                labels.get(position).setCheck(!labels.get(position).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitComment(){
        //载入对话框
        loadingDialog = new MyDialog().showLodingDialog(this);
        //组装CuserComment

        final CuserComment comment = new CuserComment();
        // The rating bar's float value is sent as the grade, and the comment is tied to the
        // courier through the order's courier id.
        comment.setGrade(ratingBar.getRating());
        comment.setCuserid(order.getCourierid());
        // Each label becomes a 1 or 0 flag, with checked giving 1 and unchecked 0. For example, if
        // only the first and fourth labels are checked, speed and onTime are 1 and the other three
        // are 0.
        if (labels.get(0).isCheck())
            comment.setSpeed(1);
        else
            comment.setSpeed(0);
        if (labels.get(1).isCheck())
            comment.setAttitude(1);
        else
            comment.setAttitude(0);
        if (labels.get(2).isCheck())
            comment.setGood(1);
        else
            comment.setGood(0);
        if (labels.get(3).isCheck())
            comment.setOnTime(1);
        else
            comment.setOnTime(0);
        if (labels.get(4).isCheck())
            comment.setIntegrity(1);
        else
            comment.setIntegrity(0);
        // The JSON logged here is the same string sent as the comment query parameter, together
        // with orderId, in the GET request below.
        Log.e("main","sendComment: "+JsonUtils.getJsonStringformat(comment));
        //发送网络请求
        OkHttpUtils.get()
                .url("http://203.0.113.1/Express/order/Order_grade.action")
                .addParams("comment", JsonUtils.getJsonStringformat(comment))
                .addParams("orderId", order.getOrderId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showNetError();
                        loadingDialog.cancel();
                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        Log.e("main","onBefore: "+request.url().toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.cancel();
                        String status = JsonUtils.getStringbyKey(response, "status");
                        // Only the exact status text 评价成功 counts as success and closes the screen;
                        // any other status leaves the form open for another try.
                        if (status.equals("评价成功")) {
                            ToastUtil.showToast("评价成功");
                            finish();
                        } else
                            ToastUtil.showToast("评价失败，请重试！");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.rl_usermsg, R.id.fab_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_usermsg://配送员资料
                Intent intent = new Intent(this, UserMsgActivity.class);
                intent.putExtra("userId", order.getCourierid());
                startActivity(intent);
                break;
            case R.id.fab_send:// 上传评价
                submitComment();
                break;
        }
    }
}
