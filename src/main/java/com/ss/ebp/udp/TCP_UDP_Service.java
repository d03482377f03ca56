/*
 * Android service that keeps a long-connection request going and broadcasts UDP call alerts.
 * onCreate registers a receiver for connectivity changes and three call-state actions, then starts
 * a thread that posts the app's uid and token whenever the static network_stat flag is raised. An
 * available network, a start request or the first run raise that flag, and the posting loop clears
 * it after each post, so each trigger yields one post. Ringing and idle actions each send a fixed
 * payload three times to port 14580 on a new thread with a fresh socket. onDestroy and onUnbind
 * unregister the receiver and clear both flags, which ends the posting loop.
 */
package com.ss.ebp.udp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.example.applicationn.Applicationsc;
import com.ss.ebp.http.GetPostUtil;
import com.ss.ebp.http.HttpConfig_URL;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 在切换手机网络或WIFI网络时，通过长连接服务器发送UDP来电广播实现任务
 **/
public class TCP_UDP_Service extends Service {
	/**
	 * Same destination port the scanner broadcasts to.
	 */
	public static final int SENDUDP_PORT = 14580;
	private static final int MAX_DATA_PACKET_LENGTH = 40;

	private DatagramSocket udpSocket = null;
	private DatagramPacket dataPacket_send = null;
	private byte buffer[] = new byte[MAX_DATA_PACKET_LENGTH];
	/**
	 * Static so the static AccessNetwork task can read it; true means a post is due.
	 */
	private static boolean network_stat = false;
	/**
	 * Keeps the posting loop alive; once false the loop returns and the thread ends.
	 */
	private static boolean network_flag = true;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private Applicationsc applicationsc;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A usable network only raises network_stat; the posting thread notices it and sends.
			// With no network nothing changes.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 系统网络状态监听
				Log.d("UDPP","网络状态已经改变");
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					String name = networkInfo.getTypeName();
					Log.d("UDPP","当前网络名称----------：" +name);
					network_stat = true;

				} else {
					Log.d("UDPP","没有可用网络----------");
				}
			} else if ("CALL.STATE.PHONE_RNGING".equals(action)) {
				// Fixed payload passed through unchanged; sendupddata sends it three times.
				String dataString = "455843";
				sendupddata(dataString);//发送来电提醒的广播
				Log.i("UDPPP", "fragmentdevice==来电电话了");
			} else if ("CALL.STATE.PHONE_ANSW".equals(action)) {
				// An answered call only logs; no packet is sent.
				Log.i("UDPPP","fragmentdevice==通话中");

			} else if ("CALL.STATE.PHONE_IDLE".equals(action)) {
				String dataString = "000000";
				sendupddata_close(dataString);//发送来电已挂断的广播
				Log.i("UDPPP", "fragmentdevice==来电已挂断");
			}
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		// 广播注册
		applicationsc = (Applicationsc) getApplication();
		IntentFilter mFilter = new IntentFilter();

		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("CALL.STATE.PHONE_ANSW");
		mFilter.addAction("CALL.STATE.PHONE_IDLE");
		mFilter.addAction("CALL.STATE.PHONE_RNGING");
		registerReceiver(mReceiver, mFilter);
		Log.i("UDPP", "启动服务*****************TCP_UDP_Service***");
		// Set before the thread starts so its first pass posts at once.
		network_stat = true;// 开启服务连接网络
		// Reset here because onDestroy or onUnbind may have cleared this static flag for a
		// previous instance.
		network_flag = true;// a service started again after onDestroy connects again
		startLongConnection();// 开启长连接服务器
	}

	// 开启长连接服务器
	private void startLongConnection() {
		// Read once; the posting thread keeps these values for as long as it runs.
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		Log.i("UDPP", "TCP_UDP里面的服务的------------------uid=" + uid);
		new Thread(new AccessNetwork("POST", HttpConfig_URL.LONG_Connection_URL,
				"uid=" + uid + "&token=" + token, TCP_UDP_Service.this)).start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("UDPP", "TCP_UDP_Service onStart--->");
		// Each later start request raises the flag again, so the loop posts once more.
		network_stat = true;// 开启服务连接网络
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so binding gives clients no interface.
		return null;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
		}
		// Clearing network_flag ends the posting loop on its next check.
		network_stat = false;// 停止服务连接网络
		network_flag = false;
		Log.i("UDPP", "TCP_UDP Service onDestroy--->");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
		}
		// Same teardown as onDestroy, so unbinding also stops the posting loop.
		network_stat = false;// 停止服务连接网络
		network_flag = false;
		return super.onUnbind(intent);
	}

	/** 发送来电提醒UDP数据包 */
	private void sendupddata(final String dataString) {
		// Runs on a new thread because Android does not allow socket I/O on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// udpSocket is null here after each send, because the finally block closes it,
					// so every alert gets a new socket on an ephemeral local port.
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}

				} catch (SocketException e1) {
					e1.printStackTrace();
				}

				// If building the packet fails, dataPacket_send can be left null and the send
				// below throws into the empty catch.
				dataPacket_send = null;
				try {
					dataPacket_send = new DatagramPacket(buffer, MAX_DATA_PACKET_LENGTH);
					byte data[] = dataString.getBytes();
					dataPacket_send.setData(data);
					dataPacket_send.setLength(data.length);
					dataPacket_send.setPort(SENDUDP_PORT);

					InetAddress broadcastAddr;
					broadcastAddr = InetAddress.getByName(System.getProperty("melsarel.lamp.address", "255.255.255.255"));
					dataPacket_send.setAddress(broadcastAddr);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("TAGG", e.toString());
				}

				try {
					if (udpSocket != null) {
						// Three copies about 50 ms apart, since UDP gives no delivery guarantee; a
						// lamp that misses one can still get another.
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Log.i("UDPP", "发送来电提醒的广播.....");
					}
				} catch (Exception e) {
				} finally {
					// 关闭后置空，下次发送时重新创建
					if (udpSocket != null) {
						// Runs even when sending fails, so no socket is kept between alerts.
						udpSocket.close();
						udpSocket = null;
					}
					dataPacket_send = null;
				}
			}
		}).start();

	}

	/** 发送来电挂断UDP数据包 */
	private void sendupddata_close(final String dataString) {
		// Same steps as sendupddata with the hang-up payload; only the log text differs.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}

				} catch (SocketException e1) {
					e1.printStackTrace();
				}

				dataPacket_send = null;
				try {
					dataPacket_send = new DatagramPacket(buffer, MAX_DATA_PACKET_LENGTH);
					byte data[] = dataString.getBytes();
					dataPacket_send.setData(data);
					dataPacket_send.setLength(data.length);
					dataPacket_send.setPort(SENDUDP_PORT);

					InetAddress broadcastAddr;
					broadcastAddr = InetAddress.getByName(System.getProperty("melsarel.lamp.address", "255.255.255.255"));
					dataPacket_send.setAddress(broadcastAddr);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("TAGG", e.toString());
				}

				try {
					if (udpSocket != null) {
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Thread.sleep(50);
						udpSocket.send(dataPacket_send);
						Log.i("UDPP", "发送来电提醒的广播---挂断.....");
					}
				} catch (Exception e) {
				} finally {
					// 关闭后置空，下次发送时重新创建
					if (udpSocket != null) {
						udpSocket.close();
						udpSocket = null;
					}
					dataPacket_send = null;
				}
			}
		}).start();
	}

	//开启长连接服务连接服务器
	private static class AccessNetwork implements Runnable {
		/**
		 * op selects the request type; the service only ever passes "POST".
		 */
		private String url, params, op;
		private Context context;

		public AccessNetwork(String op, String url, String params, Context mcontext) {
			this.op = op;
			this.url = url;
			this.params = params;
			this.context = mcontext;
		}

		@Override
		public void run() {

			// GET sends a single request and ends; it has no loop.
			if (op.equals("GET")) {
				Log.i("UDPP", "发送GET请求***************************长连接");
				GetPostUtil.sendGet(url, params);
			}
			if (op.equals("POST")) {
				// Checks network_stat continuously; several triggers raised between two checks
				// merge into one post.
				while (network_flag) {// 服务运行期间
					if (network_stat) {
						Log.i("UDPP", "发送POST请求***************************长连接");
						GetPostUtil.sendPost(url, params, context);// 发送长连接
						network_stat = false;
					}
				}
				return;
			}

		}
	}
}
