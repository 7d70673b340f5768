/*
 * Shows one delivery order and lets the sender act on it according to its status, keeping the
 * screen in step with the server. The Order arrives as a parcelable extra and is rendered by
 * bindOrderData, which calls updateStatusView to pick labels, images and buttons for the current
 * status. A refresh runs scheduleRefresh, then MessageHandler, then onRefresh, which refetches the
 * order and re-renders it; cancel, republish and the timeout check all end in that refresh. While
 * payment is pending, the server's clock sets a 30-minute window that CountdownRunnable counts
 * down on the same handler, one tick per second. The order field, the minutes/seconds pair and
 * loadingDialog are shared by all these asynchronous callbacks, so each callback works with
 * whatever order is current when it returns.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.OrderMsgImgAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.callback.ShareWechatCallback;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.model.ShareWechatData;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;
import com.ralvero.team.cityexpressforsend.utils.JsonUtils;
import com.ralvero.team.cityexpressforsend.utils.OrderStatus;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.permission.AndPermission;
import com.ralvero.team.cityexpressforsend.utils.permission.PermissionListener;
import com.ralvero.team.cityexpressforsend.widgit.BottomDialog;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.OrderStatusTimeLine;
import com.ralvero.team.cityexpressforsend.widgit.RVLayoutManager;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：OrderMsgActivity
 * 描述：订单详情页面
 */
