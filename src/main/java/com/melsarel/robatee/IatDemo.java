/*
 * Turns speech into light commands. A tap on the microphone image starts a session on the
 * SpeechRecognizer, either through the SDK dialog or headless, with parameters read from shared
 * preferences. Each recognized text is shown in the edit box and passed to soundresult.
 * soundresult matches it against word lists from string resources, updates the shared
 * GlobalVariable colour and brightness, and builds a 12-byte frame. The frame goes to the
 * DeviceControlActivity service bound in onCreate. The readyToListen flag switches taps between
 * starting and cancelling, and the callbacks reset it when a session ends.
 */
package com.melsarel.robatee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melsarel.R;
import com.melsarel.bluetooth.DeviceControlActivity;
import com.melsarel.utill.GlobalVariable;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.NetWorkUtils;

import java.util.Locale;

@SuppressLint("DefaultLocale")
public class IatDemo extends Activity {
    private static String TAG = "IatDemo";
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 听写Dialog
    private RecognizerDialog iatDialog;
    private EditText mResultText;
    private Toast mToast;
    private ImageView iat_recognize, image_iat_set;
    /**
     * Set only in onServiceConnected, after the bind started in onCreate completes; until then it
     * holds null, and sendMessage calls through it.
     */
    private DeviceControlActivity activityservice;

    // 引擎类型
    private String mEngineType = "cloud";
    private LinearLayout back;
    // 语记安装助手类
    ApkInstaller mInstaller;
    private SharedPreferences mSharedPreferences;

