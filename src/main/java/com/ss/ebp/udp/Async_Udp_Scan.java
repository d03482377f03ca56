/*
 * Broadcasts a status-check JSON for each light in the list and forwards every UDP reply to a
 * Handler, using one socket bound to local port 4517 for both directions. The constructor binds
 * the socket and starts two pool threads: the sender loops over the list sending to port 14580,
 * and the receiver blocks on the same socket and posts each reply's sender IP and text as a
 * Message. Both loops run until stopscan or closeudp clears their flags, and closeudp also stops
 * the pool and closes the socket.
 */
package com.ss.ebp.udp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.utils.Json_Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UDP扫描搜索灯具
 * **/
public class Async_Udp_Scan {
	/**
	 * Local port bound once in the constructor; replies reach the receiver on this port because
	 * the broadcasts leave from it.
	 */
	public static final int DEFAULT_PORT = 4517;
	public static final int SENDUDP_PORT = 14580;
	/**
	 * Only sizes the packet's initial buffer; setData swaps in the payload, so longer JSON is
	 * still sent whole.
	 */
	private static final int MAX_DATA_PACKET_LENGTH = 40;

	private DatagramSocket udpSocket = null;
	private DatagramPacket datagramPacket_receive;
	private DatagramPacket dataPacket_send = null;
	private byte buffer[] = new byte[MAX_DATA_PACKET_LENGTH];
	private String ip_address = null;
	private String ip_message = null;
	private ArrayList<Device_Light> device_Lights = null;
	private Handler handler = null;
	private ExecutorService threadPool;
	private boolean start = true;
	private boolean listening = true;
	/**
	 * Becomes Message.what on every forwarded reply so the handler can tell this scan's messages
	 * apart; the constructor always overwrites the default.
	 */
	private int udpcode = 10;

	public Async_Udp_Scan(ArrayList<Device_Light> device_Lights, Handler handler,int code) {
		this.udpcode=code;
		this.handler = handler;
		this.device_Lights = device_Lights;

		// If binding fails, udpSocket stays null and both tasks skip their socket calls.
		try {
			udpSocket = new DatagramSocket(DEFAULT_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// Two threads so the receiver is not queued behind the sender, whose loop does not end on
		// its own.
		threadPool = Executors.newFixedThreadPool(2);// 开启两个线程,得到一个线程池

		MyTask t1 = new MyTask();// UDP发送任务
		MyTask2 t2 = new MyTask2();// UDP接收任务

		threadPool.execute(t1);
		threadPool.execute(t2);
	}

	/** 具体进行UDP发送任务 **/
	private class MyTask implements Runnable {
		@Override
		public void run() {
			// With a null list the sender ends at once, while the receiver still listens.
			if (device_Lights != null) {
				String udp_json;
				while (start) {
					// Checking start inside the pass lets a stop take effect between lights; with
					// 3 lights a pass takes about 6 s because of the 2 s sleep per send.
					for (int i = 0; start&&i < device_Lights.size(); i++) {
						udp_json = Json_Util.check_statue_json(Constants.uid, device_Lights.get(i).getSid());
						sendupddata(udp_json);
					}
				}
			} else {
				return;
			}

		}
	};

	/** 具体进行UDP接收任务 **/
	private class MyTask2 implements Runnable {
		@Override
		public void run() {
			StartListen();
		}
	};

	/** 发送UDP数据包 */
	private void sendupddata(String dataString) {
		try {
			if (udpSocket != null) {
				// Broadcast permission must be set on the socket before sending to a broadcast
				// address.
				udpSocket.setBroadcast(true);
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
			// The destination comes from a system property and falls back to the limited broadcast
			// address.
			broadcastAddr = InetAddress.getByName(System.getProperty("melsarel.lamp.address", "255.255.255.255"));
			dataPacket_send.setAddress(broadcastAddr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAGG", e.toString());
		}

		try {
			if (udpSocket != null && start) {
				udpSocket.send(dataPacket_send);
				// Paces the sends; shutdownNow in closeudp interrupts this sleep, and the empty
				// catch absorbs it.
				Thread.sleep(2000);
				Log.i("TAGG", "发送广播iCount");
			}
		} catch (Exception e) {
		}

	}

	/** 开始监听 **/
	public void StartListen() {
		// 创建一个byte类型的buffer字节数组,用于存放客户端发送的数据
		byte[] message = new byte[1024];
		// 创建一个DatagramPacket对象，用于接收客户端发送的数据
		datagramPacket_receive = new DatagramPacket(message, message.length);
		String strMsg = null;
		String quest_ip = null;
		while (listening) {
			// Reset on each pass so a failed receive does not resend the previous reply.
			strMsg = null;
			quest_ip = null;
			if (udpSocket != null) {
				try {
					// 读取客户端发送的数据
					udpSocket.receive(datagramPacket_receive);
					// Only getLength bytes are decoded, as gb2312, so leftover bytes from a longer
					// earlier reply are not included.
					strMsg = new String(datagramPacket_receive.getData(), 0, datagramPacket_receive.getLength(), "gb2312").trim();
					quest_ip = datagramPacket_receive.getAddress().toString();// 获得地址

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (quest_ip != null && strMsg != null) {
				if (!quest_ip.contains("0.0.0.0")) {
					ip_address = datagramPacket_receive.getAddress().toString().substring(1);
					ip_message = strMsg;

					// A new Message each time, since the handler may still be holding the previous
					// one.
					Message msg = new Message();
					msg.what = udpcode;
					Bundle bundle = new Bundle();
					bundle.putString("wifi_ip", ip_address);
					bundle.putString("wifi_json", ip_message);

					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}

		}

	}

	/**
	 * Only clears the flags: the pool and socket stay open, and the receiver stays blocked until
	 * one more packet arrives.
	 */
	public void stopscan() {
		start = false;
		listening = false;

	}

	/**
	 * Order matters: both loops are told to end first, then shutdownNow interrupts the sender's
	 * sleep, and closing the socket makes a blocked receive throw. The list cleared below is the
	 * caller's own object, so the caller sees it emptied.
	 */
	public void closeudp() {
		start = false;
		listening = false;
		if (threadPool != null) {
			threadPool.shutdownNow();

		}

		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
		}

		if (datagramPacket_receive != null) {
			datagramPacket_receive = null;
		}

		if (dataPacket_send != null) {
			dataPacket_send = null;
		}

		ip_address = null;
		ip_message = null;
		device_Lights.clear();
		device_Lights = null;

	}

}
