/*
 * Screen for looking up one order by its id. The user either types an id and presses the search
 * action or taps a past search in the list. Both paths go through queryOrder, record the id in
 * AppPreferences and reload the list from there, so the list mirrors stored history. queryOrder's
 * callback hands the parsed Order to showOrderResult, which fills a result card and animates it
 * into view; tapping the card opens the order's details.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.TransitionManager;
import com.bumptech.glide.Glide;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.adapter.QueryAdapter;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderLocationActivity extends BaseActivity {

    /**
     * Bound fields are package-private because QueryOrderLocationActivity$$ViewBinder assigns them
     * directly from the same package; making them private would break that binder.
     */
    @Bind(R.id.edit_search)
    TextInputEditText editSearch;
    @Bind(R.id.btn_clear)
    View btnClear;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    MyRecyclerView mRecyclerview;

    /**
     * Holds the search history list; it is reloaded from AppPreferences after each search and
     * emptied by fab_delete.
     */
    private QueryAdapter adapter;
    /**
     * Replaced on every queryOrder call; the callbacks cancel whichever dialog this field holds
     * when they run.
     */
    private AlertDialog loadingDialog;
    @Bind(R.id.img_grounps)
    ImageView imgGrounps;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.layout_result)
    RelativeLayout layoutResult;
    @Bind(R.id.contener)
    LinearLayout contener;
    @Bind(R.id.card_order)
    CardView cardOrder;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.fab_delete)
    FloatingActionButton fabDelete;
    @Bind(R.id.tv_remark)
    TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews and bindSearchWatcher, which dereference the bound
        // fields and would throw NullPointerException on unbound ones.
        ButterKnife.bind(this);
        initViews();
        bindSearchWatcher();
    }

    private void bindSearchWatcher() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, so the clear button tracks the current text. It
                // is visible when the text is non-empty and gone when it is empty, including right
                // after btn_clear sets the text to an empty string.
                if (StringUtil.isEmpty(editSearch.getText().toString()))
                    btnClear.setVisibility(View.GONE);
                else
                    btnClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        new ToolBarBuilder(this, toolbar)
                .setTitle("")
                .build();
        mRecyclerview.setVLinerLayoutManager();
        // The header takes row 0 of the list, which is why item clicks subtract one to reach the
        // adapter's data.
        View headView = View.inflate(ConstanceUtils.CONTEXT, R.layout.view_headview, null);
        mRecyclerview.addHeaderView(headView);
        //不显示加载更多
        mRecyclerview.setLoadingMoreEnabled(false);
        ArrayList<String> searches = AppPreferences.getInstance().getSearchTexts();
        adapter = new QueryAdapter(searches);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isFastClick gates repeated taps. The tapped text is queried, added to stored
                // history and the list reloaded; for example, a click at position 3 uses adapter
                // item 2.
                if (!DateUtil.isFastClick()) {
                    queryOrder(adapter.getItem(position - 1));
                    AppPreferences.getInstance().addSearchText(adapter.getItem(position - 1));
                    adapter.setData(AppPreferences.getInstance().getSearchTexts());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_order_location;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // An empty box shows a centered toast and sends no request. Otherwise the same query,
            // store and reload sequence as a history tap runs.
            if (StringUtil.isEmpty(editSearch.getText().toString())) {
                ToastUtil.showToast_center("您还没输入订单号");
            } else {
                queryOrder(editSearch.getText().toString());
                AppPreferences.getInstance().addSearchText(editSearch.getText().toString());
                adapter.setData(AppPreferences.getInstance().getSearchTexts());
            }
        }
        // Falls through to the superclass for every item, including after action_search has been
        // handled.
        return super.onOptionsItemSelected(item);
    }

    private void queryOrder(String orderId) {
        // The dialog is shown before the request and cancelled in both onResponse and onError, so
        // every finished request closes it.
        loadingDialog = new MyDialog().showLodingDialog(this);
        OkHttpUtils.get().url("http://203.0.113.10/Express/order/Order_findOrder.action")
                .addParams("orderId", orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                loadingDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is signalled by a fixed status text, not by the HTTP code. Any other
                    // status shows a centered toast. Malformed JSON or a missing key lands in the
                    // catch, which shows a different toast.
                    if (jsonObject.getString("status").equals("查询成功")) {
                        Order order =  JsonUtils.getObjectfromString(jsonObject.getString("order"), Order.class);
                        Log.e("main", "onResponse: " + order.toString());
                        showOrderResult(order);
                    } else {
                        ToastUtil.showToast_center("查询不到对应的订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Log.e("main", "onBefore: " + request.url().toString());
            }
        });
    }

    private void showOrderResult(final Order order) {
        int width;
        // Sizes the image as a square, 88 dp on each side with no remark and 106 dp when tvRemark
        // is shown. The existing params object is edited in place.
        if (StringUtil.isEmpty(order.getOrderRemark())) {
            width = (int) DisplayUtil.dip2px(88);
            tvRemark.setVisibility(View.GONE);
        } else {
            width = (int) DisplayUtil.dip2px(106);
            tvRemark.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgGrounps.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        // Only the first entry of the comma-separated goodsPic value is loaded, prefixed with the
        // server host; "/a.jpg,/b.jpg" loads the host followed by /a.jpg.
        Glide.with(this).load("http://203.0.113.10" + StringUtil.getList(order.getGoodsPic(), ",").get(0)).into(imgGrounps);
        tvAddress.setText(order.getReceiveAddress());
        tvName.setText(order.getGoodsDetail());
        tvTime.setText(DateUtil.getStringbyDate(order.getRequestDate(), DateUtil.dateFormatYMDHMS));
        // beginDelayedTransition must precede the visibility change so that the container animates
        // the result layout appearing.
        TransitionManager.beginDelayedTransition(contener);
        layoutResult.setVisibility(View.VISIBLE);
        cardOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QueryOrderLocationActivity.this, OrderMsgActivity.class);
                intent.putExtra("orderMsg", order);
                // isSearch is true when the order's userid differs from the logged-in user's id,
                // compared as strings: user id 7 becomes "7", so an order userid of "7" gives
                // false.
                intent.putExtra("isSearch", !order.getUserid().equals(""+UserUtil.user.getId()));
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_clear, R.id.rl_setting, R.id.fab_delete})
    public void onClick(View view) {
        // Dispatches by view id. btn_clear empties the box, which also hides the button through
        // the text watcher, and fab_delete clears both the stored history and the list shown.
        switch (view.getId()) {
            case R.id.btn_clear:
                editSearch.setText("");
                break;
            case R.id.fab_delete:
                AppPreferences.getInstance().clearSearchTexts();
                adapter.clear();
                break;
        }
    }
}
