/*
 * Robolectric tests that open Control_MainActivity for one Wi-Fi lamp row, switch to its music tab
 * and click each of the tab's rows in turn. The @Before step binds a WifiLampStandIn to LAMP and
 * launches the screen with a Device_Light that points at the same address and sid. Each test feeds
 * one kind of input: a song in the media store with a Visualizer FFT, microphone samples, an
 * accelerometer event, or a click on a dialog. It then polls lampGot until the expected JSON
 * command has reached the lamp.
 */
package com.ss.ebp.controlfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.Visualizer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsarel.Phone;
import com.melsarel.R;
import com.melsarel.music.MusicActivity;
import com.melsarel.music.MusicService;
import com.melsarel.standin.MediaStoreStandIn;
import com.melsarel.standin.WifiLampStandIn;
import com.ss.ebp.sqlite.Entity.Device_Light;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

/** The music tab of the control screen, for a Wi-Fi lamp (the stand-in on 127.0.0.31): its four rows. */
@RunWith(RobolectricTestRunner.class)
public class Fragmnet_musicTest {
	/**
	 * The address the WifiLampStandIn listens on and the one stored in the device row; if they
	 * differ, the screen's commands reach no lamp.
	 */
	private static final String LAMP = "127.0.0.31";
	private final Phone phone = new Phone();
	private WifiLampStandIn lamp;
	private Control_MainActivity control;

	@Before
	public void openTheMusicTab() throws Exception {
		// The arguments are address, sid, did and MAC; the sid is the same one the device row
		// below carries.
		lamp = new WifiLampStandIn(LAMP, "sid31", "did31", "AC:CF:23:00:00:31");
		Device_Light light = new Device_Light();
		light.setDevice_name("Desk lamp");
		light.setDevice_type("exc_wifi");
		light.setDevice_address(LAMP);
		light.setSid("sid31");
		// The row marks the lamp as switched on, with the local network path on and the internet
		// path off.
		light.setSwitcher("1");
		light.setLocal_network("on");
		light.setInter_network("off");
		// The row goes in as the "device_light" extra, the same key MainScreenTest reads back from
		// Control_MainActivity's intent.
		control = phone.launch(Control_MainActivity.class, new Intent().putExtra("device_light", light));
		// The bottom tab click swaps in the music fragment, and step runs the pending work so its
		// rows exist before a test clicks them.
		control.findViewById(R.id.Linear_Bottem_Fragment_music).performClick();
		phone.step();
	}

	@After
	public void close() {
		// The Phone closes first, and the finally still closes the lamp's socket if closeAll
		// throws.
		try {
			phone.closeAll();
		} finally {
			lamp.close();
		}
	}

	/**
	 * Clicks a row, steps so the started activity is created, and returns the top activity;
	 * callers cast it, so a wrong screen fails with a ClassCastException.
	 */
	private Object openRow(int row) {
		control.findViewById(row).performClick();
		phone.step();
		return phone.top();
	}

	/** The commands of one kind the lamp got, in order (their "arg"). */
	private List<JsonObject> lampGot(String cmd) {
		// The list is rebuilt from everything received on each call, so polling loops see commands
		// that arrive later.
		List<JsonObject> args = new ArrayList<>();
		for (String text : lamp.received()) {
			// Every received message is parsed as a JSON object; messages without "cmd" or with
			// another cmd are skipped.
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			if (json.has("cmd") && cmd.equals(json.get("cmd").getAsString()))
				args.add(json.getAsJsonObject("arg"));
		}
		return args;
	}

