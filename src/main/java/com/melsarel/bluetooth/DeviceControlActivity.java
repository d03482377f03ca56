/*
 * Runs as a bound Android Service that manages up to seven BLE peripherals, one per
 * BluetoothLeService class, numbered 0 to 6. onBind reads the device addresses from the bind
 * Intent, registers one broadcast receiver per slot, binds the matching GATT services and starts a
 * background thread that retries dropped links. When a ServiceConnection is bound, it connects its
 * slot. Each receiver tracks its slot's connection state and caches the discovered GATT service
 * list in a static field. The static SendData methods write bytes to characteristic 0 of service 3
 * on each slot, and a phone-call listener uses SendDataAll to push a short frame when the call
 * state changes.
 */
package com.melsarel.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.utill.GlobalVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Fields with the same numeric suffix belong to one slot, and slot 0 uses the names without a
 * suffix: deviceMac index, service reference, service list, ServiceConnection, receiver and retry
 * flag. No slot is usable until the service has been bound, because deviceNum and deviceMac are
 * filled only in onBind.
 */
@SuppressLint("NewApi")
public class DeviceControlActivity extends Service {
	
	private static double max_mag = 1;
	private static int mMusicColor = 0;
	
	private final static String TAG = DeviceControlActivity.class.getSimpleName();

	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public static final String EXTRAS_DEVICE_NAME_ONE = "DEVICE_NAME1";
	public static final String EXTRAS_DEVICE_ADDRESS_ONE = "DEVICE_ADDRESS1";


	boolean runFlag = false;

	/**
	 * Each SendOver flag starts true and is set back to true by its slot's receiver when an
	 * ACTION_DATA_WRITE broadcast arrives. The write methods here neither read nor clear them.
	 */
	boolean SendOver = true;
	boolean SendOver1 = true;
	boolean SendOver2 = true;
	boolean SendOver3 = true;
	boolean SendOver4 = true;
	boolean SendOver5 = true;
	boolean SendOver6 = true;

	private EditText sendRText1;
	private EditText sendRText2;

	private TextView re1;
	private TextView re2;
	private TextView re3;
	private TextView re4;

	int sendCntStart = 0;
	int sendCntEnd = 0;
	
	private TextView sendText1;
	private TextView sendText2;

	String sendBufferString;

	private TextView state1;
	private TextView state2;
	private TextView state3;
	private TextView state4;

	private Button sendBtn1;
	private Button sendBtn2;
	private Button sendBtn3;
	private Button sendBtn4;
	private Button sendBtnAll;
	
	private Button disconnectBtn; 


	private Button btnintent; 

	private Button mBnNotify;
	
	private ViewGallery vg;
	
	/**
	 * Holds the same three ASCII header bytes that TelListener writes inline at the start of each
	 * call-state frame.
	 */
	private static final byte[] TAGEXC = { 'E', 'X', 'C' };
	private byte[] sendbyteAll;
	private boolean bFlagNotifyOn = false;
	private int REQUEST_ENABLE_BT = 1;

	private BluetoothGattCharacteristic mNotifyCharacteristic;

	/**
	 * Holds the addresses taken from the bind Intent in onBind, with index k for slot k. It is
	 * sized 8 so that the onBind loop over keys 0 to 7 stays in bounds.
	 */
	String[] deviceMac;	
	/**
	 * Counts the leading non-null addresses read in onBind, so slots 0 to deviceNum-1 are the
	 * active ones. Every switch and if-chain below uses it to decide how many slots to touch. It
	 * stays 0 until onBind runs.
	 */
	int deviceNum;
   
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	/**
	 * Static so that the static SendData methods can reach the bound service. It is set in
	 * onServiceConnected and cleared in onDestroy, so null means the slot is not bound.
	 */
	private static BluetoothLeService mBluetoothLeService; 

	/**
	 * Filled from the SERVICES_DISCOVERED broadcast. It stays null until discovery completes,
	 * which makes SendData and StartReceiver skip the slot.
	 */
	private static List<BluetoothGattService> mGattServices;

   /**
    * Slots 1 to 6 follow the slot 0 pattern: the service reference is set by the slot's
    * ServiceConnection and the service list by the slot's receiver.
    */
   private static BluetoothLeService1 mBluetoothLeService1;
   private static List<BluetoothGattService> mGattServices1;

   private static BluetoothLeService2 mBluetoothLeService2;
   private static List<BluetoothGattService> mGattServices2;
   private static BluetoothLeService3 mBluetoothLeService3;
   private static List<BluetoothGattService> mGattServices3;
   private static BluetoothLeService4 mBluetoothLeService4;
   private static List<BluetoothGattService> mGattServices4;
   private static BluetoothLeService5 mBluetoothLeService5;
   private static List<BluetoothGattService> mGattServices5;
   private static BluetoothLeService6 mBluetoothLeService6;
   private static List<BluetoothGattService> mGattServices6;


   /**
    * Set from the return value of connect() when the slot is bound, and afterwards by CONNECTED
    * and DISCONNECTED broadcasts. It is read only right after connect(), to decide whether to mark
    * the slot for a retry.
    */
   private boolean mConnected = false;
   private boolean mConnected1 = false;
   private boolean mConnected2 = false;
   private boolean mConnected3 = false;
   private boolean mConnected4 = false;
   private boolean mConnected5 = false;
   private boolean mConnected6 = false;

   /**
    * The master switch for the reconnect thread. onBind is the only place that sets it back to
    * true. disconnectDevice, onUnbind and onDestroy clear it so that the DISCONNECTED broadcasts
    * they cause do not start retries, and the thread then ends.
    */
   private volatile boolean reConnectFlag = true;
   private boolean closeopenflag = true;
   

	private View.OnClickListener Bthandler;

