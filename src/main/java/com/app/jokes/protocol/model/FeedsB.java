/*
 * One feed as shown in lists and details. It holds the author, the time, the text, the topic, a
 * voice clip, images, video, a top flag, and the counts and flags for comments, shares, follows,
 * likes and steps. Values the screens may change, such as likes, steps and follow, have setters,
 * as do the fields a new feed carries when it is built for PublishPresenter.publish.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;
import java.util.List;

public class FeedsB implements Serializable {
	/**
	 * The id is a string, but FeedCallback.deleteFeed parses it as an int, and
	 * ActionDispatcher.openFeedDetail copies it into MessageForm's feedId.
	 */
	private String id;
	private int user_id;
	private String avatar_small_url;
	private String nickname;
	private int age;
	private int sex;
	private String location;
	private String created_at_text;
	private int created_at;
	private String voice_file_url;
	private int duration;
	private long remin_duration;
	private boolean countDown;
	/**
	 * comment_users_num and share_num have getters only, so they keep the values the response
	 * gave.
	 */
	private int comment_users_num;
	private int share_num;
	private boolean is_follow;
	private String content;
	private String feed_topic_name;
	/**
	 * Video data comes in two shapes: this nested FeedVideoB, which can only be read, and the flat
	 * video_* fields below, which can be set.
	 */
	private FeedVideoB video;
	/**
	 * Replaced as a whole through setFeed_images, and null when nothing has set it.
	 */
	private List<FeedsImageInfo> feed_images;
	private boolean top;
	private int current_room_id;
	private String feed_topic_id;
	/**
	 * The like flag and the like count are separate fields, so a local like or unlike must update
	 * both to stay consistent.
	 */
	private boolean is_liked;
	private int like_users_num;
	/**
	 * Steps follow the same pattern as likes, with a flag and a count that are both settable;
	 * FeedCallback.handleAction sends a step with the action "stepUp".
	 */
	private boolean is_step;
	private int step_users_num;
	private String video_file_url;
	private String video_image_file_url;
	private int video_duration;
	/**
	 * video_image_size is held as a string, unlike the integer width and height in FeedVideoB.
	 */
	private String video_image_size;

	public String getId() {
		return id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public String getNickname() {
		return nickname;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCreated_at_text() {
		return created_at_text;
	}

	public int getCreated_at() {
		return created_at;
	}

	public String getVoice_file_url() {
		return voice_file_url;
	}

	public void setVoice_file_url(String voice_file_url) {
		this.voice_file_url = voice_file_url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getRemin_duration() {
		return remin_duration;
	}

	public void setRemin_duration(long remin_duration) {
		this.remin_duration = remin_duration;
	}

	public boolean isCountDown() {
		return countDown;
	}

	public void setCountDown(boolean countDown) {
		this.countDown = countDown;
	}

	public int getComment_users_num() {
		return comment_users_num;
	}

	public int getShare_num() {
		return share_num;
	}

	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFeed_topic_name() {
		return feed_topic_name;
	}

	public FeedVideoB getVideo() {
		return video;
	}

	public List<FeedsImageInfo> getFeed_images() {
		return feed_images;
	}

	public void setFeed_images(List<FeedsImageInfo> feed_images) {
		this.feed_images = feed_images;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public int getCurrent_room_id() {
		return current_room_id;
	}

	public String getFeed_topic_id() {
		return feed_topic_id;
	}

	public void setFeed_topic_id(String feed_topic_id) {
		this.feed_topic_id = feed_topic_id;
	}

	public boolean isIs_liked() {
		return is_liked;
	}

	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}

	public int getLike_users_num() {
		return like_users_num;
	}

	public void setLike_users_num(int like_users_num) {
		this.like_users_num = like_users_num;
	}

	public boolean isIs_step() {
		return is_step;
	}

	public void setIs_step(boolean is_step) {
		this.is_step = is_step;
	}

	public int getStep_users_num() {
		return step_users_num;
	}

	public void setStep_users_num(int step_users_num) {
		this.step_users_num = step_users_num;
	}

	public String getVideo_file_url() {
		return video_file_url;
	}

	public void setVideo_file_url(String video_file_url) {
		this.video_file_url = video_file_url;
	}

	public void setVideo_image_file_url(String video_image_file_url) {
		this.video_image_file_url = video_image_file_url;
	}

	public void setVideo_duration(int video_duration) {
		this.video_duration = video_duration;
	}

	public void setVideo_image_size(String video_image_size) {
		this.video_image_size = video_image_size;
	}
}