	private static String text(MusicActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void musicPlaysALocalSongAndItsSpectrumColoursTheLamp() throws Exception {
		// The song is 130 seconds long, which the screen must show as 2:10 (2 × 60 + 10).
		MediaStoreStandIn.install().addSong("Yellow Sky", "Band", 130);
		MusicActivity music = (MusicActivity) openRow(R.id.linear_music);
		((ListView) music.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		// Playback starts asynchronously, so the test waits for the title before checking the
		// artist, the length and the player.
		phone.until(() -> "Yellow Sky".equals(text(music, R.id.play_Title)));
		assertEquals("Band", text(music, R.id.play_Artist));
		assertEquals("2:10", text(music, R.id.music_always_time));
		assertTrue(phone.service(MusicService.class).mPlayer.isPlaying());

		// the playing audio's spectrum, strong in the low bins, becomes the lamp's music colour
		Visualizer visualizer = ReflectionHelpers.getField(ReflectionHelpers.getField(music, "dPanel"), "visualizer");
		ShadowVisualizer capture = Shadow.extract(visualizer);
		// Fills bytes 0..11 with 90 and all later bytes with 5, and returns 0 as the capture
		// status.
		capture.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++)
					fft[i] = (byte) (i < 12 ? 90 : 5);
				return 0;
			}
		});
		// Each poll triggers a new capture, so the app keeps receiving spectra until a music-mode
		// command shows up.
		phone.until(() -> {
			capture.triggerDataCapture();
			return !lampGot("music-mode").isEmpty();
		});
		JsonObject rgb = lampGot("music-mode").get(0);
		// Only checks that the colour is not black, not which colour it is.
		assertTrue(rgb.get("r").getAsInt() + rgb.get("g").getAsInt() + rgb.get("b").getAsInt() > 0);

		// after a quiet spell, a loud high band: its channel (red) is at full scale, 255
		byte[][] now = { new byte[512] };
		capture.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				System.arraycopy(now[0], 0, fft, 0, fft.length);
				return 0;
			}
		});
		for (int i = 0; i < 100; i++)
			capture.triggerDataCapture();
		// Two bytes per bin, so byte 26 starts bin 13; -128 is the largest magnitude a signed byte
		// holds.
		Arrays.fill(now[0], 26, 512, (byte) -128); // bins 13..255
		phone.until(() -> {
			capture.triggerDataCapture();
			// Earlier music-mode commands stay in the list, so the check passes as soon as any
			// command has r exactly 255.
			return lampGot("music-mode").stream().anyMatch(c -> c.get("r").getAsInt() == 255);
		});
	}

	@Test
	public void soundToLightTurnsMicrophoneLevelsIntoLampColours() {
		// loud sound: every peak of the microphone is in the red band, some at full scale (clipped)
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++)
					buffer[offset + i] = (short) ((i % 2 == 0 ? 1 : -1) * Math.min(32767, 13000 + i * 977 % 24000));
				// Returning size reports that every requested sample was filled.
				return size;
			}
		});
		SoundMainActivity sound = (SoundMainActivity) openRow(R.id.linear_sound);
		// Opening the sound row starts the recording; the wait ends at the first colour command.
		phone.until(() -> !lampGot("color").isEmpty());
		JsonObject rgb = lampGot("color").get(0);
		assertTrue(rgb.get("r").getAsInt() > 0);
		assertEquals(0, rgb.get("g").getAsInt());
		assertEquals(0, rgb.get("b").getAsInt());
		// The talk_log drawable level mirrors the loudness band; the message gives 10..14 as the
		// red band.
		int level = ((ImageView) sound.findViewById(R.id.talk_log)).getDrawable().getLevel();
		assertTrue("red levels are 10..14, got " + level, level >= 10 && level <= 14);
	}

	@Test
	public void shakingThePhoneSendsANewColour() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered before the row opens, so a sensor lookup made while
		// ShakeActivity starts can find it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeActivity shake = (ShakeActivity) openRow(R.id.linear_yaoyao);
		// The count of colour commands so far, so that the wait below looks only for a newer one.
		int before = lampGot("color").size();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(1).setValues(new float[] { 24f, 9.8f, 3f }).build());
		// The background animation starts during the event handling, before any step.
		assertNotNull(shake.findViewById(R.id.shakeBg).getAnimation());
		phone.until(() -> lampGot("color").size() > before);
	}

	@Test
	public void theAboutRowShowsItsDialog() {
		// The about row shows a dialog over the control screen instead of starting an activity, so
		// no step is needed before reading the latest dialog.
		control.findViewById(R.id.linear_awat).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(control.getString(R.string.ok_message),
				((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_neg).performClick();
		assertFalse(dialog.isShowing());
	}
}
