/*
 * Tests the custom-mode workflow end to end under Robolectric. Helpers open Control_MainActivity's
 * pattern page and take the editor's intent from its add tile or from a long press on a mode tile.
 * They then start CustomModeActivity with that intent and drive its colour cells, fashion buttons,
 * speed, name and save. Settings is reloaded before each test, store() seeds it, and tests read it
 * back once the editor has finished. Lamp lines appear only after patternPage has installed the
 * recorder, and close() tears down the page when a test opened one.
 */
package com.melsarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.melsarel.holocolorpicker.ColorPicker;
import com.ss.ebp.controlfragment.ChangeIconActivity;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.sqlite.Entity.Device_Light;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Custom colour modes: the editor (CustomModeActivity) and the mode list rows (AdapterCustomModeList)
 * reached from the control screen's pattern page (Fragment_scene_two), and their storage in Settings.
 * The lamp path is a Handler handed to ExcBtSmartBulbService in place of Control_MainActivity's (which
 * Control_MainActivityTest follows to the lamps); it records each message 9.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomModeTest {

	private Context ctx;
	/**
	 * Set only by patternPage, so close() tears it down only when a test opened the pattern page.
	 */
	private ActivityController<Control_MainActivity> screen;
	/** One line per message: "what name fashion speed colour-of-block-0 run open action", read when handled. */
	private final List<String> sent = new ArrayList<String>();
	/**
	 * Runs on the main looper, so a line is added only when idle() drains the queue. Returning
	 * true marks each message handled. The colour is printed as hex, so Color.BLUE reads ff0000ff.
	 */
	private final Handler recorder = new Handler(Looper.getMainLooper(), msg -> {
		Bundle b = msg.getData();
		CustomMode m = (CustomMode) b.getSerializable(CustomModeActivity.EXTRA_CUSTOM_MODE);
		sent.add(msg.what + " " + m.getMsName() + " f" + m.getmFashion() + " s" + m.getmSpeed()
				+ " c" + Integer.toHexString(m.getMlColorBlock().get(0).getmColor())
				+ " " + b.getBoolean("RunStop") + " " + b.getBoolean("OpenClose") + " " + b.getBoolean("OpenAction"));
		return true;
	});

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Nulling prefs before init is the same pair the sixteen-block test uses to reload
		// Settings from storage.
		Settings.prefs = null;
		Settings.init(ctx);
	}

	@After
	public void close() {
		if (screen != null) {
			// Pause, stop, then destroy: the order in which a resumed activity leaves.
			screen.pause().stop().destroy();
		}
	}

	// ---- jobs ----

	@Test
	public void createdModeIsStoredAtTheFront() throws Exception {
		// One mode is stored first, so the new one must land at index 0 and push Old to index 1.
		store(mode("Old", "null", Color.BLUE));
		CustomModeActivity a = start(addIntent());
		int red = pickColour(a, 0, Color.RED);
		pickColour(a, 1, Color.GREEN);
		// Long-pressing cell 1 after giving it green leaves its block saved but marked not valid,
		// as asserted below.
		longPress(a, 1);
		int shown = pickColour(a, 2, 0); // OK without turning the picker: the colour it shows
		// Jump gives fashion 1 and strobe gives 2. An untouched mode from mode() has fashion 0.
		a.findViewById(R.id.id_rb_jump).performClick();
		((SeekBar) a.findViewById(R.id.id_sb_speed)).setProgress(40);
		((EditText) a.findViewById(R.id.id_btn_name)).setText("Evening");
		save(a);

		LinkedList<CustomMode> modes = Settings.getCustomModes();
		assertEquals(2, modes.size());
		CustomMode m = modes.get(0);
		assertEquals("Evening", m.getMsName());
		assertEquals(1, m.getmFashion());
		assertEquals(40, m.getmSpeed());
		// A new mode without a photo stores the text "null" as its path, the same marker mode()
		// uses.
		assertEquals("null", m.getPhotourl());
		assertTrue(m.getMlColorBlock().get(0).isMbValid());
		assertEquals(red, m.getMlColorBlock().get(0).getmColor());
		assertFalse(m.getMlColorBlock().get(1).isMbValid());
		assertEquals(shown, m.getMlColorBlock().get(2).getmColor());
		assertEquals("Old", modes.get(1).getMsName());
	}

	@Test
	public void editedModeIsSavedInItsPlace() throws Exception {
		// Editing index 1 means a long press on the 13th tile (12 + 1) of the pattern page.
		store(mode("A", "null", Color.BLUE), mode("B", "/photos/b.png", Color.RED));
		CustomModeActivity a = start(editIntent(1));
		EditText name = (EditText) a.findViewById(R.id.id_btn_name);
		assertEquals("B", name.getText().toString());
		name.setText("B2");
		a.findViewById(R.id.id_rb_strobe).performClick();
		save(a);

		LinkedList<CustomMode> modes = Settings.getCustomModes();
		assertEquals(2, modes.size());
		assertEquals("A", modes.get(0).getMsName());
		assertEquals("B2", modes.get(1).getMsName());
		assertEquals(2, modes.get(1).getmFashion());
		// Editing keeps the untouched photo path and colour blocks, and the mode stays at index 1
		// rather than moving to the front.
		assertEquals("/photos/b.png", modes.get(1).getPhotourl());
		assertEquals(Color.RED, modes.get(1).getMlColorBlock().get(0).getmColor());
	}

	@Test
	public void deleteRemovesTheModeAndItsPhoto() throws Exception {
		// A real file stands for the photo, so the test can see delete remove it from disk.
		File photo = new File(ctx.getCacheDir(), "b.png");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		store(mode("A", "null", Color.BLUE), mode("B", photo.getPath(), Color.RED));
		CustomModeActivity a = start(editIntent(1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.custmode_lineardel).getVisibility());
		a.findViewById(R.id.custmode_delete).performClick();
		// Delete finishes the editor as save does, so the same wait runs before Settings is read.
		waitFinished(a);

		LinkedList<CustomMode> modes = Settings.getCustomModes();
		assertEquals(1, modes.size());
		assertEquals("A", modes.get(0).getMsName());
		assertFalse(photo.exists());
	}

	@Test
	public void editsAreHandedToTheLampPath() {
		store(mode("A", "null", Color.BLUE));
		CustomModeActivity a = start(editIntent(0));
		// Each change made while running reaches the recorder as message 9. The eight expected
		// lines pair with the steps below, except the green pick made while stopped.
		String red = Integer.toHexString(pickColour(a, 0, Color.RED));
		click(a, R.id.id_rb_strobe);
		((SeekBar) a.findViewById(R.id.id_sb_speed)).setProgress(30);
		// setProgress does not go through click(), so the queue is drained here by hand before the
		// next step.
		idle();
		click(a, R.id.id_tbtn_runstop);                               // stop: always sent
		String green = Integer.toHexString(pickColour(a, 0, Color.GREEN)); // stopped: not sent
		// Running again sends the green picked while stopped: the colour changed even though no
		// line went out for it.
		click(a, R.id.id_tbtn_runstop);                               // run again
		click(a, R.id.id_tbtn_openclose);                             // light off
		click(a, R.id.id_tbtn_openclose);                             // light on: one open action
		click(a, R.id.id_rb_jump);

		// Trace: red at A's fashion 0 and speed 80, strobe gives f2, speed 30, stop gives RunStop
		// false. Running again shows green, light off gives OpenClose false, light on sets
		// OpenAction true once, and jump gives f1 with OpenAction false again.
		assertEquals(Arrays.asList("9 A f0 s80 c" + red + " true true false", "9 A f2 s80 c" + red + " true true false",
				"9 A f2 s30 c" + red + " true true false", "9 A f2 s30 c" + red + " false true false",
				"9 A f2 s30 c" + green + " true true false", "9 A f2 s30 c" + green + " true false false",
				"9 A f2 s30 c" + green + " true true true", "9 A f1 s30 c" + green + " true true false"), sent);
	}

	@Test
	public void photoFromCameraOrGalleryIsCroppedAndSaved() throws Exception {
		CustomModeActivity a = start(addIntent());
		ShadowActivity sa = shadowOf(a);

		chooseIconSource(a, R.id.change_icon_camera);
		ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera answers with an empty intent, yet the crop input equals the capture's
		// EXTRA_OUTPUT, so the editor reuses the Uri it chose.
		sa.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(shot, answerCrop(a));

		chooseIconSource(a, R.id.change_icon_native);
		ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File picked = new File(ctx.getCacheDir(), "picked.jpg");
		Files.write(picked.toPath(), new byte[] {7, 8, 9});
		// Gallery path: the Uri sent to crop must hold the picked file's bytes 7, 8, 9.
		sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Uri copy = answerCrop(a);
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(copy.getPath()).toPath()));

		pickColour(a, 0, Color.RED);
		save(a);
		// The stored photo path is the output of the last crop, the gallery one, so a later pick
		// replaces the camera's.
		assertEquals(lastCropOutput, Settings.getCustomModes().get(0).getPhotourl());
	}

	@Test
	public void listRowsSendEditAndDelete() {
		// A's only valid block is blue, so the send line below ends in ff0000ff.
		store(mode("A", "/photos/a.png", Color.BLUE), mode("B", "null", Color.RED));
		Control_MainActivity a = patternPage();
		GridView list = (GridView) a.findViewById(R.id.id_gridview);
		assertTrue("the mode list is shown", list.isShown() && list.getCount() == 2);
		View send = list.getChildAt(0).findViewById(R.id.id_btn_custommode_list_send);
		// getGlobalVisibleRect is false when the button is clipped or off screen, so this proves
		// the row can be reached.
		assertTrue("the row's buttons are on screen", send.getGlobalVisibleRect(new Rect()));

		send.performClick();
		idle();
		assertEquals("9 A f0 s80 cff0000ff true true false", sent.get(0));

		list.getChildAt(0).findViewById(R.id.id_btn_custommode_list_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CustomModeActivity.class.getName(), edit.intent.getComponent().getClassName());
		// Edit from a row starts the editor for result with request code 5, carrying the row's
		// index and mode as extras.
		assertEquals(5, edit.requestCode);
		assertEquals(0, edit.intent.getIntExtra(CustomModeActivity.EXTRA_CUSTOM_MODE_INDEX, -1));
		CustomMode toEdit = (CustomMode) edit.intent.getSerializableExtra(CustomModeActivity.EXTRA_CUSTOM_MODE);
		assertEquals("/photos/a.png", toEdit.getPhotourl());

		list.getChildAt(0).findViewById(R.id.id_btn_custommode_list_delete).performClick();
		idle();
		// Delete updates the list in place: one row left, now B, whose colour grid shows its red
		// first block.
		assertEquals(1, list.getChildCount());
		View row0 = list.getChildAt(0);
		assertEquals("B", ((TextView) row0.findViewById(R.id.id_tv_custommode_list_name)).getText().toString());
		GridView colours = (GridView) row0.findViewById(R.id.id_gv_custommodelist);
		assertEquals(Color.RED, ((ColorDrawable) colours.getChildAt(0).getBackground()).getColor());
		LinkedList<CustomMode> modes = Settings.getCustomModes();
		assertEquals(1, modes.size());
		assertEquals("B", modes.get(0).getMsName());
		// The pattern grid drops A's tile too: 12 patterns plus B plus add make 14.
		assertEquals(14, ((GridView) a.findViewById(R.id.fragment_two_gridview)).getAdapter().getCount()); // 12 patterns, B, add
	}

	// ---- rules ----

	@Test
	public void saveChecksShowTheirTipAndStoreNothing() {
		CustomModeActivity a = start(addIntent());
		EditText name = (EditText) a.findViewById(R.id.id_btn_name);
		// The checks run in this order: empty name, then 31 characters, then a valid name with no
		// colour picked. Each shows its tip in a toast, leaves the editor open and stores nothing.
		name.setText("");
		assertEquals(ctx.getString(R.string.message_null), clickSaveForTip(a));
		name.setText("1234567890123456789012345678901");
		assertEquals(ctx.getString(R.string.message_length), clickSaveForTip(a));
		name.setText("No colour");
		assertEquals(ctx.getString(R.string.pls_select_color), clickSaveForTip(a));
		assertFalse(a.isFinishing());
		assertEquals(0, Settings.getCustomModes().size());
	}

	@Test
	public void settingsKeepSixteenBlocksAndCompactSlots() throws Exception {
		LinkedList<ColorBlock> blocks = new LinkedList<ColorBlock>();
		// j % 3 != 0 makes blocks 0, 3, 6, 9, 12 and 15 invalid, and every colour differs, so any
		// shift between slots would show.
		for (int j = 0; j < 16; j++) {
			blocks.add(new ColorBlock(j % 3 != 0, Color.rgb(j * 16, 255 - j, j)));
		}
		Settings.customModes.add(new CustomMode("First", "null", true, new LinkedList<ColorBlock>(blocks), 0, 10));
		// First gets a copy of the list and Round gets the list itself, so the blocks compared
		// below are Round's own.
		Settings.customModes.add(new CustomMode("Round", "/p/r.png", true, blocks, 2, 33));
		Settings.setCustomModes();
		// Removing slot 0 and reloading must leave Round, with every field intact, in slot 0.
		Settings.removeCustomMode(0);
		Settings.prefs = null;
		Settings.init(ctx);

		assertEquals(1, Settings.customModes.size());
		CustomMode m = Settings.customModes.get(0);
		assertEquals("Round", m.getMsName());
		assertEquals("/p/r.png", m.getPhotourl());
		assertEquals(2, m.getmFashion());
		assertEquals(33, m.getmSpeed());
		assertEquals(16, m.getMlColorBlock().size());
		for (int j = 0; j < 16; j++) {
			assertEquals(blocks.get(j).isMbValid(), m.getMlColorBlock().get(j).isMbValid());
			assertEquals(blocks.get(j).getmColor(), m.getMlColorBlock().get(j).getmColor());
		}
	}

	// ---- helpers ----

	private String lastCropOutput;

	/**
	 * Sixteen blocks with only block 0 valid and coloured, fashion 0 and speed 80: the values
	 * recorder lines show for an untouched mode.
	 */
	private static CustomMode mode(String name, String photo, int colour) {
		LinkedList<ColorBlock> blocks = new LinkedList<ColorBlock>();
		for (int j = 0; j < 16; j++) {
			blocks.add(new ColorBlock(j == 0, j == 0 ? colour : 0));
		}
		return new CustomMode(name, photo, true, blocks, 0, 80);
	}

	/**
	 * Appends in order, then persists. A checked failure from setCustomModes becomes an
	 * AssertionError, so callers need no throws clause.
	 */
	private static void store(CustomMode... modes) {
		for (CustomMode m : modes) {
			Settings.customModes.add(m);
		}
		try {
			Settings.setCustomModes();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the control screen's pattern page (12 patterns, the stored modes' tiles, "add", then the
	 * mode list); the recorder then takes the screen's place as the lamp path.
	 */
	private Control_MainActivity patternPage() {
		// The device extra Control_MainActivity is opened with: an exc_wifi lamp with both
		// networks off.
		Device_Light lamp = new Device_Light();
		lamp.setDevice_type("exc_wifi");
		lamp.setDevice_address("127.0.0.170");
		lamp.setLocal_network("off");
		lamp.setInter_network("off");
		lamp.setSwitcher("1");
		lamp.setBlue_mac("null");
		Bundle b = new Bundle();
		b.putSerializable("device_light", lamp);
		screen = Robolectric.buildActivity(Control_MainActivity.class,
				new Intent(ctx, Control_MainActivity.class).putExtras(b)).setup();
		Control_MainActivity a = screen.get();
		// The scene tab in the bottom bar, then the second title, brings up the pattern page.
		click(a, R.id.Linear_Bottem_Fragment_scene);
		click(a, R.id.btn_fragment_scene_titletwo);
		// Built after the screen, so the recorder, not the screen's handler, is the one the
		// service was handed last.
		new ExcBtSmartBulbService(ctx, recorder);
		return a;
	}

	/** The editor as the pattern page's "add" tile opens it. */
	private Intent addIntent() {
		GridView tiles = (GridView) patternPage().findViewById(R.id.fragment_two_gridview);
		// The add tile is the last one, at index 12 when no mode is stored.
		int add = tiles.getAdapter().getCount() - 1;
		// The editor this click starts is read back as an intent rather than launched.
		tiles.performItemClick(tiles.getAdapter().getView(add, null, tiles), add, add);
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	/** The editor as a long press on the mode's tile opens it (the tiles after the 12 patterns). */
	private Intent editIntent(int position) {
		GridView tiles = (GridView) patternPage().findViewById(R.id.fragment_two_gridview);
		// Mode tiles follow the 12 patterns, so mode n is at 12 + n.
		tiles.getOnItemLongClickListener().onItemLongClick(tiles,
				tiles.getAdapter().getView(12 + position, null, tiles), 12 + position, 12 + position);
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	private CustomModeActivity start(Intent intent) {
		CustomModeActivity a = Robolectric.buildActivity(CustomModeActivity.class, intent).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Taps a cell, turns the picker in its dialog to the colour (0: not turned) and presses OK; returns the colour picked. */
	private static int pickColour(Activity a, int index, int colour) {
		GridView grid = (GridView) a.findViewById(R.id.id_gv_custommode);
		// Cells are found by child index, so the grid must already be laid out; the dialog opened
		// is read back as the latest AlertDialog.
		grid.performItemClick(grid.getChildAt(index), index, index);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.color_colorpicker_dialog);
		// A colour of 0 means leave the picker as it is, so 0 itself cannot be picked through this
		// helper.
		if (colour != 0) {
			picker.setColor(colour);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Tests compare against this returned value rather than the colour they asked for.
		return picker.getColor();
	}

	private static void longPress(Activity a, int index) {
		GridView grid = (GridView) a.findViewById(R.id.id_gv_custommode);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(index), index, index);
		idle();
	}

	private static void save(Activity a) throws InterruptedException {
		a.findViewById(R.id.id_btn_save).performClick();
		waitFinished(a);
	}

	private static void waitFinished(Activity a) throws InterruptedException {
		// Loops in real time as well as looper time, idling and sleeping 20 ms per turn; if the
		// editor has not finished by 5000 ms, the assert fails.
		long deadline = System.currentTimeMillis() + 5000;
		while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("activity finished", a.isFinishing());
	}

	private static String clickSaveForTip(Activity a) {
		a.findViewById(R.id.id_btn_save).performClick();
		idle();
		// The tip is the text of tips_msg in the latest toast's custom view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/** Taps the photo, answers ChangeIconActivity with the chosen button and hands its result back. */
	private static void chooseIconSource(CustomModeActivity a, int button) {
		a.findViewById(R.id.imageView_photo).performClick();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// The photo tap starts ChangeIconActivity for result with request code 1. The chosen
		// button's result is then handed back as the user's choice.
		assertEquals(1, req.requestCode);
		ChangeIconActivity icon = Robolectric.buildActivity(ChangeIconActivity.class, req.intent).setup().get();
		icon.findViewById(button).performClick();
		shadowOf(a).receiveResult(req.intent, shadowOf(icon).getResultCode(), shadowOf(icon).getResultIntent());
	}

	/** Plays the crop app: writes a picture to the crop's output and answers; returns the Uri it was asked to crop. */
	private Uri answerCrop(CustomModeActivity a) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// Plays the system crop action by writing a 30x30 PNG to its EXTRA_OUTPUT path, which a
		// later save stores as the photo path.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		lastCropOutput = out.getPath();
		FileOutputStream os = new FileOutputStream(lastCropOutput);
		android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The crop request's data is the input picture, which callers compare with the capture Uri
		// or check for the picked bytes.
		return crop.intent.getData();
	}
}
