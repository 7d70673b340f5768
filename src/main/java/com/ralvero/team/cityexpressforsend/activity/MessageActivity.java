/*
 * Lists the notification messages stored in AppPreferences and opens a different target per
 * message type. It also lets the user delete every message after confirming. setupViews reads the
 * stored list once, during onCreate, and hands it to the adapter. Clearing empties both the
 * persisted store and the adapter so the screen and storage agree.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.adapter.NotificationAdapter;
import com.ralvero.team.cityexpressforsend.model.NotificationMsg;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.storage.AppPreferences;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

import java.util.List;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerview)
    MyRecyclerView recyclerview;
    @Bind(R.id.fab_add)
    FloatingActionButton fabAdd;
    private NotificationAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        new ToolBarBuilder(this, toolbar).setTitle("我的消息").build();
        recyclerview.setVLinerLayoutManager();

        List<NotificationMsg> notificationMsgs = AppPreferences.getInstance().getNotificationMsgs();
        messageAdapter = new NotificationAdapter(notificationMsgs);
        recyclerview.setAdapter(messageAdapter);

        // An empty list is marked as having no more items right away.
        if (notificationMsgs.isEmpty()) {
            recyclerview.setNoMore(true);
        }
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setScrollAnimEnable();
        // Dispatches on the tapped message's type. Type 3 shows its text in a dialog, and type 5
        // opens the coupon screen. Every other type is treated as an order message: it builds an
        // Order carrying only the message id and opens the details screen with refresh set to
        // true.
        messageAdapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                if (messageAdapter.getItem(adapterPosition).getType() == 3) {//公告
                    showAnnouncement(messageAdapter.getItem(adapterPosition));
                } else if (messageAdapter.getItem(adapterPosition).getType() == 5) {
                    startActivity(new Intent(MessageActivity.this, CouponActivity.class));
                } else {
                    Intent intent = new Intent(MessageActivity.this, OrderMsgActivity.class);
                    Order order = new Order();
                    order.setOrderId(messageAdapter.getItem(adapterPosition).getId());
                    intent.putExtra("orderMsg", order);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The close button has no listener, so pressing it only dismisses the dialog.
     */
    private void showAnnouncement(NotificationMsg item) {
        new AlertDialog.Builder(MessageActivity.this)
                .setTitle("公告")
                .setIcon(R.drawable.ic_suggestion)
                .setMessage(item.getTextMsg())
                .setNegativeButton("关闭", null).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }


    @OnClick(R.id.fab_add)
    public void onClick() {
        // With nothing to delete, a snackbar replaces the confirmation dialog.
        if (messageAdapter.getItemCount() == 0) {
            Snackbar.make(recyclerview, "暂无消息记录", Snackbar.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_suggestion)
                    .setTitle("删除记录")
                    .setMessage("是否删除所有的消息记录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Storage is cleared before the adapter, so the deletion persists even
                            // though only the adapter drives the visible list.
                            AppPreferences.getInstance().clearNotificationMsgs();
                            messageAdapter.clear();
                            Snackbar.make(recyclerview, "消息记录已清除", Snackbar.LENGTH_SHORT).show();

                        }
                    }).show();
        }
    }
}
