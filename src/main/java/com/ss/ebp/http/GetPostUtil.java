/*
 * Sends HTTP GET and POST requests through URLConnection. sendGet builds a query URL, reads the
 * whole response into one string with line breaks dropped, and returns it. sendPost writes a raw
 * body, then reads the response one character at a time. It cuts that stream into bracket-balanced
 * chunks and broadcasts each chunk as the "Heartbeat" extra of a shared static Intent through the
 * caller's Context, so callers receive the data in a receiver rather than from the return value.
 * Both methods catch every exception and log it instead of throwing.
 */
package com.ss.ebp.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class GetPostUtil {
	/**
	 * Shared by every sendPost call: its Heartbeat extra is overwritten before each broadcast, and
	 * a copy of it is what actually gets sent.
	 */
	private static Intent intent = new Intent("com.example.wifi_udp.Heartbeat");
	private Handler handler;
	/**
	 * 发送get请求
	 * 
	 * @param url 请求的网址
	 * @param param 请求的参数
	 * @return 请求返回的内容
	 */
	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {

			// param is appended verbatim after "?", so it must already be URL-encoded; an empty
			// param leaves a trailing "?".
			String urlName = url + "?" + param;
			URL realUrl = new URL(urlName);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection
					.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Line terminators are dropped, so a body of "a\nb" comes back as "ab".
				result += line;
			}
		} catch (Exception e) {
			// On any failure the text read so far, possibly "", is returned instead of an
			// exception being thrown.
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 向指定 URL 发送POST方法的请求，并将响应中的每段完整JSON广播出去
	 * 
	 * @param requestUrl
	 *            发送请求的 URL
	 * @param body
	 *            请求参数
	 * @param c
	 *            用于发送广播的Context
	 * @return 空字符串
	 */
	public static String sendPost(String requestUrl, String body,
			final Context c) {
		String result = "";
		try {
			// 定义URL
			URL url = new URL(requestUrl);
			// 打开和URL之间的连接
			URLConnection conn = url.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(body);
			// flush输出流的缓冲
			out.flush();
			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			// 读取URL的响应
			BufferedReader reader1 = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			
			// 按括号层级切分响应，忽略空白字符，层级回到0时广播已收集的内容
			int count = 0;
			String segment="";
			 // Whitespace is discarded everywhere, even inside JSON strings, and a chunk is
			 // broadcast each time the bracket depth is 0 after a kept character. For example,
			 // {"a":[1]} {"b":2} gives two broadcasts, while a bare ok at depth 0 gives "o" and
			 // "k" separately.
			 while (true) {
	                int ch = reader1.read();
	                if (ch == -1)
	                    break;
	                boolean flag=false;
	                if(ch!=' '&&ch!='\t'&&ch!='\r'&&ch!='\n'){
	                	flag=true;
	                	segment+=(char)ch;
	                }
	                else
	                	flag=false;
	                if(flag){
	                	if (ch == '{' || ch == '[')
		                    count++;
		                if (ch == '}' || ch == ']')
		                    count--;
		                if (count == 0) {
		                    Log.i("UDPP", "recv : " + segment); 
		                    intent.putExtra("Heartbeat",segment);
							c.sendBroadcast(new Intent(intent));
		                    segment="";
		                }  
	                }
	          
	            } 
			reader1.close();
			reader.close();
			out.close();

		} catch (Exception e) {
			Log.i("TAGG", "发送POST请求出现异常！" + e);
			e.printStackTrace();
		}
		// Always "" here; response data reaches callers only through the broadcasts above.
		return result;
	}

}
