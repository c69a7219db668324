package com.torteto.LocaleWOLPlugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class FireReceiver extends BroadcastReceiver
{

	private String reference;
	private String mac;
	private String ip;
	private String port;
	private boolean notifications;
	private int timeout;
	
	/**
	 * Acts only on the FIRE_SETTING action; any other intent is ignored.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) 
		{

			reference = intent.getStringExtra(Constants.INTENT_EXTRA_REFERENCE);
			mac = intent.getStringExtra(Constants.INTENT_EXTRA_MAC);
			ip = intent.getStringExtra(Constants.INTENT_EXTRA_IP);
			port = intent.getStringExtra(Constants.INTENT_EXTRA_PORT);
			notifications = intent.getBooleanExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, false);
			// Fixed at 60000 ms, so every fire waits one minute on a worker thread before any
			// packet is sent.
			timeout = 60000;
			
			// An empty or missing MAC, IP or port sends nothing; the toast appears only if
			// notifications were on.
			if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) 
			{
				// The wait and the sends run off the main thread; the broadcast stays open until the
				// outcome is toasted back on the main thread.
				final PendingResult result = goAsync();
				new Thread(new Runnable() { @Override public void run() {
					if(timeout > 0) 
					{
						try 
						{
							Thread.sleep(timeout);
						} 
						catch (InterruptedException e) 
						{
							
						}
					}
					final boolean success = new WakeOnLan().wakeItUp(mac, ip, port);
								
					new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
					if (notifications) 
					{
						if (success) 
						{
							Toast.makeText(context, "Wake up sent to " + reference, Toast.LENGTH_LONG).show();
						} else 
						{
							Toast.makeText(context, "Could not send wake up packets.", Toast.LENGTH_LONG).show();
						}
					}
					result.finish();
					}});
				}}).start();
			} else 
			{
				if (notifications) Toast.makeText(context, "MAC, IP and Port needs to be filled out.", Toast.LENGTH_LONG).show();
			}
		}
	} // end onReceive
}
