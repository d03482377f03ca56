package com.melsarel.Fragment;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ss.ebp.controlfragment.SoundMainActivity;

/**
 * Records the microphone at 8000 Hz mono 16-bit on a background thread. For each buffer it posts
 * the run extremes as a what=1 message until isRun turns false.
 */
public class AudioRecordDemo {   
	 private static final String TAG = "AudioRecord";   
	 private Object mLock;
	 
	 //采样率  
	 public final static int SAMPLE_RATE_IN_HZ = 8000;   
	 // 缓冲区字节大小  
	 private static final int BUFFER_SIZE =AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	 private AudioRecord mAudioRecord;  
	 public boolean isRun = false;  
	private Handler handler;

	public AudioRecordDemo(Handler handler) {
		mLock = new Object();
		this.handler = handler;
	}
 
	
	public void pause() {
		isRun = false;
	}

	public void start() {
		isRun  = true;
	}
	//开始获取电压值  
	public void startgetVolume(){   
     // start sets isRun without recording, so a later call here does nothing. pause ends the
     // loop, after which the thread stops and releases the recorder.
     if(!isRun){
      //创建AudioRecord对象  
      
      mAudioRecord =  
       new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,   
         AudioFormat.CHANNEL_IN_MONO,   
         AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE); 
      // Without the microphone (or its permission) the recorder is not initialized: nothing is
      // recorded and isRun stays false.
      if(mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
       Log.e("sound","mAudioRecord\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd");   
       mAudioRecord.release();
       return;
      }
      isRun = true;  
      // Each thread records with its own recorder, so a thread still ending after pause never
      // stops the recorder of a newer startgetVolume.
      final AudioRecord record = mAudioRecord;
      new Thread(){   
       public void run() {   
        super.run();
        record.startRecording();   
        short[] buffer = new short[BUFFER_SIZE]; //采样得到声音信号 
        while(isRun){   
        record.read(buffer, 0, BUFFER_SIZE);   
        //取最值 
        short[] afterbuffer = new short[buffer.length]; 
        int a = 0; //afterbuffer的数组位置标签  
        
         // flag starts opposite to the first sample's sign, so buffer[0] is always stored first.
         // Each finished sign run then stores its peak, and the last run is never stored. Example:
         // 3,5,-2,-4,1 gives afterbuffer 3,5 with a=2.
         short temp = buffer[0];   
         boolean flag;   
         if(temp>0) flag=false; else flag=true; //正负电压比较标志
         for(int i = 0;i<buffer.length - 1;i++){   
          if(buffer[i]>0){
           	if(!flag){
              	flag=true;   
              	afterbuffer[a]=temp;
              	a++;
              	temp=buffer[i];
           	}  
         		if(buffer[i+1]>temp)
          			temp=buffer[i+1];   
          	}else{   
           		if(flag){   
            		flag=false;   
            		afterbuffer[a]=temp;   
            		a++;   
            		temp=buffer[i];   
           		}  
           		if(buffer[i+1]<temp)   
            		temp=buffer[i+1];   
          	}   
         }  
           
         //将极值压缩到sendbuffer字节数组 
         int g = 1;   
         short[] sendbuffer = new short[a / g + 1]; //sendbuffer为实际发送出去的电压数据
         for(int i=0;i<a;i++){
	         if(g * i<= a - 1){
	          sendbuffer[i] = afterbuffer[g * i];   
	         }
         }   
          
         try  {   
           Thread.sleep(10);
         }catch(InterruptedException e){   
          e.printStackTrace();   
         }   
         Message msg = handler.obtainMessage(SoundMainActivity.RECORD_WAVE,sendbuffer);
	     msg.what = SoundMainActivity.RECORD_WAVE;//定义msg的ID
	     handler.sendMessage(msg);  
        }   
        record.stop();   
        record.release();   
        if(mAudioRecord == record)
         mAudioRecord = null;   
       };   
      }.start();   
     }     
	}   
 
}