	/**
	 * Callback for slot 0. On bind it stores the service, calls initialize and then connects to
	 * deviceMac[0]. If connect returns false, ble_connect_flag is set so the reconnect thread
	 * retries the slot.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
 
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// A failed initialize is only logged, and connect is still attempted.
			if (!mBluetoothLeService.initialize()) {
				Log.i(TAG, "Unable to initialize Bluetooth");

			}
			// Automatically connects to the device upon successful start-up
			// initialization.
			mConnected = mBluetoothLeService.connect(deviceMac[0]);
			// A false result marks the slot for retry at once; later disconnects reach the same
			// flag through mGattUpdateReceiver.
			if(!mConnected)
			{
				ble_connect_flag = true;
			}
			// Blocks the thread that delivers this callback for 40 ms. bindService callbacks
			// arrive on the main thread, so that thread is the one that waits.
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {

			Log.i("ble", "onServiceDisconnected--4");
		}

	};

   /**
    * Slot 1 version of mServiceConnection, using deviceMac[1], mBluetoothLeService1 and
    * ble_connect_flag1. startConnect binds this connection only when deviceNum is at least 2, so
    * deviceMac[1] has been filled by then.
    */
   ServiceConnection mServiceConnection1 = new ServiceConnection() {//BLE2

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

         Log.i("ble", "onServiceDisconnected--4");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService1 = ((BluetoothLeService1.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService1.initialize()) {
            Log.i(TAG, "Unable to initialize Bluetooth");
         
         }
         Log.i("信息", "蓝牙2");
         mConnected1 = mBluetoothLeService1.connect(deviceMac[1]);
         if(!mConnected1)
			{
			ble_connect_flag1 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
      }

   };

   /**
    * Slot 2 version, bound only when deviceNum is at least 3; it connects to deviceMac[2] and sets
    * ble_connect_flag2 if that fails.
    */
   ServiceConnection mServiceConnection2 = new ServiceConnection() {//BLE3

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

         Log.i("ble", "蓝牙3断开");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService2 = ((BluetoothLeService2.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService2.initialize()) {
            Log.i("信息", "不能识别蓝牙3");
         }
         Log.i("信息", "蓝牙3");
         mConnected2 = mBluetoothLeService2.connect(deviceMac[2]);
         if(!mConnected2)
			{
			ble_connect_flag2 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

      }
   };

	/**
	 * Returned to every client from onBind. LocalBinder.getService gives back this instance, so
	 * clients in the same process call its public methods directly.
	 */
	private final IBinder mBinder = new LocalBinder();
   

   /**
    * Slot 3 version, bound only when deviceNum is at least 4; it connects to deviceMac[3] and sets
    * ble_connect_flag3 if that fails.
    */
   ServiceConnection mServiceConnection3 = new ServiceConnection() {//BLE4

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

    	  Log.i("ble", "蓝牙4断开");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService3 = ((BluetoothLeService3.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService3.initialize()) {
            Log.i("信息", "不能识别蓝牙4");
        	
         }
         Log.i("信息", "蓝牙4");
         mConnected3 = mBluetoothLeService3.connect(deviceMac[3]);
         if(!mConnected3)
			{
			ble_connect_flag3 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
      }

   };

   /**
    * Slot 4 version, bound only when deviceNum is at least 5; it connects to deviceMac[4] and sets
    * ble_connect_flag4 if that fails.
    */
   ServiceConnection mServiceConnection4 = new ServiceConnection() {//BLE5

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

         Log.i("TAG", "蓝牙5断开");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService4 = ((BluetoothLeService4.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService4.initialize()) {
            Log.i("TAG", "不能识别蓝牙5");
        	
         }
         Log.i("TAG", "蓝牙5");
         mConnected4 = mBluetoothLeService4.connect(deviceMac[4]);
         if(!mConnected4)
			{
			ble_connect_flag4 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
      }

   };
   
   /**
    * Slot 5 version, bound only when deviceNum is at least 6; it connects to deviceMac[5] and sets
    * ble_connect_flag5 if that fails.
    */
   ServiceConnection mServiceConnection5 = new ServiceConnection() {//BLE6

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

         Log.i("TAG", "蓝牙6断开");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService5 = ((BluetoothLeService5.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService5.initialize()) {
            Log.i("TAG", "不能识别蓝牙6");
        	
         }
         Log.i("TAG", "蓝牙6");
         mConnected5 = mBluetoothLeService5.connect(deviceMac[5]);
         if(!mConnected5)
			{
			ble_connect_flag5 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
      }

   };
   
   /**
    * Slot 6 version, bound only when deviceNum is 7; it connects to deviceMac[6] and sets
    * ble_connect_flag6 if that fails.
    */
   ServiceConnection mServiceConnection6 = new ServiceConnection() {//BLE7

      @Override
      public void onServiceDisconnected(ComponentName componentName) {

         Log.i("TAG", "蓝牙7断开");
      }

      @Override
      public void onServiceConnected(ComponentName componentName,
            IBinder service) {
         mBluetoothLeService6 = ((BluetoothLeService6.LocalBinder) service)
               .getService();
         if (!mBluetoothLeService6.initialize()) {
            Log.i("TAG", "不能识别蓝牙7");
        	
         }
         Log.i("TAG", "蓝牙7");
         mConnected6 = mBluetoothLeService6.connect(deviceMac[6]);
         if(!mConnected6)
			{
			ble_connect_flag6 = true;
			}
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
      }

   };
   

	public class LocalBinder extends Binder {
		public DeviceControlActivity getService() {
			return DeviceControlActivity.this;
		}
	}

	@Override
	  public void onCreate(){
	     super.onCreate();

			// Has eight entries although only seven services exist; onBind reads keys 0 through 7
			// into it.
			deviceMac = new String[8];
			
			// These Intents are built here, but startConnect creates its own local Intents with
			// the same names and binds those instead.
			gattServiceIntent = new Intent(this, BluetoothLeService.class);
			gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			gattServiceIntent2 = new Intent(this, BluetoothLeService2.class);
			gattServiceIntent3 = new Intent(this, BluetoothLeService3.class);        
	        gattServiceIntent4 = new Intent(this, BluetoothLeService4.class);
	        gattServiceIntent5 = new Intent(this, BluetoothLeService5.class);
	        gattServiceIntent6 = new Intent(this, BluetoothLeService6.class);
			
	        // From here on, call-state changes reach TelListener, which forwards frames through
	        // write. This runs before any slot is bound, so early frames meet null services and
	        // the SendData guards skip them.
	        TelephonyManager tel = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
	      	tel.listen(new TelListener(), PhoneStateListener.LISTEN_CALL_STATE);
	      	//注册来电信息

	}

	/**
	 * Sends to all slots only when GlobalVariable.phone_state is true. Otherwise the frame is
	 * dropped and only a log line is written.
	 */
	private void write(byte[] data) {
		if (GlobalVariable.phone_state) {
			SendDataAll(data);
			Log.i("TAG", "DeviceControlActivity来电监听已开启");
		} else {
			Log.i("TAG", "DeviceControlActivity来电监听已关闭");
		}
	}
	
   /**
    * Enables notifications on slot 0 for the characteristic at index 2 of service 3, the same
    * service whose index-0 characteristic SendData writes. The on argument is not read here, so
    * notification is always turned on.
    */
   public void StartReceiver(boolean on) {
      // The list is null until ACTION_GATT_SERVICES_DISCOVERED has arrived, so calling this before
      // discovery only logs.
      if (mGattServices == null) {
         Log.i("TAGG", "mGattServices==NULL");
      } else {
         BluetoothGattService cService = mGattServices.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics = cService
               .getCharacteristics();
         // An empty characteristic list is logged and skipped; otherwise index 2 is read.
         if (cGattCharacteristics.size() < 1) {
            Log.i("TAGG", "TAGG");
         } else {
            BluetoothGattCharacteristic characteristic = cGattCharacteristics
                  .get(2);// 特征值
            int charaProp = characteristic.getProperties();
            UUID uuid = characteristic.getUuid();
            Log.i("TAGG", "setCharacteristicNotification" + uuid);
            // Notification is requested only when the characteristic advertises PROPERTY_NOTIFY;
            // otherwise only the uuid log line above is left.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            	 mBluetoothLeService.setCharacteristicNotification(characteristic, true);
               Log.i("TAGG", "mGattServices0 notifi通知===uuid" + uuid);
            }
         }
      }
   }
 
   /**
    * Slot 1 version of StartReceiver, with the same service and characteristic indices and less
    * logging; on is not read.
    */
   private void StartReceiver1(boolean on) {
      if (mGattServices1 == null) {
         Log.i("TAGG", "mGattServices1为空不能接收消息");
      } else {
         BluetoothGattService cService1 = mGattServices1.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() < 1) {
            Log.i("TAGG", "mGattServices1为空不能接收消息");
         } else {
            BluetoothGattCharacteristic characteristic1 = cGattCharacteristics1
                  .get(2);// 特征值
            int charaProp1 = characteristic1.getProperties();
            if ((charaProp1 & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                 mBluetoothLeService1.setCharacteristicNotification(characteristic1, true);
            }
         }
      }
   } 

   
   
   /**
    * Slot 2 version of StartReceiver. A null list or an empty characteristic list is skipped
    * without any log.
    */
   private void StartReceiver2(boolean on) {
      if (mGattServices2 != null) {
         BluetoothGattService cService1 = mGattServices2.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() >= 1) {
            BluetoothGattCharacteristic characteristic2 = cGattCharacteristics1
                  .get(2);// 特征值
            int charaProp1 = characteristic2.getProperties();
            if ((charaProp1 & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                 mBluetoothLeService2.setCharacteristicNotification(characteristic2,
                        true);
            }
         }
      }
   }

   @SuppressLint("ShowToast")
private void StartReceiver3(boolean on) {

      if (mGattServices3 != null) {
         BluetoothGattService cService1 = mGattServices3.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() >= 1) {
            BluetoothGattCharacteristic characteristic3 = cGattCharacteristics1
                  .get(2);// 特征值
            int charaProp1 = characteristic3.getProperties();
            if ((charaProp1 & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
               if (on) {
                     mBluetoothLeService3.setCharacteristicNotification(
                           characteristic3, true);
               } else {
                     mBluetoothLeService3.setCharacteristicNotification(
                           characteristic3, false);
               }
            }
         }
      }
   }
   
   /**
    * Asks slot 0 to read the characteristic at index 1 of service 3. Unlike StartReceiver, it
    * makes no property check before the read, and on is not read. The call starts the read and
    * returns nothing here.
    */
   public void StartReceiver_readuuid(boolean on) {
      if (mGattServices == null) {
         Log.i("TAGG", "mGattServices == null");
      } else {
         BluetoothGattService cService = mGattServices.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics = cService
               .getCharacteristics();
         if (cGattCharacteristics.size() < 1) {
        	 Log.i("TAGG", "cGattCharacteristics.size=0");
         } else {
            BluetoothGattCharacteristic characteristic = cGattCharacteristics
                  .get(1);// 特征值
            int charaProp = characteristic.getProperties();
            UUID uuid1 = characteristic.getUuid();
            Log.i("TAGG", "receiver_uuid = " + uuid1);
            mBluetoothLeService.readCharacteristic(characteristic);
            Log.i("TAGG", "receiver_uuid = " + "第一个蓝牙读UUID");
         }
	  }
	}
   
   
   private void StartReceiver1_readuuid(boolean on) {
      if (mGattServices1 == null) {
         Log.i("TAGG", "mGattServices1为空不能接收消息");
      } else {
         BluetoothGattService cService1 = mGattServices1.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() < 1) {
            Log.i("TAGG", "mGattServices1为空不能接收消息");
         } else {
            BluetoothGattCharacteristic characteristic1 = cGattCharacteristics1
                  .get(1);// 特征值
            int charaProp1 = characteristic1.getProperties();
         }
      }
   } 
   
   private void StartReceiver2_readuuid(boolean on) {
      if (mGattServices2 != null) {
         BluetoothGattService cService1 = mGattServices2.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() >= 1) {
            BluetoothGattCharacteristic characteristic2 = cGattCharacteristics1
                  .get(1);// 特征值
            int charaProp1 = characteristic2.getProperties();
         }
      }
   }

   @SuppressLint("ShowToast")
private void StartReceiver3_readuuid(boolean on) {

      if (mGattServices3 != null) {
         BluetoothGattService cService1 = mGattServices3.get(3);// 发送时候应该根据UUID
         // 判断是这个哪个Service
         List<BluetoothGattCharacteristic> cGattCharacteristics1 = cService1
               .getCharacteristics();
         if (cGattCharacteristics1.size() >= 1) {
            BluetoothGattCharacteristic characteristic3 = cGattCharacteristics1
                  .get(2);// 特征值
            int charaProp1 = characteristic3.getProperties();
         }
      }
   }

   /**
    * Writes the same bytes to every slot from 0 to 6 in order, whatever deviceNum is. Each
    * method's own null check skips slots that have no bound service or no discovered services.
    * Because the calls are independent, a skipped slot does not stop the others; an exception
    * thrown by one call would.
    */
   public void SendDataAll(byte[] value) {
       SendData(value);
       SendData1(value);
       SendData2(value);
       SendData3(value);
       SendData4(value);
       SendData5(value);
       SendData6(value);

  }

   /**
    * Writes value to characteristic 0 of service 3 on slot 0. value must be non-null, since its
    * length is read first, and an empty array is logged and not sent. The cached list must hold at
    * least four services and that service at least one characteristic, or get throws
    * IndexOutOfBoundsException.
    */
   public static void SendData(byte[] value) {

      if(value.length < 1){
    	   Log.i("数据为空", "数据为空");
      }else{
          if (mGattServices != null && mBluetoothLeService != null) {
              BluetoothGattService cService = mGattServices.get(3);// 发送时候应该根据UUID
              // 判断是这个哪个Service
              BluetoothGattCharacteristic characteristic = cService
                    .getCharacteristics().get(0);// 特征值
              int charaProp = characteristic.getProperties();
              UUID uuid = characteristic.getUuid();
              // Writes only when the characteristic has PROPERTY_WRITE. A characteristic that
              // offers only PROPERTY_WRITE_NO_RESPONSE fails this bit test and is skipped without
              // a log.
              if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                  // Sets the value on the characteristic object held in the cached list, so the
                  // bytes stay on it until the next setValue.
                  characteristic.setValue(value);
                   // Re-applies the characteristic's current write type, leaving it unchanged.
                   characteristic.setWriteType(characteristic.getWriteType());

                  mBluetoothLeService.writeCharacteristic(characteristic);
              }
          }else{
   			Log.i("BLE0未连接", "BLE0未连接");
          }
      }

   }
   
   /**
    * Slot 1 version of SendData, using mGattServices1 and mBluetoothLeService1; it also logs the
    * characteristic UUID on every call that gets past the null check.
    */
   public static void SendData1(byte[] value) {
      if(value.length < 1){
   	   Log.i("数据为空", "数据为空");
      }else{
          if (mGattServices1 != null && mBluetoothLeService1 != null) {
              BluetoothGattService cService = mGattServices1.get(3);// 发送时候应该根据UUID
              // 判断是这个哪个Service
              BluetoothGattCharacteristic characteristic = cService
                    .getCharacteristics().get(0);// 特征值
              int charaProp = characteristic.getProperties();
              UUID uuid = characteristic.getUuid();
              Log.i("TAG", "receiver uuid = " + uuid);

              if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                  characteristic.setValue(value);
                   characteristic.setWriteType(characteristic.getWriteType());
                  mBluetoothLeService1.writeCharacteristic(characteristic);
              }
          }else{
   			Log.i("BLE1未连接", "BLE1未连接");
          }
      }
   }
 
