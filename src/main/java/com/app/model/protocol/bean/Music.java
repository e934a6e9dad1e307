/*
 * Maps one track to the music table through ORMLite annotations. id is a plain primary key that is
 * not generated, so the caller supplies it and it must be unique across rows. state holds one of
 * the four STATE_DOWNLOAD_ constants as an int column. needRefreshProgress has no DatabaseField,
 * so it lives only in memory and reads back as 0 for a track loaded from the table.
 */
package com.app.model.protocol.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A track: from the server list (type 1), downloaded (type 0) or found on the device (type 2).
 * Stored locally by MusicDao; the natural order is the time it was added.
 */
@DatabaseTable(tableName = "music")
public class Music implements Serializable, Comparable<Music> {
	/**
	 * A new object starts at 0, which is STATE_DOWNLOAD_IDLE, because int fields default to 0.
	 */
	public static final int STATE_DOWNLOAD_IDLE = 0;
	public static final int STATE_DOWNLOAD_PAUSE = 1;
	public static final int STATE_DOWNLOAD_PROGRESS = 2;
	public static final int STATE_DOWNLOAD_COMPLETE = 3;

	@DatabaseField(id = true)
	private int id;
	/**
	 * The column is music_name while the field is name, so raw SQL must use the column name.
	 */
	@DatabaseField(columnName = "music_name")
	private String name;
	@DatabaseField
	private String singer_name;
	@DatabaseField
	private String user_name;
	@DatabaseField
	private int user_id;
	@DatabaseField
	private int type;
	@DatabaseField
	private int state;
	@DatabaseField
	private String file_url;
	@DatabaseField
	private String file_local_url;
	/**
	 * The size is stored as a String, so it cannot be summed or compared as a number without
	 * parsing.
	 */
	@DatabaseField
	private String file_size;
	@DatabaseField
	private long duration;
	@DatabaseField
	private int albumId;
	/**
	 * Persisted, so the order set by compareTo survives a reload from the table.
	 */
	@DatabaseField
	private long down_at;
	private long needRefreshProgress;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSinger_name() {
		return singer_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getFile_local_url() {
		return file_local_url;
	}

	public void setFile_local_url(String file_local_url) {
		this.file_local_url = file_local_url;
	}

	public String getFile_size() {
		return file_size;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setDown_at(long down_at) {
		this.down_at = down_at;
	}

	public long getNeedRefreshProgress() {
		return needRefreshProgress;
	}

	public void setNeedRefreshProgress(long needRefreshProgress) {
		this.needRefreshProgress = needRefreshProgress;
	}

	@Override
	public int compareTo(Music other) {
		// Long.compare on down_at: tracks added at 200 and 100 give 1, so the one at 100 comes
		// first; a track whose down_at was never set stays at 0 and sorts before any positive
		// time.
		return Long.compare(down_at, other.down_at);
	}
}
