/*
 * Connects each bound field of OrderMsgActivity to its view in the inflated layout and sets up
 * click handling for the views that take clicks. bind looks up every id in turn, casts the found
 * view to the field's declared type and stores it on the target. For clickable views, bind then
 * installs a listener that forwards to the target's single onClick(View). unbind clears the same
 * fields, so the activity holds no view references after teardown. Both methods must name the same
 * set of fields, or a field stays set after unbind.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvero.team.cityexpressforsend.R;

/**
 * Typed on the activity so bind and unbind can write its package-visible fields directly; T may
 * also be a subclass of it.
 */
public class OrderMsgActivity$$ViewBinder<T extends com.ralvero.team.cityexpressforsend.activity.OrderMsgActivity> implements ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order against source, with finder resolving ids. The first missing
   * id stops binding with an error from findRequiredView, so fields after it stay unset. The
   * quoted string names the field and handler in that error message.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // Reused for every lookup, and each assignment replaces the previous view. That is why each
    // listener is attached right after its own lookup and before the next one.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView checks the found view against the field type and reports a mismatch using the given
    // description, rather than failing later when the field is used.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_complaint, "field 'tvComplaint' and method 'onClick'");
    target.tvComplaint = finder.castView(view, R.id.tv_complaint, "field 'tvComplaint'");
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every clickable view forwards to the same onClick, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_order_operate, "field 'btnOrderOperate' and method 'onClick'");
    target.btnOrderOperate = finder.castView(view, R.id.btn_order_operate, "field 'btnOrderOperate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ordermsg, "field 'tvOrdermsg'");
    target.tvOrdermsg = finder.castView(view, R.id.tv_ordermsg, "field 'tvOrdermsg'");
    view = finder.findRequiredView(source, R.id.recyclerview_img, "field 'recyclerviewImg'");
    target.recyclerviewImg = finder.castView(view, R.id.recyclerview_img, "field 'recyclerviewImg'");
    view = finder.findRequiredView(source, R.id.tv_support_value, "field 'tvSupportValue'");
    target.tvSupportValue = finder.castView(view, R.id.tv_support_value, "field 'tvSupportValue'");
    view = finder.findRequiredView(source, R.id.tv_valus, "field 'tvValus'");
    target.tvValus = finder.castView(view, R.id.tv_valus, "field 'tvValus'");
    view = finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'");
    target.tvTakeAddress = finder.castView(view, R.id.tv_take_address, "field 'tvTakeAddress'");
    // Only the short click is wired here; the activity adds its own long-press copy behaviour to
    // this row separately.
    view = finder.findRequiredView(source, R.id.address_take_ll, "field 'addressTakeLl' and method 'onClick'");
    target.addressTakeLl = finder.castView(view, R.id.address_take_ll, "field 'addressTakeLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.address_send_ll, "field 'addressSendLl' and method 'onClick'");
    target.addressSendLl = finder.castView(view, R.id.address_send_ll, "field 'addressSendLl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_take_phone, "field 'tvTakePhone'");
    target.tvTakePhone = finder.castView(view, R.id.tv_take_phone, "field 'tvTakePhone'");
    view = finder.findRequiredView(source, R.id.call_take_rl, "field 'callTakeRl' and method 'onClick'");
    target.callTakeRl = finder.castView(view, R.id.call_take_rl, "field 'callTakeRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send_phone, "field 'tvSendPhone'");
    target.tvSendPhone = finder.castView(view, R.id.tv_send_phone, "field 'tvSendPhone'");
    view = finder.findRequiredView(source, R.id.call_send_rl, "field 'callSendRl' and method 'onClick'");
    target.callSendRl = finder.castView(view, R.id.call_send_rl, "field 'callSendRl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.view_order_timeline, "field 'orderTimeline'");
    target.orderTimeline = finder.castView(view, R.id.view_order_timeline, "field 'orderTimeline'");
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
    target.swiperefresh = finder.castView(view, R.id.swiperefresh, "field 'swiperefresh'");
    // The activity later replaces this forwarding listener when bindOrderData sets its own click
    // listener on imgHead, so avatar taps reach onClick only until the first bind of order data.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_call, "field 'viewCall' and method 'onClick'");
    // Stored without castView because the field is declared as a plain View, so there is no type
    // to check.
    target.viewCall = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_cname, "field 'tvCname'");
    target.tvCname = finder.castView(view, R.id.tv_cname, "field 'tvCname'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.rl_rating, "field 'rlRating'");
    target.rlRating = finder.castView(view, R.id.rl_rating, "field 'rlRating'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    // Last lookup; this view has no click handling and the activity only toggles its visibility.
    view = finder.findRequiredView(source, R.id.view_toilsign, "field 'viewTollSign'");
    target.viewTollSign = view;
  }

  /**
   * Only clears field references; listeners attached in bind stay on the views. ButterKnife.unbind
   * in the activity's onDestroy routes here.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvComplaint = null;
    target.btnOrderOperate = null;
    target.tvOrdermsg = null;
    target.recyclerviewImg = null;
    target.tvSupportValue = null;
    target.tvValus = null;
    target.tvTakeAddress = null;
    target.addressTakeLl = null;
    target.tvSendAddress = null;
    target.addressSendLl = null;
    target.tvTakePhone = null;
    target.callTakeRl = null;
    target.tvSendPhone = null;
    target.callSendRl = null;
    target.tvRemark = null;
    target.orderTimeline = null;
    target.swiperefresh = null;
    target.imgHead = null;
    target.viewCall = null;
    target.tvOrderStatus = null;
    target.tvCname = null;
    target.ratingbar = null;
    target.rlRating = null;
    target.tvOrderNum = null;
    target.btnPay = null;
    target.rlBottom = null;
    target.viewTollSign = null;
  }
}
