/*
 * Carries one chat message as a BaseProtocol object: the text in content and optional attachments,
 * which are an emoji, a file string, a single game, a list of games or a gift. content_type holds
 * the message kind as a string, and nothing here checks that the attachment present matches that
 * kind. Each field is a plain value set and read through accessors, with no logic.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class ChatMessageP extends BaseProtocol {
	private int room_id;
	private String content;
	private EmojiB emojiB;
	private String file;
	private GamesB gamesB;
	/**
	 * Holds MatchGameB.GamesBean items rather than GamesB, so the single game and the game list
	 * use two different classes.
	 */
	private List<MatchGameB.GamesBean> gameList;
	private String content_type;
	private int is_greet;
	private GiftB giftB;
	private int user_id;

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public EmojiB getEmojiB() {
		return emojiB;
	}

	public void setEmojiB(EmojiB emojiB) {
		this.emojiB = emojiB;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public GamesB getGamesB() {
		return gamesB;
	}

	public void setGamesB(GamesB gamesB) {
		this.gamesB = gamesB;
	}

	public List<MatchGameB.GamesBean> getGameList() {
		return gameList;
	}

	public void setGameList(List<MatchGameB.GamesBean> gameList) {
		this.gameList = gameList;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setIs_greet(int is_greet) {
		this.is_greet = is_greet;
	}

	public void setGiftB(GiftB giftB) {
		this.giftB = giftB;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