public class OrderMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_complaint)
    TextView tvComplaint;
    @Bind(R.id.btn_order_operate)
    Button btnOrderOperate;
    @Bind(R.id.tv_ordermsg)
    TextView tvOrdermsg;
    @Bind(R.id.recyclerview_img)
    RecyclerView recyclerviewImg;
    @Bind(R.id.tv_support_value)
    TextView tvSupportValue;
    @Bind(R.id.tv_valus)
    TextView tvValus;
    @Bind(R.id.tv_take_address)
    TextView tvTakeAddress;
    @Bind(R.id.address_take_ll)
    LinearLayout addressTakeLl;
    @Bind(R.id.tv_send_address)
    TextView tvSendAddress;
    @Bind(R.id.address_send_ll)
    LinearLayout addressSendLl;
    @Bind(R.id.tv_take_phone)
    TextView tvTakePhone;
    @Bind(R.id.call_take_rl)
    RelativeLayout callTakeRl;
    @Bind(R.id.tv_send_phone)
    TextView tvSendPhone;
    @Bind(R.id.call_send_rl)
    RelativeLayout callSendRl;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.view_order_timeline)
    OrderStatusTimeLine orderTimeline;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.img_head)
    ImageView imgHead;
    @Bind(R.id.view_call)
    View viewCall;
    @Bind(R.id.tv_order_status)
    TextView tvOrderStatus;
    @Bind(R.id.tv_cname)
    TextView tvCname;
    @Bind(R.id.ratingbar)
    AppCompatRatingBar ratingbar;
    @Bind(R.id.rl_rating)
    LinearLayout rlRating;
    @Bind(R.id.order_num)
    TextView tvOrderNum;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.view_toilsign)
    View viewTollSign;

    /**
     * Set once the options menu exists; bindOrderData uses it only to tell whether the menu item
     * can be updated yet.
     */
    private Menu menu;
    /**
     * Holds the most recently shown loading dialog. Each network action replaces it, and its
     * callbacks cancel whichever dialog the field points to when they complete.
     */
    private AlertDialog loadingDialog;
    /**
     * Created in onCreate on the main thread, so refresh messages and countdown ticks posted to it
     * run on the UI thread.
     */
    private MessageHandler handler;
    /**
     * The order currently shown. A successful refresh replaces it entirely, and a successful
     * republish rewrites its id.
     */
    private Order order;
    /**
     * Request tag attached only to onRefresh calls, so onDestroy can cancel those in-flight
     * requests.
     */
    private String tag = "OrderMsgActivity";
    /**
     * Set on the first pause and not cleared in this class, so every later resume triggers a
     * refresh.
     */
    private boolean paused = false;
    /**
     * Number remembered across the permission request so the grant callback can dial it.
     */
    private String phoneToCall;//申请拨号权限时点击的号码

    /**
     * One reusable countdown task; removeCallbacks on it cancels any pending tick.
     */
    private CountdownRunnable countdownTask;
    /**
     * Remaining minutes and seconds of the payment window; -1 marks that no countdown is armed.
     * The server-time callback writes these fields and CountdownRunnable decrements them.
     */
    private int minutes = -1;
    private int seconds = -1;

    /**
     * Calls neither setIntent nor any rebind, so a new intent delivered to this instance leaves
     * the shown order unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Binding must come first because initViews reads the bound views. The handler and
        // countdown task are created before initViews because a refresh or countdown started from
        // there posts to the handler.
        ButterKnife.bind(this);
        handler = new MessageHandler(this);
        countdownTask = new CountdownRunnable(this);

        initViews();
        setLongClickListeners();
    }

    /**
     * Layout for this screen; it must contain every id the generated binder looks up, or binding
     * fails.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_order_msg;
    }

    /**
     * Reads the order from the 'orderMsg' extra. When 'refresh' is true it shows the spinner and
     * refetches the order; otherwise it renders the order at once. Either way the extra must be
     * present, because the refresh sends the order's id.
     */
    private void initViews()
    {
        new ToolBarBuilder(this, toolbar).setElevation(0)
                .setTitle("订单详情").build();
        swiperefresh.setColorSchemeResources(R.color.blue1, R.color.blue2, R.color.blue3);
        swiperefresh.setOnRefreshListener(this);
        recyclerviewImg.setLayoutManager(RVLayoutManager.getHLinerLayoutManager());

        Intent intent = getIntent();
        order = intent.getParcelableExtra("orderMsg");

        //从搜索进入时不显示底部按钮
        if (intent.getBooleanExtra("isSearch", false) == true)
        {
            // 'isSearch' only controls the bottom bar with the pay and operate buttons; all other
            // views render the same.
            rlBottom.setVisibility(View.GONE);
        } else
        {
            rlBottom.setVisibility(View.VISIBLE);
        }

        //刷新
        if (intent.getBooleanExtra("refresh", false) == true)
        {
            scheduleRefresh();//刷新页面
        } else
        {
            bindOrderData();
        }
    }

    /**
     * Stops the ticker without resetting minutes/seconds. The refresh in onResume re-reads the
     * server time and restarts the countdown from the true remaining time.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        paused = true;
        handler.removeCallbacks(countdownTask);//停止倒计时
    }

    /**
     * Any resume after a pause refetches the order, since its status may have changed while the
     * screen was hidden.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        //从后台回来后刷新数据
        if (paused)
            scheduleRefresh();
    }

    /**
     * Works in two 100 ms steps. First the posted runnable shows the spinner; then, about 100 ms
     * later, a MSG_START_REFRESH message makes MessageHandler call onRefresh, which clears the
     * spinner when the request ends.
     */
    public void scheduleRefresh()
    {
        swiperefresh.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                swiperefresh.setRefreshing(true);
                handler.sendEmptyMessageDelayed(MessageHandler.MSG_START_REFRESH, 100);
            }
        }, 100);
    }

    /**
     * 长按监听
     */
    private void setLongClickListeners()
    {
        //地址
        addressTakeLl.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                showCopyPopup(tvTakeAddress, tvTakeAddress.getText().toString());
                // Returning true consumes the long press, so the short click on the same row does
                // not also fire.
                return true;
            }
        });

        // All four rows copy the text shown in their TextView rather than the raw order field. For
        // the address rows this includes the name in parentheses added by bindOrderData.
        addressSendLl.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                showCopyPopup(tvSendAddress, tvSendAddress.getText().toString());
                return true;
            }
        });
        //电话
        callTakeRl.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                showCopyPopup(tvTakePhone, tvTakePhone.getText().toString());
                return true;
            }
        });

        callSendRl.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                showCopyPopup(tvSendPhone, tvSendPhone.getText().toString());
                return true;
            }
        });
    }

    /**
     * 自定义弹出窗口（复制）
     */
    private void showCopyPopup(View anchor, final String text)
    {
        // Inflated with the app-wide context and no parent; the popup supplies its own 120×60 dp
        // size on the next line.
        View contentView = View.inflate(ConstanceUtils.CONTEXT, R.layout.bg_pwindow, null);

        // The dip2px results are cast to int, so fractional pixels are truncated.
        final PopupWindow popupWindow = new PopupWindow(contentView, (int) DisplayUtil.dip2px(120), (int) DisplayUtil.dip2px(60));

        // A background combined with outside-touchable and focusable lets a tap outside the popup
        // or the back key dismiss it.
        popupWindow.setBackgroundDrawable(ConstanceUtils.resources.getDrawable(R.drawable.bg_container_shadow));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored below the TextView holding the text, not below the row that was long-pressed.
        popupWindow.showAsDropDown(anchor);
        popupWindow.update();

        //窗口内点击事件
        contentView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                //复制到剪贴板
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 'msg' is only the clip's label. The copied content is the text captured when the
                // popup was created, so it does not follow later changes to the TextView.
                cmb.setPrimaryClip(ClipData.newPlainText("msg", text));
                popupWindow.dismiss();
                //提示已复制
                Snackbar.make(anchor, "已复制", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void bindOrderData()
    {
        //物品图像
        List<String> photoUrls = StringUtil.getList(order.getGoodsPic(), ",");

        // A new adapter is built on every bind, so a refresh replaces both the adapter and its
        // click listener with ones backed by the new photo list.
        OrderMsgImgAdapter adapter = new OrderMsgImgAdapter(ConstanceUtils.CONTEXT, 0, photoUrls);
        recyclerviewImg.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(OrderMsgActivity.this, PhotoViewActivity.class);
                // Count and position let the viewer open at the tapped image, for example position
                // 2 of 5.
                intent.putExtra("photo_count", photoUrls.size());
                intent.putExtra("photo_position", position);
                // getList is only typed as List; copying into a new ArrayList makes the cast
                // needed by putStringArrayListExtra hold whatever list type getList returns.
                List<String> photoUrlCopy = new ArrayList<>();
                photoUrlCopy.addAll(photoUrls);
                intent.putStringArrayListExtra("photourl", (ArrayList<String>) photoUrlCopy);
                startActivity(intent);
            }
        });
        //物品信息
        tvOrdermsg.setText("物品信息：" + order.getGoodsDetail() + "（重约" + order.getGoodsWeight() + "千克）");

        // The 'send' views show the receiver and the 'take' views show the sender. tvSendAddress
        // gets the receive address and name, while tvTakeAddress gets the send address and name.
        tvSendAddress.setText(order.getReceiveAddress() + "（" + order.getReceiveName() + "）");
        tvSendPhone.setText(order.getReceiveMobile());

        tvTakeAddress.setText(order.getSendAddress() + "（" + order.getSendName() + "）");
        tvTakePhone.setText(order.getSendMobile());

        //订单总费用
        tvValus.setText("￥" + order.getOrderFare());

        // A 'toll' order shows the goods price collected on delivery, and any other type shows the
        // insured value. getOrderType must be non-null here, since equals is called on it.
        if (order.getOrderType().equals("toll"))
        {
            tvSupportValue.setText("物品价格（代收费金额）：￥" + order.getGoodsPrice());
        } else
        {
            tvSupportValue.setText("保价金：￥" + order.getSupportValue());
        }
        //订单号
        tvOrderNum.setText("订单号：" + order.getOrderId());
        //备注
        if (StringUtil.isEmpty(order.getOrderRemark()))
        {
            tvRemark.setVisibility(View.GONE);
        } else
        {
            tvRemark.setText("备注信息：" + order.getOrderRemark());
        }
        //快递员，加查看个人信息
        imgHead.setOnClickListener(new View.OnClickListener()
        {

            // Only statuses from STATUS_RECEIVE upward open the courier's profile with the courier
            // id; lower statuses ignore the tap. This listener replaces the one the binder
            // installed.
            @Override
            public void onClick(View v)
            {
                //订单状态大于等于2时可以点击
                if (order.getOrderStaus() >= OrderStatus.STATUS_RECEIVE)
                {
                    Intent intent = new Intent(OrderMsgActivity.this, UserMsgActivity.class);
                    intent.putExtra("userId", order.getCourierid());
                    startActivity(intent);
                }
            }
        });
        //订单状态
        updateStatusView();

        // The toll marker follows the same 'toll' test as the price line above.
        if (order.getOrderType().equals("toll"))
        {
            viewTollSign.setVisibility(View.VISIBLE);
        } else
        {
            viewTollSign.setVisibility(View.GONE);
        }

        //订单完成后菜单item更换成分享，菜单未创建时跳过
        if (menu != null)
        {
            // The item is changed through toolbar.getMenu(); the menu field only confirms that
            // onCreateOptionsMenu has run, because before that findItem finds no item. Statuses
            // below STATUS_COMPLETE get the location action, and all others get share.
            if (order.getOrderStaus() < OrderStatus.STATUS_COMPLETE)
            {

                toolbar.getMenu().findItem(R.id.action_address).setIcon(R.drawable.ic_place_white).setTitle("位置");
            } else
            {
                toolbar.getMenu().findItem(R.id.action_address).setIcon(R.drawable.ic_share_white).setTitle("分享");
            }
        }
    }

    /**
     * 设置是否显示评分栏和联系快递员按钮
     */
    private void setRatingVisibility(int visibility)
    {
        // The rating row and the call-courier view always share one visibility. They are shown
        // only for statuses that display courier details.
        rlRating.setVisibility(visibility);
        viewCall.setVisibility(visibility);
    }

    /**
     * 根据订单状态更新各个控件的状态
     */
    private void updateStatusView()
    {
        //支付按钮
        if (order.getOrderStaus() == OrderStatus.STATUS_WAITPAYMENT)
        {
            // Shown only while payment is pending; the countdown later overwrites its text every
            // second.
            btnPay.setVisibility(View.VISIBLE);
        } else
        {
            btnPay.setVisibility(View.GONE);
        }

        // Each case sets the status text, avatar image, rating/call row, operate-button label and
        // complaint visibility together. A status not listed here leaves those views as the
        // previous bind set them.
        switch (order.getOrderStaus())
        {
            // The three cancelled states share one layout and differ only in status text; onClick
            // maps all three to republishOrder.
            case OrderStatus.STATUS_CANCELFORTIMEOUT:
                tvOrderStatus.setText("订单超时，自动取消");
                Glide.with(this).load(R.drawable.order_timeline_cancel_order).into(imgHead);
                //隐藏评分栏
                setRatingVisibility(View.GONE);
                //可重新发布订单
                btnOrderOperate.setText("重新发布该订单");
                //隐藏投诉
                tvComplaint.setVisibility(View.GONE);
                break;
            case OrderStatus.STATUS_CANCELFORCUSER:
                tvOrderStatus.setText("订单被快递员取消，您可以重新发布该订单");
                Glide.with(this).load(R.drawable.order_timeline_cancel_order).into(imgHead);
                //隐藏评分栏
                setRatingVisibility(View.GONE);
                //可重新发布订单
                btnOrderOperate.setText("重新发布该订单");
                //隐藏投诉
                tvComplaint.setVisibility(View.GONE);
                break;
            case OrderStatus.STATUS_CANCELFORUSER:
                //订单取消
                tvOrderStatus.setText("订单已取消");
                Glide.with(this).load(R.drawable.order_timeline_cancel_order).into(imgHead);
                //隐藏评分栏
                setRatingVisibility(View.GONE);
                //可重新发布订单
                btnOrderOperate.setText("重新发布该订单");
                //隐藏投诉
                tvComplaint.setVisibility(View.GONE);
                break;
            case OrderStatus.STATUS_WAITPAYMENT:
                //等待支付（操作为取消）
                tvOrderStatus.setText("等待支付（请在30分钟内支付）");

                Glide.with(this).load(R.drawable.order_timeline_payment).into(imgHead);
                //隐藏评分栏
                setRatingVisibility(View.GONE);
                //取消
                btnOrderOperate.setText("取消订单");
                //隐藏投诉
                tvComplaint.setVisibility(View.GONE);

                // With a request date, the countdown starts and the timeline still updates after
                // the switch. Without one, the method returns here and the timeline keeps its
                // previous status.
                if (order.getRequestDate() != null)
                {
                    fetchServerTimeAndStartCountdown();
                    break;
                }
                //没有下单时间时不更新时间线
                return;
            case OrderStatus.STATUS_PAYCOMPLETE:
                //等待快递员接单（操作为取消，隐藏投诉）
                tvOrderStatus.setText("等待快递员接单");
                Glide.with(this).load(R.drawable.order_timeline_distribution).into(imgHead);
                //隐藏评分栏
                setRatingVisibility(View.GONE);
                //取消订单
                btnOrderOperate.setText("取消订单");
                //隐藏投诉
                tvComplaint.setVisibility(View.GONE);
                break;
            case OrderStatus.STATUS_RECEIVE:
                //快递员已接单(显示快递员信息、评价信息，操作取消)
                tvOrderStatus.setText("快递人已接单");
                // Courier name, grade and avatar come from the order. The avatar path is appended
                // to a fixed server base, falls back to the default user logo on error and is
                // cropped to a circle.
                tvCname.setText(order.getCname());
                ratingbar.setRating(order.getCgrade());
                //加载快递员图像
                Glide.with(this).load("http://203.0.113.10" + order.getCpath()).error(R.drawable.user_logo).bitmapTransform(new CropCircleTransformation(this)).into(imgHead);
                //显示评分栏
                setRatingVisibility(View.VISIBLE);
                //取消
                btnOrderOperate.setText("取消订单");
                //显示投诉
                tvComplaint.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.STATUS_SENDING:
                //快递员派送中(显示快递员信息、评价信息)
                tvOrderStatus.setText("快递人派送中");
                tvCname.setText(order.getCname());
                ratingbar.setRating(order.getCgrade());
                //加载快递员图像
                Glide.with(this).load("http://203.0.113.10" + order.getCpath()).error(R.drawable.user_logo).bitmapTransform(new CropCircleTransformation(this)).into(imgHead);
                //显示评分栏
                setRatingVisibility(View.VISIBLE);
                // onClick does nothing for this status, so this label is informational only.
                btnOrderOperate.setText("等待派送完成");
                //显示投诉
                tvComplaint.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.STATUS_COMPLETE:
            case OrderStatus.STATUS_COMMENTED:
                //订单完成(显示快递员信息、评价信息)
                tvOrderStatus.setText("订单已完成");
                tvCname.setText(order.getCname());
                ratingbar.setRating(order.getCgrade());
                //加载快递员图像
                Glide.with(this).load("http://203.0.113.10" + order.getCpath()).error(R.drawable.user_logo).bitmapTransform(new CropCircleTransformation(this)).into(imgHead);
                //显示评分栏
                setRatingVisibility(View.VISIBLE);
                // COMPLETE offers to rate the order and COMMENTED offers a new order; both keep
                // complaints available.
                if (order.getOrderStaus() == OrderStatus.STATUS_COMMENTED)
                {
                    //订单已完成，则可以重新下单
                    btnOrderOperate.setText("新建订单");
                    //显示投诉
                    tvComplaint.setVisibility(View.VISIBLE);
                } else
                {
                    btnOrderOperate.setText("订单评价");
                    //显示投诉
                    tvComplaint.setVisibility(View.VISIBLE);
                }
                break;
        }

        //根据订单状态重新设置时间线
        orderTimeline.setStatus(order.getOrderStaus());
    }

    /**
     * 获取服务器时间并开始支付倒计时
     */
    private void fetchServerTimeAndStartCountdown()
    {
        //显示加载框
        loadingDialog = new MyDialog().showLodingDialog(OrderMsgActivity.this);

        // Measures the payment window with the server's time, read from the 'date' key, rather
        // than the device clock.
        OkHttpUtils.get().url("http://203.0.113.10/Express/user/APP_getServerTime").build().execute(new StringCallback()
        {
            @Override
            public void onResponse(String response, int id)
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            public void handleResponse(String response, int id)
            {
                loadingDialog.cancel();
                // Any tick already scheduled is removed first, so repeated binds never run two
                // tickers on the same fields.
                handler.removeCallbacks(countdownTask);
                String severTime = JsonUtils.getStringbyKey(response, "date");
                if (StringUtil.isEmpty(severTime))
                {
                    ToastUtil.showNetError();
                } else
                {
                    // The deadline is the request time plus 30 × 60 × 1000 = 1,800,000 ms;
                    // times[0] and times[1] are read as the remaining minutes and seconds.
                    // Long.valueOf throws if 'date' is not a plain number.
                    int[] times = DateUtil.getTimeoffect(Long.valueOf(severTime), order.getRequestDate().getTime() + 30 * 60 * 1000);
                    minutes = times[0];
                    seconds = times[1];
                    // A window already at 0:00 goes straight to the server timeout check instead
                    // of starting the ticker.
                    if (minutes == 0 && seconds == 0)
                    {
                        btnPay.setText("重新发布该订单");
                        checkTimeout();
                    } else
                    {
                        // post runs the first tick at once, so the button shows one second less
                        // than fetched: for example, 5:00 shows as 04:59.
                        handler.post(countdownTask);
                    }
                }
            }
        });
    }

    /**
     * 电话
     */
    private void callPhone(final String phone)
    {
        //没有拨号权限时先申请，授权后在onRequestPermissionsResult中拨打该号码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            // On Android 6 and above without CALL_PHONE, the number is stored and request code 101
            // is sent. The grant callback calls this method again, and that call then reaches the
            // dialog.
            phoneToCall = phone;
            AndPermission.with(this).requestCode(101).permission(Manifest.permission.CALL_PHONE).send();
        } else
        {
            // Below Android 6, or once the permission is granted, the user must confirm the number
            // before ACTION_CALL starts dialing.
            new AlertDialog.Builder(this)
                    .setTitle("拨号")
                    .setIcon(R.drawable.ic_call_grey)
                    .setMessage("是否拨打号码：" + phone)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // If CALL_PHONE is not granted when the user confirms, the tap does
                            // nothing and no call starts.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phone));
                            //检查权限
                            if (ActivityCompat.checkSelfPermission(OrderMsgActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            })
                    .show();
        }
    }

    /**
     * Hands the raw result to AndPermission, which reports success or failure per request code.
     * Only code 101 is acted on, and a denial is ignored silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener()
        {
            @Override
            public void onSucceed(int requestCode)
            {
                if (requestCode == 101)
                {
                    callPhone(phoneToCall);
                }
            }

            @Override
            public void onFailed(int requestCode)
            {
            }
        });
    }

    /**
     * Single entry for all bound clicks, told apart by id. img_head is listed but has no case
     * here, because bindOrderData's own listener handles avatar taps.
     */
    @OnClick({R.id.tv_complaint, R.id.btn_pay, R.id.btn_order_operate, R.id.view_call,
            R.id.address_take_ll, R.id.address_send_ll, R.id.call_take_rl, R.id.call_send_rl, R.id.img_head})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_complaint:
                //投诉
                Intent intent = new Intent(this, ComplaintActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
                break;
            case R.id.btn_pay:
                //支付
                Intent payIntent = new Intent(this, PayActivity.class);
                // Passes only the order id and fare from the current order to the pay screen.
                payIntent.putExtra("orderId", order.getOrderId());
                payIntent.putExtra("valus", order.getOrderFare());
                startActivity(payIntent);
                break;
            case R.id.btn_order_operate:
                // The action follows the same status that updateStatusView used to choose the
                // button label, so the two switches must stay in step.
                switch (order.getOrderStaus())
                {
                    case OrderStatus.STATUS_WAITPAYMENT:
                        //取消
                        new AlertDialog.Builder(this)
                                .setTitle("提醒")
                                .setIcon(R.drawable.ic_suggestion)
                                .setMessage("确定取消该订单？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        cancelOrder();
                                    }
                                }).create().show();
                        break;
                    case OrderStatus.STATUS_PAYCOMPLETE:
                        //取消
                        new AlertDialog.Builder(this)
                                .setTitle("提醒")
                                .setIcon(R.drawable.ic_suggestion)
                                .setMessage("确定取消该订单？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        cancelOrder();
                                    }
                                }).create().show();
                        break;
                    // Uses the same cancel call as the earlier states; only the confirmation text
                    // differs, warning of a 20% service fee once a courier has accepted.
                    case OrderStatus.STATUS_RECEIVE:
                        //取消
                        new AlertDialog.Builder(this)
                                .setTitle("提醒")
                                .setIcon(R.drawable.ic_suggestion)
                                .setMessage("快递员已接单，若取消订单需扣除订单金额的20%的服务费，确认取消？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        cancelOrder();
                                    }
                                }).create().show();
                        break;
                    case OrderStatus.STATUS_SENDING:
                        // No action while the courier is delivering, matching the informational
                        // label.
                        break;
                    case OrderStatus.STATUS_COMPLETE:
                        //评价
                        Intent commentIntent = new Intent(this, CommentActivity.class);
                        commentIntent.putExtra("order", order);
                        startActivity(commentIntent);
                        break;
                    case OrderStatus.STATUS_COMMENTED:
                        //新建订单
                        startActivity(new Intent(this, NewOrderActivity.class));
                        // finish closes this screen, so going back from the new-order form does
                        // not return to this order.
                        finish();
                        break;

                    case OrderStatus.STATUS_CANCELFORUSER:
                    case OrderStatus.STATUS_CANCELFORCUSER:
                    case OrderStatus.STATUS_CANCELFORTIMEOUT:
                        republishOrder();
                        break;
                }
                break;
            case R.id.view_call:
                //联系快递员
                callPhone(order.getCmobile());
                break;
            // Both address rows open openRoutePlan, whose result depends on the order status.
            case R.id.address_take_ll:
            case R.id.address_send_ll:
                //位置（订单状态为2、3时显示）
                openRoutePlan();
                break;
            case R.id.call_take_rl:
                //取件人电话
                callPhone(tvTakePhone.getText().toString());
                break;
            case R.id.call_send_rl:
                //收件人电话
                callPhone(tvSendPhone.getText().toString());
                break;
        }
    }

    /**
     * 正在派送的位置视图
     */
    private void openRoutePlan()
    {
        // Only STATUS_RECEIVE and STATUS_SENDING open the route screen with the order. Statuses
        // numerically above STATUS_SENDING report the order as done, and any other status reports
        // no location yet.
        if (order.getOrderStaus() == OrderStatus.STATUS_RECEIVE || order.getOrderStaus() == OrderStatus.STATUS_SENDING)
        {
            Intent intent = new Intent(this, RoutePlanActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else if (order.getOrderStaus() > OrderStatus.STATUS_SENDING)
        {
            ToastUtil.showToast_center("订单已完成，没有更多位置信息。");
        } else
        {
            ToastUtil.showToast_center("暂时没有位置信息。");
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder()
    {
        //显示加载框
        loadingDialog = new MyDialog().showLodingDialog(OrderMsgActivity.this);

        // Sends only the order id. The server's 'status' text is shown as a toast, and a refresh
        // runs only when it equals the exact success message; any other reply leaves the screen
        // unchanged.
        OkHttpUtils.get().url("http://203.0.113.10/Express/order/Order_uCancelOrder").addParams("orderId", order.getOrderId()).build().execute(new StringCallback()
        {
            @Override
            public void onResponse(String response, int id)
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            public void handleResponse(String response, int id)
            {
                loadingDialog.cancel();
                String status = JsonUtils.getStringbyKey(response, "status");
                ToastUtil.showToast_center(status);
                if (status.equals("订单取消成功"))
                {
                    scheduleRefresh();
                }
            }
        });
    }

    /**
     * Stores the menu so later binds can update it, then applies the same location-or-share choice
     * bindOrderData makes, based on whether the status is below STATUS_COMPLETE.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_location, menu);

        this.menu = menu;

        //订单完成后菜单item更换成分享
        if (order.getOrderStaus() < OrderStatus.STATUS_COMPLETE)
        {

            menu.findItem(R.id.action_address).setIcon(R.drawable.ic_place_white).setTitle("位置");
        } else
        {
            menu.findItem(R.id.action_address).setIcon(R.drawable.ic_share_white).setTitle("分享");
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Before completion the action opens the route view; from STATUS_COMPLETE on, it opens a
        // share sheet instead.
        if (order.getOrderStaus() < OrderStatus.STATUS_COMPLETE)
        {
            openRoutePlan();
        } else
        {
            BottomDialog dialog = new BottomDialog();
            dialog.show(getFragmentManager(), "share");
            dialog.setOnDialogListener(new BottomDialog.OnDialogListener()
            {
                @Override
                public void onDialogClick(int type)
                {
                    // Dialog type 0 becomes scene 1, and any other type becomes scene 0;
                    // shareToWechat passes this number unchanged into the WeChat request's scene.
                    if (type == 0)
                    {
                        //分享到微信朋友圈
                        requestShareUrl(1);
                    } else
                    {
                        //分享到微信好友
                        requestShareUrl(0);
                    }
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 微信分享
     */
    private void shareToWechat(final ShareWechatData data, final int scene)
    {
        // A new API instance is created and registered on every share.
        final IWXAPI api = WXAPIFactory.createWXAPI(ConstanceUtils.CONTEXT, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        final WXWebpageObject webPage = new WXWebpageObject();
        // The shared page is the server-supplied URL with ?orderId= and the current order id
        // appended.
        webPage.webpageUrl = data.getUrl() + "?orderId=" + order.getOrderId();

        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = data.getTitle();
        msg.description = data.getContent();

        // The thumbnail is fetched as a bitmap. A load failure and a null bitmap both fall back to
        // a bundled drawable, so a share is attempted whenever loading ends.
        Glide.with(this).load("http://203.0.113.10" + data.getPicPath()).asBitmap().into(new SimpleTarget<Bitmap>()
        {

            @Override
            public void onLoadFailed(Exception exception, Drawable drawable)
            {
                //加载失败
                sendShareMessage(BitmapFactory.decodeResource(ConstanceUtils.resources, R.drawable.ico_splash));
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
            {
                if (bitmap == null)
                {
                    bitmap = BitmapFactory.decodeResource(ConstanceUtils.resources, R.drawable.ico_splash);
                }
                sendShareMessage(bitmap);
            }

            public void sendShareMessage(Bitmap thumb)
            {
                // Scaled to 150×150 before encoding; bitmapToBytes recycles the scaled bitmap it
                // receives.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.thumbData = bitmapToBytes(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction string, keeping
                // successive requests distinct.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                api.sendReq(req);
                // The dialog opened in requestShareUrl stays up through the thumbnail load and
                // closes only after the request is handed to WeChat.
                loadingDialog.cancel();
            }
        });
    }

    /**
     * 请求分享网址
     */
    private void requestShareUrl(final int shareType)
    {
        //显示加载框
        loadingDialog = new MyDialog().showLodingDialog(OrderMsgActivity.this);

        // ShareWechatCallback parses the reply into ShareWechatData. A null result counts as
        // failure; otherwise the loading dialog stays open until shareToWechat sends.
        OkHttpUtils.get().url("http://203.0.113.10/Express/user/User_shareUrl").build().execute(new ShareWechatCallback()
        {
            @Override
            public void onResponse(ShareWechatData response, int id)
            {
                parseShareWechat(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            public void parseShareWechat(ShareWechatData shareData, int id)
            {
                if (shareData == null)
                {
                    loadingDialog.cancel();
                    ToastUtil.showToast_center("获取数据失败，请重试！");
                } else
                {
                    shareToWechat(shareData, shareType);
                }
            }
        });
    }

    /**
     * 将图片转换为PNG字节数组并回收图片
     */
    public byte[] bitmapToBytes(Bitmap bmp)
    {
        // Encodes as PNG, for which the quality argument of 100 has no effect. The input bitmap is
        // recycled, so callers must not use it afterwards. A failure closing the in-memory stream
        // is only printed, because the bytes are already copied.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.PNG, options, baos);
        bmp.recycle();
        byte[] bytes = baos.toByteArray();
        try
        {
            baos.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public void onRefresh()
    {
        // Tagged so onDestroy can cancel it. Reached through MessageHandler after scheduleRefresh,
        // and directly from the pull-to-refresh gesture.
        OkHttpUtils.get().url("http://203.0.113.10/Express/order/Order_findOrder.action").addParams("orderId", order.getOrderId()).tag(tag).build().execute(new StringCallback()
        {
            @Override
            public void onResponse(String response, int id)
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                swiperefresh.setRefreshing(false);
            }

            @Override
            public void onBefore(Request request, int id)
            {
                super.onBefore(request, id);
                Log.e("main", "onBefore: " + request.url().toString());
            }

            public void handleResponse(String response, int id)
            {
                Log.e("main", "onResponse: " + response);
                // The spinner is cleared before parsing, so it stops even when the body is not
                // valid JSON.
                swiperefresh.setRefreshing(false);
                try
                {
                    JSONObject obj = new JSONObject(response);
                    //查询到订单信息
                    if (obj.getString("status").equals("查询成功"))
                    {
                        // Only the exact success status with a parseable 'order' replaces the
                        // current order; any other reply keeps the old order on screen.
                        String orderString = obj.getString("order");
                        Log.e("main", "onResponse: " + response);
                        Order ord = JsonUtils.getObjectfromString(orderString, Order.class);
                        if (ord != null)
                        {
                            order = ord;
                            // Re-rendering runs the whole status pipeline again, including
                            // restarting the countdown while payment is still pending.
                            bindOrderData();
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求服务器检查订单是否支付超时，完成后刷新页面
     */
    private void checkTimeout()
    {
        // The reply body is not read. Closing the dialog and refreshing lets whatever status the
        // server now holds drive the screen.
        loadingDialog = new MyDialog().showLodingDialog(OrderMsgActivity.this);
        OkHttpUtils.get().url("http://203.0.113.10/Express/order/Order_checkTimeout").addParams("orderId", order.getOrderId()).build().execute(new StringCallback()
        {
            @Override
            public void onResponse(String response, int id)
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            public void handleResponse(String response, int id)
            {
                loadingDialog.cancel();
                scheduleRefresh();
            }
        });
    }

    /**
     * 重新发布订单（订单状态为-1、-2、-3时）
     */
    private void republishOrder()
    {
        loadingDialog = new MyDialog().showLodingDialog(OrderMsgActivity.this);

        OkHttpUtils.get().url("http://203.0.113.10/Express/user/Express_rePublishOrder").addParams("orderId", order.getOrderId()).build().execute(new StringCallback()
        {
            @Override
            public void onResponse(String response, int id)
            {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                ToastUtil.showNetError();
                loadingDialog.cancel();
            }

            public void handleResponse(String response, int id)
            {
                loadingDialog.cancel();
                Log.e("main", "onResponse: " + response);
                String status = JsonUtils.getStringbyKey(response, "status");

                if (status.equals("下单成功"))
                {
                    Snackbar.make(swiperefresh, "下单成功", Snackbar.LENGTH_SHORT).show();
                    String newOrderId = JsonUtils.getStringbyKey(response, "orderId");
                    // The current order's id switches to the new one, so the following refresh
                    // loads the republished order rather than the cancelled one.
                    order.setOrderId(newOrderId);
                    Log.e("main", "onResponse: " + newOrderId);
                    scheduleRefresh();
                } else
                {
                    Snackbar.make(swiperefresh, "下单失败，请重试", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Removing the countdown keeps a pending tick from firing after teardown; only tagged
        // requests, the refreshes, are cancelled.
        handler.removeCallbacks(countdownTask);
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Ticks once per second, reading and writing the activity's minutes/seconds and showing them
     * on the pay button as MM:SS, then reposts itself until 0:00. It holds the activity through a
     * weak reference; if the activity is gone, nothing is reposted and the chain ends.
     */
    private static class CountdownRunnable implements Runnable
    {
        private WeakReference<OrderMsgActivity> activityRef;

        public CountdownRunnable(OrderMsgActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run()
        {
            OrderMsgActivity activity = activityRef.get();
            if (activity != null)
            {
                if (activity.minutes == 0)
                {
                    // Reaching 0:00 resets both fields to -1, asks the server to check the timeout
                    // and returns without reposting.
                    if (activity.seconds == 0)
                    {
                        activity.btnPay.setText("重新发布该订单");
                        activity.minutes = -1;
                        activity.seconds = -1;
                        activity.checkTimeout();
                        activity.handler.removeCallbacks(this);
                        return;
                    } else
                    {
                        activity.seconds--;
                        if (activity.seconds >= 10)
                        {
                            activity.btnPay.setText("去支付 00:" + activity.seconds);
                        } else
                        {
                            activity.btnPay.setText("去支付 00:0" + activity.seconds);
                        }
                    }
                } else if (activity.seconds == 0)
                {
                    // Minute boundary, for example 3:00 becomes 2:59; the minute is padded below
                    // 10, and the seconds need no padding since they are always 59 here.
                    activity.seconds = 59;
                    activity.minutes--;
                    if (activity.minutes >= 10)
                    {
                        activity.btnPay.setText("去支付 " + activity.minutes + ":" + activity.seconds);
                    } else
                    {
                        activity.btnPay.setText("去支付 0" + activity.minutes + ":" + activity.seconds);
                    }
                } else
                {
                    // Ordinary tick, padding each part to two digits, for example 4:10 becomes
                    // 04:09.
                    activity.seconds--;
                    if (activity.seconds >= 10)
                    {
                        if (activity.minutes >= 10)
                        {
                            activity.btnPay.setText("去支付 " + activity.minutes + ":" + activity.seconds);
                        } else
                        {
                            activity.btnPay.setText("去支付 0" + activity.minutes + ":" + activity.seconds);
                        }
                    } else
                    {
                        if (activity.minutes >= 10)
                        {
                            activity.btnPay.setText("去支付 " + activity.minutes + ":0" + activity.seconds);
                        } else
                        {
                            activity.btnPay.setText("去支付 0" + activity.minutes + ":0" + activity.seconds);
                        }
                    }

                }

                // Reposted after the text update, so ticks are about one second apart plus the
                // time each tick takes.
                activity.handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Handles only MSG_START_REFRESH, calling onRefresh when the activity is still reachable
     * through the weak reference; otherwise the message is dropped.
     */
    private static class MessageHandler extends Handler
    {
        public static final int MSG_START_REFRESH = 0x64;

        private WeakReference<OrderMsgActivity> activityRef;

        public MessageHandler(OrderMsgActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            OrderMsgActivity activity = activityRef.get();
            if (activity != null)
            {
                if (msg.what == MSG_START_REFRESH)
                {
                    activity.onRefresh();
                }
            }
        }
    }
}
