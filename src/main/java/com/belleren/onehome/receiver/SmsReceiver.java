/*
 * Broadcast receiver that hands the body of each received SMS part to a callback supplied at
 * construction.
 */
package com.belleren.onehome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 收到短信时把短信内容交给页面（页面从中取出验证码）
 */
public class SmsReceiver extends BroadcastReceiver {

	public interface ReceiverSmsInterface {
		void loadSms(String str);
	}

	/**
	 * Called without a null check in onReceive, so it must be non-null.
	 */
	private final ReceiverSmsInterface receiverSms;

	public SmsReceiver(ReceiverSmsInterface receiverSms) {
		this.receiverSms = receiverSms;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getMessagesFromIntent returns one SmsMessage per PDU. A long text split into parts
		// therefore reaches loadSms once per part, not as one joined body.
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		for (SmsMessage message : messages) {
			if (message != null) {
				receiverSms.loadSms(message.getMessageBody());
			}
		}
	}
}
