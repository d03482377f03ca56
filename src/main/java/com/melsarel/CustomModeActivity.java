/*
 * Edits one custom light mode passed in through the Intent: its name, photo, grid of color blocks,
 * fashion (gradient, jump or strobe) and speed. Edits to blocks, fashion and speed are pushed at
 * once as a Message to a static Handler taken from ExcBtSmartBulbService, but only while both the
 * run and open switches are on. The two switches always push, each carrying the current flags.
 * Save puts the mode into the Settings custom-mode list, at the front when adding or at the given
 * index when editing, then writes the list on an AsyncTask and finishes. Delete removes the entry
 * and its photo file the same way. A new photo goes from the ChangeIconActivity chooser to the
 * gallery or camera, then to a crop, and the crop file's path becomes photo_url.
 */
package com.melsarel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.Util.SwitchView;
import com.melsarel.Util.TipsToast;
import com.melsarel.holocolorpicker.ColorPicker;
import com.melsarel.holocolorpicker.SVBar;
import com.melsarel.holocolorpicker.SaturationBar;
import com.ss.ebp.controlfragment.ChangeIconActivity;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.utils.Bitmap_Util;
import com.ss.ebp.utils.File_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.StorageUtils;
import com.ss.ebp.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

//自定义活动Activity
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomModeActivity extends Activity
{
    /**
     * Key for the Serializable CustomMode, used both to read it from the starting Intent and to
     * store it in the Bundle that upDateCustomMode sends.
     */
    public static String EXTRA_CUSTOM_MODE = "CustomMode";
    //Intent传递参数(运行/停止是否开启)
    public static String EXTRA_RUN_STOP = "RunStop";
    //Intent传递参数(灯开启/关闭)
    public static String EXTRA_OPEN_CLOSE = "OpenClose";
    //Intent传递参数(打开/关闭的动作)
    public static String EXTRA_OPEN_ACTION = "OpenAction";
    //添加自定义模式与编辑自定义模式切换的Intent参数
    public static String EXTRA_ADD_EDIT = "AddEdit";
    //自定义模式的索引值
    public static String EXTRA_CUSTOM_MODE_INDEX = "CustomModeIndex";
    //消息处理Handler
    private static Handler mHandler = null;
    //盒子中渐变模式，跳变模式，爆闪模式
    public static final int FASHION_GRADIENT = 0;
    /**
     * These fashion codes are written with setmFashion and read back in onCreate, where any value
     * other than 1 or 2 shows the gradient button.
     */
    public static final int FASHION_JUMP = 1;
    public static final int FASHION_STROBE = 2;
    //监听器声明
    private ExcBtnOnClickListener mBtnOnClickListener = null;
    private ExcGridViewOnItemClickListener mGridViewOnItemClickListener = null;
    private ExcGridViewOnItemLongClickListener mGridViewOnItemLongClickListener = null;
    private ExcRadioGroupOnCheckedChangeListener mRadioGroupCheckedChangeListener = null;
    private ExcSeekBarOnSeekBarChangeListener mSbChangeListener = null;
    //界面布局声明
    private LinearLayout mBtnSave = null;//保存按钮
    private LinearLayout mBtnBack = null;//返回按钮
    private EditText mBtnName = null;//名称按钮
    private GridView mGvCustomMode = null;//GridView控件
    private RadioGroup mRadioGroup = null;//底部三个按钮的RadioGroup
    private RadioButton mRadioButtonGradient = null;//底部渐变按钮的RadioButton
    private RadioButton mRadioButtonJump = null;//底部跳变按钮的RadioButton
    private RadioButton mRadioButtonStrobe = null;//底部爆闪按钮的RadioButton
    private TextView mTvSpeed = null;//速度设置时显示的TextView
    private SeekBar mSbPatternSpeed = null;//速度设置时的SeekBar
    private SwitchView mTbRunStop = null;//运行/停止切换的SwitchView
    private SwitchView mTbOpenClose = null;//打开/关闭切换的SwitchView
    //变量声明
    private CustomMode mcCustomMode = null;//自定义智能灯模式类
    /**
     * Filled from the mode in onCreate and again from the EditText on Save, which then copies it
     * into the mode.
     */
    private String msName = "";//名称
    private boolean mbRunStop = true;//运行/停止是否开启
    private boolean mbOpenClose = true;//打开/关闭
    /**
     * Only toggleToOn of the open/close switch sets this true. upDateCustomMode sends it and then
     * clears it, so only that one message carries true.
     */
    private boolean mbOpenAction = false;//打开/关闭的动作
    private boolean mbAdd = true;//添加自定义模式或编辑自定义模式(默认添加)
    /**
     * Stays -1 unless the Intent carries an index. An edit save uses it as a list position, and
     * delete does nothing while it is negative.
     */
    private int miCustomModeIndex = -1;//自定义智能灯模式索引
    private AdapterCustomModeListGridView mAdapterCustomModeListGridView = null;//自定义智能灯模式GridView适配器
    /**
     * One map per grid cell, built by getCustomModeGridViewData. The block colors themselves come
     * from the mode's ColorBlock list handed to the adapter.
     */
    private ArrayList<HashMap<String, Object>> mArrayListCustomModeGridView = null;
    /**
     * The literal string "null" marks "no photo"; onCreate and the delete task compare against it
     * with equals. updateAvatar replaces it with the crop file's path, and Save copies it into the
     * mode.
     */
    private String photo_url = "null";//头像路径(不使用头像时是null)
    private Context context;

    /**
     * Recreated under a new name by initCropFile each time a crop intent is built. Both crop
     * result cases read it, so it must point at the file the crop app just wrote.
     */
    private File cropedFile;
    /**
     * Request codes 1 to 5 must stay distinct, since onActivityResult tells the steps apart only
     * by these values; 1 is the literal used for ChangeIconActivity.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3;
    //camera image
    private static final int CAMERA_WITH_DATA = 2;
    private static final int PHOTO_CROP_REQUEST = 4;//头像裁剪返回值
    /**
     * Set by doTakePhoto and read when the camera returns, so it must outlive the trip to the
     * camera app.
     */
    private File mCurrentPhotoFile;
    /**
     * Gallery pick copy: the chosen image is copied here and the crop reads this local file
     * instead of the gallery Uri.
     */
    private File mTempFile;
    private static final int CUSTOM_PHOTO_CROP_REQUEST = 5;//自定义模板图片裁剪返回值
    /**
     * Static, so the path is resolved once when the class loads, not on each photo.
     */
    private final static File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private ImageView imagView_photo;//图片
    private LinearLayout custmodeactivity_titlebar;
    private LinearLayout custmode_lineardel;//删除按钮背景
    private Button custmode_delete;//删除按钮
    private Bitmap mBitmap;

    private ColorPicker color_colorpicker_dialog;
    private SVBar svBar;
    /**
     * Shared between the color dialog's change listener and its OK button. The listener keeps it
     * current and OK stores whatever it holds.
     */
    private int mcolor;
    private InputMethodManager manager;
    /**
     * Kept and reused so repeated warnings update one toast rather than stacking new ones.
     */
    private TipsToast tipsToast;
    //重写onCreate
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //设置视图
        setContentView(R.layout.custommode_activity);

        custmodeactivity_titlebar= (LinearLayout) findViewById(R.id.custmodeactivity_titlebar);
        // Hands the title bar layout to LinearTitle_Util together with this activity.
        LinearTitle_Util.set_lineartitle(custmodeactivity_titlebar,CustomModeActivity.this);

        custmode_lineardel= (LinearLayout) findViewById(R.id.custmode_lineardel);
        custmode_delete= (Button) findViewById(R.id.custmode_delete);
        imagView_photo = (ImageView) findViewById(R.id. imageView_photo);

        //设置返回值
        setResult(RESULT_CANCELED);
        //获取Intent值
        mcCustomMode =(CustomMode)getIntent().getSerializableExtra(EXTRA_CUSTOM_MODE);
        // A missing extra means add mode, so an Intent without it starts a new mode.
        mbAdd = getIntent().getBooleanExtra(EXTRA_ADD_EDIT, true);
        // The delete button appears only when the extra is exactly "yes"; null or any other text
        // hides it.
        String delete = getIntent().getStringExtra("delete");
        if("yes".equals(delete)){
            custmode_lineardel.setVisibility(View.VISIBLE);
        }else{
            custmode_lineardel.setVisibility(View.GONE);
        }
        if (mbAdd == true){//添加模式
            setTitle(R.string.new_custommode);
        }
        else{//编辑模式
            setTitle(R.string.edit_custommode);

            // Only edit mode loads the field from the mode. In add mode it keeps "null" until a
            // crop succeeds, and that value is what Save writes into the mode.
            photo_url=mcCustomMode.getPhotourl();
        }
        // Read in both modes, but only used by an edit save and by the delete task.
        miCustomModeIndex = getIntent().getIntExtra(EXTRA_CUSTOM_MODE_INDEX, -1);
        //获取消息处理Handler(通过其向ExcBtSmartBulbService发消息)
        mHandler = ExcBtSmartBulbService.mHandler;
        //各监听对象生成
        mBtnOnClickListener = new ExcBtnOnClickListener();
        mGridViewOnItemClickListener = new ExcGridViewOnItemClickListener();
        mGridViewOnItemLongClickListener = new ExcGridViewOnItemLongClickListener();
        mRadioGroupCheckedChangeListener = new ExcRadioGroupOnCheckedChangeListener();
        mSbChangeListener = new ExcSeekBarOnSeekBarChangeListener();
        //获取控件对象
        mBtnBack = (LinearLayout) findViewById(R.id.id_btn_back_custommodeactivity);//返回按钮
        // The name is shown but not stored until Save reads the EditText back.
        mBtnName = (EditText) findViewById(R.id.id_btn_name);//名称按钮
        msName = mcCustomMode.getMsName();
        mBtnName.setText(msName);

        // This local copy hides the field of the same name and only chooses which image to show;
        // the field set above is left as it was.
        String photo_url=mcCustomMode.getPhotourl();
        if(photo_url==null|| photo_url.equals("null")) {
            //图片显示默认图片
            imagView_photo.setImageResource(R.drawable.custmode_color);
        }
        else{
            //显示本地图片
            Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
            imagView_photo.setImageBitmap(bitmap);
        }



        mGvCustomMode = (GridView) findViewById(R.id.id_gv_custommode);//自定义GridView控件对象
        mRadioGroup = (RadioGroup) findViewById(R.id.id_radioGroup_fashion);//底部三个按钮的RadioGroup
        // The initial check calls below run before the group listener is attached at the end of
        // onCreate, so setting up the screen sends no message to the Handler.
        mRadioGroup.clearCheck();
        mRadioButtonGradient = (RadioButton) findViewById(R.id.id_rb_gradient);//底部渐变按钮RadioButton
        mRadioButtonJump = (RadioButton) findViewById(R.id.id_rb_jump);//底部跳变按钮RadioButton
        mRadioButtonStrobe = (RadioButton) findViewById(R.id.id_rb_strobe);//底部爆闪按钮RadioButton
        // Only one button's label is turned white. initBottemBtn first resets all three labels, so
        // a later change leaves no stale highlight.
        switch (mcCustomMode.getmFashion())//根据不同模式来设置RadioGroup的默认选项
        {
            case FASHION_JUMP://跳变
            {
                mRadioGroup.check(R.id.id_rb_jump);//默认选项
                initBottemBtn();
                mRadioButtonGradient.setChecked(false);
                mRadioButtonJump.setChecked(true);
                mRadioButtonStrobe.setChecked(false);
                mRadioButtonJump.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case FASHION_STROBE://爆闪
            {
                mRadioGroup.check(R.id.id_rb_strobe);//默认选项
                initBottemBtn();
                mRadioButtonGradient.setChecked(false);
                mRadioButtonJump.setChecked(false);
                mRadioButtonStrobe.setChecked(true);
                mRadioButtonStrobe.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case FASHION_GRADIENT://渐变
            default:
            {
                mRadioGroup.check(R.id.id_rb_gradient);//默认选项
                initBottemBtn();
                mRadioButtonGradient.setChecked(true);
                mRadioButtonJump.setChecked(false);
                mRadioButtonStrobe.setChecked(false);
                mRadioButtonGradient.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            }
        }
        mTvSpeed = (TextView) findViewById(R.id.id_tv_speed_number);//速度设置时显示的TextView
        mTvSpeed.setText(mcCustomMode.getmSpeed() + "");
        mSbPatternSpeed = (SeekBar) findViewById(R.id.id_sb_speed);//速度设置时的SeekBar
        // Like the radio setup, this progress is set before the SeekBar listener is attached, so
        // it does not echo a speed update.
        mSbPatternSpeed.setProgress(mcCustomMode.getmSpeed());
        mBtnSave = (LinearLayout) findViewById(R.id.id_btn_save);//保存按钮
        mTbRunStop = (SwitchView) findViewById(R.id.id_tbtn_runstop);//运行/停止切换的SwitchView
        // Both switches start on, so edits made right after opening are sent live to the Handler.
        mTbRunStop.setState(mbRunStop);
        mTbOpenClose = (SwitchView) findViewById(R.id.id_tbtn_openclose);//打开/关闭切换的SwitchView
        mTbOpenClose.setState(mbOpenClose);
        LinkedList<ColorBlock> llColorBlock = mcCustomMode.getMlColorBlock();
        mArrayListCustomModeGridView = getCustomModeGridViewData();
        // The adapter gets the mode's own ColorBlock list, so the grid shows the same objects the
        // click handlers change.
        mAdapterCustomModeListGridView = new AdapterCustomModeListGridView(this, mArrayListCustomModeGridView, AdapterCustomModeListGridView.TYPE_CUSTOMMODE_GRIDVIEW, llColorBlock);//自定义GridView适配器
        mGvCustomMode.setAdapter(mAdapterCustomModeListGridView);
        //设置监听器
        mBtnSave.setOnClickListener(mBtnOnClickListener);
        mBtnBack.setOnClickListener(mBtnOnClickListener);
        mBtnName.setOnClickListener(mBtnOnClickListener);
        mGvCustomMode.setOnItemClickListener(mGridViewOnItemClickListener);
        mGvCustomMode.setOnItemLongClickListener(mGridViewOnItemLongClickListener);
        mRadioGroup.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);
        mSbPatternSpeed.setOnSeekBarChangeListener(mSbChangeListener);
        // Unlike other edits, each run/stop toggle sends a message, turning off included, so the
        // receiver learns the new flag. The flag is set before the send so the Bundle carries it.
        mTbRunStop.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            /**
             * 打开SwitchView时调用此函数
             */
            @Override
            public void toggleToOn(View view) {
                mbRunStop = true;
                upDateCustomMode();
                mTbRunStop.toggleSwitch(true);
            }

            /**
             * 关闭SwitchView时调用此函数
             */
            @Override
            public void toggleToOff(View view) {
                mbRunStop = false;
                upDateCustomMode();
                mTbRunStop.toggleSwitch(false);
            }
        });
        // Turning on sets mbOpenAction, which only this send carries before upDateCustomMode
        // clears it. Turning off sends false for both flags.
        mTbOpenClose.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            /**
             * 打开SwitchView时调用此函数
             */
            @Override
            public void toggleToOn(View view) {
                mbOpenClose = true;
                mbOpenAction = true;
                upDateCustomMode();
                mTbOpenClose.toggleSwitch(true);
            }

            /**
             * 关闭SwitchView时调用此函数
             */
            @Override
            public void toggleToOff(View view) {
                mbOpenClose = false;
                mbOpenAction = false;
                upDateCustomMode();
                mTbOpenClose.toggleSwitch(false);
            }
        });
        // Keeps the keyboard closed when the screen opens even though the name EditText can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//软键盘
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Opens the source chooser with request code 1; its answer comes back in case 1 of
        // onActivityResult.
        imagView_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomModeActivity.this, ChangeIconActivity.class);
                CustomModeActivity.this.startActivityForResult(intent, 1);
            }
        });

        //删除自定义模板
        custmode_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading dialog shown here is hidden in DelCustmodeTask.onPostExecute, just
                // before finish.
                UIHelper.showDialogForLoading(CustomModeActivity.this,getString(R.string.dialog_delete), false);
                DelCustmodeTask deCustmodeTask=new DelCustmodeTask(CustomModeActivity.this);
                deCustmodeTask.execute();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A touch that reaches the activity, not a child view, hides the keyboard for whichever
        // view has focus.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(getCurrentFocus()!= null&& getCurrentFocus().getWindowToken()!= null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }




    /**
     * Builds the toast once from the application's base context and only changes icon and text
     * afterwards. Below API 14 the shown toast is cancelled before showing it again.
     */
    private void showTips(final int iconResId, final String tips) {

        if(tipsToast == null) {
            tipsToast = TipsToast.makeText_2(this.getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
        }
        else {
            if(Build.VERSION.SDK_INT < 14) {
                tipsToast.cancel();
            }
        }
        tipsToast.show();
        tipsToast.setIcon(iconResId);
        tipsToast.setText(tips);
    }

    //重写onStart
    //Called when the activity is becoming visible to the user.
    @Override
    public void onStart()
    {
        super.onStart();
    }
    //重写onRestart
    //Called after your activity has been stopped, prior to it being started again.
    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    //重写onResume
    //Called after onRestart() when the activity is being re-displayed to the user.
    @Override
    public void onResume()
    {
        super.onResume();
    }

    //重写onPause
    //Called when the system is about to start resuming a previous activity.
    @Override
    public void onPause()
    {
        super.onPause();
    }
    //重写onStop
    //Called when the activity is no longer visible to the user.
    @Override
    public void onStop()
    {
        super.onStop();
    }
    //重写onDestroy
    //Called when your activity is shutting down to free up resources
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    //获取自定义模式GridView界面数据
    private ArrayList<HashMap<String, Object>> getCustomModeGridViewData()
    {
        // Produces Settings.MAX_COLOR_BLOCK entries, one per grid cell. Each "color" value holds
        // the cell TextView's id rather than a color.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < Settings.MAX_COLOR_BLOCK; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("color", R.id.id_tv_custommode_gridview);
            list.add(map);
        }
        return list;
    }

    /**
     * Resets all three fashion labels to the default text color; each caller then whitens the
     * checked one.
     */
    private void initBottemBtn() {
        mRadioButtonGradient.setTextColor(getResources().getColor(R.color.custmode_textcolor));
        mRadioButtonJump.setTextColor(getResources().getColor(R.color.custmode_textcolor));
        mRadioButtonStrobe.setTextColor(getResources().getColor(R.color.custmode_textcolor));
    }


    //更新自定义智能灯模式
    private void upDateCustomMode()
    {
        // Needs ExcBtSmartBulbService.mHandler to have been set before onCreate copied it, since
        // obtainMessage runs on that reference. The Bundle carries the mode object and the three
        // flags.
        Message msg = mHandler.obtainMessage(Control_MainActivity.MESSAGE_CUSTOM_MODE);//自定义模式
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CUSTOM_MODE, mcCustomMode);
        bundle.putBoolean(EXTRA_RUN_STOP, mbRunStop);
        bundle.putBoolean(EXTRA_OPEN_CLOSE, mbOpenClose);
        bundle.putBoolean(EXTRA_OPEN_ACTION, mbOpenAction);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // Cleared after sending so the open action is reported only once per switch-on.
        mbOpenAction = false;
    }







    //按钮监听器
    class ExcBtnOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Save checks the name first: empty gives one warning, and more than 30 characters
            // gives another. Only a valid name reaches the mode and the list.
            if (v == mBtnSave)//保存按钮
            {
                LinkedList<ColorBlock> llcolorBlock = mcCustomMode.getMlColorBlock();
                boolean bvalid = false;
                msName = mBtnName.getText().toString();
                if (TextUtils.isEmpty(msName))
                {
                    showTips(R.drawable.tips_warning, getString(R.string.message_null));
                } else if (mBtnName.length() > 30) {
                    showTips(R.drawable.tips_warning, getString(R.string.message_length));
                } else {
                    // Name and photo are written into the mode before the list is touched, so the
                    // stored entry carries them.
                    mcCustomMode.setMsName(msName);
                    mcCustomMode.setPhotourl(photo_url);
                    // A block whose isMbValid() is true is one the user has given a color; a tap
                    // sets it true and a long press sets it false. Only the first 16 blocks are
                    // checked, matching the 16 grid cells, so the list must hold at least 16
                    // entries.
                    for (int i = 0; i < Settings.MAX_COLOR_BLOCK; i++) {
                        if (llcolorBlock.get(i).isMbValid() == true) {
                            bvalid = true;
                            break;
                        }
                    }
                    // The mode is always marked valid here. For an add with no colored block the
                    // method returns below and the list is left unchanged.
                    mcCustomMode.setMbValid(true);
                    LinkedList<CustomMode> customModes = Settings.getCustomModes();
                    // New modes need at least one colored block and go in at index 0, so the
                    // newest mode is listed first.
                    if (mbAdd == true) {
                        if (!bvalid) {
                            showTips(R.drawable.tips_warning, getString(R.string.pls_select_color));
                            return;
                        }
                        customModes.add(0, mcCustomMode);
                    } else {
                        // An edit overwrites the entry at the Intent's index, so that index must
                        // be in range for the Settings list.
                        customModes.set(miCustomModeIndex, mcCustomMode);
                    }
                    // Writing the list happens in UpdateTextTask off the main thread, and its
                    // onPostExecute hides this dialog and finishes.
                    UIHelper.showDialogForLoading(CustomModeActivity.this, getString(R.string.dialog_save), false);
                    UpdateTextTask updateTextTask = new UpdateTextTask(CustomModeActivity.this);
                    updateTextTask.execute();
                }
            }
            else if (v == mBtnBack)//返回按钮
            {
                // Back leaves without saving. The result stays RESULT_CANCELED from onCreate,
                // though Handler messages already sent are not undone.
                finish();
            }
        }
    }

    //自定义GridView监听器
    class ExcGridViewOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cell's background is cast to ColorDrawable, so the adapter must paint cells with
            // plain colors.
            final TextView tv = (TextView) view.findViewById(R.id.id_tv_custommode_gridview);
            ColorDrawable dr = (ColorDrawable) tv.getBackground();
            dr.getColor();
            // Kept final so the OK callback can find the same ColorBlock after the dialog closes.
            final int index = position;
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(CustomModeActivity.this);
            final View view1 = View.inflate(CustomModeActivity.this, R.layout.colorpicker_dialog, null);
            color_colorpicker_dialog= (ColorPicker) view1.findViewById(R.id.color_colorpicker_dialog);


            svBar= (SVBar) view1.findViewById(R.id.svbar_colorpicker_dialog);
            SaturationBar saturationBar= (SaturationBar) view1.findViewById(R.id.saturationbar);

            // The SV and saturation bars are linked to the picker before the first read, so
            // getColor reflects them. The old center color and mcolor both start from that value.
            color_colorpicker_dialog.addSVBar(svBar);
            color_colorpicker_dialog.addSaturationBar(saturationBar);
            color_colorpicker_dialog.getColor();
            color_colorpicker_dialog.setOldCenterColor(color_colorpicker_dialog.getColor());
            mcolor = color_colorpicker_dialog.getColor();

            color_colorpicker_dialog.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    // mcolor starts as the picker's shown color when the dialog opens, and this
                    // listener follows each change, so OK stores the color shown.
                    mcolor=color;

                }
            });

            alertDialog.setView(view1);
            alertDialog.setPositiveButton(CustomModeActivity.this.getString(R.string.superman_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK paints the cell, then marks its block valid with the chosen color. That
                    // makes it count for the "at least one color" check in Save.
                    tv.setBackgroundColor(mcolor);
                    ColorBlock colorBlock = mcCustomMode.getMlColorBlock().get(index);
                    colorBlock.setMbValid(true);
                    colorBlock.setmColor(mcolor);
                    if (mbRunStop && mbOpenClose) {
                        upDateCustomMode();
                    }
                }
            }).setNegativeButton(CustomModeActivity.this.getString(R.string.superman_cancel), new DialogInterface.OnClickListener() {
                // Cancel leaves the cell and its block unchanged; only mcolor keeps the last
                // picked color, and the next dialog replaces it.
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            }).create();
            alertDialog.show();
        }
    }



    //自定义GridView监听器
    class ExcGridViewOnItemLongClickListener implements OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A long press clears the cell: transparent background, block marked invalid.
            // Returning true consumes the event, so the tap dialog does not open too.
            final TextView tv = (TextView) view.findViewById(R.id.id_tv_custommode_gridview);
            tv.setBackgroundColor(Color.TRANSPARENT);
            ColorBlock colorBlock = mcCustomMode.getMlColorBlock().get(position);
            colorBlock.setMbValid(false);
            colorBlock.setmColor(Color.TRANSPARENT);
            if(mbRunStop && mbOpenClose)//运行且打开
            {
                upDateCustomMode();
            }
            return true;
        }
    }

    //RadioGroup监听器
    class ExcRadioGroupOnCheckedChangeListener implements OnCheckedChangeListener
    {
        //选项改变后调用此函数
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Each case stores the new fashion code in the mode, moves the white label to the
            // checked button and sends an update if running and open.
            if (group == mRadioGroup)//底部三个按钮的RadioGroup
            {
                switch (checkedId)
                {
                    case R.id.id_rb_gradient:
                    {
                        mcCustomMode.setmFashion(FASHION_GRADIENT);
                        initBottemBtn();
                        mRadioButtonGradient.setChecked(true);
                        mRadioButtonJump.setChecked(false);
                        mRadioButtonStrobe.setChecked(false);
                        mRadioButtonGradient.setTextColor(Color.parseColor("#FFFFFF"));
                        if(mbRunStop && mbOpenClose) {
                            upDateCustomMode();
                        }
                        break;
                    }
                    case R.id.id_rb_jump:
                    {
                        mcCustomMode.setmFashion(FASHION_JUMP);
                        initBottemBtn();
                        mRadioButtonGradient.setChecked(false);
                        mRadioButtonJump.setChecked(true);
                        mRadioButtonStrobe.setChecked(false);
                        mRadioButtonJump.setTextColor(Color.parseColor("#FFFFFF"));
                        if(mbRunStop && mbOpenClose) {
                            upDateCustomMode();
                        }
                        break;
                    }
                    case R.id.id_rb_strobe:
                    {
                        mcCustomMode.setmFashion(FASHION_STROBE);
                        initBottemBtn();
                        mRadioButtonGradient.setChecked(false);
                        mRadioButtonJump.setChecked(false);
                        mRadioButtonStrobe.setChecked(true);
                        mRadioButtonStrobe.setTextColor(Color.parseColor("#FFFFFF"));
                        if(mbRunStop && mbOpenClose) {
                            upDateCustomMode();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    //滑动条监听器
    class ExcSeekBarOnSeekBarChangeListener implements OnSeekBarChangeListener
    {
        //当前进度改变时调用此函数
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Each progress step sets the mode's speed and the label. While running and open it
            // sends a message, so a drag sends many.
            if(seekBar == mSbPatternSpeed)
            {
                mcCustomMode.setmSpeed(progress);
                mTvSpeed.setText(progress + "");
                if(mbRunStop && mbOpenClose) {
                    upDateCustomMode();
                }
            }
        }
        //拖动条开始拖动时调用此函数
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }
        //拖动条结束拖动时调用此函数
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }
    }




      //color_picker
    public void colorChanged(int color) {
    }


    /**
     * True only in portrait; landscape and undefined orientations give false.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once, like the back button, and leaves the result RESULT_CANCELED.
        // Other keys go to the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled step of the photo chain (chooser, gallery, camera or crop) ends here
        // without changing the photo.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            //选择头像
            case 1:
                // The chooser returns 1 for the gallery and 2 for the camera; any other value does
                // nothing.
                int returnresult = data.getExtras().getInt("changeicon");
                // 返回值为1，打开手机相册
                if (returnresult == 1) {
                    this.doPickPhotoFromGallery();
                }
                // 返回值为2，打开拍照
                else if (returnresult == 2) {
                    this.doTakePhoto();
                }
                break;

            case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                if (resultCode == RESULT_OK) {
                    // The camera wrote into mCurrentPhotoFile through EXTRA_OUTPUT, so the crop
                    // reads that file.
                    this.doCropPhoto(Uri.fromFile(mCurrentPhotoFile));
                }
                break;

            case PHOTO_PICKED_WITH_DATA:// 调用相册程序返回的，再次调用图片剪辑程序去修剪图片
                if (data != null) {
                    try {
                        Uri uri = data.getData();

                        if (uri != null) {
                            // The picked image is copied into cert.jpg in the external cache dir,
                            // which is deleted and recreated first. The crop then reads from that
                            // local copy.
                            mTempFile = new File(StorageUtils.getExternalCacheDir(getApplicationContext()),
                                    "cert.jpg");
                            if (mTempFile.exists()) {
                                mTempFile.delete();
                            }
                            mTempFile.createNewFile();
                            Uri mUri = Uri.fromFile(mTempFile);

                            // The crop starts only if the copy succeeds; a failed copy leaves the
                            // photo unchanged.
                            if (savaPhotoFromUriToUri(this, uri, mUri, false)) {
                                this.doCropPhoto(mUri);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // 剪裁结束完毕，返回线程
            case PHOTO_CROP_REQUEST:
                if (data != null) {
                    // Because the crop intent asks for return-data false, the image is read from
                    // cropedFile, not from the returned Intent.
                    updateAvatar(cropedFile);
                }
                break;
            case CUSTOM_PHOTO_CROP_REQUEST:
                //更新头像
                updateAvatar(cropedFile);
                break;
        }

    }


    // 从相册中的到图片选择一张
    protected void doPickPhotoFromGallery() {
        // If no app can handle the pick intent the exception is caught and nothing happens.
        try {
            final Intent intent = getPhotoPickIntent();
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
        }
    }

    public Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        return intent;
    }

    /**
     * An empty, timestamp-named file is created first and its Uri goes to the camera as
     * EXTRA_OUTPUT. An IOException only prints and skips the camera.
     */
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            PHOTO_DIR.mkdirs(); // 创建照片的存储目录
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName()); // 给新照的照片文件命名
            mCurrentPhotoFile.createNewFile();
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Fourteen digits from year to second plus ".jpg", so two shots in the same second get the
     * same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    private String get_savePhoto_FileName() {
        // nextInt(999) gives 0 to 998 and the suffix is not zero-padded, so names are 12 date
        // digits plus one to three digits, e.g. suffix 7 gives twelve digits then "7.png".
        int randomSuffix = new Random().nextInt(999);
        // 命名图片文件，用得到的格式为时间yyMMddHHmmss.即年后两位数月日小时分秒

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        return dateFormat.format(date) + String.valueOf(randomSuffix) + ".png";

    }


    /**
     * Copies bytes from one Uri to another in 16 KiB chunks until read returns no more. An
     * IOException gives false. The finally block closes both streams and, if asked, deletes the
     * source even after a failed copy.
     */
    public static boolean savaPhotoFromUriToUri(Context context, Uri from, Uri to, boolean deleteAfterSave) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            outputStream = context.getContentResolver().openAssetFileDescriptor(to, "rw")
                    .createOutputStream();
            inputStream = context.getContentResolver().openInputStream(from);
            byte[] buffer = new byte[16384];
            int bytesread, bytes = 0;
            while ((bytesread = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesread);
                bytes += bytesread;
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (deleteAfterSave) {
                context.getContentResolver().delete(from, null, null);
            }
        }
    }

    // 调用图片剪辑程序
    private void doCropPhoto(Uri takpath) {
        // Any exception while starting the crop is caught, so without a crop app the photo just
        // stays as it was.
        try {

            Intent intent=getCropImageIntent(takpath);
            startActivityForResult(intent, PHOTO_CROP_REQUEST);
        } catch (Exception e) {
        }
    }

    /**
     * Gives each crop a new file name in the external cache dir, so the result never lands on an
     * older crop file.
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
     * initCropFile runs first so EXTRA_OUTPUT points at the new cropedFile. The crop asks for a
     * 1:1 aspect at 300 by 300, written to that file as JPEG.
     */
    public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = null;
        try {
            initCropFile();
            intent = new Intent("com.android.camera.action.CROP", null);
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("nofacedetection", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropedFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;

    }

    // 处理图片，并显示
    private void updateAvatar(File file) {

        // Logs the path and name of the crop file before it is shown.
        Log.d("TAGG", "file.getPath()=="+file.getPath()+"---getName=="+file.getName());
        // The photo is shown and photo_url set at once, but it reaches the mode only when Save is
        // pressed.
        Bitmap photo = getDiskBitmap(file.getPath());
        imagView_photo.setImageBitmap(photo);
        photo_url=file.getPath();
    }

    /**
     * 读取本地图片(文件不存在或读取失败时返回null)
     */
    private Bitmap getDiskBitmap(String pathString) {
        // Returns null if the file is missing or decoding throws. BitmapFactory can also return
        // null for unreadable data.
        Bitmap b = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                b = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }
        return b;
    }


    /**
     * Writes the whole Settings custom-mode list in the background after Save has changed it.
     */
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer>
    {
        private Context context;
        UpdateTextTask(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            try {
                // A failure is only printed; onPostExecute still hides the dialog and finishes,
                // with no error shown.
                Settings.setCustomModes();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses)
        {
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            UIHelper.hideDialogForLoading();
            // Finishing leaves the result RESULT_CANCELED, as set in onCreate.
            finish();
        }
    }

    /**
     * Removes the edited entry from the Settings list and writes the list, off the main thread.
     */
    class DelCustmodeTask extends AsyncTask<Void, Integer, Integer>
    {
        private Context context;
        DelCustmodeTask(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Integer doInBackground(Void... params)
        {



            // With no index from the Intent nothing is removed or written, but onPostExecute still
            // finishes.
            if(miCustomModeIndex >= 0){
                // Only a real photo path is deleted; the "null" marker skips the file step.
                if(photo_url!=null && !photo_url.equals("null")) {
                    //清除头像
                    boolean deleted =File_Util.DeleteFolder(photo_url);
                    Log.i("UDPPP","删除图片photorul==="+deleted);
                }
                // Removal shifts later entries down by one, so any other index held for this list
                // is stale afterwards.
                Settings.customModes.remove(miCustomModeIndex);
                try {
                    Settings.setCustomModes();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses)
        {
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            UIHelper.hideDialogForLoading();
            // Runs after the background work, whether or not anything was deleted.
            finish();
        }
    }
}