    /**
     * Case 1 reads the volume from the message data and discards it; every message then goes to
     * the base class.
     */
    private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 1:
		msg.getData().getInt("volume");
		break;
	    }
	    super.handleMessage(msg);
	}
    };
    /**
     * Starts true, so the first tap on iat_recognize begins a session.
     */
    private boolean readyToListen = true;
    private LinearLayout linear_title_Iatdemo;

    @SuppressLint("ShowToast")
	@Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	/**
	 *设置没有标题栏
	 */
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.iatdemo);
	linear_title_Iatdemo = (LinearLayout) findViewById(R.id.linear_title_Iatdemo);
	LinearTitle_Util.set_lineartitle(linear_title_Iatdemo, this);
	initLayout();
	// BIND_AUTO_CREATE creates the service if it is not running; activityservice is filled later,
	// in mServiceConnection, and onDestroy undoes this bind.
	Intent regIntent = new Intent(this, DeviceControlActivity.class);
	bindService(regIntent, mServiceConnection, BIND_AUTO_CREATE);
	// 初始化识别对象
	mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

	// 初始化听写Dialog,如果只使用有UI听写功能,无需创建SpeechRecognizer
	iatDialog = new RecognizerDialog(this, mInitListener);
	// Holds the dialog toggle and the vad_bos, vad_eos and punctuation values that the click
	// handler and setParam read.
	mSharedPreferences = getSharedPreferences("com.iflytek.setting",
		Activity.MODE_PRIVATE);
	back = (LinearLayout) findViewById(R.id.voicechat_back);
	mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	mResultText = ((EditText) findViewById(R.id.iat_text));
	mInstaller = new ApkInstaller(IatDemo.this);
	back.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});
    }

    private void initLayout() {
	iat_recognize = (ImageView) findViewById(R.id.iat_recognize);
	image_iat_set = (ImageView) findViewById(R.id.image_iat_set);
	iat_recognize.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		// Without a connection, only a tip is shown, and readyToListen keeps its value.
		if (!NetWorkUtils.isNetWorkConnect(IatDemo.this)) {
		    showTip("网络连接失败");
		}
		else if (NetWorkUtils.isNetWorkConnect(IatDemo.this)) {
		    // readyToListen is true when idle, so a tap starts listening. It is false while listening, so
		    // a tap cancels. onEndOfSpeech, an error and the dialog's last result also set it
		    // back to true.
		    if (readyToListen) {
			mResultText.setText(null);// 清空显示内容
			// 设置参数
			setParam();
			// The key defaults to false, so with no saved preference listening runs without a
			// dialog, and results arrive through recognizerListener.
			boolean isShowDialog = mSharedPreferences.getBoolean(
				getString(R.string.pref_key_iat_show), false);
			if (isShowDialog) {
			    // 显示听写对话框
			    iatDialog.setListener(recognizerDialogListener);
			    iatDialog.show();
			}
			else {
			    // 不显示听写对话框
			    ret = mIat.startListening(recognizerListener);
			}
			// Set after either branch, so the next tap takes the cancel path even when the dialog
			// was shown.
			readyToListen = false;
		    }
		    else {
			// Cancelling resets the microphone image to level 1, the same state that onEndOfSpeech
			// leaves.
			mIat.cancel();
			iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
			iat_recognize.getDrawable().setLevel(1);
			showTip("语音识别已结束");
			Log.i("TAGG", "停止监听");
			readyToListen = true;

		    }
		}

	    }
	});
	image_iat_set.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(IatDemo.this, IatSettings.class);
		startActivity(intent);
	    }
	});
	RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
	group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	    // Only iatRadioCloud is handled; any other checked id leaves mEngineType as it was, and a
	    // change takes effect at the next setParam call.
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.iatRadioCloud:
		    mEngineType = "cloud";
		    break;
		}
	    }
	});
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

		// The init code is only logged; the click handler starts listening whatever it was.
		@Override
		public void onInit(int code) {
		    	Log.d(TAG, "SpeechRecognizer init() code = " + code);
		
			}
    };
    private boolean chenboolean = true;

    /**
     * 听写监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

	@Override
	public void onBeginOfSpeech() {
	    showTip("请开始说话");
	}

	@Override
	public void onError(SpeechError error) {
	    // Resets readyToListen but leaves the microphone image at its last volume level.
	    showTip(error.getPlainDescription(true));
	    readyToListen = true;
	}

	@Override
	public void onEndOfSpeech() {
	    iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
	    iat_recognize.getDrawable().setLevel(1);
	    showTip("语音识别已结束");
	    Log.i("TAGG", "停止监听");
	    readyToListen = true;

	}

	// Each result is matched for commands on its own before it is appended, so only words that
	// fall wholly inside one result can match; isLast is not used here because onEndOfSpeech
	// resets the state.
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
	    String text = JsonParser.parseIatResult(results.getResultString());
	    soundresult(text);
	    mResultText.append(text);

	    mResultText.setSelection(mResultText.length());

	}

	@Override
	public void onVolumeChanged(int volume) {
	    // Volume maps to image levels in steps of two: 0–2 gives level 1, 9 gives level 5, 23
	    // gives 12, 24 gives 13, and 27 and 28 give 15 and 16. Values below 0 or above 28 leave
	    // the image unchanged.
	    if (volume >= 0 && volume <= 2) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(1);
	    }
	    else if (volume >= 3 && volume <= 4) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(2);
	    }
	    else if (volume >= 5 && volume <= 6) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(3);

	    }
	    else if (volume >= 7 && volume <= 8) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(4);
	    }
	    else if (volume >= 9 && volume <= 10) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(5);
	    }
	    else if (volume >= 11 && volume <= 12) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(6);
	    }
	    else if (volume >= 13 && volume <= 14) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(7);
	    }
	    else if (volume >= 15 && volume <= 16) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(8);
	    }
	    else if (volume >= 17 && volume <= 18) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(9);
	    }
	    else if (volume >= 19 && volume <= 20) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(10);
	    }
	    else if (volume >= 21 && volume <= 22) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(11);
	    }
	    else if (volume >= 23 && volume < 24) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(12);
	    }
	    else if (volume >= 24 && volume < 25) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(13);
	    }
	    else if (volume >= 25 && volume <= 26) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(14);
	    }
	    else if (volume > 26 && volume <= 27) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(15);
	    }
	    else if (volume > 27 && volume <= 28) {
		iat_recognize.setImageResource(R.drawable.audio_color_voice_list);
		iat_recognize.getDrawable().setLevel(16);
	    }
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
    };
    /**
     * Receives the code that startListening returns in the click handler.
     */
    int ret = 0; // 函数调用返回值
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
	// Unlike recognizerListener, this lowercases the text before display, and it resets
	// readyToListen only on the last result, because this listener has no end-of-speech callback.
	public void onResult(RecognizerResult results, boolean isLast) {
	    String text = JsonParser.parseIatResult(results.getResultString());
	    soundresult(text);
	    mResultText.append(text.toLowerCase());
	    mResultText.setSelection(mResultText.length());
	    if (isLast) {
		readyToListen = true;
	    }
	}

	/**
	 * 识别回调错误.
	 */
	public void onError(SpeechError error) {
	    // No tip is shown here; only the listening state is reset.
	    readyToListen = true;
	}

    };
    
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The binder is cast to DeviceControlActivity.LocalBinder, so this works only while
            // the service returns that binder type.
            activityservice = ((DeviceControlActivity.LocalBinder) service)
                    .getService();// 调用DeviceControlActivity中的方法，找到该service
            Log.i("TAG", "绑定服务");
        }

        /**
         * Called when a connection to the Service has been lost. This typically
         * happens when the process hosting the service has crashed or been
         * killed. This does not remove the ServiceConnection itself -- this
         * binding to the service will remain active, and you will receive a
         * call to onServiceConnected when the Service is next running.
         */
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("ble", "onServiceDisconnected");
        }
    };

    /**
     * Reuses the one Toast made in onCreate, so a new tip replaces the text of one still showing
     * rather than queuing another.
     */
    private void showTip(final String str) {
	mToast.setText(str);
	mToast.show();
    }

    /**
     * 参数设置
     * 
     */

    public void setParam() {
	// 清空参数
	mIat.setParameter("params", null);
	// 设置听写引擎
	mIat.setParameter("engine_type", mEngineType);
	// 设置返回结果格式
	mIat.setParameter("result_type", "json");

	// language 值：zh_cn
	String language = Locale.getDefault().getLanguage().toLowerCase();
	Log.i("TAGG", language);
	// The checks use contains on the lowercased code: "zh" gives zh_cn, "en" gives en_us, and
	// anything else, such as "fr", falls back to en_us.
	if (language.contains("en")) {
	    mIat.setParameter("language", "en_us");
	}else if (language.contains("zh")) {

			mIat.setParameter("language", "zh_cn");

		} else {

			mIat.setParameter("language", "en_us");
		}
	

	// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理(开始说话的瞬间)
	mIat.setParameter("vad_bos",
		mSharedPreferences.getString("iat_vadbos_preference", "4000"));
	// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
	// 自动停止录音
	mIat.setParameter("vad_eos",
		mSharedPreferences.getString("iat_vadeos_preference", "35000"));

	// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
	mIat.setParameter("asr_ptt",
		mSharedPreferences.getString("iat_punc_preference", "1"));
	// 音频保存路径
	mIat.setParameter(
		"asr_audio_path",
		Environment.getExternalStorageDirectory() + "/iflytek/"
			+ "wavaudio.pcm");
    }

    @Override
    protected void onDestroy() {
	// mIat is cancelled before destroy so an active session stops first; unbindService pairs with
	// the bindService call in onCreate.
	super.onDestroy();
	// 退出时释放连接
	mIat.cancel();
	mIat.destroy();
	  unbindService(mServiceConnection);
    }

    /**
     * onPageStart here and onPageEnd in onPause bracket the time the page is visible; both
     * analytics calls run before the matching super call.
     */
    @Override
    protected void onResume() {
	// 移动数据统计分析
	FlowerCollector.onResume(this);
	FlowerCollector.onPageStart("IatDemo");
	super.onResume();
    }

    @Override
    protected void onPause() {
	// 移动数据统计分析
	FlowerCollector.onPageEnd("IatDemo");
	FlowerCollector.onPause(this);
	super.onPause();
    }

    /**
     * 
     * @param arr
     *            需要在文字字符中判断是否包含的字符数组
     * @param targetValue
     *            文字字符串
     * @return 返回true 包含 返回false 不包含
     */
    private boolean findStringInArray(String[] arr, String targetValue) {
	// A substring test that stops at the first element found anywhere in targetValue:
	// {"red","blue"} against "light blue" gives true, and an empty array gives false.
	boolean result = false;
	for (int i = 0; i < arr.length; i++) {
	    if (targetValue.contains(arr[i])) {
		result = true;
		break;
	    }
	}
	return result;
    }

    /**
     * The order of the else-if chain sets priority: the first list that matches wins, so on-light
     * words are tested before off words, then colours, then brightness. Each list is a string
     * resource split on "-", and the text is lowercased first.
     */
    private void soundresult(String txt_result) {
				if (txt_result == null || txt_result.length() == 0) {
					return;
				}
				String sOrder = txt_result.toLowerCase();
				Log.i("TAGG", "sOrder==" + sOrder);
				if (findStringInArray(getString(R.string.oplight).split("-"),sOrder)) {

					int bright=0;
					// Channels come from the ARGB int with alpha masked away: orange, 0xFFFFA500,
					// gives r=255, g=165 and b=0.
					int rValue=(GlobalVariable.Circlecolor&0x00ff0000)>>16;
					int gValue=(GlobalVariable.Circlecolor&0x0000ff00)>>8;
					int bValue=(GlobalVariable.Circlecolor&0x000000ff);
					bright=GlobalVariable.Brightness;
					// Every frame built here has the same shape: bytes 0–6 are a fixed header, 7–9
					// carry R, G and B, and 10 carries brightness. Byte 11 is a trailing byte set
					// to 1 by each builder except the off command.
					byte[] b = new byte[12];
					b[0] = (byte) 69;// 起始端
					b[1] = (byte) 88;
					b[2] = (byte) 67;// 命令类型
					b[3] = (byte) 9;// 命令
					b[4] = (byte) 1;// count
					b[5] = (byte) 0;// 命令状态版本号
					b[6] = (byte) 0;// 设备id
					b[7] = (byte) (rValue & 0x000000ff);// color_R
					b[8] = (byte) (gValue & 0x000000ff);
					b[9] = (byte) (bValue & 0x000000ff);
					b[10] = (byte)(bright&0xff);// 灯光强度
					b[11] = (byte) 1;
					sendMessage(b);//

				}else if (findStringInArray(getString(R.string.cllight).split("-"),sOrder)) {

					// Colour and brightness bytes are all zero; byte 11 is not assigned, so it
					// keeps the array default of 0.
					byte[] b = new byte[12];
					b[0] = (byte) 69;// 起始端
					b[1] = (byte) 88;
					b[2] = (byte) 67;// 命令类型
					b[3] = (byte) 9;// 命令
					b[4] = (byte) 1;// count
					b[5] = (byte) 0;// 命令状态版本号
					b[6] = (byte) 0;// 设备id
					b[7] = (byte) (0 & 0x000000ff);
					b[8] = (byte) (0& 0x000000ff);
					b[9] = (byte) (0 & 0x000000ff);
					b[10] = (byte)(0&0xff);
					sendMessage(b);//

				}else if (findStringInArray(getString(R.string.red).split("-"),
						sOrder)) {
					// Colour commands only update the shared Circlecolor and resend it; Brightness
					// is left as it was.
					GlobalVariable.Circlecolor = Color.RED;
					upDateCircle();
				} else if (findStringInArray(getString(R.string.green).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.GREEN;
					upDateCircle();
				} else if (findStringInArray(getString(R.string.orange).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.argb(255, 255, 165, 0);// 橙色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.yellow).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.YELLOW;
					upDateCircle();
				} else if (findStringInArray(getString(R.string.cyan).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.argb(255, 0, 255, 255);// 青色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.blue).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.BLUE;
					upDateCircle();
				} else if (findStringInArray(getString(R.string.purple).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#7D26CD");// 紫色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.pink).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#EE3B3B");// 粉红色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.white).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.argb(255, 255, 255, 255);// 白色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.black).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.argb(255, 0, 0, 0);// 黑色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.brown).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#8B4726");// 咖啡色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.skyblue).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.argb(255, 240, 255, 255);// 蔚蓝色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.roseate).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#FF4040");// 玫瑰色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.coffee).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#8B4513");// 可可色
					upDateCircle();
				} else if (findStringInArray(getString(R.string.gray).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.GRAY;
					upDateCircle();
				} else if (findStringInArray(getString(R.string.golden).split("-"),
						sOrder)) {
					GlobalVariable.Circlecolor = Color.parseColor("#FFB90F");// 金色
					upDateCircle();
				}

				else if (findStringInArray(getString(R.string.better_light).split("-"),sOrder)) {
					// Raises the value by 80 and clamps it: from 200, the sum of 280 is cut to
					// 255. Starting at 0, three steps reach 240 and a fourth hits the cap.
					GlobalVariable.Brightness = GlobalVariable.Brightness + 80;
					if (GlobalVariable.Brightness > 255) {
						GlobalVariable.Brightness = 255;
					}
					upDatelight();
				} else if (findStringInArray(getString(R.string.more_dark).split("-"),sOrder)) {
					// Lowers the value by 40, half the raise step, and clamps it at 0: from 30,
					// the result of -10 becomes 0.
					GlobalVariable.Brightness = GlobalVariable.Brightness - 40;
					if (GlobalVariable.Brightness < 0) {
						GlobalVariable.Brightness = 0;
					}
					upDatelight();

				}
			}

    /**
     * Sends the current Circlecolor with byte 10 set to 0, so this frame carries colour only,
     * while upDatelight zeros the colour and carries only brightness.
     */
    private void upDateCircle() {
	int rgb = GlobalVariable.Circlecolor;
	int r = (rgb & 0X00ff0000) >> 16;
	int g = (rgb & 0X0000ff00) >> 8;
	int b = (rgb & 0X000000ff);
	byte[] c = new byte[12];
	c[0] = (byte) 69;// 起始端
	c[1] = (byte) 88;
	c[2] = (byte) 67;// 命令类型
	c[3] = (byte) 9;// 命令
	c[4] = (byte) 1;// count
	c[5] = (byte) 0;// 命令状态版本号
	c[6] = (byte) 0;// 设备id
	c[7] = (byte) (r & 0x000000ff);// color_R
	c[8] = (byte) (g & 0x000000ff);
	c[9] = (byte) (b & 0x000000ff);
	c[10] = 0;// 灯光强度
	c[11] = (byte) 1;
	sendMessage(c);
    }

    /**
     * 更新亮度
     */
    private void upDatelight() {
	int brightness = GlobalVariable.Brightness;
	byte[] c = new byte[12];
	c[0] = (byte) 69;// 起始端
	c[1] = (byte) 88;
	c[2] = (byte) 67;// 命令类型
	c[3] = (byte) 9;// 命令
	c[4] = (byte) 1;// count
	c[5] = (byte) 0;// 命令状态版本号
	c[6] = (byte) 0;// 设备id
	c[7] = (byte) 0;// color_R
	c[8] = (byte) 0;
	c[9] = (byte) 0;
	// Masking keeps the low byte; the clamps in soundresult hold Brightness within 0–255, so the
	// value fits unchanged.
	c[10] = (byte) (brightness & 0xff);// 灯光强度
	c[11] = (byte) 1;
	sendMessage(c);
    }

    /**
     * The null test covers only the frame; the call goes through activityservice, which
     * onServiceConnected sets.
     */
    private void sendMessage(byte[] send) {
	if (send != null)
	    activityservice.SendDataAll(send);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back finishes the activity and then still passes the event to the base class; other keys go
	// straight there.
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    finish();
	    break;
	}
	return super.onKeyDown(keyCode, event);
    }

}
