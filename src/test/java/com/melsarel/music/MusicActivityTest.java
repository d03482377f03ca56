package com.melsarel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.standin.MediaStoreStandIn;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The rules the music screen rests on: which songs it lists, the A–Z index, the play-mode order. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
	private MediaStoreStandIn library;
	private ActivityController<MusicActivity> screen;
	private ServiceController<MusicService> service;

	@Before
	public void library() {
		library = MediaStoreStandIn.install();
	}

	@After
	public void close() {
		if (screen != null) screen.pause().stop().destroy();
		if (service != null) service.destroy();
	}

	private MusicActivity open() {
		screen = Robolectric.buildActivity(MusicActivity.class).setup();
		startCommands(screen.get());
		return screen.get();
	}

	/** Hands the service each start command the screen sent, as a copy: Android parcels a start intent. */
	private void startCommands(MusicActivity a) {
		for (Intent sent; (sent = shadowOf(a).getNextStartedService()) != null;) {
			Parcel p = Parcel.obtain();
			sent.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(p);
			p.recycle();
			copy.setExtrasClassLoader(Media.class.getClassLoader());
			if (service == null)
				service = Robolectric.buildService(MusicService.class, copy).create();
			service.withIntent(copy).startCommand(0, 1);
		}
		idle();
	}

	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			n += t.getName().startsWith("Timer-") ? 1 : 0;
		return n;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(MusicActivity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String title(MusicActivity a) {
		return ((TextView) a.findViewById(R.id.play_Title)).getText().toString();
	}

	/** Drags the progress bar to ms before the end of the song and lets the song play out. */
	private static void playToTheEnd(MusicActivity a) {
		SeekBar bar = (SeekBar) a.findViewById(R.id.sb_music);
		bar.setProgress(bar.getMax() - 500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void touchBar(View bar, String letter) {
		float y = (letter.charAt(0) - 'A' + 0.5f) * bar.getHeight() / 26;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle();
	}

	@Test
	public void listsSongsOverTwoMinutesAndHalfAMegabyteByLetterAndTheBarJumpsToALetterAlsoAfterARescan() throws Exception {
		library.addSong("Yellow Sky", "Band", 130);
		library.addSong("月亮代表我的心", "Singer", 140); // pinyin "yue...": filed under Y
		library.addSong("Blue Moon", "Crooner", 150);
		library.addSong("Intro", "Band", 100); // two minutes or less: not listed
		library.addSong("Demo", "Band", 125); // 500000 bytes, under 512000: not listed
		MusicActivity a = open();

		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(3, lv.getAdapter().getCount());
		String[] names = { "Blue Moon", "Yellow Sky", "月亮代表我的心" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((Media) lv.getAdapter().getItem(i)).getName());
		}

		View bar = a.findViewById(R.id.alphaView);
		touchBar(bar, "Y");
		assertEquals(1, lv.getSelectedItemPosition()); // not in touch mode: the jump selects the row
		assertEquals("Y", ((TextView) a.findViewById(R.id.text_select)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Iv_select_bg).getVisibility());
		touchBar(bar, "Q"); // no song under Q: the list stays
		assertEquals(1, lv.getSelectedItemPosition());
		touchBar(bar, "B");
		assertEquals(0, lv.getSelectedItemPosition());

		library.addSong("Autumn Leaves", "Trio", 140); // the rescan finds it first: Y moves down a row
		click(a, R.id.music_scaning);
		assertEquals("Autumn Leaves", ((Media) lv.getAdapter().getItem(0)).getName());
		touchBar(bar, "Y");
		assertEquals(2, lv.getSelectedItemPosition());
	}

	@Test
	public void nextAndPreviousWrapInListModeRepeatOneStaysAndTheEndOfASongFollowsTheMode() throws Exception {
		library.addSong("Alpha", "A", 130);
		library.addSong("Bravo", "B", 130);
		library.addSong("Charlie", "C", 130);
		MusicActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		lv.performItemClick(null, 2, 2);
		idle();
		assertEquals("Charlie", title(a));

		click(a, R.id.nextsong); // list mode (3): after the last comes the first
		assertEquals("Alpha", title(a));
		click(a, R.id.miniPrevious); // and before the first the last
		assertEquals("Charlie", title(a));

		click(a, R.id.modone); // 3 -> 1: repeat one
		click(a, R.id.nextsong);
		assertEquals("Charlie", title(a));
		playToTheEnd(a); // the song ends: again
		assertEquals("Charlie", title(a));
		assertTrue(service.get().mPlayer.isPlaying());

		click(a, R.id.modone); // 1 -> 2: shuffle
		click(a, R.id.modone); // 2 -> 3: list
		playToTheEnd(a); // the song ends: the next
		assertEquals("Alpha", title(a));
	}

	@Test
	public void withoutSongsTheControlsDoNothingUntilARescanFindsOneAndTheServiceTakesEachRescansList() throws Exception {
		MusicActivity a = open();
		assertEquals(0, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
		click(a, R.id.control);
		click(a, R.id.nextsong);
		click(a, R.id.miniPrevious);
		assertFalse(service.get().mPlayer.isPlaying());

		library.addSong("Alpha", "A", 130);
		click(a, R.id.music_scaning);
		startCommands(a);
		assertEquals(1, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
		click(a, R.id.control); // play
		assertEquals("Alpha", title(a));
		assertTrue(service.get().mPlayer.isPlaying());
		click(a, R.id.control); // pause
		assertFalse(service.get().mPlayer.isPlaying());

		click(a, R.id.control); // play again, and rescan while it plays
		MediaPlayer player = service.get().mPlayer;
		int timers = timerThreads();
		library.addSong("Aardvark", "B", 130); // filed before Alpha, which moves to the second row
		click(a, R.id.music_scaning);
		startCommands(a);
		assertEquals(2, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
		assertTrue(timerThreads() <= timers); // the service started no second timer
		click(a, R.id.control); // pause: the one player stops
		assertFalse(player.isPlaying());
		click(a, R.id.control); // play: Alpha resumes under its own title
		assertEquals("Alpha", title(a));
		click(a, R.id.nextsong);
		assertEquals("Aardvark", title(a));
		assertTrue(service.get().mPlayer.isPlaying());
	}

	@Test
	public void theServiceSkipsASongItCannotOpenResumesOnlyAfterACallPausedItAndStopsOnBack() throws Exception {
		File broken = library.addSong("Alpha", "A", 130);
		library.addSong("Bravo", "B", 130);
		Context app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(broken.getAbsolutePath())),
				new IOException("unreadable"));
		MusicActivity a = open();
		MediaPlayer player = service.get().mPlayer;
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a phone's player
		ListView lv = (ListView) a.findViewById(R.id.lv);
		lv.performItemClick(null, 0, 0); // Alpha cannot be opened
		idle();
		assertFalse(player.isPlaying());
		lv.performItemClick(null, 1, 1);
		idle();
		assertEquals("Bravo", title(a));
		assertTrue(player.isPlaying());

		TelephonyManager tm = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE); // the call ends: playing again
		assertTrue(player.isPlaying());
		click(a, R.id.control); // the user pauses
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK); // a call of the user's own
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying());

		click(a, R.id.control);
		click(a, R.id.musicback_linear); // back: the service stops itself and its player
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(service.get().mPlayer);
	}
}
