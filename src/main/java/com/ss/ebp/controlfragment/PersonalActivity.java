/*
 * Lets the user edit or add a lighting scene, or edit a mode, and writes the result through
 * Sqlite_Biz. onCreate reads the sql_id and sql_type extras and picks one of three setups:
 * "one_update", "one_add" or "two_update". The colour selector's listeners keep color_type,
 * color_rgb, brightness and color_temp in instance fields, and they send each change to the light
 * straight away. The save listener later reads those same fields to build the row. The picture
 * comes from a chain of activity results: a chooser screen, then the gallery or the camera, then a
 * crop. The crop's output path ends in photo_url.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.R;
import com.melsarel.Util.MyUtils;
import com.melsarel.utill.Log_Util;
import com.ss.ebp.colorview.ColorSelector;
import com.ss.ebp.sqlite.Entity.ColorRGB;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Entity.Lighting_Two;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Activity_Send_Util;
import com.ss.ebp.utils.File_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Every listener set up in initview shares the instance fields. onCreate must call initview before
 * its mode branches, because those branches use selector and Restore_setup_button, and initview is
 * what looks them up.
 */
@SuppressLint("SimpleDateFormat")
public class PersonalActivity extends Activity {
	/**
	 * Request codes that onActivityResult dispatches on. REQUEST_CODE_AVATOR (1) is the chooser
	 * screen. It leads to the camera path (2) or the gallery path (3), and both of those end in
	 * the crop request (4).
	 */
	private static final int CAMERA_WITH_DATA = 2;
    private static final int PHOTO_PICKED_WITH_DATA = 3;
    private static final int PHOTO_CROP_REQUEST = 4;
    private static final int CUSTOM_PHOTO_CROP_REQUEST = 5;
    /**
     * Evaluated once, when the class loads. doTakePhoto creates the folder on demand before
     * writing a capture file into it.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    public static final int REQUEST_CODE_AVATOR = 1;
    /**
     * The file the camera app writes into. doTakePhoto sets it and the CAMERA_WITH_DATA result
     * reads it back, so both must happen in the same activity instance.
     */
    private File mCurrentPhotoFile;
    /**
     * Cache copy of a gallery pick. It is always named cert.jpg, so each pick replaces the
     * previous one before it is cropped.
     */
    private File mTempFile;
    /**
     * Target of the crop app's output. initCropFile creates it fresh each time a crop intent is
     * built, and updateAvatar later reads it.
     */
    private File cropedFile; 
    
    private LinearLayout back_choosecolor,choosecolor_save;
    private ImageView showAvatar;
    private Bitmap mBitmap;
    private LinearLayout linear_personal_restore,linear_title_Personalactivity;
    
    private TextView fragment_one_textview_title,fragment_one_textview_right;
    private Bitmap bitmap_color,bitmap_light,bitmap_yello;
    private EditText edit_scene_username;
    private InputMethodManager manager;
    int screenWidth;
    int screenHeight;
    private Button Restore_setup_button;
    private TextView Restore_setup_textview;
    private int Filletwidth;
    ColorSelector selector;
    Bitmap open, openPress, close, closePress;
	private Sqlite_Biz sqlite_Biz;
	/**
	 * Length of the mode-switch animation. selectOpen steps from 10 up to this value by 10, and
	 * the handler treats reaching it as the end of the run.
	 */
	int time = 500;
	/**
	 * Non-null while a mode-switch animation runs. The mode buttons refuse to start another
	 * animation until the handler sets it back to null.
	 */
	Thread thread;
	/**
	 * Values carried in Message.arg2 that tell the handler which selector mode to animate.
	 */
	private static final int Gradually = 0;
	private static final int Luminance = 1;
	private static final int Transparency = 2;
	private List<ColorRGB> listItems = new ArrayList<ColorRGB>();
	/**
	 * The save listener branches only on "color" and "brightness". If color_type holds any other
	 * value, for example a type read from an update row, nothing is written.
	 */
	private String bright_type="brightness";//亮度
    private String color_type="color";//颜色
    /**
     * The start colour. Its RGB bytes are 0, 255 and 115, and they are what a new scene saves if
     * the picker is never moved.
     */
    private int color_rgb=0xFF00FF73;
    /**
     * Last brightness and temperature from the picker; both start at 0. The brightness save path
     * stores both values, and color_temp also feeds color_rgb in temperature mode.
     */
    private int brightness,color_temp;//亮度，色温
    
