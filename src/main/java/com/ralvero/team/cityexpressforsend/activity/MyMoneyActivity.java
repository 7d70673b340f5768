/*
 * Shows the signed-in user's balance and a paged list of expense records, and offers recharge,
 * withdrawal and a call to customer service. onCreate binds the views, builds the list in initView
 * and fetches the first page. Later pages are fetched as the list scrolls, with the adapter's item
 * count as the offset. onResume reloads everything from offset 0, but only once a first load has
 * finished. A first-page response may carry a fresh User, which replaces UserUtil.user and updates
 * the balance text. Placing a call needs CALL_PHONE; without it the number is kept in phoneToCall
 * and the call is retried once the permission is granted.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.adapter.ExpenseAdapter;
import com.ralvero.team.cityexpressforsend.callback.ExpenseUserCallback;
import com.ralvero.team.cityexpressforsend.model.Expense;
import com.ralvero.team.cityexpressforsend.model.User;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DisplayUtil;
import com.ralvero.team.cityexpressforsend.utils.StringUtil;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.utils.UserUtil;
import com.ralvero.team.cityexpressforsend.utils.permission.AndPermission;
import com.ralvero.team.cityexpressforsend.utils.permission.PermissionListener;
import com.ralvero.team.cityexpressforsend.widgit.MyDialog;
import com.ralvero.team.cityexpressforsend.widgit.MyRecyclerView;
import com.ralvero.team.cityexpressforsend.widgit.MyWaterWave;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 我的余额
 *
 */
public class MyMoneyActivity extends BaseActivity {

