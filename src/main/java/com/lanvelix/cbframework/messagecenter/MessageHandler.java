/*
 * Routes each message by its what code on the looper it is bound to: 1000 goes to framework
 * dispatch, 100000 to custom dispatch, and any other code is dropped.
 */
package com.lanvelix.cbframework.messagecenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler
{
	MessageHandler(Looper looper)
	{
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1000: // Framework消息
			CBMessageCenter.INSTANCE.dispatchFrameworkEvent(msg);
			break;
		case 1000 * 100: // 开发人员自定义的消息
			CBMessageCenter.INSTANCE.dispatchCustomEvent(msg);
			break;
		}
	}
}
