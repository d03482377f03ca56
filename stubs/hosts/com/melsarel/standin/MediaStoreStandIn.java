/*
 * Stand-in for the phone's media library: the MediaStore content provider (authority "media") that
 * MusicActivity queries for local songs and album art, for tests and the start. Robolectric has no
 * provider for content://media (its resolver answers an empty cursor), so install() registers this one.
 * addSong writes a real audio file (WAV, 8-bit mono PCM at 4000 Hz, a 440 Hz tone) into the app's
 * music folder and files it the way a media scanner would: _size is the file's length and duration
 * is read back from its header. Queries run as SQL on an in-memory database, so the app's selection
 * ("duration > 120000") and sort order ("title_key") work as on a phone:
 *   content://media/external/audio/media          the songs (_id, title, title_key, artist, album_id,
 *                                                 duration, _size, _data)
 *   content://media/external/audio/albums/<id>    that album (_id, album, album_art; the songs carry no cover,
 *                                                 so album_art is null)
 * Robolectric's MediaPlayer is told each file's length (ShadowMediaPlayer.addMediaInfo) so it can prepare
 * and play it.
 */
package com.melsarel.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {

	private static final int RATE = 4000; // samples (= bytes) per second
	private static final int SONGS = 1, ALBUM = 2;
	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteDatabase db;

	/** Registers a new, empty media library as the "media" provider of the running app. */
	public static MediaStoreStandIn install() {
		return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
	}

	@Override
	public boolean onCreate() {
		matcher.addURI("media", "external/audio/media", SONGS);
		matcher.addURI("media", "external/audio/albums/#", ALBUM);
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT,"
				+ " artist TEXT, album_id INTEGER, duration INTEGER, _size INTEGER, _data TEXT)");
		db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_art TEXT)");
		return true;
	}

	/** Writes a song of the given length to the music folder, files it, and lets the MediaPlayer play it. */
	public File addSong(String title, String artist, int seconds) throws IOException {
		Context context = getContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		File file = File.createTempFile("song", ".wav", dir);
		writeWav(file, seconds);
		int duration = readDurationMs(file);

		ContentValues album = new ContentValues();
		album.put("album", title);
		album.putNull("album_art");
		long albumId = db.insertOrThrow("albums", null, album);
		ContentValues song = new ContentValues();
		song.put("title", title);
		song.put("title_key", title.toLowerCase(Locale.ROOT));
		song.put("artist", artist);
		song.put("album_id", albumId);
		song.put("duration", duration);
		song.put("_size", file.length());
		song.put("_data", file.getAbsolutePath());
		db.insertOrThrow("audio", null, song);

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(file.getAbsolutePath())),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
		return file;
	}

	private static void writeWav(File file, int seconds) throws IOException {
		int data = RATE * seconds;
		byte[] samples = new byte[data];
		for (int i = 0; i < data; i++) {
			samples[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / RATE));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write("RIFF".getBytes("US-ASCII"));
			out.write(le(36 + data, 4));
			out.write("WAVEfmt ".getBytes("US-ASCII"));
			out.write(le(16, 4));
			out.write(le(1, 2)); // PCM
			out.write(le(1, 2)); // mono
			out.write(le(RATE, 4));
			out.write(le(RATE, 4)); // bytes per second
			out.write(le(1, 2)); // bytes per sample frame
			out.write(le(8, 2)); // bits per sample
			out.write("data".getBytes("US-ASCII"));
			out.write(le(data, 4));
			out.write(samples);
		}
	}

	/** Length in ms from the WAV header: data bytes / bytes per second. */
	private static int readDurationMs(File file) throws IOException {
		byte[] head = new byte[44];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(head);
		}
		long byteRate = readLe(head, 28), data = readLe(head, 40);
		return (int) (data * 1000 / byteRate);
	}

	private static byte[] le(int value, int bytes) {
		byte[] b = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}

	private static long readLe(byte[] b, int at) {
		return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (matcher.match(uri)) {
		case SONGS:
			return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
		case ALBUM:
			return db.query("albums", projection, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null,
					sortOrder);
		default:
			throw new IllegalArgumentException("no such media table: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the app only reads the media library");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app only reads the media library");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app only reads the media library");
	}
}
