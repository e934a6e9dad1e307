/*
 * Keeps Music records in an ORMLite table and tracks live download progress in two in-memory maps
 * keyed by music id. A download goes through startDown, repeated updateProgress calls, an optional
 * pauseDownload, and downloadFinish; each state change is written with createOrUpdate and then
 * announced through MusicUpdateNotifier. The maps belong to the instance, and getInstance hands
 * out one shared instance. Query failures print the SQLException and return null.
 */
package com.app.model.dao;

import com.app.model.protocol.bean.Music;
import com.app.utils.AppUtils;
import com.app.utils.MusicUpdateNotifier;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MusicDao {
	private static MusicDao instance = null;

	private Dao<Music, Integer> dao = null;

	/**
	 * Music id to percent times 100, truncated; read by getPercent and handed out as the live map
	 * by getMusicPercent.
	 */
	private HashMap<Integer, Integer> musicPercent = null;
	/**
	 * Music id to the raw progress value passed to updateProgress; downloadFinish removes the
	 * entry, after which getProgress returns null for that music.
	 */
	private HashMap<Integer, Long> allMusicPercent = null;

	/***
	 * 构造并实例化一些属性值
	 */
	public MusicDao() {
		dao = DaoManager.Instance().getMusicDao();
		if (musicPercent == null) {
			musicPercent = new HashMap<Integer, Integer>();
		} else {
			musicPercent.clear();
		}
		if (allMusicPercent == null) {
			allMusicPercent = new HashMap<Integer, Long>();
		} else {
			allMusicPercent.clear();
		}
	}

	/**
	 * 获得MusicDao的实例对象
	 */
	public static MusicDao getInstance() {
		if (instance == null) {
			instance = new MusicDao();
		}
		return instance;
	}

	/**
	 * 向数据库中添加数据
	 * 
	 * @param fileUrl
	 */
	public void insert(Music fileUrl) {
		try {
			// createOrUpdate inserts a new row or overwrites the row with the same id, which lets
			// the state methods below call this for both the first save and later changes.
			dao.createOrUpdate(fileUrl);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定的数据项
	 * 
	 * @param Music
	 *            需要删除的项目
	 */
	public void delete(Music Music) {
		try {
			dao.delete(Music);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得所有的数据
	 * 
	 * @return 所有的记录
	 */
	public List<Music> findAll() {
		List<Music> Musics = null;
		try {
			Musics = dao.queryForAll();
			Collections.sort(Musics);
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return Musics;
	}

	/**
	 * 根据歌名获取Music文件
	 * @param name
	 * @return
	 */
	public List<Music> findById(String name) {
		List<Music> Musics = null;
		try {
			Musics = dao.queryBuilder().where().eq("music_name", name).query();
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return Musics;
	}

	/**
	 * 根据用户id获取本地已经缓存的Music文件
	 * @param userId
	 * @return
	 */
	public List<Music> findLocalMusicsByUserId(int userId) {
		List<Music> Musics = null;
		try {
			// Matches only rows where both user_id and type 2 hold; findALlMusicsByUserId drops
			// the type filter and so also returns these.
			Musics = dao.queryBuilder().where().eq("user_id", userId).and()
					.eq("type", 2).query();
			Collections.sort(Musics);

		} catch (SQLException e) {
			e.printStackTrace();

		}
		return Musics;
	}

	/**
	 * 根据用户id获取所有的Music文件,包括正在下载的和暂停了的。
	 * @param userId
	 * @return
	 */
	public List<Music> findALlMusicsByUserId(int userId) {
		List<Music> Musics = null;
		try {
			Musics = dao.queryBuilder().where().eq("user_id", userId).query();
			Collections.sort(Musics);
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return Musics;
	}

	/**
	 * 根据Id获取Music对象
	 * 
	 * @param Userid
	 * @return
	 */
	public Music getMusic(int Userid) {
		Music Music = null;
		try {
			// The argument is used as the table's primary key, not matched against user_id.
			Music = dao.queryForId(Userid);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Music;
	}

	/**
	 * 获取本地缓存的Musics
	 * @param userId
	 * @return
	 */
	public List<Music> getLocalMusics(int userId) {
		List<Music> localMusics = null;
		try {
			// Type 0 is the value downloadFinish writes, so this user's finished downloads appear
			// here.
			localMusics = dao.queryBuilder().where()
					.eq("type", 0).and()
					.eq("user_id", userId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return localMusics;
	}

	/**
	 * 获取云音乐 .包括正在进行和暂停了的歌曲
	 * @return
	 */
	public List<Music> getOnLineMusics() {
		List<Music> cloudMusics = null;
		try {
			cloudMusics = dao.queryBuilder().where()
					.eq("type", 1).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cloudMusics;
	}

	/**
	 * 下载开始时调用 1、设置状态 2、并插入数据库 3、通知刷新UI
	 * 
	 * @param music
	 */
	public void startDown(Music music) {
		music.setState(Music.STATE_DOWNLOAD_PROGRESS);
		insert(music);
		MusicUpdateNotifier.notifyUpdate();
	}

	/**
	 * 更新实时进度
	 * 
	 * @param Music
	 * @param percent
	 */
	public void updateProgress(Music Music, long totalProgress, float percent,
			boolean notify) {
		// The fraction is scaled and cast, dropping what is after the point: 0.456f becomes 45.6
		// and is stored as 45.
		musicPercent.put(Music.getId(), (int) (percent * 100));
		addToProgressMap(Music, totalProgress);
		// With notify false only the maps change, so callers can record progress often while
		// refreshing the UI less often; the value read by getRefreshProgress changes only on
		// notifying calls.
		if (notify) {
			// 通知刷新UI
			MusicUpdateNotifier.notifyUpdate();
			Music.setNeedRefreshProgress(totalProgress);
		}
	}

	/**
	 * 同步方式获取当前的下载进度
	 * 
	 * @param music
	 * @return
	 */
	public long getRefreshProgress(Music music) {
		return (music != null) ? music.getNeedRefreshProgress() : 0;
	}

	/**
	 * 下载暂停时调用 1、设置状态为 2、插入数据库 3、通知刷新UI
	 * 
	 * @param Music
	 */
	public void pauseDownload(Music Music) {
		Music.setState(Music.STATE_DOWNLOAD_PAUSE);
		insert(Music);
		// 通知刷新UI
		MusicUpdateNotifier.notifyUpdate();
	}

	/**
	 * 获取实时增长值
	 * 
	 * @return
	 */
	public int getPercent(int fileId) {
		// Unboxes the map value, so the id must already have been recorded by updateProgress;
		// downloadFinish does not clear this map, so the last percent stays readable.
		return musicPercent.get(fileId);
	}

	/**
	 * 获得MusicDao对象的进度集合
	 * 
	 * @return
	 */
	public HashMap<Integer, Integer> getMusicPercent() {
		return musicPercent;
	}

	/**
	 * 获取进度值
	 * 
	 * @param Music
	 * @return
	 */
	public String getProgress(Music Music) {
		if (allMusicPercent.containsKey(Music.getId())) {
			return String.valueOf(allMusicPercent.get(Music.getId()));
		}
		return null;
	}

	/***
	 * 将进度存入Map集合
	 * 
	 * @param Music
	 * @param progress
	 */
	public void addToProgressMap(Music Music, long progress) {
		allMusicPercent.put(Music.getId(), progress);
	}

	/**
	 * 下载完成时调用 1、并更改状态为 2、本地执行文件类型 3、及文件路径
	 * 
	 * @param music
	 */
	public void downloadFinish(Music music) {
		// All fields are set before insert so the stored row and both notifications carry the
		// finished state, the local url and type 0.
		music.setType(0);
		allMusicPercent.remove(music.getId());
		music.setState(Music.STATE_DOWNLOAD_COMPLETE);
		music.setFile_local_url(AppUtils.getLocalUrl(music.getFile_url()));
		insert(music);
		// 通知刷新UI
		MusicUpdateNotifier.notifyUpdate();
		MusicUpdateNotifier.notifyUpdate(music);
	}

}
