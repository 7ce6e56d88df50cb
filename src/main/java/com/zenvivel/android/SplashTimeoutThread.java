package com.zenvivel.android;

import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SplashTimeoutThread extends Thread {
	@Override
	public void run() {
		try {
			activity.loadTask.get(5000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ignored) {
			;
		} catch (ExecutionException ignored) {

		} catch (TimeoutException e) {
			activity.loadTask.cancel(true);
			Message message = Message.obtain();
			message.what = -1;
			activity.handler.sendMessage(message);
		}

	}

    SplashTimeoutThread(MainActivity activity) {
        this.activity = activity;    }

    final MainActivity activity;
}
