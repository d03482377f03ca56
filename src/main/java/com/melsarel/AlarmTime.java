/*
 * Edits one alarm timer: two cyclic wheels pick hour and minute, and seven check boxes pick week
 * days. onCreate binds to DeviceControlActivity as a service and fills the wheels and boxes from
 * the caller's timerHour, timerMinute and timerWeek extras. On OK, getData packs the days into a
 * bit mask inside an 11-byte command, and sendCode passes that command to the service. save then
 * returns hour, minute, a day-name string and the mask with result code 15. Back closes the screen
 * without setting a result.
 */
package com.melsarel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.melsarel.bluetooth.DeviceControlActivity;
import com.melsarel.time_view.NumericWheelAdapter;
import com.melsarel.time_view.OnWheelChangedListener;
import com.melsarel.time_view.OnWheelScrollListener;
import com.melsarel.time_view.WheelView;
import com.melsarel.utill.GlobalVariable;
import com.example.applicationn.Applicationsc;
import com.ss.ebp.utils.LinearTitle_Util;

import java.util.ArrayList;

public class AlarmTime extends Activity implements View.OnClickListener {
    private WheelView hours;
    private WheelView mins;
    private ArrayList<CheckBox> checkBoxlist = new ArrayList<CheckBox>();
    private Intent intent;
    private LinearLayout titlebar;
    private LinearLayout alarmtime_OK;
    private LinearLayout alarmtime_back;
    /**
     * Day bit mask: bit 0 is Monday through bit 6 for Sunday, and bit 7 is added for the
     * open-light timer. getData fills it and save returns it.
     */
    private byte weekbyte = 0;
    private boolean timeChanged = false;
    private boolean timeScrolled = false;
    /**
     * Set only once the binding connects; until then sendCode drops commands.
     */
    private DeviceControlActivity activityservice;
    private static boolean status;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_clockwake);
        Applicationsc.addActivity(this);
        context = this;
        Intent reg = new Intent(this, DeviceControlActivity.class);
        // The binding completes asynchronously, so activityservice is still null right after this
        // call; onDestroy undoes it.
        bindService(reg, mServiceConnection, Context.BIND_AUTO_CREATE);
        intent = getIntent();
        findViewtime();
        findView();
        initdata();
    }

    private void findViewtime() {
        hours = (WheelView) findViewById(R.id.hour);
        // The adapter starts at 0, so a wheel's current index equals the value shown: index 7
        // displays "07". The same holds for minutes 0 to 59.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(0, 23, "%02d");
        hours.setAdapter(numericWheelAdapter1);
        hours.setCyclic(true);

        mins = (WheelView) findViewById(R.id.mins);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(0, 59, "%02d");
        mins.setAdapter(numericWheelAdapter2);
        mins.setCyclic(true);

        // Each value change clears that wheel's label.
        addChangingListener(mins, "min");
        addChangingListener(hours, "hour");

        // 为选择时间的WheelViews添加改变监听器

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!timeScrolled) {
                    timeChanged = true;
                    timeChanged = false;
                }
            }
        };
        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);


        // 为选择时间的WheelViews添加滑动监听器

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                timeScrolled = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                timeScrolled = false;
                timeChanged = true;
                timeChanged = false;
            }
        };
        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);
    }

    private void findView() {
        LinearLayout titlebar_center_title = (LinearLayout) findViewById(R.id.linear_title_alarmtime);
        LinearTitle_Util.set_lineartitle(titlebar_center_title, this);
        // Order matters: list index 0 to 6 is Monday to Sunday, and both the bit positions in
        // getData and the name order in save rely on it.
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_monday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_tuesday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_wednesday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_thursday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_friday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_saturday));
        checkBoxlist.add((CheckBox) findViewById(R.id.checkbox_sunday));
        // The music row of the shared layout is hidden but still takes up its space.
        View linearLayout = findViewById(R.id.musicLayout);
        linearLayout.setVisibility(View.INVISIBLE);
        alarmtime_OK = (LinearLayout) findViewById(R.id.alarmtime_OK);
        alarmtime_back = (LinearLayout) findViewById(R.id.alarmtime_back);
        alarmtime_OK.setOnClickListener(this);
        alarmtime_back.setOnClickListener(this);
    }

    //监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller gets no timer data.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            this.finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmtime_back:
                finish();
                break;
            case R.id.alarmtime_OK:
                // The "timer" extra tells which timer type is being edited. getData must run
                // before save, because save returns the weekbyte that getData computes.
                int ison = intent.getIntExtra("timer", 0);
                byte[] data = getData(ison);
                sendCode(data);
                save();
            default:
                break;
        }

    }

    private void save() {
        // Joins localized day names with "、" in Monday-first order. For example, Tuesday and
        // Friday checked give Tuesday's name, "、", then Friday's name; with no box checked the
        // text is the set_week string instead.
        StringBuffer weeks = new StringBuffer();
        Boolean anyChecked = false;
        for (int i = 0; i < 7; i++) {
            boolean checked = checkBoxlist.get(i).isChecked();
            if (checked) {
                switch (i + 1) {
                    case 1:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Monday));
                        anyChecked = true;
                        break;
                    case 2:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Tuesday));
                        anyChecked = true;
                        break;
                    case 3:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Wednesday));
                        anyChecked = true;
                        break;
                    case 4:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Thursday));
                        anyChecked = true;
                        break;
                    case 5:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Friday));
                        anyChecked = true;
                        break;
                    case 6:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Saturday));
                        anyChecked = true;
                        break;
                    default:
                        if (anyChecked) weeks.append("、");
                        weeks.append(getString(R.string.lamp_Sunday));
                        anyChecked = true;
                        break;
                }


            }
        }
        if (anyChecked == false) {
            weeks.append(getString(R.string.set_week));
        }

        String week = weeks.toString();
        int hour = hours.getCurrentItem();
        int minute = mins.getCurrentItem();
        Intent intent2 = new Intent();
        // Echoes the caller's timer id next to the chosen values.
        intent2.putExtra("Timer", intent.getIntExtra("timer", 0));
        intent2.putExtra("Hour", hour);
        intent2.putExtra("Minute", minute);
        intent2.putExtra("Week", week);
        intent2.putExtra("weekbyte_back", weekbyte);
        // The data goes back under result code 15, not RESULT_OK.
        AlarmTime.this.setResult(15, intent2);
        finish();
    }

    /**
     * Restores the screen from the caller's extras, with missing hour or minute defaulting to 0. A
     * day box is checked when its localized name occurs anywhere in the timerWeek text, which
     * reverses what save builds.
     */
    private void initdata() {
        int hour = intent.getIntExtra("timerHour", 0);
        int minute = intent.getIntExtra("timerMinute", 0);
        String week = intent.getStringExtra("timerWeek");
        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);
        if (week != null) {
            if (week.contains(getString(R.string.lamp_Monday))) {
                checkBoxlist.get(0).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Tuesday))) {
                checkBoxlist.get(1).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Wednesday))) {
                checkBoxlist.get(2).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Thursday))) {
                checkBoxlist.get(3).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Friday))) {
                checkBoxlist.get(4).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Saturday))) {
                checkBoxlist.get(5).setChecked(true);
            }
            if (week.contains(getString(R.string.lamp_Sunday))) {
                checkBoxlist.get(6).setChecked(true);
            }
        }
    }

    /**
     * Builds the command for timer type k. Example: Monday and Wednesday checked set bits 0 and 2,
     * giving 0x05. For WEEK_OPENLIGHT bit 7 is added, giving 0x85, stored in the byte as -123, and
     * the on/off byte becomes 1.
     */
    private byte[] getData(int k) {
        weekbyte = 0;
        byte ison = 0;
        for (int i = 0; i < 7; i++) {
            if (checkBoxlist.get(i).isChecked()) {
                weekbyte = (byte) (weekbyte | (0x01 << i));
            }
        }
        if (k == GlobalVariable.WEEK_OPENLIGHT) {
            Log.i("TAGG", "默认是开灯");
            ison = 1;
            weekbyte = (byte) (weekbyte | (0x01 << 7));
        }

        // The close-light type also sets the on/off byte to 1 but leaves bit 7 clear; any other k
        // leaves that byte at 0.
        if (k == GlobalVariable.WEEK_CLOSELIGHT) {
            Log.i("TAGG", "默认是关灯");
            ison = 1;
        }
        // Wheel indexes fit in a byte unchanged, since hours stop at 23 and minutes at 59.
        byte hour = (byte) hours.getCurrentItem();
        byte min = (byte) mins.getCurrentItem();

        // The command holds six fixed leading bytes, then the day mask, hour, minute, the on/off
        // byte at index 9 and a trailing 0x00. The 0x01 at index 9 is always replaced by the next
        // line. Example: 08:30 on Monday only with WEEK_CLOSELIGHT gives mask 0x01, hour 0x08,
        // minute 0x1E and byte 9 equal to 1.
        byte[] sendorder = new byte[]{0x45, 0x58, 0x43, 0x08, 0x06, 0x02, weekbyte, hour, min, 0x01, 0x00};
        sendorder[9] = ison;
        Log.i("TAGG", "周期" + weekbyte + "---时间" + hour + min + "----" + ison);
        return sendorder;

    }


    /**
     * Keeps the service instance taken from the local binder; a disconnect leaves the old
     * reference as it was.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DeviceControlActivity.LocalBinder binder = (DeviceControlActivity.LocalBinder) service;
            activityservice = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Does nothing while the service is not yet bound.
     */
    public void sendCode(byte[] BTcmd) {
        if (activityservice != null) {
            activityservice.SendDataAll(BTcmd);
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    /**
     * Adds changing listener for wheel that clears the wheel label
     *
     * @param wheel      给定WheelView，为它添加监听器
     * @param label      当前滚轮对应的单位(小时(H)?分钟(mins))
     */
    @SuppressWarnings("unused")
    private void addChangingListener(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheel.setLabel("");
            }
        });
    }
}
