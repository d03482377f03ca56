/*
 * Shows the device's longer audio tracks as an alphabetical list with a now-playing page, drives a
 * separate MusicService through broadcasts, and turns FFT frames into an RGB colour for lights.
 * load fills the static medias list, which feeds the list adapter, the A–Z index map and the
 * service intent. Playback controls send action broadcasts, and MyBroadcastReceiver applies the
 * service's playing, pause and progress updates to the views. The static send_fft feeds fftUpdate
 * only while notPlaying is false, and the colour goes out through upDateMusic. UDP and HTTP
 * helpers send colour JSON to single or grouped devices.
 */
package com.melsarel.music;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsarel.R;
import com.example.applicationn.Applicationsc;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.utils.Activity_Send_Util;
import com.ss.ebp.utils.Json_Util;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@SuppressLint({ "DefaultLocale", "InflateParams" })
@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class MusicActivity extends Activity {
	// Registered in init for four actions and unregistered in onDestroy, so it lives for the
	// activity's whole lifetime.
	private MyBroadcastReceiver broadcastReceiver;
	// Maps a first letter to the index of the first track with that key in the sorted medias list,
	// and the A–Z bar scrolls by it.
	private Map<String, Integer> map = new HashMap<String, Integer>();
	private static Context context;
	private TextView play_Title, play_Artist;
	private static Applicationsc applicationsc;
	private Media media;
	// Static so that the static send_fft can check it. load fills it, and rescans clear and refill
	// the same list.
	private static List<Media> medias;
	// Index of the current track. The previous and next buttons update it, and it is overwritten
	// by each playing broadcast.
	private int position;
	private static boolean flagmusic = true;
	private LinearLayout music_scaning;
	private LinearLayout music_titlebar;
	private LinearLayout musicback_linear;
	private static final byte[] TAGEXC = new byte[] { 69, 88, 67 };
	private IntentFilter filter;
	private TextView miniPrevious, nextsong;
	private TextView music_current_time;
	private TextView music_always_time;
	private TextView control;
	private TextView text_select;
	private Button btn_playMod;
	public static final int ACTION_INTENT_MUSIC = 15;
	private SeekBar sb_music;
	// Running peak used to scale colour channels. It starts at 50 and is static, so it carries
	// over between openings of the activity.
	private static double max_mag = 50.0D;
	private ListView lv;
	private MyListViewAdapter adapter;
	private Intent broadcast, broadcast1;
	private static int mMusicColor = 0;
	private static boolean notPlaying = true;
	private static boolean sendmusic = false;
	// Play mode: 1 keeps the same index, 2 picks a random one, 3 steps and wraps. The button
	// cycles 3→1→2→3, and 3 is the start value.
	private int playWay = 3;
	public static final String ACTION_MUSIC_DATA = "com.music.data";
	private boolean noMusic = false;

	// Order matters here: applicationsc must be set before anything calls the static
	// Send_Http_Post, and init registers the receiver and starts the service before the drawing
	// panel and UDP socket exist.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicactivity_main);
		applicationsc = (Applicationsc) getApplication();
		music_titlebar = (LinearLayout) findViewById(R.id.linear_title_musicactivity);
		init();
		context = this;
		int vType = 4;
		int cMode = 0;
		int cMode2 = 0;
		int freq = 0;
		boolean s;
		// freq is fixed at 0, so s is always true here.
		if (freq == 0) {
			s = true;
		} else {
			s = false;
		}
		dPanel = new DrawingPanel(this, this.mHandler, vType, cMode, cMode2, s);
		try {
			// If the socket can't be created it stays null, and sendudp then silently sends
			// nothing.
			udpSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				time_flag = true;
			}
		};
		// After a one-second delay the task sets time_flag every 20 ms. upDateMusic sends colours
		// only while time_flag is true.
		timer.schedule(task, 1000, 20);
	}

	// Sets or clears FLAG_TRANSLUCENT_STATUS on the window flags with a bit mask, leaving every
	// other flag as it was.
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	private ViewPager viewPager; // viewpager控件

	private LayoutInflater mInflater;

	private List<View> views; // 载入layout布局实例化

	private MyViewPagerAdapter mvp;
	private AlpnaView alphaView;

	private View view1, view2;

	private ImageView Iv_select_bg;

	// Wires up the views, registers the receiver, loads tracks, builds the two pages and starts
	// MusicService with the track list. load must run before addView, because addView builds the
	// list adapter from medias.
	public void init() {
		music_current_time = (TextView) findViewById(R.id.music_current_time);
		music_always_time = (TextView) findViewById(R.id.music_always_time);
		musicback_linear = (LinearLayout) findViewById(R.id.musicback_linear);
		music_scaning = (LinearLayout) findViewById(R.id.music_scaning);
		sb_music = (SeekBar) findViewById(R.id.sb_music);
		sb_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking is applied only when the finger lifts: the service gets the new position
				// in milliseconds as the index extra.
				sendBroadcastToService("org.zhang.daydaysong.plan_current",
						seekBar.getProgress(), null);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Runs for both user drags and service updates. The label shows the position in
				// minutes and seconds from timeconvert.
				String playerTime = timeconvert(progress);
				sb_music.setProgress(progress);
				music_current_time.setText(playerTime);
				sb_music.invalidate();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.vp);
		medias = new ArrayList<Media>();
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(this);
		control = (TextView) findViewById(R.id.control);
		btn_playMod = (Button) findViewById(R.id.modone);
		miniPrevious = (TextView) findViewById(R.id.miniPrevious);
		nextsong = (TextView) findViewById(R.id.nextsong);

		broadcastReceiver = new MyBroadcastReceiver();
		filter = new IntentFilter();
		filter.addAction("org.zhang.daydaysong.playing"); // 播放动作
		filter.addAction("org.zhang.daydaysong.service.puase"); // 设置暂停状态
		filter.addAction("org.zhang.daydaysong.music.plan");
		filter.addAction("SESSION");
		registerReceiver(broadcastReceiver, filter);
		load();
		addView();
		mvp = new MyViewPagerAdapter(views);
		viewPager.setAdapter(mvp); // 设置页卡

		Intent service = new Intent(this, MusicService.class); // 启动音乐播放长服务
		service.putParcelableArrayListExtra("medias",
				(ArrayList<Media>) medias);
		startService(service);

		miniPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noMusic) {
					if (medias != null) {
						// Repeat-all wraps around. With 5 tracks, pressing previous at position 0
						// jumps to 4.
						if (playWay == 3) {
							if (position == 0) {
								position = medias.size() - 1;
							} else {
								position--;
							}
						} else {
							// Shuffle picks a random index in 0..size-1, and the same track can
							// come up again.
							if (playWay == 2) {
								position = (int) (0 + Math.random()
										* medias.size());
							} else {
								if (playWay == 1) {
									position = position;
								}
							}
						}
						// The service receives the chosen index under the "index" extra. The pause
						// icon is set later, when the service's playing broadcast arrives.
						music_play(position, "org.zhang.daydaysong.last");
					}
				}
			}
		});
		// 下一首
		nextsong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noMusic) {
					if (medias != null) {
						if (playWay == 3) {
							// With 5 tracks, pressing next at position 4 wraps to 0 in repeat-all
							// mode.
							if (position == medias.size() - 1) {
								position = 0;
							} else {
								position++;
							}
						} else {
							if (playWay == 2) {
								position = (int) (0 + Math.random()
										* medias.size());
							} else {
								if (playWay == 1) {
									position = position;
								}
							}
						}
						music_play(position, "org.zhang.daydaysong.next");
					}
				}
			}
		});
		// 播放,暂停
		control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noMusic) {
					if (medias != null) {
						// notPlaying true means nothing is playing: the tap sends play and shows the
						// pause icon, and false does the opposite. notPlaying is static, and the back
						// paths and onDestroy reset it to true.
						if (notPlaying) {
							sendBroadcastToService(
									"org.zhang.daydaysong.play", 0, null);
							control.setBackgroundResource(R.drawable.mini_pause_bg);
						} else {
							sendBroadcastToService(
									"org.zhang.daydaysong.pause", 0, null);
							control.setBackgroundResource(R.drawable.mini_play_bg);
						}
						notPlaying = !notPlaying;
					}
				}
			}
		});
		// 播放模式
		btn_playMod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh intent is built on each tap and the new mode goes out in the "playway"
				// extra, so anything listening for PLAY_WAY sees the same mode as the button icon.
				broadcast1 = new Intent();
				broadcast1.setAction("PLAY_WAY");
				if (playWay == 1) {
					playWay = 2;
					broadcast1.putExtra("playway", playWay);
					btn_playMod
							.setBackgroundResource(R.drawable.btn_shuffle_state);
				} else {
					if (playWay == 2) {
						playWay = 3;
						broadcast1.putExtra("playway", playWay);
						btn_playMod
								.setBackgroundResource(R.drawable.btn_repeat_all);
					} else {
						playWay = 1;
						broadcast1.putExtra("playway", playWay);
						btn_playMod
								.setBackgroundResource(R.drawable.btn_repeat_one);
					}
				}
				sendBroadcast(broadcast1);
			}
		});
		// The exit path closes the UDP socket and stops the service before finishing. The static
		// flags are reset because they outlive this instance.
		musicback_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notPlaying = true;
				flagmusic = false;
				closeudp();
				sendBroadcastToService("org.zhang.daydaysong.stopService", 0,
						null);
				MyApplication.getInstance().killActivity();
				/** 返回 */
				finish();
			}
		});
		// 重新扫描音乐
		music_scaning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rescan clears medias, the A–Z index and noMusic, refills them, hands the service
				// the new list, then rebuilds both adapters so the list shows the new entries.
				medias.clear();
				map.clear();
				noMusic = false;
				load();
				Intent service = new Intent(MusicActivity.this, MusicService.class);
				service.putParcelableArrayListExtra("medias", (ArrayList<Media>) medias);
				startService(service);
				mvp = new MyViewPagerAdapter(views);
				viewPager.setAdapter(mvp); // 设置页卡
				adapter = new MyListViewAdapter(MusicActivity.this, medias);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		});
	}

	// Builds the two ViewPager pages in order, the list page at index 0 and the now-playing page
	// at index 1, and stores the views that the receiver and the A–Z handlers use later.
	private void addView() {
		view1 = mInflater.inflate(R.layout.list_view, null);
		alphaView = (AlpnaView) view1.findViewById(R.id.alphaView);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.a_z);
		// The letter bar takes its height from the a_z drawable's pixel height, so touch positions
		// line up with the letters drawn.
		alphaView.setHeight(bmp.getHeight());
		alphaView.setOnAlpnaViewSelecterListener(new AlpnaViewSelecterListener() {
			@Override
			public void up() {
				Iv_select_bg.setVisibility(View.GONE);
				text_select.setText(null);
			}

			@Override
			public void down(String key) {
				// A letter with no tracks leaves the list where it is but still shows the bubble.
				// Lifting the finger hides the bubble and clears the text.
				if (map.get(key) != null) {
					lv.setSelectionFromTop(map.get(key), 0);
					text_select.setText(key);
				}
				Iv_select_bg.setVisibility(View.VISIBLE);
			}

			@Override
			public void move(String key) {
				// Dragging across letters repeats the touch-down handling for each letter crossed.
				down(key);
			}
		});// 添加监听
		Iv_select_bg = (ImageView) view1.findViewById(R.id.Iv_select_bg);
		text_select = (TextView) view1.findViewById(R.id.text_select);
		lv = (ListView) view1.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The list position is the index into medias, because the adapter is built
				// straight from that list.
				music_play(position, "org.zhang.daydaysong.list");
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();

			}
		});
		if (medias != null) {
			adapter = new MyListViewAdapter(this, medias);
			lv.setAdapter(adapter);
		}
		// The list page goes in at index 0.
		views.add(view1);

		// The now-playing page goes in at index 1. Its image, title and artist views are the ones
		// MyBroadcastReceiver updates.
		view2 = mInflater.inflate(R.layout.activity_play, null);
		iv_special = (ImageView) view2.findViewById(R.id.infoOperating);
		play_Title = (TextView) view2.findViewById(R.id.play_Title);
		play_Artist = (TextView) view2.findViewById(R.id.play_Artist);
		views.add(view2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private ImageView iv_special;

	// Applies service state to the UI. On a playing broadcast it updates the title, total time,
	// seek bar length, album art and spin animation. On pause it stops the spin, and on a progress
	// broadcast it moves the seek bar.
	public class MyBroadcastReceiver extends BroadcastReceiver {
		// 动态广播的处理
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("org.zhang.daydaysong.playing".equals(intent.getAction())) {
				// The index comes from the service and is used directly into medias. It must stay
				// within the list that was handed over at start or at the last rescan.
				int index = intent.getIntExtra("media", 0);
				position = index;
				setPlayText(index); // 设置音乐文件名字
				control.setBackgroundResource(R.drawable.mini_pause_bg);
				music_always_time.setText(timeconvert(medias.get(index)
						.getDuration())); // 设置总时间
				sb_music.setMax(medias.get(index).getDuration());// 设置进度条length
				int album_id = medias.get(index).getAlbum_id();
				// Tracks without album art fall back to the built-in background image.
				String album_art = getAlbumArt(album_id);

				if (album_art == null) {
					iv_special.setImageResource(R.drawable.music_backgroubd);
				} else {
					Bitmap bm = BitmapFactory.decodeFile(album_art);
					BitmapDrawable bmpDraw = new BitmapDrawable(bm);
					iv_special.setImageDrawable(bmpDraw);
				}
				// 动画
				Animation operatingAnim = AnimationUtils.loadAnimation(
						MusicActivity.this, R.anim.tip);
				operatingAnim.setInterpolator(new LinearInterpolator());
				if (operatingAnim != null)
					iv_special.startAnimation(operatingAnim);

			} else if ("org.zhang.daydaysong.service.puase".equals(intent
					.getAction())) {// 设置暂停状态
				// Pausing only stops the album-art rotation. The play/pause icon is set by the
				// control button's handler.
				iv_special.clearAnimation();
			} else if ("org.zhang.daydaysong.music.plan".equals(intent
					.getAction())) {
				// playerPosition is in milliseconds, matching the seek bar's max, which is set
				// from the track duration.
				int playerPosition = intent.getIntExtra("playerPosition", 0);
				String playerTime = timeconvert(playerPosition);
				sb_music.setProgress(playerPosition);
				music_current_time.setText(playerTime);
				sb_music.invalidate();
			} else if ("SESSION".equals(intent.getAction())) {
			}
		}

		
		private String getAlbumArt(int album_id) {
			String mUriAlbums = "content://media/external/audio/albums";
			String[] projection = new String[] { "album_art" }; // 查询专辑
			Cursor cur = MusicActivity.this.getContentResolver().query(
					Uri.parse(mUriAlbums + "/" + Integer.toString(album_id)),
					projection, null, null, null); // 使album_id转换为string类型
			String album_art = null;
			if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
				cur.moveToNext();
				album_art = cur.getString(0);
			}
			cur.close();
			return album_art;
		}
	}

	// Tells the service to play the track at index, using the given action, and marks the activity
	// as playing so that send_fft starts producing colours.
	public void music_play(int index, String action) {
		broadcast = new Intent();
		broadcast.setAction(action);
		broadcast.putExtra("index", index);
		sendBroadcast(broadcast);
		if (notPlaying) {
			notPlaying = !notPlaying;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		}
		return true;
	}

	// Reads external audio longer than 120000 ms (two minutes) in TITLE_KEY order, keeps files of
	// at least 500*1024 = 512000 bytes, sorts the result and rebuilds the letter index. Callers
	// must clear medias and map first, as the rescan does, or entries pile up.
	private void load() {
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null,
				MediaStore.Audio.Media.DURATION + " > " + "120000",
				null,
				MediaStore.Audio.Media.TITLE_KEY);
		
		
		// noMusic is set only when the query returns null or no rows. Rows dropped by the size
		// check below leave it false.
		if(cursor == null || cursor.getCount() == 0){
			noMusic = true;
		} 
			
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
				// A 400 KB file fails this check and is skipped. Skipped rows do not stop the
				// loop, and moveToNext still runs.
				if (size >= 500 * 1024) {
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					int duration = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Audio.Media.DURATION)); // 时长
					String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)); // 艺术家
					String singerutf = null;
					try {
						// The artist is turned into UTF-8 bytes and then decoded with the platform
						// default charset. If encoding fails, singerutf stays null.
						singerutf = new String(singer.getBytes("utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)); // 播放地址
					// 专辑id
					int album_id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)); // 标题
					// The index key is the first character of the title's full spelling from
					// ConverPinYin, upper-cased.
					String key = ConverPinYin.getFullSpell(name).substring(0, 1).toUpperCase();
					media = new Media(name, id, uri, duration, singerutf, album_id, key);
					medias.add(media);
				}
				cursor.moveToNext();
			}
			cursor.close();

		}
		Collections.sort(medias);
		// Runs after sorting, so each key keeps the index of its first track in the sorted order.
		// Later tracks with the same letter are skipped.
		for (int i = 0; i < medias.size(); i++) {
			Media temp = medias.get(i);
			// key已经存在，这个方法将不执行
			if (!map.containsKey(temp.getKey())) {
				map.put(medias.get(i).getKey(), i);

			}
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
	}

	/** 读取得到音乐名 */
	public void setPlayText(int index) {
		// noMusic guards the list reads only when the query found no rows.
		if(!noMusic){
			play_Title.setText(medias.get(index).getName()); // 设置标题
			play_Artist.setText(medias.get(index).getSinger()); // 设置歌手
		}
	}

	// 时间转换
	public String timeconvert(int time) {
		// Milliseconds to m:ss. 185000 gives 3 minutes and 5 seconds, shown as "3:05". Minutes are
		// not padded and can go past 59.
		DecimalFormat formatter = new DecimalFormat("00");
		// 获取分钟
		int minute = time / 1000 / 60;
		// 获取秒数
		int second = time / 1000 % 60;
		return String.valueOf(minute) + ":" + formatter.format(second);
	}

	// Every control message carries both extras: the int goes in "index", even for a seek
	// position, and the string goes in "date".
	public void sendBroadcastToService(String action, int intExtra,
			String stringExtra) {
		broadcast = new Intent();
		broadcast.setAction(action);
		broadcast.putExtra("index", intExtra);
		broadcast.putExtra("date", stringExtra);
		sendBroadcast(broadcast);
	}

	// Tears down in order: socket, timer, drawing panel, receiver, then static flags and the
	// service. The static flags are reset so the next instance starts as not playing.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeudp();
		if (timer != null) {
			timer.cancel();
		}
		dPanel.surfaceDestroyed();
		unregisterReceiver(broadcastReceiver);
		flagmusic = false;
		notPlaying = true;
		Intent intent = new Intent(this, MusicService.class);
		stopService(intent);
		MyApplication.getInstance().killActivity();
		finish();

		Log.i("TAGG", "MainActivity里面的onDestroyflagmusic=====" + flagmusic);

	}

	// Given to DrawingPanel. No message type is handled, so every message is ignored.
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;

			}
		}
	};

	// Turns one FFT frame into a colour. j needs at least 512 entries in real/imag pairs, each
	// read as a signed byte. With 256 bins, max_range is round(20.48)=20 and bucketSize is 20/3=6.
	// Bins 0–5 go to the first channel, 6–12 to the second and 13–255 to the third.
	private static void fftUpdate(int j[]) {
		int bins = 512;
		// Average together the absolute magnitude of each bin
		double rfk = 0.0D;
		double ifk = 0.0D;
		double[] mag = new double[bins / 2];
		double max_mag_now = 0.0D;
		double max_alpha = 0.95D;
		int lowest_bins = 0;
		// The 0Hz bin
		rfk = (byte) j[0];
		// Bin 0 uses j[0] for both parts, but only its real value counts toward the magnitude.
		ifk = (byte) j[0];
		mag[0] = Math.sqrt(rfk * rfk);

		for (int k = 1; k < bins / 2; k++) {
			rfk = (byte) j[k * 2];
			ifk = (byte) j[k * 2 + 1];
			double s = Math.sqrt(rfk * rfk + ifk * ifk);
			if (s > max_mag_now)
				max_mag_now = s;
			mag[k] = s;
		}

		// Only 8% of the bins decide the bucket bounds. The top bucket still takes every bin above
		// 2×bucketSize.
		int max_range = (int) Math.round((bins / 2) * 0.08D);

		// Take 1/3 octaves between the lowest freq bins and the max range
		int bucketSize = (int) Math.floor((max_range - lowest_bins) / 3);
		double[] sum = new double[3];
		double num_r = 0.0D; // Use count instead of memset
		double num_g = 0.0D;
		double num_b = 0.0D;
		double r_max = 0.0D;
		double g_max = 0.0D;
		double b_max = 0.0D;

		for (int k = lowest_bins; k < bins / 2; k++) {
			int b;
			if (k < bucketSize) {
				b = 0;
			} else {
				if (k > bucketSize * 2) {
					b = 2;
				} else
					b = 1;
			}
			switch (b) {
			case 0:
				num_r += 1.0D;
				if (mag[k] > r_max)
					r_max = mag[k];
				break;
			case 1:
				num_g += 1.0D;
				if (mag[k] > g_max)
					g_max = mag[k];
				break;
			case 2:
				num_b += 1.0D;
				if (mag[k] > b_max)
					b_max = mag[k];
				break;
			}

			sum[b] += mag[k];
		}
		double max_sum = 1.0D;

		double mix_sum = 0.2D;
		// Each channel blends 20% of its average magnitude with 80% of its peak, so short spikes
		// dominate.
		sum[0] = sum[0] / num_r * mix_sum + (1.0D - mix_sum) * r_max;
		sum[1] = sum[1] / num_g * mix_sum + (1.0D - mix_sum) * g_max;
		sum[2] = sum[2] / num_b * mix_sum + (1.0D - mix_sum) * b_max;
		double RS = 1.0D;

		double GS = 1.0D;

		double BS = 1.0D;

		sum[0] *= RS;
		sum[1] *= BS;
		sum[2] *= GS;

		// max_sum is at least 1.0. It rises to the largest channel value when one exceeds 1.
		for (int k = 0; k < 3; k++) {
			if (sum[k] <= max_sum)
				continue;
			max_sum = sum[k];
		}

		// The scale jumps up at once to a new peak and otherwise drifts. With max_mag 50 and
		// max_sum 30 it becomes 0.95×50 + 0.05×2×30 = 50.5.
		if (max_sum > max_mag) {
			max_mag = max_sum;
		} else {
			max_mag = max_alpha * max_mag + (1.0D - max_alpha) * 2.0D * max_sum;
		}

		// The per-channel weights 0.4, 0.8 and 1.4 scale that 0..1 ratio before it is truncated to
		// an int. 1.4 can give up to 357, so b_val is capped at 255 to stay in its channel.
		double r_val_f = 255.0D * sum[0] / max_mag * 0.4D;
		double g_val_f = 255.0D * sum[1] / max_mag * 0.8D;
		double b_val_f = 255.0D * sum[2] / max_mag * 1.4D;
		int r_val = (int) r_val_f;
		int g_val = (int) g_val_f;
		int b_val = (int) Math.min(255.0D, b_val_f);
		// Color.rgb takes b_val first, so the high-band value lands in the red byte and the
		// low-band value in the blue byte.
		mMusicColor = Color.rgb(b_val, g_val, r_val);
		upDateMusic(mMusicColor);
	}

	// Splits the packed colour into 0–255 bytes and sends them through Activity_Send_Util only
	// when time_flag is set.
	public static void upDateMusic(int color) {
		int red = (color & 0xFF0000) >> 16;
		int green = (color & 0x00FF00) >> 8;
		int blue = (color & 0x0000FF);
		if (time_flag) {
			Activity_Send_Util.send_wifi_music_rgb(red, green, blue);
		}
	}

	// Static entry point for FFT frames. A frame is dropped before the list exists or while
	// notPlaying is true.
	public static void send_fft(int[] fftbytes) {
		if (medias != null) {
			// notPlaying is false only while a track is playing, so frames that arrive while paused or
			// stopped send no colour.
			if (!notPlaying) {
				fftUpdate(fftbytes);
			}
		}
	}

	// Another colour mapping for frames of any even length of at least 4: j[0] and j[1] become the
	// first and last magnitudes, and pairs between become √(re²+im²). Length 8 gives l=4, s1=1 and
	// s2=3, so bin 0 is low, bins 1–2 are mid and bins 3–4 are high.
	public void fftUpdatetwo(int j[]) {
		if (j.length < 4) {
			return;
		}
		int i;
		int bins = j.length;
		int l = bins / 2;
		int s1 = (l + 1) / 3;
		int s2 = (l + 1) * 2 / 3;
		int c[] = new int[l + 1];
		c[0] = j[0];
		c[l] = j[1];
		for (i = 1; i < l; i++) {
			c[i] = (int) Math.sqrt(j[i * 2] * j[i * 2] + j[i * 2 + 1]
					* j[i * 2 + 1]); // 求幅值

		}
		int vb = 0;
		int vmb = 0;
		int vmr = 0;
		int eb = 0;
		int er = 0;
		for (i = 0; i <= l; i++) {
			if (i < s1) {
				er += c[i];
				vb = Math.max(vb, c[i]);

			} else if (i < s2) {
				vmb = Math.max(vmb, c[i]);

			} else {
				eb += c[i];
				vmr = Math.max(vmr, c[i]);
			}
		}
		// tbr and am are raised to 1 when zero, so the divisions below never divide by zero on a
		// silent frame.
		int tbr = (int) (0.48F * er + 0.040F * eb);
		int am = (vb + vmb + vmr) / 3;
		if (tbr == 0)
			tbr = 1;
		if (am == 0)
			am = 1;

		// Each channel is capped at 255. Blue is not normalised by any total, so loud low bins
		// saturate it.
		int r = (int) Math.min(255, (eb * 255 * 2.4F) / tbr);
		int g = (int) Math.min(255, (vmb * 255) / am * 1.4F);
		int b = (int) Math.min(255, (vb * 255) / 2.8F);
		mMusicColor = Color.rgb(r, g, b);
		upDateMusic(mMusicColor);

	}

	private DrawingPanel dPanel;

	// Other keys go to the default handling. The UDP socket is not closed here; that happens in
	// onDestroy when finish completes.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back reuses the exit steps of musicback_linear. notPlaying is reset so the next opening starts
		// as not playing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notPlaying = true;
			flagmusic = false;
			dPanel.surfaceDestroyed();
			sendBroadcastToService("org.zhang.daydaysong.stopService", 0, null);
			MyApplication.getInstance().killActivity();
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// Shared 40-byte buffer that only seeds each new packet. sendudp replaces the data with the
	// real payload.
	private static byte[] buffer = new byte[MusicActivity.MAX_DATA_PACKET_LENGTH];
	private Timer timer;
	private static boolean time_flag = false;

	// Sends the colour over UDP: once to the selected single device, and in group mode to each
	// listed device whose local or internet network is "on". Each device gets its own JSON with
	// its sid.
	private static void send_Udp_Thread(final int red, final int green,
			final int blue) {
		if (Control_MainActivity.boolean_wifi_single
				&& Control_MainActivity.mDevice.getDevice_type().equals(
						"exc_wifi")
				&& Control_MainActivity.mDevice != null
				&& Control_MainActivity.mDevice.getLocal_network().equals("on")
				|| Control_MainActivity.mDevice.getInter_network().equals("on")) {
			send_udp_music = true;
			if (send_udp_music) {
				String data = Json_Util.sendudp_color(
						Control_MainActivity.mDevice.getSid(), red, green, blue);
				// 发送UDP广播包
				sendudp(data, Control_MainActivity.mDevice.getDevice_address());
				send_udp_music = false;
				Log.i("TAGG", "发送局域网音乐数据"
						+ Control_MainActivity.mDevice.getDevice_address());
			}
		}
		if (Control_MainActivity.boolean_wifi_group
				&& Control_MainActivity.list_wifi != null) {
			// Each device is sent to in turn on the calling thread. An exception from sendudp is
			// caught there, so it does not stop the loop.
			for (int i = 0; i < Control_MainActivity.list_wifi.size(); i++) {
				if (Control_MainActivity.list_wifi.get(i).getLocal_network()
						.equals("on")
						|| Control_MainActivity.list_wifi.get(i)
								.getInter_network().equals("on")) {
					String data = Json_Util.sendudp_color(
									Control_MainActivity.list_wifi.get(i).getSid(),
									red, green, blue);
					// 发送UDP广播包
					sendudp(data, Control_MainActivity.list_wifi.get(i)
							.getDevice_address());
					Log.i("UDPP", "发送局域网音乐数据"
							+ Control_MainActivity.list_wifi.get(i)
									.getDevice_address());
				}
			}
		} else {
			return;
		}
	}

	// Port 14580 is the destination for every colour packet.
	private static final int MAX_DATA_PACKET_LENGTH = 40;
	private static DatagramPacket dataPacket = null;
	private static DatagramSocket udpSocket = null;
	private Handler udpHandler;
	public static final int SENDUDP_PORT = 14580;
	public static final int DEFAULT_PORT = 4517;
	private static boolean send_udp_music = false;

	// Resolves wifiip, which may be a name or a literal address, then sends the bytes in the
	// platform default charset to port 14580. Any failure, including resolution, is caught and
	// only printed. When the socket is null nothing is sent.
	public static void sendudp(String dataString, String wifiip) {
		byte[] data;
		InetAddress broadcastAddr;
		try {
			// 实例化发送UDP包对象，发送端口是14580.
			dataPacket = new DatagramPacket(buffer, MAX_DATA_PACKET_LENGTH);

			data = dataString.getBytes();
			// 纠正包数据、长度等相关
			dataPacket.setData(data);
			// The length must match the new payload. Otherwise the packet would keep the 40-byte
			// length of the buffer it was created with.
			dataPacket.setLength(data.length);
			dataPacket.setPort(SENDUDP_PORT);

			// 纠正要发送的目标地址
			broadcastAddr = InetAddress.getByName(wifiip);
			dataPacket.setAddress(broadcastAddr);
			// 发送UDP广播包
			if (udpSocket != null) {
				udpSocket.send(dataPacket);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Called on both exit paths. Clearing the static reference makes later sendudp calls do
	// nothing.
	private void closeudp() {
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
			dataPacket = null;
		}

	}

	private static void send_music_rgb(int red, int green, int blue) {
	}

	// HTTP path for devices reachable only over the internet: local network "off" and internet
	// "on". It covers the selected single device and, in group mode, each matching listed device.
	public static void sendHttp_json(String data) {
		if (Control_MainActivity.boolean_wifi_single
				&& Control_MainActivity.mDevice != null
				&& Control_MainActivity.mDevice.getDevice_type().equals(
						"exc_wifi")
				&& Control_MainActivity.mDevice.getLocal_network().equals("off")
				&& Control_MainActivity.mDevice.getInter_network().equals("on")) {
			Send_Http_Post(data, Control_MainActivity.mDevice.getPid());
			Log.i("TAGG", "发送单灯的PID===" + Control_MainActivity.mDevice.getPid());
		}
		if (Control_MainActivity.boolean_wifi_group
				&& Control_MainActivity.list_wifi != null) {
			for (int i = 0; i < Control_MainActivity.list_wifi.size(); i++) {
				if (Control_MainActivity.list_wifi.get(i).getDevice_type()
						.equals("exc_wifi")
						&& Control_MainActivity.list_wifi.get(i)
								.getLocal_network().equals("off")
						&& Control_MainActivity.list_wifi.get(i)
								.getInter_network().equals("on")) {
					Send_Http_Post(data, Control_MainActivity.list_wifi.get(i)
							.getPid());
					Log.i("TAGG",
							"发送分组的PID==="
									+ Control_MainActivity.list_wifi.get(i)
											.getPid());
				}
			}
		} else {
			return;
		}
	}

	// Posts data as a UTF-8 body, with uid, token and pid in the query string. The uid and token
	// come from the application object set in onCreate. Success and failure callbacks are empty,
	// so the result is ignored.
	private static void Send_Http_Post(String data, String pid) {
		HttpEntity entity = null;
		try {
			// If the entity can't be built it stays null and the post still goes out.
			entity = new StringEntity(data, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		Http_Async_Client.post_control_json(context,
				HttpConfig_URL.SEND_HTTPCONTROL_URL + "?" + "uid=" + uid
						+ "&token=" + token + "&pid=" + pid, entity,
				new AsyncHttpResponseHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

					}

					// 请求失败时调用
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {

					}

				});
	}
}
