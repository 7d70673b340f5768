/*
 * Renders each Expense as an account-record row: an icon picked from how its record text begins,
 * the record text itself, its time to the second, and its amount with a sign and color set by
 * getSpend.
 */
package com.ralvero.team.cityexpressforsend.adapter;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.base.CommonAdapter;
import com.ralvero.team.cityexpressforsend.base.CommonViewHolder;
import com.ralvero.team.cityexpressforsend.model.Expense;
import com.ralvero.team.cityexpressforsend.utils.ConstanceUtils;
import com.ralvero.team.cityexpressforsend.utils.DateUtil;

import java.util.List;

public class ExpenseAdapter extends CommonAdapter<Expense> {
    public ExpenseAdapter(List<Expense> mDatas) {
        super(ConstanceUtils.CONTEXT, R.layout.item_account_record_rv, mDatas);
    }

    @Override
    protected void convert(CommonViewHolder holder, Expense expense) {
        // Prefixes are tested in order and the first match wins; a record matching none of the
        // three gets the payment-timeline icon, and a null record throws on startsWith.
        if (expense.getRecord().startsWith("支付宝"))
            holder.setImageResource(R.id.icon, R.drawable.alipay_biao);
        else if (expense.getRecord().startsWith("微信"))
            holder.setImageResource(R.id.icon, R.drawable.wechact);
        else if (expense.getRecord().startsWith("提现"))
            holder.setImageResource(R.id.icon, R.drawable.incash);
        else
            holder.setImageResource(R.id.icon, R.drawable.order_timeline_payment);
        // tv_valus first gets the bare amount and is then overwritten below with the signed form,
        // so only the signed text is shown.
        holder.setText(R.id.tv_record_text, expense.getRecord())
                .setText(R.id.tv_valus, expense.getMoney() + "")
                .setText(R.id.tv_time, DateUtil.getStringbyDate(expense.getDate(), DateUtil.dateFormatYMDHMS));
        // A getSpend of 0 shows a minus sign and one color, and any other value, not only 1, shows
        // a plus sign and another color; e.g. money 20 with spend 0 shows "- 20".
        if (expense.getSpend() == 0) {
            holder.setText(R.id.tv_valus, "- " + expense.getMoney()).setTextColor(R.id.tv_valus, 0xffe51c23);
        } else {
            holder.setText(R.id.tv_valus, "+ " + expense.getMoney()).setTextColor(R.id.tv_valus, 0xff3399ff);
        }
    }
}
