/*
 * Plain data holder for one comment message: who commented (nickname, small avatar URL), the
 * comment text, its creation time, and the feed it targets (id, text, small image, optional
 * video). Each snake_case field has a getter and setter carrying the same name, so renaming one
 * side without the other breaks that one-to-one pairing.
 */
package com.app.jokes.protocol.model;

public class FeedsMessageB {


    private  String id;
    /**
     * Held as an int, so values above 2147483647 cannot be stored here.
     */
    private int   created_at;
    private String commenter_avatar_small_url;
    private String commenter_nickname;
    private String  feed_image_small_url;
    private String  content;
    private String  feed_id;
    private String  feed_content;

    /**
     * Nested video object; it stays null until set, and the getter returns whatever was stored.
     */
    private FeedVideoB feed_video;

    public FeedVideoB getFeed_video() {
        return feed_video;
    }

    public void setFeed_video(FeedVideoB feed_video) {
        this.feed_video = feed_video;
    }

    public String getFeed_content() {
        return feed_content;
    }

    public void setFeed_content(String feed_content) {
        this.feed_content = feed_content;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommenter_avatar_small_url() {
        return commenter_avatar_small_url;
    }

    public void setCommenter_avatar_small_url(String commenter_avatar_small_url) {
        this.commenter_avatar_small_url = commenter_avatar_small_url;
    }

    public String getCommenter_nickname() {
        return commenter_nickname;
    }

    public void setCommenter_nickname(String commenter_nickname) {
        this.commenter_nickname = commenter_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeed_image_small_url() {
        return feed_image_small_url;
    }

    public void setFeed_image_small_url(String feed_image_small_url) {
        this.feed_image_small_url = feed_image_small_url;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

}
