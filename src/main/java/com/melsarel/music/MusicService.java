/*
 * Plays a list of media items in the background with a single MediaPlayer, driven by broadcasts
 * and reporting back by broadcasts. onStartCommand takes the list from the "medias" extra and
 * announces the player's audio session; the receiver's actions set position and call prepareMusic,
 * which loads the track asynchronously. onPrepared then starts playback, broadcasts the playing
 * index and schedules progress broadcasts on the timer, while onCompletion picks the next index by
 * playWay and prepares it. A call-state listener pauses playback while the phone rings and resumes
 * it when idle. position, medias, isFirst_play and mPlayer are shared by the receiver, the
 * listener, the player callbacks and the timer thread.
 */
package com.melsarel.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service implements OnPreparedListener,
        OnCompletionListener {
    /**
     * Created by the first onStartCommand; set to null once released, either by the stopService
     * action or by onDestroy.
     */
    public MediaPlayer mPlayer;

    /**
     * 来电结束后是否需要重新开始播放
     */
    private boolean restart = false;

    /**
     * 是否是第一次播放
     */
    private boolean isFirst_play = true;

    /**
     * Index into medias of the current track. It is set from the "index" extra, by a list_search
     * match or by onCompletion, and it is -1 after a new list that lacks the loaded track.
     */
    private int position;

    /**
     * Replaced by each start command that carries an intent; null until then, which makes
     * prepareMusic return without loading.
     */
    private List<Media> medias;

    // 播放方式，默认为列表循环
    private int playWay = 3;

    private boolean flag = true;

    boolean flagtime = false;

    private Timer timer;
    private TimerTask task;

    private IntentFilter intentFilter;
    private MyBroadcastReceiver mbr;

    private TelephonyManager tm;
    private MyPhoneStateListener listener;
    private static final int MILLISECONDS = 500;

    @Override
    public void onCreate() {
        super.onCreate();

        // 电话状态的监听
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        listener = new MyPhoneStateListener();
        // Call-state events go to MyPhoneStateListener from here on; both onDestroy and the
        // stopService action switch it off with LISTEN_NONE.
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        intentFilter = new IntentFilter();
        intentFilter.addAction("org.zhang.daydaysong.play");
        intentFilter.addAction("org.zhang.daydaysong.pause");
        intentFilter.addAction("org.zhang.daydaysong.next");
        intentFilter.addAction("org.zhang.daydaysong.last");
        intentFilter.addAction("org.zhang.daydaysong.list");
        intentFilter.addAction("org.zhang.daydaysong.list_search");
        intentFilter.addAction("org.zhang.daydaysong.plan_current");
        intentFilter.addAction("PLAY_WAY");
        intentFilter.addAction("org.zhang.daydaysong.stopService");

        mbr = new MyBroadcastReceiver();
        // Every action added above is handled by MyBroadcastReceiver; registration lasts until the
        // stopService action or onDestroy unregisters it.
        registerReceiver(mbr, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start command creates the MediaPlayer and later ones (a rescan hands over its
        // new list) keep it. Its audio session id is broadcast as "SESSION" so receivers can use
        // this player's session.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        int sessionId = mPlayer.getAudioSessionId();

        if (intent != null) {
            // The list is replaced only when an intent is present. A null intent keeps the
            // previous list. A track already loaded keeps its place: position moves to where the
            // new list files it, or, when the new list lacks it, the next play starts afresh.
            String loaded = isFirst_play || medias == null || position < 0 || position >= medias.size()
                    ? null : medias.get(position).getUri();
            medias = intent.getParcelableArrayListExtra("medias");
            if (loaded != null) {
                position = -1;
                // The loop does not stop at the first hit, so with duplicate uris the last one
                // wins: an old list [a, b, c] at position 1 and a new list [c, b, b] give position
                // 2.
                for (int k = 0; k < medias.size(); k++) {
                    if (loaded.equals(medias.get(k).getUri())) {
                        position = k;
                    }
                }
                isFirst_play = position < 0;
                // The new index is broadcast only while playing, so receivers of the playing
                // action learn where the running track now sits in the list.
                if (!isFirst_play && mPlayer.isPlaying()) {
                    sendPlayingWord(position);
                }
            }

            // 已经创建了MediaPlayer对象，则将Id发送出去
            Intent in = new Intent();
            in.setAction("SESSION");
            in.putExtra("sessionId", sessionId);
            sendBroadcast(in);
        }
        // Created on the first start command and kept by later ones. sendCurrentPosition schedules
        // its tasks on this timer.
        if (timer == null) {
            timer = new Timer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        flag = false;
        flagtime = false;

        // Cancelling the timer drops every progress task that sendCurrentPosition scheduled, so
        // none is started after this point.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The listener is stopped before the player is released because the listener calls
        // mPlayer. After the stopService action the player is already released and the receiver
        // unregistered.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            unregisterReceiver(mbr);
        }
        Log.i("TAGG", "MusicService onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        flag = false;
        flagtime = false;
        Log.i("TAGG", "MusicService onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void prepareMusic(int i) {
        // An index outside the list, or no list at all, returns before reset, so whatever is
        // playing keeps going. With three items, i = 3 does nothing.
        if (medias == null || i < 0 || i >= medias.size()) {
            return;
        }
        // reset returns the player to its idle state, the only state in which setDataSource is
        // allowed, even when a track is still playing.
        mPlayer.reset();
        Uri songUri = Uri.parse(medias.get(i).getUri());
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A failing data source is logged and the track is not prepared: prepareAsync would throw
        // on a player without a source.
        try {
            mPlayer.setDataSource(getApplicationContext(), songUri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        // prepareAsync returns at once; playback begins later in onPrepared.
        mPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing isFirst_play here makes a later play action resume with start instead of
        // preparing again.
        mPlayer.start();
        isFirst_play = false;
        sendPlayingWord(position);
        // Each prepared track adds another progress task to the timer through sendCurrentPosition.
        sendCurrentPosition();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            if (playWay == 3)// 列表循环
            {
                // List loop wraps from the last item to the first: with four items, position 3
                // becomes 0.
                if (position == medias.size() - 1) {
                    position = 0;
                } else {
                    position++;
                }
            } else if (playWay == 1)// 单曲循环
            {
                position = position;
            } else if (playWay == 2)// 随机播放
            {
                // Math.random gives a value in [0, 1), so the product truncates to 0..size-1: with
                // five items, 0.93 gives 4.65 and so index 4. The current track may be chosen
                // again.
                position = (int) (0 + Math.random() * medias.size());
            }
            // Any playWay other than 2 or 3 leaves position as it was, so the same track is
            // prepared again.
            prepareMusic(position);
        }
    }

    /***
     * 1. 播放 2. 暂停 3. 上一首 4. 下一首 5. 播放列表条目的播放 6. 播放列表的条目播放，搜索由来 7.
     * 设置当前播放进度条已经播放的时间
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 播放
            if ("org.zhang.daydaysong.play".equals(intent.getAction())) {

                // Play does nothing while already playing. Otherwise a first play prepares the
                // track at the sent index, and a later one resumes the paused player.
                if (!mPlayer.isPlaying()) {

                    if (isFirst_play) {// 如果是第一次播放，根据索引初始化播放过程

                        position = intent.getIntExtra("index", 0);
                        prepareMusic(position);
                        isFirst_play = false;

                    } else {
                        mPlayer.start();// 不是第一次，直接开始
                        sendPlayingWord(position);
                    }
                    sendCurrentPosition();
                }
            }

            // 暂停
            else if ("org.zhang.daydaysong.pause"
                    .equals(intent.getAction())) {
                // Pause is ignored unless playing, so the pause broadcast goes out only on a real
                // change.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    sendPause();
                }
            }

            // 下一首
            else if ("org.zhang.daydaysong.next".equals(intent.getAction())) {
                // Next, last and list clicks are handled alike: the sender computes the target
                // index and the service only prepares it; a missing extra means index 0.
                position = intent.getIntExtra("index", 0);
                prepareMusic(position);
            }

            // 上一首
            else if ("org.zhang.daydaysong.last".equals(intent.getAction())) {
                position = intent.getIntExtra("index", 0);
                prepareMusic(position);
            }

            // list列表的点击响应
            else if ("org.zhang.daydaysong.list".equals(intent.getAction())) {
                position = intent.getIntExtra("index", 0);
                prepareMusic(position);
            }

            // 搜索列表的点击响应
            else if ("org.zhang.daydaysong.list_search".equals(intent
                    .getAction())) {
                // The search result is matched by id, not by index; the first item with that id is
                // prepared, and an unknown id changes nothing.
                String id = intent.getStringExtra("id");
                if (id == null || medias == null) {
                    return;
                }
                for (int i = 0; i < medias.size(); i++) {
                    if (id.equals(medias.get(i).getId())) {
                        position = i;
                        prepareMusic(position);
                        break;
                    }
                }
            }

            // 设置当前播放进度条已经播放的时间
            else if ("org.zhang.daydaysong.plan_current".equals(intent
                    .getAction())) {
                // Here the "index" extra carries a time in milliseconds for seekTo, not a list
                // index.
                int msec = intent.getIntExtra("index", 0);
                mPlayer.seekTo(msec);
            }

            // 设置播放方式
            else if ("PLAY_WAY".equals(intent.getAction())) {
                // A missing extra falls back to 3, list loop.
                playWay = intent.getIntExtra("playway", 3);
            }

            // 停止服务
            else if ("org.zhang.daydaysong.stopService".equals(intent
                    .getAction())) {
                mPlayer.stop();
                // stopSelf only requests destruction, and the release below runs first, so
                // onDestroy later finds mPlayer null.
                stopSelf();
                tm.listen(listener, PhoneStateListener.LISTEN_NONE);
                unregisterReceiver(mbr);
                mPlayer.release();
                mPlayer = null;
                Log.i("TAGG", "服务里面的Ondestroy");
            }
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only a playing track is paused, and only then is restart set, so the idle state
                // that follows resumes it.
                case TelephonyManager.CALL_STATE_RINGING: // 来电响铃
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        sendPause();
                        restart = true;
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE: // 闲置
                    // Resumes only after a pause caused by ringing, and only once. A pause made by
                    // the user does not set restart.
                    if (restart) {
                        restart = false;
                        mPlayer.start();
                        sendPlayingWord(position);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 将当前播放的位置通过广播发送出去
     */
    public void sendPlayingWord(int i) {
        Intent intent = new Intent();
        intent.setAction("org.zhang.daydaysong.playing");
        // Only the index is sent, as the "media" extra; the Media item itself is not included.
        intent.putExtra("media", i);
        sendBroadcast(intent);
    }

    /**
     * 将暂停状态通过广播发送出去
     */
    public void sendPause() {
        Intent intent = new Intent();
        // Carries no extras; receivers learn only that playback paused.
        intent.setAction("org.zhang.daydaysong.service.puase");
        sendBroadcast(intent);
    }

    /**
     * 定时将当前播放的时间通过广播发送出去
     */
    public void sendCurrentPosition() {
        // Each run on the timer thread broadcasts the player's position in milliseconds as
        // "playerPosition", but only while the player exists and is playing.
        task = new TimerTask() {


            @Override
            public void run() {
                flagtime = true;
                if (flagtime) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        Intent intent = new Intent();
                        int playerPosition = mPlayer.getCurrentPosition();
                        intent.setAction("org.zhang.daydaysong.music.plan");
                        intent.putExtra("playerPosition", playerPosition);
                        sendBroadcast(intent);
                        flagtime = false;
                    }
                }

            }
        };
        // First run after 400 ms, then every 40 ms, which is about 25 broadcasts a second while
        // playing; while paused the task keeps running without broadcasting until the timer is
        // cancelled.
        timer.schedule(task, 400, 40);
    }

}
