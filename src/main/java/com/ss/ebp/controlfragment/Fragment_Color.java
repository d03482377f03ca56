/*
 * Drives a lamp from a circular color picker and from spoken commands. Picker callbacks and voice
 * results both end in the private send helpers, which build a packet with Bluetooth_Data_Util,
 * hand it to sendDateToActivity and pass the same values to send_color_rgb, send_brightness or
 * send_light_openclose. Picker sends are throttled by a volatile flag that a Timer sets every 250
 * ms and each send clears. Voice input goes through the iFlytek SpeechRecognizer or its dialog,
 * and each parsed result is lowercased and matched against dash-separated keyword lists from
 * string resources. Switch state is shared through Constants.ColorPicker_openclose_state and the
 * picker's own switch, while the last color, brightness and color temperature live in
 * GlobalVariable.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.R;
import com.melsarel.Util.MyUtils;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.melsarel.robatee.ApkInstaller;
import com.melsarel.robatee.IatSettings;
import com.melsarel.robatee.JsonParser;
import com.melsarel.utill.GlobalVariable;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.ss.ebp.colorview.ColorSelector;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.utils.Bluetooth_Data_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.NetWorkUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ShowToast", "DefaultLocale" })
public class Fragment_Color extends BaseFragment {
	private static final byte COMMAND_CIRCLE = 0x01;

	private EditText mResultText;
	// 讯飞语音识别
	private Toast mToast;
	// Read by setParam on the next listening start. The radio group can only set it to "cloud".
	private String mEngineType = "cloud";// local,cloud
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog iatDialog;
	// 缓存
	private SharedPreferences mSharedPreferences;
	// Microphone button; its drawable level also shows the input volume while listening.
	private ImageView iat_recognize;
	private ImageView image_iat_set;
	// 开始标志？停止标志
	private boolean readyToListen = true;

	// 安装一个APK文件

	ApkInstaller mInstaller;
	// 颜色拾取器
	private Bitmap bitmap_color;
	// The three picker face images (color wheel, brightness, color temperature) are handed to the
	// selector together in initcolorview.
	private Bitmap bitmap_light;
	private Bitmap bitmap_yello;
	ColorSelector selector;
	// 颜色拾取器的内部控件
	TextView textView;
	// Switch images; the pressed variants are decoded from the same drawables as the normal ones.
	Bitmap open, close;
	Bitmap openPress, closePress;
	// Filled in initcolorview and read by initSelectorSize to size the picker as a square.
	int screenWidth;
	int screenHeight;
	// Length of a mode-switch animation; selectOpen steps 10 at a time up to this value, so 500
	// gives 50 steps.
	int time = 500;
	// Mode ids carried in Message.arg2 from selectOpen's thread to the handler.
	private static final int Gradually = 0;
	private static final int Luminance = 1;// 亮度--颜色的
	private static final int Transparency = 2;// 透明--白光
	/**
	 * 发送指令的时间间隔
	 */
	private Timer timer;
	// Written by the timer thread and read and cleared on the UI thread, hence volatile; true
	// means one picker send is allowed.
	private volatile boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_callfragment, container, false);
	}

	private LinearLayout Fragment_Color_title;
	// A 50 dp margin in pixels, subtracted from the shorter screen side when sizing the picker.
	private int Filletwidth;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict=true, nothing below runs: no views are bound,
		// and neither the recognizer nor the timer is created.
		if ((savedInstanceState != null)
				&& (savedInstanceState.getBoolean("isConflict", false))) {
		} else {

			Fragment_Color_title = (LinearLayout) getView().findViewById(
					R.id.Fragment_Color_title);
			LinearTitle_Util.set_lineartitle(Fragment_Color_title,
					getActivity());
			Filletwidth = MyUtils.dip2px(getActivity(), 50);
			// findView must come before init, because init attaches the click listener to the view
			// found here. initcolorview must come before initSelectorSize and the switch state calls,
			// because it assigns selector.
			findView();
			findview_voice();// 语音
			init();

			initcolorview();
			initSelectorSize();
			// Starts the wheel-mode animation on a worker thread, so thread is non-null until its
			// last step arrives and mode buttons are ignored until then.
			selectOpen(Gradually);// 默认显示颜色选择
			if (Constants.ColorPicker_openclose_state == false) {
				// 默认第一次使用的时候，开关状态为关闭switch
				selector.setopencloseStatue(false);
			} else if (Constants.ColorPicker_openclose_state == true) {
				// 可以理解成第二次使用的时候，开关状态为开
				selector.setopencloseStatue(true);
			}
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					flag = true;
				}
			};
			// First tick after 800 ms, then every 250 ms; each tick allows one send, so a fast
			// drag producing 20 color callbacks within one tick sends only the first of them.
			timer.schedule(task, 800, 250);
		}
	}

	private void initcolorview() {
		// Besides selector, this assigns screenWidth and screenHeight, which initSelectorSize
		// needs too.
		selector = (ColorSelector) getView().findViewById(R.id.colorse);
		textView = (TextView) getView().findViewById(R.id.text);

		open = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_open);
		openPress = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_open);
		close = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_close);
		closePress = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_close);

		bitmap_color = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_rgb2);
		bitmap_light = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_light2x);
		bitmap_yello = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_yello2x);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		selector.setImage(open, openPress, close, closePress, bitmap_color,
				bitmap_light, bitmap_yello);
		// Posting runs initSelectorSize again after the current UI message, once the selector is
		// in the window, repeating the direct call in onActivityCreated.
		selector.post(new Runnable() {
			@Override
			public void run() {
				initSelectorSize();
			}
		});

		/**
		 * 颜色改变时触发的回调接口
		 */

		selector.setOnColorChangedListener(new ColorSelector.OnColorChangedListener() {

			@Override
			public void onColorChange(int color) {
				// The three static mode flags on ColorSelector pick which value the callback color
				// stands for; they are checked in this order and only the first true one acts.
				if (ColorSelector.isOpenGradually) {
					// 颜色选择器
					if (flag) {
						// The color is saved even though only the throttled calls reach here, so
						// GlobalVariable keeps the last sent wheel color.
						GlobalVariable.Circlecolor = color;
						Send_Rgb_Color(color);
						flag = false;
					}
				} else if (ColorSelector.isOpenLuminance) {
					// 亮度
					if (flag) {
						// In brightness mode the callback value is the brightness, sent together
						// with the current color temperature.
						GlobalVariable.Brightness = color;
						Send_Brightness(GlobalVariable.Brightness,
								GlobalVariable.Color_Temperature);
						flag = false;
					}
				} else if (ColorSelector.isOpenTransparency) {
					// 色温
					if (flag) {
						GlobalVariable.Color_Temperature = color;
						// 设置蓝牙的发送包内容。
						if (Constants.ColorPicker_openclose_state == false) {
							Constants.ColorPicker_openclose_state = true;
							selector.setopencloseStatue(true);
						}
						// The slider value becomes the blue channel with red and green fixed at
						// 255, so a value of 128 sends (255, 255, 128).
						int blue = color;
						byte[] data = Bluetooth_Data_Util.Send_Rgb_Color(255,
								255, blue);
						sendDateToActivity(data);
						send_color_rgb(255, 255, blue);
						flag = false;
					}
				}
			}
		});
		/**
		 * 改变选择方式button
		 */

		selector.OnbuttonClickListener(new ColorSelector.OnbuttonClickListener() {

			@Override
			public void onButtonClick(int buttonNum) {
				// A mode button only switches when that mode is not already shown and no mode
				// animation is running; otherwise the tap is dropped.
				switch (buttonNum) {
				case ColorSelector.blueButtonNum:
					if (!ColorSelector.isOpenLuminance) {
						if (thread == null) {
							selectOpen(Luminance);
						}
					}
					break;
				case ColorSelector.greenButtonNum:
					if (!ColorSelector.isOpenTransparency) {
						if (thread == null) {
							selectOpen(Transparency);
						}
					}
					break;
				case ColorSelector.lightBlueButtonNum:
					if (!ColorSelector.isOpenGradually) {
						if (thread == null) {
							selectOpen(Gradually);
						}
					}
					break;

				default:
					break;
				}
			}
		});
		/**
		 * 颜色拾取器上的开关点击事件
		 */

		selector.OnStatueChangerListener(new ColorSelector.OnStatueChangerListener() {

			@Override
			public void onStatueChanger(boolean isOpen) {

				// For off the stored state is cleared before the command goes out; for on it is
				// set after.
				if (isOpen == false) {
					Log.i("TAGG", "关闭的命令");
					Constants.ColorPicker_openclose_state = false;
					sendcloselight();
				} else {
					Log.i("TAGG", "打开的命令");
					sendopenlight();
					Constants.ColorPicker_openclose_state = true;
				}
			}
		});

	}

	/**
	 * 语音布局相关的是find
	 */
	private void findview_voice() {

		// Must run after the fragment's view exists, since it looks up the voice buttons in it.
		initLayout();
		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		// 初始化听写Dialog，如果只使用有UI听写功能，无需创建SpeechRecognizer

		iatDialog = new RecognizerDialog(getActivity(), mInitListener);
		// 获取sharedPreferences句柄
		mSharedPreferences = getActivity().getSharedPreferences(
				"com.iflytek.setting", Activity.MODE_PRIVATE);
		// A single Toast reused by showTip, so a new tip replaces the text on screen instead of
		// queueing another toast.
		mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		// Receives the recognized text; it is cleared at each new start from the microphone
		// button.
		mResultText = (EditText) getView().findViewById(R.id.iat_text);
		mInstaller = new ApkInstaller(getActivity());
	}

	private LinearLayout linear_fragment_color_back;// 功能页面返回按钮

	/**
	 * 获得编译界面相关的控件
	 */
	private void findView() {
		linear_fragment_color_back = (LinearLayout) getView().findViewById(
				R.id.linear_fragment_color_back);
	}

	/**
	 * 设置每个控件的相关属性
	 */
	private void init() {
		// connect() is called with no arguments on each tap of the back area.
		linear_fragment_color_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				connect();
			}
		});

	}

	/**
	 * 布局文件
	 */
	private void initLayout() {
		iat_recognize = (ImageView) getView()
				.findViewById(R.id.iat_recognize);
		image_iat_set = (ImageView) getView().findViewById(R.id.image_iat_set);
		iat_recognize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The connectivity check is made twice; the second branch only runs when the first
				// reports a connection.
				if (!NetWorkUtils.isNetWorkConnect(getActivity())) {
					showTip(getString(R.string.network_fail));
				} else if (NetWorkUtils.isNetWorkConnect(getActivity())) {
					// readyToListen true means idle, so a tap starts listening; false means listening, so
					// a tap cancels it and restores the idle icon. With no network, the tap only
					// shows a tip and readyToListen is unchanged.
					if (readyToListen) {
						// 点击光报的开关
						mResultText.setText(null);// 清空显示内容
						setParam();
						// Defaults to false, so without a stored preference the recognizer runs
						// without its dialog.
						boolean isShowDialog = mSharedPreferences.getBoolean(
								getString(R.string.pref_key_iat_show), false);
						if (isShowDialog) {
							// 显示听写对话框
							iatDialog.setListener(recognizerDialogListener);
							iatDialog.show();
						} else {
							ret = mIat.startListening(recognizerListener);
							// Only this session needs a second tap to cancel; the dialog ends its
							// own session, so readyToListen stays true for the next tap.
							readyToListen = false;
						}
					} else if (readyToListen == false) {
						// Cancels the running session and resets the icon to its idle level.
						mIat.cancel();
						iat_recognize
								.setImageResource(R.drawable.audio_color_voice_list);
						iat_recognize.getDrawable().setLevel(1);
						showTip(getString(R.string.end_talking));
						Log.i("TAGG", "停止监听");
						readyToListen = true;
					}

				}
			}
		});
		image_iat_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the settings screen whose preferences setParam reads from
				// "com.iflytek.setting".
				Intent intent = new Intent(getActivity(), IatSettings.class);
				startActivity(intent);
			}
		});
		RadioGroup group = (RadioGroup) getView()
				.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.iatRadioCloud:
					mEngineType = "cloud";

					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Init result code is only logged; a failed init is not acted on here.
			Log.d("TAGG", "SpeechRecognizer init() code = " + code);

		}
	};

	private void showTip(final String str) {
		// Safe to call repeatedly; each call just swaps the text of the shared toast and shows it.
		mToast.setText(str);
		mToast.show();
	}

	// Must run before each startListening or dialog show, because it first clears all parameters
	// and then sets them again from the current preferences.
	public void setParam() {

		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// Language is chosen by substring test on the locale language code: "en" gives en_us, "zh"
		// gives zh_cn, and anything else, such as "fr", falls back to en_us.
		String language = Locale.getDefault().getLanguage().toLowerCase();
		Log.i("TAGG", language);

		if (language.contains("en")) {
			mIat.setParameter("language", "en_us");
		} else if (language.contains("zh")) {
			mIat.setParameter("language", "zh_cn");
		} else {
			mIat.setParameter("language", "en_us");
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "35000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径,保存音频格式支持pcm、wav,设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		// 注：该参数暂时只对在线听写有效
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
	}

	// Callbacks for a listening session started without the dialog; they keep the icon and
	// readyToListen in step with the session.
	private RecognizerListener recognizerListener = new RecognizerListener() {

		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			showTip(getString(R.string.start_talking));
		}

		public void onError(SpeechError error) {
			// Tips：
			// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
			// 如果使用本地功能（语音+）需要提示用户开启语记的录音权限。
			showTip(error.getPlainDescription(true));
			// The session is over, as after onEndOfSpeech: the next tap starts a new one.
			iat_recognize
					.setImageResource(R.drawable.audio_color_voice_list);
			iat_recognize.getDrawable().setLevel(1);
			readyToListen = true;
		}

		// Recording is over and recognition continues, so the icon goes back to idle and the next
		// tap starts a fresh session.
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			iat_recognize
					.setImageResource(R.drawable.audio_color_voice_list);
			iat_recognize.getDrawable().setLevel(1);
			showTip(getString(R.string.end_talking));
			readyToListen = true;// 切换图标
		}

		// Each result, partial or last, is matched as a command before it is shown, so every
		// fragment of speech can trigger its own command.
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			soundresult(text);
			mResultText.append(text);
			mResultText.setSelection(mResultText.length());
		}

		// Maps volume to drawable levels 1 to 16, two volume units per level: 0 to 2 gives 1, 9
		// gives 5, 24 gives 13 and 28 gives 16. Values outside 0 to 28 leave the icon as it was.
		public void onVolumeChanged(int volume) {
			if (volume >= 0 && volume <= 2) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(1);

			} else if (volume >= 3 && volume <= 4) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(2);

			} else if (volume >= 5 && volume <= 6) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(3);

			} else if (volume >= 7 && volume <= 8) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(4);

			} else if (volume >= 9 && volume <= 10) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(5);

			} else if (volume >= 11 && volume <= 12) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(6);

			} else if (volume >= 13 && volume <= 14) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(7);

			} else if (volume >= 15 && volume <= 16) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(8);

			} else if (volume >= 17 && volume <= 18) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(9);

			} else if (volume >= 19 && volume <= 20) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(10);

			} else if (volume >= 21 && volume <= 22) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(11);

			} else if (volume >= 23 && volume < 24) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(12);
			} else if (volume >= 24 && volume < 25) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(13);
			} else if (volume >= 25 && volume <= 26) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(14);
			} else if (volume > 26 && volume <= 27) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(15);
			} else if (volume > 27 && volume <= 28) {
				iat_recognize
						.setImageResource(R.drawable.audio_color_voice_list);
				iat_recognize.getDrawable().setLevel(16);
			}
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		// Same handling as the plain listener, except that the shown text is lowercased too.
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			soundresult(text);
			mResultText.append(text.toLowerCase());
			mResultText.setSelection(mResultText.length());
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {

		}

	};
	// Return code of the last startListening call.
	int ret = 0;// 函数调用返回值

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The recognizer is cancelled before being destroyed, and the timer is stopped so no more
		// ticks set flag.
		mIat.cancel();// 取消
		timer.cancel();
		mIat.destroy();
	}

	@Override
	public void onResume() {
		// 在ui线程中调用该接口
		FlowerCollector.onResume(getActivity());
		// Page start here pairs with the page end in onPause under the same page name.
		FlowerCollector.onPageStart("IatDemo");
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		FlowerCollector.onPageEnd("IatDemo");
		FlowerCollector.onPause(getActivity());
		super.onPause();
	}

	/**
	 * 判断字符串是否包含数组中的任一元素
	 * 
	 * @param mlist
	 *            字符串数组
	 * @param string
	 *            要查找的字符串
	 * @return 包含任一元素时为true
	 */
	private boolean findStringInArray(String[] mlist, String string) {
		// Stops at the first element contained in the string; an empty array gives false.
		boolean flag = false;
		for (int i = 0; i < mlist.length; i++) {
			if (string.contains(mlist[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 语音解析结果与硬件交互
	 * 
	 * @param txt_result
	 */
	private void soundresult(String txt_result) {
		// Null or empty results are ignored, so partial results with no text send nothing.
		if (txt_result == null || txt_result.length() == 0) {
			return;

		}
		// Lowercased so keyword lists written in lower case match however the recognizer
		// capitalized the text.
		String sOrder = txt_result.toLowerCase();
		Log.i("TAGG", "sOrder==" + sOrder);

		// !!!!!!!!!!! -----------------------关灯.开灯------------------
		if (findStringInArray(getString(R.string.oplight).split("-"), sOrder)) {

			sendopenlight();
			// Voice on/off also moves the drawn switch and the stored state, to keep them in line
			// with the lamp.
			selector.setopencloseStatue(true);
			Constants.ColorPicker_openclose_state = true;

		} else if (findStringInArray(getString(R.string.cllight).split("-"),
				sOrder)) {

			sendcloselight();
			selector.setopencloseStatue(false);
			Constants.ColorPicker_openclose_state = false;
		} else if (findStringInArray(getString(R.string.red).split("-"), sOrder)) {

			// 设置颜色里面看是不是更改了其他的值，比如亮度，色温
			// 开颜色
			GlobalVariable.Circlecolor = Color.RED;
			Send_Rgb_Color(GlobalVariable.Circlecolor);
		} else if (findStringInArray(getString(R.string.green).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.GREEN;
			Send_Rgb_Color(GlobalVariable.Circlecolor);
		} else if (findStringInArray(getString(R.string.orange).split("-"),
				sOrder)) {

			// Non-named colors are built as opaque ARGB values; Send_Rgb_Color later drops the
			// alpha byte.
			GlobalVariable.Circlecolor = Color.argb(255, 255, 165, 0);
			Send_Rgb_Color(GlobalVariable.Circlecolor);
		} else if (findStringInArray(getString(R.string.yellow).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.YELLOW;
			Send_Rgb_Color(GlobalVariable.Circlecolor);
		} else if (findStringInArray(getString(R.string.cyan).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.argb(255, 0, 255, 255);
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.blue).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.BLUE;
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.purple).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#7D26CD");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.pink).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#EE3B3B");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.white).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.argb(255, 255, 255, 255);
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.black).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.argb(255, 0, 0, 0);
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.brown).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#8B4726");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.skyblue).split("-"),
				sOrder)) {
			GlobalVariable.Circlecolor = Color.argb(255, 240, 255, 255);
			Send_Rgb_Color(GlobalVariable.Circlecolor);
		} else if (findStringInArray(getString(R.string.roseate).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#FF4040");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.coffee).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#8B4513");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.gray).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.GRAY;
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.golden).split("-"),
				sOrder)) {

			GlobalVariable.Circlecolor = Color.parseColor("#FFB90F");
			Send_Rgb_Color(GlobalVariable.Circlecolor);

		} else if (findStringInArray(getString(R.string.better_light).split(
				"-"), sOrder)) {

			// Brighter adds 80 and clamps at 255, so 200 becomes 255; darker subtracts only 40.
			GlobalVariable.Brightness += 80;
			if (GlobalVariable.Brightness > 255) {
				GlobalVariable.Brightness = 255;
			}
			Send_Brightness(GlobalVariable.Brightness,
					GlobalVariable.Color_Temperature);
		} else if (findStringInArray(getString(R.string.more_dark).split("-"),
				sOrder)) {
			// Clamped at 0, so a brightness of 30 becomes 0 rather than -10.
			GlobalVariable.Brightness -= 40;
			if (GlobalVariable.Brightness < 0) {
				GlobalVariable.Brightness = 0;
			}
			Send_Brightness(GlobalVariable.Brightness,
					GlobalVariable.Color_Temperature);
		}
	}

	/**
	 * 颜色选择器里面的高和宽，这里很重要，设计布局改变也会改变
	 */
	private void initSelectorSize() {

		Rect outRect = new Rect();
		Window window = getActivity().getWindow();
		// outRect and contentTop are read here, but the size below depends only on the screen size
		// and the margin.
		selector.getWindowVisibleDisplayFrame(outRect);
		int top = outRect.top;
		int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) selector
				.getLayoutParams(); // 取控件selector当前的布局参数
		// Picker side is the shorter screen side minus the margin; with a 150 px margin a
		// 1080x1920 screen gives 930x930.
		if (screenWidth >= screenHeight) {
			linearParams.height = screenHeight - Filletwidth;// 控件的高强制设成x
			linearParams.width = screenHeight - Filletwidth;// 控件的宽强制设成y

		} else if (screenWidth < screenHeight) {
			linearParams.height = screenWidth - Filletwidth;// 控件的高强制设成x

			linearParams.width = screenWidth - Filletwidth;// 控件的宽强制设成y

		}

		// The cast above requires the selector's parent to be a LinearLayout.
		selector.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件selector上

	}

	// 根据状态开
	/**
	 * 颜色选择器按钮的操作显示
	 * 
	 * @param id
	 *            某个部分被选定
	 */
	private void selectOpen(int id) {
		// Each call starts a new thread and overwrites the field; the button listener avoids
		// overlap by only calling this while the field is null.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts progress 10, 20, … 500 about 10 ms apart, so the animation takes roughly
				// half a second.
				int i = 10;
				while (i <= time) {
					try {
						Thread.sleep(10);
						Message message = handler.obtainMessage();
						message.arg1 = i;
						message.arg2 = id;
						message.sendToTarget();
						i += 10;
					} catch (InterruptedException e) {
						// An interrupted sleep does not advance i, so the same step is retried and
						// all steps are still sent.
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	// Built with the no-argument constructor, so it runs on the looper of the thread that creates
	// the fragment; this is where the selector is touched, not on the worker thread.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg2) {
			case Gradually:
				selector.setGradually(msg.arg1, time);
				break;
			case Luminance:
				selector.setLuminance(msg.arg1, time);
				break;
			case Transparency:
				selector.setTransparency(msg.arg1, time);
				break;
			}
			// The step equal to time is the last one; clearing thread here lets mode buttons work
			// again.
			if (msg.arg1 == time) {
				thread = null;
			}

		}
	};
	// Non-null while a mode animation is running; the button listener checks it to block switching
	// mid-animation.
	Thread thread;

	// *******************************硬件操作的实现--------------------------
	// 关闭灯
	private void sendcloselight() {
		// Packet from Bluetooth_Data_Util goes to sendDateToActivity, and the same command is
		// passed to send_light_openclose with 0 for off and 1 for on.
		byte[] data = Bluetooth_Data_Util.sendcloselights();
		sendDateToActivity(data);
		send_light_openclose(0);
		Log.i("TAGG", "关灯指令已关闭");

	}

	// 打开灯
	private void sendopenlight() {
		byte[] data = Bluetooth_Data_Util.sendopenlights();
		sendDateToActivity(data);
		send_light_openclose(1);
		Log.i("TAGG", "开灯指令已打开");

	}

	// 发送rgb参数数据包--颜色
	private void Send_Rgb_Color(int color) {
		// Any color send while the switch is off first turns the stored state and drawn switch on.
		if (Constants.ColorPicker_openclose_state == false) {
			Constants.ColorPicker_openclose_state = true;
			selector.setopencloseStatue(true);
		}
		int RGB = color;
		// Splits the ARGB int into channels, ignoring alpha: 0xFFFFA500 gives red 255, green 165,
		// blue 0.
		int red = (0x00FF0000 & RGB) >> 16;
		int green = (0x0000FF00 & RGB) >> 8;
		int blue = (0x000000FF & RGB);
		byte[] data = Bluetooth_Data_Util.Send_Rgb_Color(red, green, blue);
		sendDateToActivity(data);
		send_color_rgb(red, green, blue);
	}

	// 发送亮度参数数据包
	private void Send_Brightness(int brightness, int colorbrightness) {

		// Same auto-on rule as Send_Rgb_Color; brightness and color temperature always travel
		// together in one packet.
		if (Constants.ColorPicker_openclose_state == false) {
			Constants.ColorPicker_openclose_state = true;
			selector.setopencloseStatue(true);
		}
		byte[] data2 = Bluetooth_Data_Util.Send_Brightness(brightness,
				colorbrightness);
		sendDateToActivity(data2);
		send_brightness(brightness, colorbrightness);
	}

}