    /**
     * Holds the literal string "null" until a cropped picture is chosen. Save and restore use
     * equals("null") to tell "no new picture" apart from a real path.
     */
    private String photo_url = "null";
    /**
     * The path as loaded from the row. Save falls back to it when photo_url is still "null".
     */
    private String sqlite_url;//sqlite存储的路径
    private int sqlite_id;//sqlite id
    /**
     * The recognised values are "one_update", "one_add" and "two_update". With any other value, or
     * none, no setup branch runs and the save button does nothing.
     */
    private String sql_type=null;//sqlite操作方式，即修改保存/添加保存
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so the
     * worker thread in selectOpen can drive the selector through it. arg1 is the progress step and
     * arg2 the mode. Example: the 50th message carries arg1 500, which equals time, so thread is
     * cleared and the mode buttons work again.
     */
    Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg2) {
			case Gradually:
				selector.setGradually(msg.arg1,time);
				break;
			case Luminance:
				selector.setLuminance(msg.arg1,time);
				break;
			case Transparency:
				selector.setTransparency(msg.arg1,time);
				break;
			default:
				break;
			}
			
			if(msg.arg1==time){
				thread=null;
			}
		};
	};
    
        
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.personal_center_activity);
        // A 50 dp corner allowance in pixels, which initSelectorSize subtracts from the picker's
        // side.
        Filletwidth=MyUtils.dip2px(this, 50f);
        sqlite_Biz=new Sqlite_Biz(this);
        
        Restore_setup_textview=(TextView)findViewById(R.id.Restore_setup_textview);
        linear_personal_restore=(LinearLayout)findViewById(R.id.linear_personal_restore);
        linear_title_Personalactivity=(LinearLayout)findViewById(R.id.linear_title_Personalactivity);
		LinearTitle_Util.set_lineartitle(linear_title_Personalactivity, this);
				
        showAvatar = (ImageView) findViewById(R.id.imageView_avatar);
        
        fragment_one_textview_title=(TextView)findViewById(R.id.fragment_one_textview_title);
        fragment_one_textview_right=(TextView)findViewById(R.id.fragment_one_textview_right);
        edit_scene_username=(EditText)findViewById(R.id.scene_username);
        
        initview();
        // sql_id arrives as a string. When it is missing or empty, sqlite_id stays 0 and any row
        // lookup below uses id 0.
        String intent_id = getIntent().getStringExtra("sql_id");
        if(intent_id!=null&&!TextUtils.isEmpty(intent_id)){
        	sqlite_id=Integer.parseInt(intent_id);
        }
        
        sql_type = getIntent().getStringExtra("sql_type");
        /**如果传递的参数不为空，则表示是设置的参数，修改和保存的*/
        
        /**此时，更新场景*/
        if(sql_type!=null && sql_type.equals("one_update")){
        	linear_personal_restore.setVisibility(View.VISIBLE);
        	selector.setVisibility(View.VISIBLE);
        	fragment_one_textview_title.setText(getString(R.string.scene_editor));
        	fragment_one_textview_right.setText(getString(R.string.save));
        	Lighting lighting = sqlite_Biz.selectlighting(sqlite_id);
        	edit_scene_username.setText(lighting.getName());
        	// Saving starts from the row's own type and values, so a rename keeps them.
        	color_type=lighting.getType();
        	color_rgb=Color.rgb(lighting.getColor_r(), lighting.getColor_g(), lighting.getColor_b());
        	brightness=lighting.getColor_light();
        	color_temp=lighting.getColor_temp();
        	sqlite_url=lighting.getPhoto_url();
			photo_url=lighting.getPhoto_url();
        	// A stored path of null or "null" means the scene has no custom picture, so the
        	// bundled image for its id is shown instead.
        	if(sqlite_url==null||sqlite_url.equals("null")){
        		setGaussian_blur(sqlite_id);
        	}else{
        		// getDiskBitmap returns null for a missing or undecodable file, which leaves the
        		// avatar empty.
        		Bitmap bitmap = getDiskBitmap(sqlite_url);
				showAvatar.setImageBitmap(bitmap);
        	}
        	// The click listener repeats this same id test to choose between deleting and
        	// restoring, so the label and the action stay matched.
        	if(sqlite_id>10){
        		Restore_setup_button.setText(getString(R.string.delete));
        		Restore_setup_textview.setText(getString(R.string.delete_default));
        	}else if(sqlite_id<=10){
        		Restore_setup_button.setText(getString(R.string.restore_color));
        		Restore_setup_textview.setText(getString(R.string.restore_default));
        	}
        	/**此时，添加场景*/
        }else if(sql_type!=null && sql_type.equals("one_add")){
        	selector.setVisibility(View.VISIBLE);
        	fragment_one_textview_title.setText(getString(R.string.scene_add));
        	fragment_one_textview_right.setText(getString(R.string.save));
        	linear_personal_restore.setVisibility(View.GONE);
        	/**此时，更新模式*/
        }else if(sql_type!=null && sql_type.equals("two_update")){
        	Restore_setup_button.setText(getString(R.string.restore_color));
    		Restore_setup_textview.setText(getString(R.string.restore_default));
        	linear_personal_restore.setVisibility(View.VISIBLE);
        	selector.setVisibility(View.GONE);
        	fragment_one_textview_title.setText(getString(R.string.mode_editor));
        	fragment_one_textview_right.setText(getString(R.string.save));
        	Lighting_Two lighting = sqlite_Biz.selectlighting_Two(sqlite_id);
        	edit_scene_username.setText(lighting.getName());
        	sqlite_url=lighting.getPhoto_url();
			photo_url=lighting.getPhoto_url();
			if (sqlite_url == null || sqlite_url.equals("null")) {
				set_photo_two_drawable(sqlite_id);
			} else {
				Bitmap bitmap = getDiskBitmap(sqlite_url);
				showAvatar.setImageBitmap(bitmap);
			}
        }
        
        
        // A tap on the picture starts the chain that onActivityResult handles: chooser, then
        // gallery or camera, then crop.
        showAvatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, ChangeIconActivity.class);
                startActivityForResult(intent, REQUEST_CODE_AVATOR);
            }
        });
        // Keeps the keyboard closed on entry. manager is stored so onTouchEvent can hide the
        // keyboard later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        
    }
  //点击时隐藏软键盘  
  	public boolean onTouchEvent(MotionEvent event) {  
  	// Activity.onTouchEvent only receives touches that no view consumed. A press on empty space
  	// therefore hides the keyboard, while a press on the name field never reaches here.
  	if (event.getAction()==MotionEvent.ACTION_DOWN) {  
  	if (this.getCurrentFocus() != null) {  
  	if (this.getCurrentFocus().getWindowToken() != null) {  
  	manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),  
		 InputMethodManager.HIDE_NOT_ALWAYS);  
  		   }  
  		  }  
  		 }  
  	return super.onTouchEvent(event);  
  }  
	protected void onResume() {
		super.onResume();
		
		
	}
    /**
     * Every step of the picture chain returns here, and each branch decides which request to start
     * next.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result from any step is ignored, so photo_url keeps its previous
        // value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AVATOR:
                	
                    // The chooser reports its pick in the changeicon extra: 1 opens the gallery, 2
                    // opens the camera, and any other value does nothing.
                    int returnresult = data.getExtras().getInt("changeicon");
                    if (returnresult == 1) {
                        doPickPhotoFromGallery();
                    } else if (returnresult == 2) {
                    	doTakePhoto();
                    }
                    break;
                case CAMERA_WITH_DATA:
                    if (resultCode == Activity.RESULT_OK) {
                       // The camera wrote the full image to mCurrentPhotoFile through
                       // EXTRA_OUTPUT. That file, not the result intent, is what gets cropped.
                       doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
                    }
                    break;
					case PHOTO_PICKED_WITH_DATA:// 从相册中选择
					if (data != null) {
						try {
							 // The picked content URI is first copied into a real cache file so
							 // the crop app gets a file URI. The file is deleted and recreated
							 // first so the copy starts from an empty file.
							 Uri mTempUri = data.getData();
							 if (mTempUri != null) {
											mTempFile = new File(StorageUtils.getExternalCacheDir(getApplicationContext()), "cert.jpg");
										
									if (mTempFile.exists()) {
										mTempFile.delete();
									}
									mTempFile.createNewFile();
									Uri mUri = Uri.fromFile(mTempFile);
									savaPhotoFromUriToUri(this, mTempUri, mUri, false);
									doCropPhoto(mUri);
										}
									} catch (Exception e) {
										e.printStackTrace();


									}
								}
                    break;
                case PHOTO_CROP_REQUEST:
                    // The crop app wrote its output to cropedFile, so that file becomes the new
                    // avatar and the path saved with the scene.
                    if (cropedFile != null) {
                        updateAvatar(cropedFile);
                    }
                    break;
                case CUSTOM_PHOTO_CROP_REQUEST:
                    updateAvatar(cropedFile);
                    break;
                default:
                    break;
            }
        }
    }

    // ---------------------------------IMAGE-------------------------------------------------//
    protected void doPickPhotoFromGallery() {
        // If no app handles ACTION_GET_CONTENT for images, the exception is swallowed and the tap
        // has no visible effect.
        try {
            Intent intent = getPhotoPickIntent();
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Any app offering images can answer this. The result's data is a content URI, which the
     * PHOTO_PICKED_WITH_DATA branch copies.
     */
    public Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
        intent.setType("image/*");
        return intent;
    }
    
    /**
     * Camera path: makes sure the folder exists, creates an empty file named by time, and asks the
     * camera to fill it. If creating the file throws an IOException, the error is logged and no
     * camera is started.
     */
    protected void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			mCurrentPhotoFile.createNewFile();
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * EXTRA_OUTPUT tells the camera app where to write the full-size image instead of returning a
     * small bitmap in the result.
     */
    public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	/**
	 * 用当前时间给取得的图片命名
	 * 
	 */
	@SuppressLint("SimpleDateFormat") 
	private String getPhotoFileName() {
		// Names are per second (yyyyMMddHHmmss.jpg), so two captures in the same second share a
		// name. In that case createNewFile finds the file already there and returns false without
		// throwing.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * 用当前时间给取得的图片命名
	 * 
	 */
	@SuppressLint("SimpleDateFormat") 
	private String get_savePhoto_FileName() {
		// A two-digit-year time stamp plus a random number from 0 to 998. The number is not
		// zero-padded, so the suffix is one to three digits long. It makes crops in the same
		// second less likely to collide, and initCropFile deletes any file that still has the same
		// name.
		Random ran= new Random();
		int randomSuffix = ran.nextInt(999);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
		return dateFormat.format(date) + String.valueOf(randomSuffix)+".png";
	}
	

		/**
		 * Copies the bytes behind one URI into another through the content resolver, 16 KB at a
		 * time, until read returns no more. It returns true only when the whole copy ends without
		 * an IOException. The streams are closed in separate try blocks, so a failure closing one
		 * still closes the other. With deleteAfterSave, the input is deleted in finally, whether
		 * or not the copy succeeded.
		 */
		public static boolean savaPhotoFromUriToUri(Context context, Uri inputUri,
				Uri outputUri, boolean deleteAfterSave) {
			boolean tag = false;

			InputStream fis = null;
			FileOutputStream fos = null;
			try {
				// The output is opened first. If that fails, fis is still null and the finally
				// block skips closing it.
				fos = context.getContentResolver().openAssetFileDescriptor(outputUri, "rw").createOutputStream();
				fis = context.getContentResolver().openInputStream(inputUri);
				byte[] buffer = new byte[1024 * 16];// 16k
				int len = 0;
				int count = 0;
				while ((len = fis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
					count += len;				
				}
				tag = true;
			} catch (IOException e) {
				tag = false;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (deleteAfterSave) {
					context.getContentResolver().delete(inputUri, null, null);
				}
			}

			return tag;
		}
		

		/**
		 * Any failure here, including a missing crop app or a null intent, is swallowed, so the
		 * avatar simply stays as it was.
		 */
		private void doCropPhoto(Uri uri) {
			try {
			    // 调用系统裁剪功能
				Intent intent = getCropImageIntent(uri);
				startActivityForResult(intent, PHOTO_CROP_REQUEST);
			} catch (Exception e) {
			}
		}
		/**
		 * Deletes any file already at the new name and creates an empty one, so the crop app
		 * writes into an existing target. A failed create is only logged.
		 */
		private void initCropFile() {	
			cropedFile = new File(StorageUtils.getExternalCacheDir(getApplicationContext()), get_savePhoto_FileName());
			if (cropedFile.exists()) {
				cropedFile.delete();
			}

			try {
				cropedFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * initCropFile runs first so that cropedFile names the target before the output extra is
		 * built from it. The extras ask for a square crop scaled to 300 by 300 pixels and written
		 * to that file. Because return-data is false, nothing comes back in the intent, which is
		 * why the PHOTO_CROP_REQUEST branch reads cropedFile.
		 */
		public Intent getCropImageIntent(Uri photoUri) {
			Intent intent = null;
			try {
				initCropFile();
				intent = new Intent("com.android.camera.action.CROP", null);
				intent.setDataAndType(photoUri,"image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("scale", true);
				intent.putExtra("nofacedetection", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", Uri.fromFile(cropedFile));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return intent;
		}

    private void updateAvatar(File file) {
    	// Nothing is stored yet; only save writes photo_url to the row.
    	Log.d("TAGG", "file.getPath()=="+file.getPath()+"---getName=="+file.getName());
    	Bitmap bitmap = getDiskBitmap(file.getPath());
    	showAvatar.setImageBitmap(bitmap);
    	photo_url=file.getPath();
    }
    /**
	 * 加载本地图片
	 * @param pathString
	 * @return
	 */
	private Bitmap getDiskBitmap(String pathString)
	{
		// Returns null when the path does not exist or decoding throws. BitmapFactory.decodeFile
		// itself also returns null for data it cannot decode.
		Bitmap bitmap = null;
		try
		{
			File file = new File(pathString);
			if(file.exists())
			{
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e)
		{
		}

		return bitmap;
	}

    /**
     * Looks up the shared views, gives the selector its seven bitmaps, starts it in the gradient
     * mode and installs every listener.
     */
    private void initview() {
    	choosecolor_save = (LinearLayout)findViewById(R.id.choosecolor_save);
    	back_choosecolor = (LinearLayout)findViewById(R.id.back_choosecolor);
    	Restore_setup_button = (Button)findViewById(R.id.Restore_setup_button);
    	selector = (ColorSelector) findViewById(R.id.colorpicker_fragment_one);
		initSelectorSize();
		// Starts the opening animation for the gradient mode at once. The thread field it sets
		// blocks the mode buttons until the animation ends.
		selectOpen(Gradually);
		open = BitmapFactory.decodeResource(getResources(),R.drawable.color_close);
		openPress = BitmapFactory.decodeResource(getResources(),R.drawable.color_close);
		close = BitmapFactory.decodeResource(getResources(),R.drawable.color_open);
		closePress = BitmapFactory.decodeResource(getResources(),R.drawable.color_open);
		bitmap_color = BitmapFactory.decodeResource(getResources(),R.drawable.color_rgb2);
		bitmap_light = BitmapFactory.decodeResource(getResources(),R.drawable.color_light2x);
		bitmap_yello = BitmapFactory.decodeResource(getResources(),R.drawable.color_yello2x);
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
        screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		selector.setImage(open, openPress, close, closePress, bitmap_color, bitmap_light, bitmap_yello);
		// Runs initSelectorSize again after the selector is attached, by which time screenWidth and
		// screenHeight hold the display size.
		selector.post(new Runnable() {
			public void run() {
				initSelectorSize();
			}
		});
		// Each move of the picker updates the field that belongs to the current mode and sends it
		// to the light immediately, so the light previews what save will store.
		selector.setOnColorChangedListener(new ColorSelector.OnColorChangedListener() {

			public void onColorChange(int color) {
				// The ColorSelector mode flags are static. They route the value: gradient sets
				// color_rgb, luminance sets brightness, and temperature sets color_temp.
				if (ColorSelector.isOpenGradually) {
					color_rgb=color;
					color_type="color";
					Log.i("UDPP", "color_rgb=="+color_rgb);
					Send_Rgb_Color(color_type);    	
					
				} else if (ColorSelector.isOpenLuminance) {
					brightness=color;
					color_type="brightness";
					Send_Rgb_Color(color_type);
				}else if (ColorSelector.isOpenTransparency) {
					// Temperature is stored as a colour, with red and green fixed at 255 and blue
					// taken from the picker. Example: a value of 128 gives color_rgb 0xFFFFFF80,
					// later saved as 255, 255, 128.
					color_temp=color;
					color_type="color";
					if (color_type.equals("color")) {
						color_rgb=Color.rgb(255, 255, color_temp);
						Activity_Send_Util.send_wifi_color_rgb(255, 255, color_temp);					
					}
				}
			}
		});
		// A mode button only acts when its mode is not already open and no animation thread is
		// running, so rapid taps cannot start overlapping animations.
		selector.OnbuttonClickListener(new ColorSelector.OnbuttonClickListener() {

			public void onButtonClick(int buttonNum) {
				switch (buttonNum) {
				case ColorSelector.blueButtonNum:
					if (!ColorSelector.isOpenLuminance&&thread==null) {
						selectOpen(Luminance);
					}
					break;
				case ColorSelector.greenButtonNum:
					if (!ColorSelector.isOpenTransparency&&thread==null) {
						selectOpen(Transparency);
					}
					break;
				case ColorSelector.lightBlueButtonNum:
					if (!ColorSelector.isOpenGradually&&thread==null) {
						selectOpen(Gradually);
					}
					break;
				default:
					break;
				}
			}
		});
		selector.OnStatueChangerListener(new ColorSelector.OnStatueChangerListener() {

			public void onStatueChanger(boolean arg0) {
				// The selector reports its switch state: true sends the off command (0) and false
				// sends the on command (1).
				if (arg0) {
					sendcloselight();
				} else {
					sendopenlight();
				}
			}

		});
		
		back_choosecolor.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Leaves without saving; the light keeps whatever the picker last sent.
				finish();
			}
		});
		
		choosecolor_save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				//首先对输入的字符进行判空，如果没有输入，则显示提示，如果输入了，则根据sql_type进行判断
				String name = edit_scene_username.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					Toast.makeText(PersonalActivity.this, getString(R.string.scence_name_null), Toast.LENGTH_SHORT).show();
					return;
				}
				if(!TextUtils.isEmpty(name)&& name !=null){
					// Update keeps the row's id and writes only the values of the current
					// color_type. After the write the screen closes, even if no branch matched.
					if(sql_type!=null && sql_type.equals("one_update")){
						if(color_type.equals("color")){
							int color_rgb = PersonalActivity.this.color_rgb;
							// The masks drop alpha before the shift, so each channel comes out as
							// 0 to 255 with no sign bits. Example: 0xFF12AB34 gives red 18, green
							// 171, blue 52.
							int red = (color_rgb & 0x00ff0000 ) >> 16;
							int green = (color_rgb & 0x0000ff00 ) >> 8;
							int blue = (color_rgb& 0x000000ff );
							Lighting lighting = new Lighting();
							lighting.setId(sqlite_id);
							lighting.setName(name);
							// photo_url still "null" means no picture was picked during this
							// visit, so the stored path is kept.
							if (photo_url.equals("null")) {
								lighting.setPhoto_url(sqlite_url);
							} else {
								lighting.setPhoto_url(photo_url);
							}
							lighting.setColor_r(red);
							lighting.setColor_g(green);
							lighting.setColor_b(blue);
							// Colour rows store zero brightness and temperature, and brightness
							// rows store zero RGB, so each row holds only the values of its own
							// type.
							lighting.setColor_light(0);
							lighting.setColor_temp(0);
							lighting.setType(color_type);
							sqlite_Biz.updateCustmode(lighting);
						}else if(color_type.equals("brightness")){
							Lighting lighting = new Lighting();
							lighting.setId(sqlite_id);
							lighting.setName(name);
							if (photo_url.equals("null")) {
								lighting.setPhoto_url(sqlite_url);
							} else {
								lighting.setPhoto_url(photo_url);
							}
							lighting.setColor_r(0);
							lighting.setColor_g(0);
							lighting.setColor_b(0);
							lighting.setColor_light(brightness);
							lighting.setColor_temp(color_temp);
							lighting.setType(bright_type);
							sqlite_Biz.updateCustmode(lighting);
						}
						finish();
					}else if(sql_type!=null && sql_type.equals("one_add")){
						// A new row takes the picker's current fields. photo_url is saved as is,
						// so a scene added without a picture stores the string "null", which
						// onCreate later treats as no picture.
						if(color_type.equals("color")){
							int color_rgb = PersonalActivity.this.color_rgb;
							int red = (color_rgb & 0x00ff0000 ) >> 16;
							int green = (color_rgb & 0x0000ff00 ) >> 8;
							int blue = (color_rgb& 0x000000ff );
							Lighting lighting = new Lighting();
							lighting.setName(name);
							lighting.setPhoto_url(photo_url);
							lighting.setColor_r(red);
							lighting.setColor_g(green);
							lighting.setColor_b(blue);
							lighting.setColor_light(0);
							lighting.setColor_temp(0);
							lighting.setType(color_type);
							sqlite_Biz.addLighting(lighting);
						}else if(color_type.equals("brightness")){
							Lighting lighting = new Lighting();
							lighting.setId(sqlite_id);
							lighting.setName(name);
							lighting.setPhoto_url(photo_url);
							lighting.setColor_r(0);
							lighting.setColor_g(0);
							lighting.setColor_b(0);
							lighting.setColor_light(brightness);
							lighting.setColor_temp(color_temp);
							lighting.setType(bright_type);
							sqlite_Biz.addLighting(lighting);
						}
						finish();
					}else if(sql_type!=null && sql_type.equals("two_update")){
						// A mode row carries only the name and the picture. The picker's values
						// are not part of it.
						Lighting_Two lighting = new Lighting_Two();
        				lighting.setId(sqlite_id);
        				lighting.setName(name);
        				if (photo_url.equals("null")) {
        					lighting.setPhoto_url(sqlite_url);
						} else {
        					lighting.setPhoto_url(photo_url);
        				}
        				sqlite_Biz.update_Fragment_scene_two(lighting);
        				finish();
					}
				}
			}
		});
		
		Restore_setup_button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The same button deletes or restores, depending on sql_type and the id.
				if(sql_type!=null && sql_type.equals("one_update")){
					// Ids above 10 are removable: the row is deleted and its picture file removed.
					// The removal count is only logged.
					if(sqlite_id>10){//表示删除该条模式
						int remove_Lighting = sqlite_Biz.remove_Lighting(sqlite_id);
						if(remove_Lighting!=0){
							Log_Util.d("UDPPP","删除场景成功"+sqlite_id);
						}
						// photo_url holds the path picked during this visit or, failing that, the
						// stored one. A null or "null" value means there is no file to delete.
						if(!(photo_url==null||photo_url.equals("null"))){
							boolean deleted = File_Util.DeleteFolder(photo_url);
							Log.i("UDPPP", "删除图片photorul===" + deleted);
						}
						finish();
					}else if(sqlite_id<=10){//表示恢复该条模式的颜色与亮度信息
						if(!(photo_url==null||photo_url.equals("null"))){
							boolean deleted = File_Util.DeleteFolder(photo_url);
							Log.i("UDPPP", "恢复默认状态删除图片photorul===" + deleted);
						}
						// choose_color_id rewrites the row with its defaults and finishes the
						// activity itself.
						choose_color_id(sqlite_id);
					}
				}
				// A separate if rather than an else, but sql_type cannot equal both strings, so at
				// most one of the two blocks runs.
				if(sql_type!=null && sql_type.equals("two_update")){
					if(!(photo_url==null||photo_url.equals("null"))){
						boolean deleted = File_Util.DeleteFolder(photo_url);
						Log.i("UDPPP", "恢复默认状态删除图片photorul===" + deleted);
					}
					// Reset_sqlite_id writes the default name, clears the picture and then
					// finishes.
					Reset_sqlite_id(sqlite_id);
				}
			}
		});
    }
    /**
     * The selector's parent must be a LinearLayout, because its layout params are cast to
     * LinearLayout.LayoutParams. Example: on a 1080 by 1920 display with Filletwidth at 150
     * pixels, the width is the shorter side, so both sides become 930.
     */
    private void initSelectorSize() {
		Rect rect = new Rect();
		Window window = getWindow();
		selector.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int contentViewTop = window.findViewById(
				Window.ID_ANDROID_CONTENT).getTop();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) selector.getLayoutParams();
		// 取屏幕较短的一边减去圆角宽度，作为取色器的正方形边长
		if (screenWidth >= screenHeight) {
			linearParams.height = screenHeight-Filletwidth;
			linearParams.width = (screenHeight-Filletwidth);
		}else if(screenWidth < screenHeight){
			linearParams.height = screenWidth-Filletwidth;
			linearParams.width = screenWidth-Filletwidth;
		}
		selector.setLayoutParams(linearParams);
	}
    /**
     * Runs the mode-switch animation off the main thread. Every 10 ms it posts a message with
     * progress 10, 20 and so on up to time, which is 50 messages for a time of 500. The handler
     * applies each message to the selector and clears thread at the last step.
     */
    private void selectOpen(final int id) {
	
		thread=new Thread(new Runnable() {
			public void run() {
				int j = 10;
				while (j <= time) {
					try {
						Thread.sleep(10);
						Message msg = handler.obtainMessage();
						msg.arg1 = j;
						msg.arg2 = id;
						msg.sendToTarget();
						j += 10;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
		thread.start();
	}
    /**
     * Off is sent as 0 and on as 1 through Activity_Send_Util. The log lines only record that the
     * call was made.
     */
    private void sendcloselight() {
		
    	Activity_Send_Util.send_openclose_data(0);
		
		Log.i("TAGG", "关灯指令已关闭");
	}
	private void sendopenlight() {	
		Activity_Send_Util.send_openclose_data(1);		
		Log.i("TAGG", "开灯指令已打开");
	}
	/**
	 * Sends the live preview for the given type. Colour sends the three channels of color_rgb,
	 * brightness sends brightness together with the current color_temp, and any other type sends
	 * nothing.
	 */
	private void Send_Rgb_Color(String color_type){
		if(color_type.equals("color")){
			int color_rgb = PersonalActivity.this.color_rgb;
			int red = (color_rgb & 0x00ff0000 ) >> 16;
			int green = (color_rgb & 0x0000ff00 ) >> 8;
			int blue = (color_rgb& 0x000000ff );
			Activity_Send_Util.send_wifi_color_rgb(red, green, blue);
		}else if(color_type.equals("brightness")){
			Activity_Send_Util.send_brightness(brightness, color_temp);
		}
	}    
    
    /**
     * Restores one of the ten built-in scenes to its fixed name, "null" picture, photo type "0"
     * and light values, then finishes. Ids 1, 3, 7 and 9 are brightness scenes with zero RGB and
     * their level in color_light; the rest hold RGB with a zero level. An id outside 1 to 10
     * writes nothing but the screen still closes.
     */
    private void choose_color_id(int sqlite_id){
		color_type="color";// the colour scenes below are restored as "color", whatever the last edit left
		if(sqlite_id==1){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Reading");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(0);
			lighting.setColor_g(0);
			lighting.setColor_b(0);
			lighting.setColor_light(100);
			lighting.setColor_temp(0);
			lighting.setType(bright_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==2){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Coffee");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(255);
			lighting.setColor_g(164);
			lighting.setColor_b(18);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==3){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Working");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(0);
			lighting.setColor_g(0);
			lighting.setColor_b(0);
			lighting.setColor_light(200);
			lighting.setColor_temp(0);
			lighting.setType(bright_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==4){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Diet");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(255);
			lighting.setColor_g(191);
			lighting.setColor_b(47);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==5){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Cinema");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(20);
			lighting.setColor_g(21);
			lighting.setColor_b(113);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==6){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("SEX");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(255);
			lighting.setColor_g(49);
			lighting.setColor_b(234);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==7){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Power-save");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(0);
			lighting.setColor_g(0);
			lighting.setColor_b(0);
			lighting.setColor_light(40);
			lighting.setColor_temp(0);
			lighting.setType(bright_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==8){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Camping");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(255);
			lighting.setColor_g(255);
			lighting.setColor_b(255);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==9){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Meeting");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(0);
			lighting.setColor_g(0);
			lighting.setColor_b(0);
			lighting.setColor_light(199);
			lighting.setColor_temp(0);
			lighting.setType(bright_type);
			sqlite_Biz.updateCustmode(lighting);
		}else if(sqlite_id==10){
			Lighting lighting = new Lighting();
			lighting.setId(sqlite_id);
			lighting.setName("Bedtime");
			lighting.setPhoto_url("null");
			lighting.setPhoto_type("0");
			lighting.setColor_r(20);
			lighting.setColor_g(72);
			lighting.setColor_b(108);
			lighting.setColor_light(0);
			lighting.setColor_temp(0);
			lighting.setType(color_type);
			sqlite_Biz.updateCustmode(lighting);
		}
		finish();
	}
    
    /**
     * Restores one of twelve built-in modes to its fixed name with no picture, then finishes. Each
     * check is a separate if, but only the one matching the id runs, and ids outside 1 to 12
     * change nothing.
     */
    private void Reset_sqlite_id(int sqlite_id) {
		if(sqlite_id==1){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Rainbow");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==2){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Heartbeat");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==3){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Natural");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==4){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Ocean");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==5){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Sunset");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==6){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Passionate");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==7){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Flicker");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==8){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Youth");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==9){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Wine");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==10){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Summer");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==11){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Dancing");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		if(sqlite_id==12){
			Lighting_Two lighting = new Lighting_Two();
			lighting.setId(sqlite_id);
			lighting.setName("Hubbub");
			lighting.setPhoto_url("null");
			sqlite_Biz.update_Fragment_scene_two(lighting);
		}
		
		finish();
	}
    
    //高斯模糊的图片路径
    private void setGaussian_blur(int position){
		// Shows the bundled picture for a built-in scene id 1 to 10 when no custom picture is
		// stored. Id 10 uses pattern_12, and any other id leaves the current image.
		if(position==1){
			showAvatar.setImageResource(R.drawable.pattern_01);
		}else if(position==2){
			showAvatar.setImageResource(R.drawable.pattern_02);
		}else if(position==3){
			showAvatar.setImageResource(R.drawable.pattern_03);
		}else if(position==4){
			showAvatar.setImageResource(R.drawable.pattern_04);
		}else if(position==5){
			showAvatar.setImageResource(R.drawable.pattern_05);
		}else if(position==6){
			showAvatar.setImageResource(R.drawable.pattern_06);
		}else if(position==7){
			showAvatar.setImageResource(R.drawable.pattern_07);
		}else if(position==8){
			showAvatar.setImageResource(R.drawable.pattern_08);
		}else if(position==9){
			showAvatar.setImageResource(R.drawable.pattern_09);
		}else if(position==10){
			showAvatar.setImageResource(R.drawable.pattern_12);
		}
	}
    
    /**
     * Bundled pictures for mode ids 1 to 12. From id 6 on, the drawable numbers no longer match
     * the id (6 shows pattern_07, 12 shows pattern_20). Any other id leaves the image unchanged.
     */
    private void set_photo_two_drawable(int position) {
		if (position == 1) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_01);
		} else if (position == 2) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_02);
		} else if (position == 3) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_03);
		} else if (position == 4) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_04);
		} else if (position == 5) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_05);
		} else if (position == 6) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_07);
		} else if (position == 7) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_08);
		} else if (position == 8) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_09);
		} else if (position == 9) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_10);
		} else if (position == 10) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_11);
		} else if (position == 11) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_12);
		} else if (position == 12) {
			showAvatar.setImageResource(R.drawable.frsc_pattern_20);
		}
	}
}
