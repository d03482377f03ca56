/*
 * Stand-in for one Wi-Fi lamp (the device the app talks to over UDP port 14580), for tests and the start.
 * A plain UDP lamp bound to a loopback address (127.0.0.x). It keeps every text it is sent (received()), the
 * switch, the light-timer clocks and the call state (raw texts "455843"/"000000"), and answers devfind, status
 * (switch and a fixed brightness) and get-clock-status from that state, to the sender's address and port.
 * answer(json) is the same lamp as seen through the cloud (CloudStandIn.setRelay(pid, lamp::answer)).
 */
package com.melsarel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiLampStandIn implements AutoCloseable {

	public static final int PORT = 14580;

	private final String sid, did, mac;
	private final DatagramSocket socket;
	private final List<String> received = new ArrayList<>();

	// lamp state, as the commands set it
	private String switcher = "0";
	private boolean calling;
	private final Map<String, JsonObject> clocks = new HashMap<>(); // "open"/"close" -> {enable,time,week}

	/** Binds ip:14580 (ip a 127.0.0.x address) and starts answering. */
	public WifiLampStandIn(String ip, String sid, String did, String mac) throws IOException {
		this.sid = sid;
		this.did = did;
		this.mac = mac;
		clocks.put("open", clock("0", "null:null", new JsonArray()));
		clocks.put("close", clock("0", "null:null", new JsonArray()));
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ip), PORT));
		Thread t = new Thread(this::serve, "wifi-lamp-" + ip);
		t.setDaemon(true);
		t.start();
	}

	/** Every text the lamp was sent (UDP or relayed), in order. */
	public synchronized List<String> received() {
		return new ArrayList<>(received);
	}

	public synchronized boolean isCalling() {
		return calling;
	}

	@Override
	public void close() {
		socket.close();
	}

	private void serve() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				String reply = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				if (reply != null) {
					byte[] out = reply.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
				}
			} catch (IOException e) {
				// closed, or the sender went away
			}
		}
	}

	/** Applies one command text to the lamp; returns its answer, or null when the command has none. */
	public synchronized String answer(String text) {
		received.add(text);
		String t = text.trim();
		if (t.equals("455843") || t.equals("000000")) {
			calling = t.equals("455843");
			return null;
		}
		JsonObject req;
		try {
			req = JsonParser.parseString(t).getAsJsonObject();
		} catch (RuntimeException e) {
			return null; // not for this lamp
		}
		String cmd = str(req, "cmd");
		if ("devfind".equals(cmd)) {
			JsonObject arg = new JsonObject();
			arg.addProperty("sid", sid);
			arg.addProperty("did", did);
			arg.addProperty("mac", mac);
			JsonObject o = rsp(cmd);
			o.add("arg", arg);
			return o.toString();
		}
		if (cmd == null || !sid.equals(str(req, "sid")))
			return null; // addressed to another lamp
		JsonObject arg = req.has("arg") && req.get("arg").isJsonObject() ? req.getAsJsonObject("arg") : new JsonObject();
		switch (cmd) {
		case "status": {
			JsonObject result = new JsonObject();
			result.addProperty("switch", switcher);
			result.addProperty("lum", "100");
			JsonObject o = rsp(cmd);
			o.add("result", result);
			return o.toString();
		}
		case "get-clock-status": {
			JsonObject result = new JsonObject();
			result.add("open-clock", clocks.get("open").deepCopy());
			result.add("close-clock", clocks.get("close").deepCopy());
			JsonObject o = rsp(cmd);
			o.add("result", result);
			return o.toString();
		}
		case "light-timer":
			if (clocks.containsKey(str(arg, "action")))
				clocks.put(str(arg, "action"), clock(str(arg, "switch"), str(arg, "time"),
						arg.has("week") ? arg.getAsJsonArray("week").deepCopy() : new JsonArray()));
			return null;
		case "switch":
			switcher = num(arg, "on") != 0 ? "1" : "0";
			return null;
		default:
			return null;
		}
	}

	private JsonObject rsp(String cmd) {
		JsonObject o = new JsonObject();
		o.addProperty("rsp", "0");
		o.addProperty("sid", sid);
		o.addProperty("cmd", cmd);
		return o;
	}

	private static JsonObject clock(String enable, String time, JsonArray week) {
		JsonObject c = new JsonObject();
		c.addProperty("enable", enable);
		c.addProperty("time", time);
		c.add("week", week);
		return c;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		try {
			return Integer.parseInt(str(o, key));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
