/*
 * Holds one song's seven fields, set once in the constructor and read back through getters;
 * nothing here changes them afterwards. writeToParcel and CREATOR must stay in step field by
 * field, because a parcel carries bare values in sequence with no names.
 */
package com.melsarel.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local song as MusicActivity reads it from MediaStore. It travels to MusicService in the
 * "medias" list (Parcelable) and sorts by its A–Z key, so each letter's songs sit together.
 */
public class Media implements Parcelable, Comparable<Media> {
	private String name;
	private String id;
	private String uri;
	private int duration;
	private String singer;
	private int album_id;
	private String key;

	public Media(String name, String id, String uri, int duration,
			String singer, int album_id, String key) {
		this.name = name;
		this.id = id;
		this.uri = uri;
		this.duration = duration;
		this.singer = singer;
		this.album_id = album_id;
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getUri() {
		return uri;
	}

	public int getDuration() {
		return duration;
	}

	public String getSinger() {
		return singer;
	}

	public int getAlbum_id() {
		return album_id;
	}

	public String getKey() {
		return key;
	}

	@Override
	public int compareTo(Media another) {
		// Plain String order on key, by char code, so "B" sorts before "a". A null key on this
		// side throws NullPointerException.
		return key.compareTo(another.key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(uri);
		dest.writeInt(duration);
		dest.writeString(singer);
		dest.writeInt(album_id);
		dest.writeString(key);
	}

	public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
		@Override
		public Media createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these reads take the values in the order
			// writeToParcel wrote them. Reordering either side silently swaps fields, for example
			// name and id.
			return new Media(source.readString(), source.readString(),
					source.readString(), source.readInt(), source.readString(),
					source.readInt(), source.readString());
		}

		@Override
		public Media[] newArray(int size) {
			return new Media[size];
		}
	};
}