   /**
    * Slot 2 version of SendData, with the same preconditions on list size and the same
    * PROPERTY_WRITE test.
    */
   public static void SendData2(byte[] value) {

      if(value.length < 1){
    	   Log.i("数据为空", "数据为空");
      }else{
          if (mGattServices2 != null&&mBluetoothLeService2 != null) {
              BluetoothGattService cService = mGattServices2.get(3);// 发送时候应该根据UUID
              // 判断是这个哪个Service
              BluetoothGattCharacteristic characteristic = cService
                    .getCharacteristics().get(0);
              int charaProp = characteristic.getProperties();
              UUID uuid = characteristic.getUuid();

              if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                  characteristic.setValue(value);
                   characteristic.setWriteType(characteristic.getWriteType());
                  mBluetoothLeService2.writeCharacteristic(characteristic);
              }
          }else{
   			Log.i("BLE2未连接", "BLE2未连接");
          }
      }
   }
    
   /**
    * Slot 3 version of SendData, with the same preconditions on list size and the same
    * PROPERTY_WRITE test.
    */
   public static void SendData3(byte[] value) {

      if(value.length < 1){
   	   Log.i("数据为空", "数据为空");
      }else{
          if (mGattServices3 != null && mBluetoothLeService3 != null) {
              BluetoothGattService cService = mGattServices3.get(3);// 发送时候应该根据UUID
              // 判断是这个哪个Service
              BluetoothGattCharacteristic characteristic = cService
                    .getCharacteristics().get(0);
              int charaProp = characteristic.getProperties();
              UUID uuid = characteristic.getUuid();
              if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                  characteristic.setValue(value);
                   characteristic.setWriteType(characteristic.getWriteType());
                  mBluetoothLeService3.writeCharacteristic(characteristic);
              }
          }else{
   			Log.i("BLE3未连接", "BLE3未连接");
          }
      }

   }
   
   
   /**
    * Slot 4 version of SendData, with the same preconditions on list size and the same
    * PROPERTY_WRITE test.
    */
   public static void SendData4(byte[] value) {

      if(value.length < 1){
  	   Log.i("数据为空", "数据为空");
     }else{
         if (mGattServices4 != null && mBluetoothLeService4 != null) {
             BluetoothGattService cService = mGattServices4.get(3);// 发送时候应该根据UUID
             // 判断是这个哪个Service
             BluetoothGattCharacteristic characteristic = cService
                   .getCharacteristics().get(0);
             int charaProp = characteristic.getProperties();
             UUID uuid = characteristic.getUuid();
             if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                 characteristic.setValue(value);
                  characteristic.setWriteType(characteristic.getWriteType());
                 mBluetoothLeService4.writeCharacteristic(characteristic);

             }
         }else{
  			Log.i("BLE4未连接", "BLE4未连接");
         }
     }
   
  }
   
   
   /**
    * Slot 5 version of SendData, except that a missing service or service list is skipped without
    * a log.
    */
   public static void SendData5(byte[] value) {

      if(value.length < 1){
   	   Log.i("数据为空", "数据为空");
      }else{
          if (mGattServices5 != null && mBluetoothLeService5 != null) {
              BluetoothGattService cService = mGattServices5.get(3);// 发送时候应该根据UUID
              // 判断是这个哪个Service
              BluetoothGattCharacteristic characteristic = cService
                    .getCharacteristics().get(0);
              int charaProp = characteristic.getProperties();
              UUID uuid = characteristic.getUuid();
              if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                  characteristic.setValue(value);
                   characteristic.setWriteType(characteristic.getWriteType());
                  mBluetoothLeService5.writeCharacteristic(characteristic);

              }
          }
      }

   }
   
   /**
    * Slot 6 version of SendData with the length and null checks folded into one condition, so an
    * empty array is also skipped without a log.
    */
   public static void SendData6(byte[] value) {

      if(value.length >= 1 && mGattServices6 != null && mBluetoothLeService6 != null){
             BluetoothGattService cService = mGattServices6.get(3);// 发送时候应该根据UUID
             // 判断是这个哪个Service
             BluetoothGattCharacteristic characteristic = cService
                   .getCharacteristics().get(0);
             int charaProp = characteristic.getProperties();
             UUID uuid = characteristic.getUuid();
             if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                 characteristic.setValue(value);
                  characteristic.setWriteType(characteristic.getWriteType());
                 mBluetoothLeService6.writeCharacteristic(characteristic);

             }
     }

  }
   /**
    * Turns on notifications for slots 0 to deviceNum-1, but covers only deviceNum 1 to 4 and does
    * nothing for other values. For example, deviceNum 3 calls StartReceiver, StartReceiver1 and
    * StartReceiver2, each with flag.
    */
   public void startControlReceiver(boolean flag){
	   if(deviceNum==1){
		   StartReceiver(flag);
	   }else if (deviceNum==2){
		   StartReceiver(flag);
		   StartReceiver1(flag);
	   }else if (deviceNum==3){
		   StartReceiver(flag);
		   StartReceiver1(flag);
	       StartReceiver2(flag);
	   }else if (deviceNum==4){
		   StartReceiver(flag);
		   StartReceiver1(flag);
	       StartReceiver2(flag);
	       StartReceiver3(flag);
	   }
   }
   /**
    * Uses the same slot selection as startControlReceiver, covering deviceNum 1 to 4 only, and
    * calls the read variants instead.
    */
   public void startControlReceiver_readuuid(boolean flag){
	   if(deviceNum==1){
		   StartReceiver_readuuid(flag);
	   }else if (deviceNum==2){
		   StartReceiver_readuuid(flag);
		   StartReceiver1_readuuid(flag);
	   }else if (deviceNum==3){
		   StartReceiver_readuuid(flag);
		   StartReceiver1_readuuid(flag);
	       StartReceiver2_readuuid(flag);
	   }else if (deviceNum==4){
		   StartReceiver_readuuid(flag);
		   StartReceiver1_readuuid(flag);
	       StartReceiver2_readuuid(flag);
	       StartReceiver3_readuuid(flag);
	   }
   }
   
   /**
    * Registers the receivers for slots 0 to deviceNum-1, each with its own new filter. Every
    * filter lists all 35 actions of the seven slots, so each receiver hears every slot's
    * broadcasts and relies on its own action-string checks to act only on its slot. A deviceNum
    * outside 1 to 7 registers nothing.
    */
   public void registerReceivers(){
	   if(deviceNum==1){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	   }else if(deviceNum==2){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
	   }else if(deviceNum==3){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver2, makeGattUpdateIntentFilter());
		   
	   }else if(deviceNum==4){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver2, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver3, makeGattUpdateIntentFilter());
	   }else if(deviceNum==5){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver2, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver3, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver4, makeGattUpdateIntentFilter());
	   }else if(deviceNum==6){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver2, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver3, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver4, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver5, makeGattUpdateIntentFilter());		   
	   }else if(deviceNum==7){
		   registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver1, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver2, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver3, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver4, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver5, makeGattUpdateIntentFilter());
		   registerReceiver(mGattUpdateReceiver6, makeGattUpdateIntentFilter());
	   }
   }

   
   /**
    * The cases fall through, so deviceNum 3 disconnects slots 2, 1 and 0 in that order. Each
    * active slot's service must be bound, because the references are used without a null check.
    */
   public void disconnectDevice(){
	   reConnectFlag = false;
	   switch(deviceNum){
	   case 7:
		   mBluetoothLeService6.disconnect();
	   case 6:
		   mBluetoothLeService5.disconnect();
	   case 5:
		   mBluetoothLeService4.disconnect();
	   case 4:
		   mBluetoothLeService3.disconnect();
	   case 3:
		   mBluetoothLeService2.disconnect();
	   case 2:
		   mBluetoothLeService1.disconnect();
	   case 1:
		   mBluetoothLeService.disconnect();
	   }
   }
	/**
	 * Unbinds the connections that startConnect bound, highest slot first, falling through down to
	 * slot 0. deviceNum must not change between startConnect and this call, because unbinding a
	 * connection that was never bound throws IllegalArgumentException.
	 */
	private void unBindServer(){

		switch(deviceNum){
		case 7:
			unbindService(mServiceConnection6);
		case 6:
			unbindService(mServiceConnection5);
		case 5:
			unbindService(mServiceConnection4);
		case 4:
			unbindService(mServiceConnection3);
		case 3:
			unbindService(mServiceConnection2);
		case 2:
			unbindService(mServiceConnection1);		
		case 1:
			unbindService(mServiceConnection);
		}
	}

	// 为 true 时重连线程会尝试重新连接对应的蓝牙
	  
	  private boolean ble_connect_flag = false;
	  private boolean ble_connect_flag1 = false;
	  private boolean ble_connect_flag2 = false;
	  private boolean ble_connect_flag3 = false;
	  private boolean ble_connect_flag4 = false;
	  private boolean ble_connect_flag5 = false;
	  private boolean ble_connect_flag6 = false;
		
	  /**
	   * Polls all seven slots, with about 40 ms between slot checks, until reConnectFlag is
	   * cleared; the thread then ends.
	   */
	  private Thread reConnectThread = new Thread(new Runnable() {
			@Override
			public void run() {
              
				// Each pass checks slots 0 to 6 in order, with a 40 ms sleep before each check, so
				// a pass with nothing to retry takes about 7 x 40 = 280 ms.
				while (reConnectFlag) {
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// reConnectFlag is checked again so that a stop requested during the sleep
					// skips the retry.
					if(ble_connect_flag&&reConnectFlag){
						int i = 0;
						// With no address the retry loop is skipped, i stays 0 and the flag is
						// cleared below.
						if(deviceMac[0] != null&&!deviceMac[0].isEmpty()){
							
							// For slots 0 to 2, each attempt calls disconnect first, then waits 40
							// ms, then calls connect.
							while(true){
								mBluetoothLeService.disconnect();
								
								Log.i(TAG, "Ble reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(mBluetoothLeService.connect(deviceMac[0])){
									break;
								}
								// Counts failed attempts, so connect is called at most four times.
								// After three failures i reaches 3, and a fourth failure leaves
								// through the else branch with i still at 3.
								if(i < 3){
									i++;
								}else{
									break;
								}
							}
						}
						// The flag is cleared only when i ended below 3, that is, when no address
						// was set or connect succeeded on one of its first three calls. For
						// example, success on the second call leaves i at 1 and clears the flag,
						// while four failures leave i at 3, so the slot is tried again on the next
						// pass.
						if(i < 3){
							ble_connect_flag = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Runs the same steps as slot 0 for slot 1, using deviceMac[1],
					// mBluetoothLeService1 and ble_connect_flag1.
					if(ble_connect_flag1&&reConnectFlag){
						int i1 = 0;
						if(deviceMac[1] != null&&!deviceMac[1].isEmpty()){
							
							while(true){
								mBluetoothLeService1.disconnect();
							
								Log.i(TAG, "Ble1 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(mBluetoothLeService1.connect(deviceMac[1])){
									break;
								}
								if(i1 < 3){
									i1++;
								}else{
									break;
								}
							}
						}
						if(i1 < 3){
							ble_connect_flag1 = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Runs the same steps as slot 0 for slot 2, using deviceMac[2],
					// mBluetoothLeService2 and ble_connect_flag2.
					if(ble_connect_flag2&&reConnectFlag){
						int i2 = 0;
						if(deviceMac[2] != null&&!deviceMac[2].isEmpty()){
							
							while(true){
								mBluetoothLeService2.disconnect();
							
								Log.i(TAG, "Ble2 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(mBluetoothLeService2.connect(deviceMac[2])){
									break;
								}
								if(i2 < 3){
									i2++;
								}else{
									break;
								}
							}
						}
						if(i2 < 3){
							ble_connect_flag2 = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(ble_connect_flag3&&reConnectFlag){
						int i3 = 0;
						if(deviceMac[3] != null&&!deviceMac[3].isEmpty()){
							
							// Slot 3 retries without calling disconnect first; the attempt count
							// and the rule for clearing the flag match slot 0.
							while(true){
								Log.i(TAG, "Ble3 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(mBluetoothLeService3.connect(deviceMac[3])){
									break;
								}
								if(i3 < 3){
									i3++;
								}else{
									break;
								}
							}
						}
						if(i3 < 3){
							ble_connect_flag3 = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(ble_connect_flag4&&reConnectFlag){
						int i4 = 0;
						if(deviceMac[4] != null&&!deviceMac[4].isEmpty()){
							
							// Slots 4 to 6 call connect as the loop condition, so the first
							// attempt happens without any delay and with no disconnect. The
							// counter still allows four calls, and success on call k leaves i at
							// k-1, so the clearing rule matches slot 0.
							while(!mBluetoothLeService4.connect(deviceMac[4])){
								if(i4 < 3){
									i4++;
								}else{
									break;
								}
								Log.i(TAG, "Ble4 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						if(i4 < 3){
							ble_connect_flag4 = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(ble_connect_flag5&&reConnectFlag){
						int i5 = 0;
						if(deviceMac[5] != null&&!deviceMac[5].isEmpty()){
							
							// Runs the same loop as slot 4 for slot 5, using deviceMac[5] and
							// ble_connect_flag5.
							while(!mBluetoothLeService5.connect(deviceMac[5])){
								if(i5 < 3){
									i5++;
								}else{
									break;
								}
								Log.i(TAG, "Ble5 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						if(i5 < 3){
							ble_connect_flag5 = false;
						}
					}
					
					try {
						Thread.sleep(40);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if(ble_connect_flag6&&reConnectFlag){
						int i6 = 0;
						if(deviceMac[6] != null&&!deviceMac[6].isEmpty()){
							
							// Runs the same loop as slot 4 for slot 6, using deviceMac[6] and
							// ble_connect_flag6.
							while(!mBluetoothLeService6.connect(deviceMac[6])){
								if(i6 < 3){
									i6++;
								}else{
									break;
								}
								Log.i(TAG, "Ble6 reconnect...");
								try {
									Thread.sleep(40);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						if(i6 < 3){
							ble_connect_flag6 = false;
						}
					}
				}
			}
	  });
	/**
	 * Calls connect once per address, matching array position to slot, with no retry and no flag
	 * update. Elements past index 6 are ignored. Every slot up to the array length must already be
	 * bound, because the service references are used without a null check. For example, {a, b}
	 * connects slot 0 to a and slot 1 to b.
	 */
	public void startReConnect(String[] mac){
		int i = 0;
		for(String s : mac){
			if(i==0){
				mBluetoothLeService.connect(s);
			}
			if(i == 1){
				mBluetoothLeService1.connect(s);
			}
			if(i == 2){
				mBluetoothLeService2.connect(s);
			}
			if(i == 3){
				mBluetoothLeService3.connect(s);
			}
			if(i==4){
				mBluetoothLeService4.connect(s);
			}
			if(i==5){
				mBluetoothLeService5.connect(s);
			}
			if(i==6){
				mBluetoothLeService6.connect(s);
			}
			i++;
		}
	}
	  
	/**
	 * Binds the GATT services for slots 0 to deviceNum-1 with BIND_AUTO_CREATE, which creates each
	 * service if it is not running. Connecting happens later, in each ServiceConnection's
	 * onServiceConnected. The Intents here are new local objects, separate from the fields set in
	 * onCreate. A deviceNum outside 1 to 7 binds nothing.
	 */
	private void startConnect(){
		if(deviceNum==1){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
		}else if(deviceNum==2){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
		}else if(deviceNum==3){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			Intent gattServiceIntent2 = new Intent(this, BluetoothLeService2.class); 
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent2, mServiceConnection2,
					Context.BIND_AUTO_CREATE);
		}else if(deviceNum==4){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			Intent gattServiceIntent2 = new Intent(this, BluetoothLeService2.class); 
			Intent gattServiceIntent3 = new Intent(this, BluetoothLeService3.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent2, mServiceConnection2,
					Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent3, mServiceConnection3,
					 Context.BIND_AUTO_CREATE);
		}else if(deviceNum==5){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			Intent gattServiceIntent2 = new Intent(this, BluetoothLeService2.class); 
			Intent gattServiceIntent3 = new Intent(this, BluetoothLeService3.class);
			Intent gattServiceIntent4 = new Intent(this, BluetoothLeService4.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent2, mServiceConnection2,
					Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent3, mServiceConnection3,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent4, mServiceConnection4,
					 Context.BIND_AUTO_CREATE);
		}else if(deviceNum==6){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			Intent gattServiceIntent2 = new Intent(this, BluetoothLeService2.class); 
			Intent gattServiceIntent3 = new Intent(this, BluetoothLeService3.class);
			Intent gattServiceIntent4 = new Intent(this, BluetoothLeService4.class);
			Intent gattServiceIntent5 = new Intent(this, BluetoothLeService5.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent2, mServiceConnection2,
					Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent3, mServiceConnection3,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent4, mServiceConnection4,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent5, mServiceConnection5,
					 Context.BIND_AUTO_CREATE);
		}else if(deviceNum==7){
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
			Intent gattServiceIntent2 = new Intent(this, BluetoothLeService2.class); 
			Intent gattServiceIntent3 = new Intent(this, BluetoothLeService3.class);
			Intent gattServiceIntent4 = new Intent(this, BluetoothLeService4.class);
			Intent gattServiceIntent5 = new Intent(this, BluetoothLeService5.class);
			Intent gattServiceIntent6 = new Intent(this, BluetoothLeService6.class);
			bindService(gattServiceIntent, mServiceConnection,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent1, mServiceConnection1,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent2, mServiceConnection2,
					Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent3, mServiceConnection3,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent4, mServiceConnection4,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent5, mServiceConnection5,
					 Context.BIND_AUTO_CREATE);
			bindService(gattServiceIntent6, mServiceConnection6,
					 Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * Falls through like unBindServer. deviceNum must match the count passed to registerReceivers.
	 * Unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private void unregister(){
		
		switch(deviceNum){
		case 7:
			unregisterReceiver(mGattUpdateReceiver6);
		case 6:
			unregisterReceiver(mGattUpdateReceiver5);
		case 5:
			unregisterReceiver(mGattUpdateReceiver4);
		case 4:
			unregisterReceiver(mGattUpdateReceiver3);
		case 3:
			unregisterReceiver(mGattUpdateReceiver2);
		case 2:
			unregisterReceiver(mGattUpdateReceiver1);
		case 1:
			unregisterReceiver(mGattUpdateReceiver);

		}
	}
	 private BluetoothAdapter mBluetoothAdapter;

	 Intent gattServiceIntent;
	  Intent gattServiceIntent1;
	  Intent gattServiceIntent2;
	  
	  Intent gattServiceIntent3;
	  Intent gattServiceIntent4;
	  Intent gattServiceIntent5;
	  Intent gattServiceIntent6;
	  
	  
	  
	  /**
	   * Receiver for slot 0, which matches only the unsuffixed action names even though its filter
	   * carries every slot's actions. CONNECTED and DISCONNECTED are re-broadcast as BLE1YES and
	   * BLE1NO; the names count from 1, so slot k is announced as BLE(k+1).
	   */
	  private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() { 

	     
	      @Override
	      public void onReceive(Context context, Intent intent) {
	          final String action = intent.getAction();
	          if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {//BLE1
	              mConnected = true;
					Log.i("ble", "connected--2");
	              Intent i1 = new Intent("BLE1YES");
	              sendBroadcast(i1);
	          } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
	                  .equals(action)){
	              mConnected = false;
	              System.out.println("111111111111111111111111111111111");
	              Intent i = new Intent("BLE1NO");
				  // Marks slot 0 for the reconnect thread, which retries it only while
				  // reConnectFlag is true.
				  ble_connect_flag = true;
	              sendBroadcast(i);				
	          } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
	                  .equals(action)) {
	              // Caches the discovered list. SendData and StartReceiver read it by fixed index,
	              // so the order in which the service returns the list decides which
	              // characteristic they use.
	              mGattServices = mBluetoothLeService
	                      .getSupportedGattServices();
					Log.i("ble", "displayserice--2");
	          
	          } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
	                  .equals(action)) {
              // Kept for Battery_activity, which shows the last value when it opens.
              GlobalVariable.battery_data = intent.getByteArrayExtra("battery_byte");
			} else if ("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)) {
	    		  Log.i("TAG", "write callback data--2");
	    		  SendOver = true;
	          }else if ("com.example.player.sendmusicmessage".equals(action)) {
			}

	          
	      }
	      
	  };
	  
	  
	  /**
	   * Receiver for slot 1, which acts only on actions ending in _1, announces BLE2YES and
	   * BLE2NO, and fills mGattServices1 on discovery.
	   */
	  private final BroadcastReceiver mGattUpdateReceiver1 = new BroadcastReceiver() { 

	      
	      @Override
	      public void onReceive(Context context, Intent intent) {
	          final String action = intent.getAction();
	          if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_1".equals(action)) //BLE2
	          {
	              mConnected1 = true;
					Log.i("ble", "connected--2");
	              Intent i1 = new Intent("BLE2YES");
	              sendBroadcast(i1);
	          } 
	          else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_1"
	                  .equals(action)){
	        	  
	              mConnected1 = false;
	              System.out.println("22222222222222222222222222222222");
				  ble_connect_flag1 = true;
	              Intent i = new Intent("BLE2NO");
	              sendBroadcast(i);	

	          } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_1"
	                  .equals(action)) {//BLE2
	              mGattServices1 = mBluetoothLeService1
	                      .getSupportedGattServices();
	              Log.i("ble", "displayserice--2");
	          } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_1"
	                  .equals(action)) {
 Log.i("Gatt","display data--2");
	          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_1".equals(action)) {
	    		  Log.i("devuser", "write callback data--2");
	    		  SendOver1 = true;
	          }
	          
	      }
	      
	  };
	  
	  /**
	   * Receiver for slot 2, which acts only on actions ending in _2, announces BLE3YES and
	   * BLE3NO, and fills mGattServices2 on discovery.
	   */
	  private final BroadcastReceiver mGattUpdateReceiver2 = new BroadcastReceiver() { 

	      
	      @Override
	      public void onReceive(Context context, Intent intent) {
	          final String action = intent.getAction();
	          if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_2".equals(action)) //BLE3
	          {
	              mConnected2 = true;
					Log.i("ble", "connected--2");
	              Intent i1 = new Intent("BLE3YES");
	              sendBroadcast(i1);
	          } 
	          
	          else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_2"
	                  .equals(action)){
	        	  
	              mConnected2 = false;
	              System.out.println("33333333333333333333333333333");
				  ble_connect_flag2 = true;
	              Intent i = new Intent("BLE3NO");
	              sendBroadcast(i);	

	          } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_2"
	                  .equals(action)) {
	              mGattServices2 = mBluetoothLeService2
	                      .getSupportedGattServices();
	          } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_2"
	                  .equals(action)) {
 Log.i("Gatt","蓝牙3显示");
	          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_2".equals(action)) {
	    		  Log.i("devuser", "write callback data--2");
	    		  SendOver2 = true;
	          }
	          
	      }
	      
	  };
	  
		
	  
	  /**
	   * Receiver for slot 3, which acts only on actions ending in _3, announces BLE4YES and
	   * BLE4NO, and fills mGattServices3 on discovery.
	   */
	  private final BroadcastReceiver mGattUpdateReceiver3 = new BroadcastReceiver() { 

	      
	      @Override
	      public void onReceive(Context context, Intent intent) {
	          final String action = intent.getAction();
	          if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_3".equals(action)) //BLE4
	          {
	              mConnected3 = true;
	              Log.i("ble", "BLE4 状态：已连接");
	              Intent i1 = new Intent("BLE4YES");
	              sendBroadcast(i1);
	          } 
	          
	          else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_3"
	                  .equals(action)){

	              mConnected3 = false;
				  ble_connect_flag3 = true;
	              System.out.println("444444444444444444444444444444");
	              Intent i = new Intent("BLE4NO");
	              sendBroadcast(i);	

	          } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_3"
	                  .equals(action)) {
	              mGattServices3 = mBluetoothLeService3
	                      .getSupportedGattServices();
	              Log.i("11111111", "2222222");

	          } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_3"
	                  .equals(action)) {
 Log.i("Gatt","蓝牙数据数据3");
	          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_3".equals(action)) {
	    		  Log.i("devuser", "write callback data--2");
	    		  SendOver3 = true;
	          }
	          
	      }
	      
	  };
	  
	  
	/**
	 * Receiver for slot 4, which acts only on actions ending in _4, announces BLE5YES and BLE5NO,
	 * and fills mGattServices4 on discovery.
	 */
	private final BroadcastReceiver mGattUpdateReceiver4 = new BroadcastReceiver() { 

		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_4".equals(action)) //BLE5
				{
					mConnected4 = true;
					Log.i("ble", "BLE5 状态：已连接");
					Intent i1 = new Intent("BLE5YES");
					sendBroadcast(i1);
				} 
				
				else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_4"
						.equals(action)){
					
					mConnected4 = false;
					System.out.println("555555555555555555555555555555555");
					ble_connect_flag4 = true;
					Intent i = new Intent("BLE5NO");
					
					sendBroadcast(i);	
					
				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_4"
						.equals(action)) {
					mGattServices4 = mBluetoothLeService4
							.getSupportedGattServices();
					Log.i("11111111", "2222222");
					
				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_4"
						.equals(action)) {
 Log.i("Gatt","蓝牙数据数据5");
		          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_4".equals(action)) {
		    		  Log.i("devuser", "write callback data--2");
		    		  SendOver4 = true;
		          }
		          
		      }
		      
		  };
		  
		/**
		 * Receiver for slot 5, which acts only on actions ending in _5, announces BLE6YES and
		 * BLE6NO, and fills mGattServices5 on discovery.
		 */
		private final BroadcastReceiver mGattUpdateReceiver5 = new BroadcastReceiver() { 

			
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
					if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_5".equals(action)) //BLE6
					{
						mConnected5 = true;
						Log.i("ble", "BLE6 状态：已连接");
						Intent i1 = new Intent("BLE6YES");
						sendBroadcast(i1);
					} 
					
					else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_5"
							.equals(action)){
						
						mConnected5 = false;
						System.out.println("6666666666666666666666666666666");
						ble_connect_flag5 = true;
						Intent i = new Intent("BLE6NO");
						
						sendBroadcast(i);	
						
					} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_5"
							.equals(action)) {
						mGattServices5 = mBluetoothLeService5
								.getSupportedGattServices();
						Log.i("11111111", "2222222");
						
					} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_5"
							.equals(action)) {
	 Log.i("Gatt","蓝牙数据数据6");
			          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_5".equals(action)) {
			    		  Log.i("devuser", "write callback data--2");
			    		  SendOver5 = true;
			          }
			          
			      }
			      
			  };
			  
			/**
			 * Receiver for slot 6, which acts only on actions ending in _6, announces BLE7YES and
			 * BLE7NO, and fills mGattServices6 on discovery.
			 */
			private final BroadcastReceiver mGattUpdateReceiver6 = new BroadcastReceiver() { 

					
					@Override
					public void onReceive(Context context, Intent intent) {
						final String action = intent.getAction();
							if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED_6".equals(action)) //BLE7
							{
								mConnected6 = true;
								Log.i("ble", "BLE7 状态：已连接");
								Intent i1 = new Intent("BLE7YES");
								sendBroadcast(i1);
							} 
							
							else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_6"
									.equals(action)){
										
								mConnected6 = false;
								ble_connect_flag6 = true;

								Intent i = new Intent("BLE7NO");
								sendBroadcast(i);					
								
							} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_6"
									.equals(action)) {
						mGattServices6 = mBluetoothLeService6
								.getSupportedGattServices();
						Log.i("11111111", "2222222");

						
					} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_6"
							.equals(action)) {
			 Log.i("Gatt","蓝牙数据数据7");
					          }else if ("com.example.bluetooth.le.ACTION_DATA_WRITE_6".equals(action)) {
					    		  Log.i("devuser", "write callback data--2");
					    		  SendOver6 = true;
					          }
					          
					      }
					      
					  };
			  
			  /**
			   * Builds a filter with five actions per slot: CONNECTED, DISCONNECTED,
			   * SERVICES_DISCOVERED, DATA_AVAILABLE and DATA_WRITE. Slot 0 uses the names without
			   * a suffix, and slots 1 to 6 add _1 to _6. It is called once per registration, so
			   * each receiver gets its own filter object.
			   */
			  private static IntentFilter makeGattUpdateIntentFilter() { 
	      final IntentFilter intentFilter = new IntentFilter();
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
	      intentFilter
	              .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
	      
	      //BLE2               
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_1");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_1");
	      intentFilter
	              .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_1");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_1");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_1");

	      //BLE3                 
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_2");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_2");
	      intentFilter
	              .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_2");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_2");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_2");
	      
	      //BLE4
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_3");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_3");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_3");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_3");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_3");
	      
	      //BLE5
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_4");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_4");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_4");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_4");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_4");
	      
	      //BLE6
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_5");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_5");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_5");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_5");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_5");

	      //BLE7
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED_6");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED_6");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_6");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_6");
	      intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_6");
	      
	      return intentFilter;
	  }
	  @Override
	  public IBinder onBind(Intent arg0) {
		  Log.i("UDPP", "DeviceControlActivity onBind");
		  // Reads addresses from extras keyed "0" to "7" and stops at the first missing key. For
		  // example, with extras "0" and "1" set, deviceMac[0] and deviceMac[1] are filled,
		  // deviceNum becomes 2 and the loop breaks at i = 2. If key "0" is absent, deviceNum
		  // keeps its earlier value.
		  for(int i = 0;i <=7;i++){
			  // getStringExtra returns null for a missing key, which ends the scan.
			  deviceMac[i] = arg0.getStringExtra(String.valueOf(i));
			  if(deviceMac[i]==null){
				  Log.i("TAGG", "deviceNum="+deviceNum);
				  break;
			  }
				Log.i("UDPP", "当前的蓝牙地址数量＝"+deviceMac[i]);
				// Keeps deviceNum one above the last index filled, which is the count of addresses
				// read so far.
				deviceNum=i+1;
		  }
			
			// Receivers are registered before binding, so they are in place before any slot's
			// connect call runs in onServiceConnected.
			registerReceivers();
			startConnect();
			
			// Set before start so that the loop condition is true on its first check.
			reConnectFlag = true;
			// Thread.start may be called only once per Thread object, so this instance supports a
			// single onBind; a second call throws IllegalThreadStateException.
			reConnectThread.start();
		
		return mBinder;
	  }
	  
	   @Override
	   public boolean onUnbind(Intent intent){
	      System.out.println("Service连接蓝牙的服务解绑成功，onUnbind");
	      // Stops new reconnect attempts and ends the reconnect thread.
	      reConnectFlag = false;
		   closeopenflag=false;

		   // Receivers are unregistered and services unbound with the same deviceNum that set them
		   // up in onBind.
		   unregister();
		   unBindServer();
		   
		   return super.onUnbind(intent);
         }

	   @Override
	   public void onDestroy(){
		   // Clears the static service references for the active slots, falling through from
		   // deviceNum down to slot 0. After this, the static SendData methods see null and skip
		   // those slots.
		   super.onDestroy();
		   reConnectFlag = false;
		   switch(deviceNum){
		   case 7:
			   mBluetoothLeService6 = null;
		   case 6:
			   mBluetoothLeService5 = null;
		   case 5:
			   mBluetoothLeService4 = null;
		   case 4:
			   mBluetoothLeService3 = null;
		   case 3:
			   mBluetoothLeService2 = null;
		   case 2:
			   mBluetoothLeService1 = null;
		   case 1:
			   mBluetoothLeService = null;
		   }
	   }

	   
	   /**
	    * Maps each call state to an 8-byte frame that starts with the ASCII bytes E, X, C and
	    * sends it through write, which forwards it only while GlobalVariable.phone_state is true.
	    */
	   public class TelListener extends PhoneStateListener{
		    @Override
       		public void onCallStateChanged(int state, String incomingNumber){
	        	switch(state){
	        	   case TelephonyManager.CALL_STATE_IDLE:                //挂断的返回
	        		   // The idle frame is E X C 5 5 followed by three zero bytes, because new
	        		   // byte[8] starts zeroed.
	        		   byte [] dataone = new byte[8];
	        		   dataone[0] ='E';
	        		   dataone[1] ='X';
	        		   dataone[2] ='C';
	        		   dataone[3] =5;
	        		   dataone[4] =5;
	        		   if(dataone != null && dataone.length > 0){
	        		   write(dataone);
	        		   }
	        	   	break;
	        	   case TelephonyManager.CALL_STATE_RINGING:            //电话响铃
	        		byte [] data = new byte[8];
	        		  data[0] = 'E';
			          data[1] = 'X';
			          data[2] = 'C';
			          data[3] = 5;
			          data[4] = 5;
	       			  // The ringing frame differs only here: byte 5 is 1, giving E X C 5 5 1 0 0.
	       			  data[5] = 1;
	        		  if(data != null && data.length > 0){
	        		  write(data);
	        		  }
					break;
	        	   case TelephonyManager.CALL_STATE_OFFHOOK:            //接听的返回
	        		// The off-hook frame has the same bytes as the idle frame, E X C 5 5 0 0 0.
	        		byte [] datatwo = new byte[8];
	        		  datatwo[0] = 'E';
			          datatwo[1] = 'X';
			          datatwo[2] = 'C';
			          datatwo[3] = 5;
			          datatwo[4] = 5;
	        		  if(datatwo != null && datatwo.length > 0){
	        		  write(datatwo);
	        		  }
				   break;
	        	}
            super.onCallStateChanged(state, incomingNumber);
	      }
	}
}
