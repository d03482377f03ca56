/*
 * Turns live microphone input into a color sent over Wi-Fi and shows a loudness level on a status
 * image. AudioRecordDemo, started in onCreate with this activity's handler, delivers RECORD_WAVE
 * messages whose obj is a short[] sample buffer. The handler scales the samples to bytes, and
 * fftUpdatethree then sorts them into three bands. The band with the most samples picks the
 * image's drawable level, and each band's spread becomes one RGB channel passed to
 * Activity_Send_Util.send_wifi_color_rgb. A full wake lock keeps the screen on between onResume
 * and onPause, and recording is paused in onDestroy.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.Fragment.AudioRecordDemo;
import com.melsarel.R;
import com.ss.ebp.utils.Activity_Send_Util;
import com.ss.ebp.utils.LinearTitle_Util;

public class SoundMainActivity extends Activity {
	/**
	 * Acquired in onResume and released in onPause, so acquires and releases stay paired across
	 * the activity lifecycle.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * 状态图片
	 */
	private ImageView img_status;
	/**
	 * 返回按钮
	 */
	private LinearLayout soundactivity_back;
	/**
	 * 标题栏
	 */
	private LinearLayout linear_title_soundactivity;
	private AudioRecordDemo audioRecordDemo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORD_WAVE:
				short[] buffer = (short[]) msg.obj;
				// short转为byte
				byte[] fftBytes = short2Byte(buffer);
				fftUpdatethree(fftBytes);
				break;
			}

		}

	};
	private TextView soundnumber;
	/**
	 * Set and cleared inside upDateMusic, so each call sends exactly once.
	 */
	private boolean send_sound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundactivity_main);
		img_status = (ImageView) findViewById(R.id.talk_log);
		soundactivity_back = (LinearLayout) findViewById(R.id.soundactivity_back);
		linear_title_soundactivity = (LinearLayout) findViewById(R.id.linear_title_soundactivity);
		LinearTitle_Util.set_lineartitle(linear_title_soundactivity,
				SoundMainActivity.this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; it is not held until onResume runs.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNjfdhotDimScreen");
		audioRecordDemo = new AudioRecordDemo(handler);
		// Recording starts as soon as the views are bound, so img_status must already be set
		// before the first buffer arrives.
		audioRecordDemo.startgetVolume();
		soundactivity_back.setOnClickListener(new Onclick());

	}

	class Onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.soundactivity_back:
				SoundMainActivity.this.finish();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * The message code the handler switches on for a sample buffer in msg.obj.
	 */
	public final static int RECORD_WAVE = 0x001;

	/**
	 * Each sample becomes its magnitude divided by 255, at most 127 so that it stays a positive
	 * byte. For example, 5100 gives 20, -2550 gives 10 and a clipped 32767 gives 127. The output
	 * has the same length as the input.
	 */
	public static byte[] short2Byte(short[] sData) {
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize];
		for (int i = 0; i < shortArrsize; i++) {

			// The short is widened to int before Math.abs, so -32768 gives 32768, which divided by
			// 255 is 128 and is then capped to 127.
			bytes[i] = (byte) Math.min(127, Math.abs(sData[i]) / 255);

		}

		return bytes;
	}

	/**
	 * Unpacks a packed color into 0–255 channels and drops the alpha bits; for example 0xFF102030
	 * gives r 16, g 32 and b 48.
	 */
	private void upDateMusic(int fftValue) {
		send_sound = true;
		int mMusicColor = fftValue;
		int r = (mMusicColor & 0xff0000) >> 16;
		int g = (mMusicColor & 0x00ff00) >> 8;
		int b = mMusicColor & 0x0000ff;
	
		if (send_sound) {
			Activity_Send_Util.send_wifi_color_rgb(r, g, b);
			send_sound = false;
		}
	}


	/**
	 * Blends from black toward toColor by the fraction px/py; Color.BLUE with px 5000 and py 10000
	 * gives blue round(0.5*255)=128, and alpha stays 255.
	 */
	private int interpRectColor(int toColor, float px, float py) {
		int low = Color.BLACK;
		int hight = toColor;
		float percent = (px / py);
		final int a = ave(Color.alpha(low), Color.alpha(hight), percent);// alpha
		final int r = ave(Color.red(low), Color.red(hight), percent);// red
		final int g = ave(Color.green(low), Color.green(hight), percent);// green
		final int b = ave(Color.blue(low), Color.blue(hight), percent);// blue
		return Color.argb(a, r, g, b);
	}

	private int ave(int s, int d, float p) {
		return s + Math.round(p * (d - s));
	}

	/**
	 * Each sample magnitude below 10000 fades toward blue and below 20000 toward green; larger
	 * ones fade toward red over an 18000 span, so 25000 gives red round(5000/18000*255)=71. Each
	 * sample sends one color.
	 */
	private void fftUpdate(short[] fftBytes) {
		for (int i = 0; i < fftBytes.length; i++) {
			int temp = Math.abs(fftBytes[i]);
			int fftValue = 0;
			if (temp < 10000) {
				fftValue = interpRectColor(Color.BLUE, temp, 10000);
			} else if (temp < 20000) {
				temp = temp - 10000;
				fftValue = interpRectColor(Color.GREEN, temp, 10000);
			} else {
				temp = temp - 10000 * 2;
				fftValue = interpRectColor(Color.RED, temp, 10000 + 8000);
			}
			upDateMusic(fftValue);
		}
	}
	/**
	 * Band counts are kept in fields so the posted Runnables can read them, and each Runnable
	 * reads whatever values they hold when it runs.
	 */
	int x=0,y=0,z=0;
	private void fftUpdatethree(byte[] fftBytes) {
		int k, r, g, b, rr, gg, bb;
		int bt_red = 0, bt_green = 0, bt_blue = 0;
		int fftValue = 0;
		// An empty buffer changes nothing and sends nothing.
		if (fftBytes.length >= 1) {
			
			k=fftBytes.length;
			x=0;y=0;z=0;
			// Input bytes from short2Byte lie between 0 and 127, so the bands are 0–19 for blue,
			// 20–49 for green and 50–127 for red.
			for (int i = 0; i < k; i++) {
				if (fftBytes[i] < 20) {
					bt_blue = bt_blue + fftBytes[i];
					x++;
				} else if (fftBytes[i] < 50) {
					bt_green = bt_green + fftBytes[i];
					y++;
				} else {
					bt_red = bt_red + fftBytes[i];
					z++;
				}
			}
		
			// The red band gives levels 10–14, green gives 6–9 and blue gives 0–5, but blue is
			// used only when its sum exceeds 50. Ties and quiet buffers fall through to level 1;
			// for example a count z of 12 gives 12%5+10=12.
			if (z > x && z > y) {
				img_status.post(new Runnable() {
					@Override
					public void run() {
						img_status.getDrawable().setLevel(z % 5 + 10);
					}
				});

			} else if (y > x && y > z) {
				img_status.post(new Runnable() {
					@Override
					public void run() {
						img_status.getDrawable().setLevel(y % 4 + 6);
					}
				});

			} else if (x > y && x > z && bt_blue > 50) {
				img_status.post(new Runnable() {
					@Override
					public void run() {
						img_status.getDrawable().setLevel(x % 6);
					}
				});

			} else {
				img_status.post(new Runnable() {
					@Override
					public void run() {
						img_status.getDrawable().setLevel(1);
					}
				});
			}
			// Counts of zero become 1, so the divisions below cannot divide by zero.
			if (x == 0) {
				x = 1;
			}
			if (y == 0) {
				y = 1;
			}
			if (z == 0) {
				z = 1;
			}
			// Integer division happens before the value becomes a float, so a sum of 25 over 2
			// samples gives a mean of 12.0.
			float x_p = bt_blue / x;
			float y_p = bt_green / y;
			float z_p = bt_red / z;

			bt_blue = 0;
			bt_green = 0;
			bt_red = 0;
		
			x = 0; y = 0; z = 0;
			// The second pass adds up each sample's squared distance from its band's mean, giving
			// that band's variance.
			for (int i = 0; i < k; i++) {
				if (fftBytes[i] < 20) {
					bt_blue += (int) ((fftBytes[i] - x_p) * (fftBytes[i] - x_p));
					x++;
				} else if (fftBytes[i] < 50) {
					bt_green += (int) ((fftBytes[i] - y_p) * (fftBytes[i] - y_p));
					y++;
				} else {
					bt_red += (int) ((fftBytes[i] - z_p) * (fftBytes[i] - z_p));
					z++;
				}
			}
			if (x == 0) {
				x = 1;
			}
			if (y == 0) {
				y = 1;
			}
			if (z == 0) {
				z = 1;
			}
			// For example, red samples 60 and 80 have a mean of 70, squared distances of 100+100,
			// and a variance of 200/2=100, so r is 100; values over 255 are capped.
			rr = bt_red / z;
			gg = bt_green / y;
			bb = bt_blue / x;

			r = Math.min(255, rr);
			g = Math.min(255, gg);
			b = Math.min(255, bb);

			fftValue = Color.rgb(r, g, b);
			upDateMusic(fftValue);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the recorder so no more buffers reach this destroyed activity.
		audioRecordDemo.pause();
		super.onDestroy();
	}

	/**
	 * Keeps the screen fully on while the activity is in the foreground.
	 */
	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		/* 保持屏幕常亮 */
		wl.acquire();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		// Releases the lock taken in onResume so the screen can dim once the activity is left.
		wl.release();
		super.onPause();
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
