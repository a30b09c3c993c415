/*
 * Balance page showing the current member's total, frozen and available amounts, with buttons that
 * open the recharge or transaction-details screens. Views are looked up once in onCreateView.
 * onResume refills the three texts every time the page comes back, so they follow the member data
 * held at that moment.
 */
package com.belleren.onehome.fragment.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.activity.RechargeActivity;
import com.belleren.onehome.activity.TransactionDetailsActivity;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.fragment.BaseAnalysisFragment;

import java.text.DecimalFormat;

/**
 * 我的资产中的余额页：账户余额、冻结与可用金额，去充值与交易明细
 */
public class AmountFragment extends BaseAnalysisFragment implements View.OnClickListener {

	private TextView totalBalance, freezingAmount, availableBalance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_amount, container, false);
		totalBalance = (TextView) view.findViewById(R.id.tv_total_balance);
		freezingAmount = (TextView) view.findViewById(R.id.tv_freezing_amount);
		availableBalance = (TextView) view.findViewById(R.id.tv_available_balance);
		view.findViewById(R.id.btn_recharge).setOnClickListener(this);
		view.findViewById(R.id.btn_transaction_details).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		// super.onResume records the page entry when this fragment's visible hint is set.
		super.onResume();
		MemberVO member = MyApplication.getCurrentMember();
		// When getCurrentMember returns null, the three texts keep whatever the layout gave them.
		if (member != null) {
			// "#0.00" always prints two decimals and at least one integer digit: 12.5 gives
			// "12.50", and 0.3 gives "0.30".
			DecimalFormat df = new DecimalFormat("#0.00");
			totalBalance.setText("账户余额：¥" + df.format(Double.valueOf(member.getAmount())));
			freezingAmount.setText("冻结金额：¥" + df.format(Double.valueOf(member.getFreezeAmount())));
			availableBalance.setText("可用金额：¥" + df.format(Double.valueOf(member.getAvailableBalance())));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_recharge) {
			startActivity(new Intent(getActivity(), RechargeActivity.class));
		} else {
			startActivity(new Intent(getActivity(), TransactionDetailsActivity.class));
		}
	}
}