	@Bind(R.id.btn_auountdetail)
	Button btnAuountdetail;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.recyclerview)
	MyRecyclerView recyclerview;

	@Bind(R.id.fabBtn)
	FloatingActionButton fabBtn;
	@Bind(R.id.tv_valus)
	TextView tvValus;
	@Bind(R.id.view_water_wave)
	MyWaterWave viewWaterWave;

	/**
	 * Holds the expense rows. Its item count is also the offset sent for the next page.
	 */
	private ExpenseAdapter expenseAdapter;
	/**
	 * Shown only for requests with offset 0, and cancelled when that request returns or fails.
	 */
	private AlertDialog loadingDialog;

	/**
	 * Choice in the balance-operation dialog: 0 leads to the recharge dialog, and any other index
	 * opens WithdrawCashActivity.
	 */
	private int selectedIndex = 0;
	/**
	 * Every request carries this tag so that onDestroy can cancel all of them at once.
	 */
	private String requestTag = MyMoneyActivity.class.getSimpleName();
	/**
	 * destroyed keeps the error callback away from views that were unbound in onDestroy.
	 * dataLoaded stays false until the first response or error arrives, so the onResume that
	 * follows onCreate does not start a second load while the first one is still pending.
	 */
	private boolean destroyed = false, dataLoaded = false;
	private String phoneToCall;//申请拨号权限时要拨打的号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come before initView, which reads every bound field.
		ButterKnife.bind(this);
		initView();

		// Offset 0 marks a full load: it shows the loading dialog and allows the response to
		// replace the cached user.
		loadExpenses(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_money;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume after the first load, the list is reset, the adapter is emptied and page
		// 0 is fetched again.
		if (dataLoaded) {
			// Shows the cached balance right away; the reload below may then replace it with the
			// value the server returns.
			tvValus.setText("" + UserUtil.user.getBalance());
			recyclerview.reset();
			expenseAdapter.clear();
			loadExpenses(0);
		}
	}

	/**
	 * first is the number of records already shown and is sent as the offset, with 0 meaning a
	 * full reload. Example: with 20 rows loaded, scrolling to the end sends first=20 and the
	 * result is appended to the list.
	 */
	private void loadExpenses(final int first) {
		if (first == 0)
			loadingDialog = new MyDialog().showLodingDialog(this);
		OkHttpUtils.get().url("http://203.0.113.10/Express/user/User_findExpense.action").addParams("userId", UserUtil.user.getId())
				.addParams("first", "" + first).tag(requestTag).build().execute(new ExpenseUserCallback() {
			@Override
			public void onResponse(HashMap<String, Object> response, int id) {
				parseExpenseUser(response, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// dataLoaded is set even when the request fails, so a later onResume can retry the
				// load.
				if (!destroyed) {
					ToastUtil.showNetError();
					recyclerview.loadMoreComplete();
					dataLoaded = true;
					if (first == 0) {
						loadingDialog.cancel();
					}
				}
			}

			// Reads the two entries the callback puts in the map: "list" holds the page of
			// expenses and "user" holds the current user.
			public void parseExpenseUser(HashMap<String, Object> map, int id) {
				dataLoaded = true;
				if (first == 0) {
					loadingDialog.cancel();
				}
				List<Expense> expenses = (List<Expense>) map.get("list");
				User user = (User) map.get("user");
				// Only a first-page response replaces the cached user, so the balance always comes
				// from the latest full reload.
				if (first == 0 && user != null) {
					UserUtil.user = user;
					tvValus.setText("" + UserUtil.user.getBalance());
				}
				// A missing or empty page marks the list as having no more pages; a non-empty page
				// is appended and the load-more footer is finished.
				if (expenses != null && !expenses.isEmpty()) {
					expenseAdapter.addData(expenses);
					recyclerview.loadMoreComplete();
				} else {
					recyclerview.setNoMore(true);
				}
			}
		});
	}

	private void initView() {
		new ToolBarBuilder(this, toolbar).setElevation(0).build();

		recyclerview.setVLinerLayoutManager();
		recyclerview.addHeaderView(View.inflate(ConstanceUtils.CONTEXT, R.layout.head_money_rv, null));
		List<Expense> expenses = new ArrayList<>();
		expenseAdapter = new ExpenseAdapter(expenses);
		recyclerview.setAdapter(expenseAdapter);
		recyclerview.setHasFixedSize(true);
		recyclerview.setLoadingMoreEnabled(true);
		recyclerview.setScrollAnimEnable();
		// Each request for more rows uses the current row count as the offset.
		recyclerview.setLoadingListener(new MyRecyclerView.LoadingListener() {
			@Override
			public void onLoadMore() {
				loadExpenses(expenseAdapter.getItemCount());
			}
		});

		tvValus.setText("" + UserUtil.user.getBalance());

		viewWaterWave.setTopType(30, 2.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Set after unbinding; together with the tag cancel below, this keeps pending callbacks
		// away from views that are now null.
		destroyed = true;
		OkHttpUtils.getInstance().cancelTag(requestTag);
	}

	/**
	 * Below Android 6.0 the permission check is skipped and the confirmation dialog is shown
	 * directly. After the permission is granted, onRequestPermissionsResult calls this method
	 * again with the saved number, and this time it reaches the dialog.
	 */
	private void callPhone(final String phone) {
		//没有拨号权限时先申请，授权后在onRequestPermissionsResult中拨打该号码
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			phoneToCall = phone;
			AndPermission.with(this).requestCode(101).permission(Manifest.permission.CALL_PHONE).send();
		} else {
			new AlertDialog.Builder(this).setTitle("拨号").setIcon(R.drawable.ic_call_grey).setMessage("是否拨打客服号码：" + phone).setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					// The call is placed only while the permission is held; otherwise confirming
					// does nothing.
					if (ContextCompat.checkSelfPermission(MyMoneyActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// AndPermission sorts the result into success or failure by request code. A denial does
		// nothing, so no call is made.
		AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
			@Override
			public void onSucceed(int requestCode) {
				// 101 is the request code used in callPhone.
				if (requestCode == 101) {
					callPhone(phoneToCall);
				}
			}

			@Override
			public void onFailed(int requestCode) {
			}
		});
	}

	/**
	 * Both the account-detail button and the floating button come here; the view id decides which
	 * dialog is built.
	 */
	@OnClick({R.id.btn_auountdetail, R.id.fabBtn})
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (view.getId()) {
			case R.id.btn_auountdetail:
				builder.setTitle("说明").setIcon(R.drawable.ic_suggestion)
								.setMessage("1、余额可提现至支付宝、微信和银行卡(银联)等平台。\n\n2、提交提现申请后，需要2~3个工作日到账。\n\n3、提现或充值后，如遇到金额长时间没有到账，请及时联系客服。")
								.setNegativeButton("知道了", null)
								.setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										callPhone("0000-5550100");
									}
								}).show();
				break;
			case R.id.fabBtn:
				// Reset before the dialog is shown, because the dialog preselects item 0 and the
				// listener below fires only when the user picks an item.
				selectedIndex = 0;
				builder.setTitle("余额操作").setSingleChoiceItems(R.array.account_operate, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (selectedIndex == 0) {
							dialog.cancel();
							showRechargeDialog();
						} else {
							startActivity(new Intent(MyMoneyActivity.this, WithdrawCashActivity.class));
						}
						selectedIndex = 0;
					}
				}).setNegativeButton("取消", null).show();
				break;
		}
	}

	private void showRechargeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final TextInputEditText input = new TextInputEditText(this);
		final TextInputLayout layout = new TextInputLayout(this);
		layout.addView(input);
		// 20 dp converted to pixels, used as padding on all four sides of the input field.
		int padding = (int) DisplayUtil.dip2px(20);
		// Number-only input keeps the text parseable by Double.valueOf; for example, "50" becomes
		// 50.0 for the pay screen.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.setHint("输入您要充值的金额（元）");
		layout.setHintTextAppearance(R.style.balance_text);
		builder.setTitle("余额充值").setIcon(R.drawable.order_timeline_payment).setView(layout, padding, padding, padding, padding)
						.setNegativeButton("取消", null).setPositiveButton("去支付", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (StringUtil.isEmpty(input.getText().toString())) {
					ToastUtil.showToast_center("输入不能为空，请重试！");
				} else {
					Intent intent = new Intent(MyMoneyActivity.this, PayActivity.class);
					// PayActivity receives the amount under "valus", and isChargeMoney=true marks
					// the payment as a balance recharge.
					intent.putExtra("valus", Double.valueOf(input.getText().toString()));
					intent.putExtra("isChargeMoney", true);
					startActivity(intent);
					dialog.cancel();
				}
			}
		}).create().show();
	}
}
