/*
 * Callback interface the host activity implements so its fragments can ask it to send UDP scans or
 * messages, stop UDP, or open the sliding menu.
 */
package com.ss.ebp.fragment;

import com.ss.ebp.sqlite.Entity.Device_Light;

import java.util.ArrayList;

public interface DeviceController {
	public void send_scan_udp(ArrayList<Device_Light> scan_list);

	public void send_udp_message(String SendMessage);

	public void Open_Slidingmenu();

	public void send_stop_udp();
}
