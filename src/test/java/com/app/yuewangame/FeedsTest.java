/*
 * Robolectric tests of the feeds area: the post lists, post details, publishing with topics,
 * photos and voice, topic pages, notices, deleting posts, and sharing. They sign in through
 * AppHost and check views, toasts, dialogs, chat messages and the server log. setUp only starts
 * the server. The helpers build the input a user would give. layout() sizes the window so lists
 * create their rows, feedList finds a tab's list by its "type" argument, and pull sends a finger
 * drag made of four touch events.
 */
package com.app.yuewangame;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.model.form.WebForm;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.picker.GoodFriendFragment;
import com.app.jokes.picker.ShareGroupFragment;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.activity.VideoPlayActivity;
import com.app.jokes.picker.JokesMainFragment;
import com.app.service.AudioPlayManager;
import com.app.jokes.activity.WriteJokesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/** The feeds jobs, reached from the home screen's feeds tab with the backend stand-in behind the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stopServer();
    }


    private int count(String line) {
        // Counts how often line occurs in the log. The split limit of -1 keeps trailing empty
        // pieces, so n matches always give n+1 pieces. For example, "a X b X" split on "X" gives
        // ["a ", " b ", ""], 3 pieces and so 2 matches. line is read as a regex.
        return host.serverLog().split(line, -1).length - 1;
    }

    /** Signs in and opens the feeds tab (its first list is the latest posts). */
    private void openFeeds(String phone, String password) {
        host.signIn(phone, password);
        // view_yougeng is the home screen's feeds tab; the 1000 ms settle lets its first page
        // load.
        host.step("click:view_yougeng");
        host.settle(1000);
    }

    private void layout() {
        // Measures and lays out the whole window at 1080×1920. List rows exist only after layout,
        // so this is called again whenever the content changes, before any tapRow or getChildAt.
        View decor = host.top().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The feeds tab's list of this type: "new", "essence" (liked posts) or "follow". */
    private PullToRefreshListView feedList(String type) {
        // Walks the home activity's fragments into the feeds fragment's child pages and returns
        // the list of the page whose "type" argument matches, or null if none does. The cast means
        // the top activity must be HomeActivity.
        for (Fragment tab : ((HomeActivity) host.top()).getSupportFragmentManager().getFragments())
            if (tab instanceof JokesMainFragment)
                for (Fragment page : tab.getChildFragmentManager().getFragments())
                    if (type.equals(page.getArguments().getString("type")))
                        return (PullToRefreshListView) page.getView().findViewById(com.example.funnyjokeprojects.R.id.prl_view_newlatest);
        return null;
    }

    /** Drags a pull-to-refresh list as a finger does: down pulls to refresh, up at its end loads more. */
    private ListView pull(PullToRefreshListView v, int dy) {
        layout();
        if (dy < 0) {
            // Loading more needs the list scrolled to its end, so the last item is selected and
            // laid out again before the upward drag.
            v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
            layout();
        }
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 500, 800 + dy * Math.min(i, 2) / 2, 0));
        host.settle(800);
        return v.getRefreshableView();
    }

    @Test
    public void feedTabListsRefreshesLoadsMoreAndOpensAPost() {
        openFeeds("13800000002", "pass1002");
        ListView list = ((PullToRefreshListView) host.view("prl_view_newlatest")).getRefreshableView();
        // The list holds a banner header and the first page of 20 posts, so it has 21 rows.
        assertEquals(1 + 20, list.getCount());   // a banner header and the first page

        layout();
        // view_bottom_stepup is looked up in the window, and the first match belongs to the first
        // post shown.
        host.step("click:view_bottom_stepup");   // the first post down-voted from the list
        assertTrue(host.serverLog().contains("user 1002 stepFeed"));
        int asked = count("POST /api/getFeeds");
        // A downward pull reloads the first page: the row count stays at 21 and exactly one more
        // getFeeds request is logged.
        assertEquals(1 + 20, pull(feedList("new"), 400).getCount());
        assertEquals(asked + 1, count("POST /api/getFeeds"));

        // Pulling up at the end appends the next page, which here holds 2 posts: 21 rows become
        // 23.
        list = pull(feedList("new"), -400);
        assertEquals(1 + 22, list.getCount());
        // Row 22 is the last row, so selecting it brings "Post 2" on screen for the tap.
        list.setSelection(22);
        host.tapRow("Post 2");
        host.settle(800);
        assertEquals(FeedsDetailsActivity.class, host.top().getClass());
        assertTrue(((android.widget.TextView) host.view("expand_text_view")).getText().toString().contains("Post 2"));
    }

    @Test
    public void postDetailsTakeCommentsVotesAndFollows() {
        openFeeds("13800000002", "pass1002");
        host.tapRow("Post 22");
        host.settle(800);
        host.step("click:btn_send_message");
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty comment is refused before any request, so no addFeedComment appears in the log.
        assertFalse(host.serverLog().contains("addFeedComment"));

        host.step("type:edit_comment_feed=Nice one");
        host.step("click:btn_send_message");
        host.settle(800);
        // After a comment is sent, the input box is cleared.
        assertEquals("", ((EditText) host.view("edit_comment_feed")).getText().toString());
        layout();
        host.tapRow("Nice one");   // a comment row takes a like
        host.settle(500);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 likeFeedComment"));

        host.step("click:view_bottom_dianzan");
        host.step("click:view_bottom_stepup");   // a post given a flower takes no down-vote
        host.step("click:img_follow");
        host.settle(500);
        assertTrue(host.serverLog().contains("user 1002 likeFeed"));
        assertFalse(host.serverLog().contains("stepFeed"));
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 followed 1003"));
        host.step("back");   // the other tabs list the liked posts and those of the people I follow
        // "essence" lists the liked posts, so Post 22, liked just above, is the one row there.
        assertEquals(1, pull(feedList("essence"), 400).getCount());   // only the latest list has a banner
        assertEquals(11, pull(feedList("follow"), 400).getCount());
    }

    @Test
    public void eachCommentOnMyPostIsReportedByItsOwnId() {
        openFeeds("13800000003", "pass1003");   // Carol: both comments on her post are others'
        host.tapRow("Post 22");
        host.settle(800);
        layout();
        ListView list = ((PullToRefreshListView) host.view("prl_view_feed_deatails")).getRefreshableView();
        java.util.List<String> reported = new java.util.ArrayList<>();
        // Only rows whose report icon is visible are used. Each click opens the report menu and
        // then a web page, whose URL is kept before going back.
        for (int i = 0; i < list.getChildCount(); i++) {
            View more = list.getChildAt(i).findViewById(com.example.funnyjokeprojects.R.id.img_more_report);
            if (more == null || more.getVisibility() != View.VISIBLE) continue;
            more.performClick();
            host.step("click:txt_more_report");
            reported.add(((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl());
            host.step("back");
        }
        assertEquals(2, reported.size());
        // Two different URLs show that each comment is reported by its own id and not by one
        // shared id.
        assertFalse(reported.toString(), reported.get(0).equals(reported.get(1)));
    }

    @Test
    public void verifiedUserPublishesAPostWithATopicAndItShowsInTheFeed() {
        openFeeds("13800000002", "pass1002");
        host.step("click:icon_right_edit");
        assertEquals(WriteJokesActivity.class, host.top().getClass());
        host.step("click:btn_top_right");
        // Publishing with no text is refused with a toast.
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

        host.step("type:edit_content=My first post");
        host.step("click:icon_aite");
        host.settle(800);
        host.tapRow("Pets");
        host.settle(300);
        host.step("click:btn_top_right");
        host.settle(1000);
        assertTrue(host.serverLog(), host.serverLog().contains("user 1002 publishFeed"));
        assertEquals(HomeActivity.class, host.top().getClass());
        layout();
        // A post with a topic is shown in the feed with the topic wrapped in # before its text.
        host.tapRow(" #Pets# My first post");

        host.step("back");   // a topic picked and then removed is not sent with the post
        host.step("click:icon_right_edit");
        host.step("type:edit_content=My second post");
        host.step("click:icon_aite");
        host.settle(800);
        host.tapRow("Pets");
        host.step("click:icon_del_topic");
        host.step("click:btn_top_right");
        host.settle(1000);
        // lastIndexOf selects the newest publishFeed entry, the second post, so the first post's
        // topic id cannot match.
        String sent = host.serverLog().substring(host.serverLog().lastIndexOf("user 1002 publishFeed"));
        assertTrue(sent, sent.contains("My second post") && !sent.contains("feed_topic_id"));
    }

    @Test
    public void unverifiedUserIsSentToIdVerificationInsteadOfPublishing() {
        openFeeds("13800000004", "pass1004");
        host.step("click:icon_right_edit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(500);
        assertTrue(((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl().endsWith("m/id_card_auths"));
    }

    @Test
    public void publishesPhotosFromThePickerAndARecordedVoiceClip() {
        // Two image rows are inserted in MediaStore so the album picker has two photos to show.
        for (String name : new String[]{"a", "b"}) {   // the device's pictures
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        openFeeds("13800000002", "pass1002");
        host.step("click:icon_right_edit");
        host.step("click:icon_photo");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.app.core.R.id.btn_camera_pop_album).performClick();
        host.settle(500);
        layout();
        GridView grid = (GridView) host.view("gridview");
        for (int i = 0; i < 2; i++)
            grid.getChildAt(i).findViewById(com.app.baseProduct.R.id.cb_check).performClick();
        host.step("click:btn_ok");
        assertEquals(WriteJokesActivity.class, host.top().getClass());

        host.step("click:icon_audio");
        host.step("click:imgView_record");   // record, pause, play back, record again
        host.step("click:imgView_record");
        host.step("click:layout_audition");
        // The audition control shows its playing text while the first take is played back.
        assertEquals("正在试听", ((TextView) host.view("txt_audition")).getText().toString());
        // Remaking discards the first take, and the two record taps that follow make a new one.
        host.step("click:layout_remake");
        host.step("click:imgView_record");
        host.step("click:imgView_record");
        // The writer's private audioPath is read by reflection, and the shadow retriever reports
        // 12000 ms for that file. The log's "duration":12 is that value in whole seconds.
        ShadowMediaMetadataRetriever.addMetadata((String) ReflectionHelpers.getField(host.top(), "audioPath"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");   // a 12-second take
        host.step("click:btn_top_right");
        // After the first press the writer is still on top, and the test presses again before
        // reading the log.
        assertEquals(WriteJokesActivity.class, host.top().getClass());
        host.step("click:btn_top_right");
        host.settle(1000);
        // indexOf takes the first publishFeed entry, this test's only one. "Pictures/b" is the
        // path of the second picked photo.
        String sent = host.serverLog().substring(host.serverLog().indexOf("user 1002 publishFeed"));
        assertTrue(sent, sent.contains("Pictures/b") && sent.contains("\"duration\":12"));
    }

    @Test
    public void aTopicListsItsPostsAndSwitchesToAnother() {
        openFeeds("13800000002", "pass1002");
        host.tapRow(" #Pets# Post 21");
        host.settle(800);
        TextView text = (TextView) host.view("expand_text_view");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        host.settle(800);
        assertEquals(TopicMainActivity.class, host.top().getClass());
        assertEquals("#Pets#", ((TextView) host.view("txt_topic_name")).getText().toString());
        // The topic list holds a header plus the topic's posts: 7 for Pets, then 3 for Music after
        // switching.
        assertEquals(1 + 7, ((PullToRefreshListView) host.view("prl_view_topic_main")).getRefreshableView().getCount());

        host.step("click:txt_show_more");
        host.settle(800);
        layout();
        host.tapRow("Music");
        host.settle(800);
        assertEquals("#Music#", ((TextView) host.view("txt_topic_name")).getText().toString());
        assertEquals(1 + 3, ((PullToRefreshListView) host.view("prl_view_topic_main")).getRefreshableView().getCount());
    }

    @Test
    public void topicPickerSearchesTopicsAndAddsANewOne() {
        openFeeds("13800000002", "pass1002");
        host.step("click:icon_right_edit");
        host.step("click:icon_aite");
        host.step("click:txt_search");
        // An empty search is refused with a toast before any request.
        assertEquals("请输入正确的话题!", ShadowToast.getTextOfLatestToast());
        host.step("type:edit_search_content=Mus");
        host.step("click:txt_search");
        host.settle(500);
        assertEquals(View.VISIBLE, host.view("view_search_topic").getVisibility());
        // The adapter count includes a header and a footer, so subtracting 2 leaves the one topic
        // found for "Mus".
        assertEquals(1, ((RecyclerView) host.view("recy_view_search")).getAdapter().getItemCount() - 2);

        // txt_base_topic opens the form for a new topic; the topic typed there comes back to the
        // writer as its chosen topic.
        host.step("click:txt_base_topic");
        host.step("type:edit_content=Travel");
        host.step("click:btn_top_right");
        host.settle(800);
        assertEquals(WriteJokesActivity.class, host.top().getClass());
        assertTrue(((TextView) host.view("txt_topic_name")).getText().toString().contains("Travel"));
    }

    @Test
    public void moreTopicsPicksATopicAndSearchOnceRefusesAnEmptySearch() {
        host.signIn("13800000002", "pass1002");
        // "open:" starts the named activity directly, not through the home screen.
        host.step("open:com.app.jokes.activity.MoreTopicActivity");
        host.settle(500);
        layout();
        host.tapRow("Music");
        // Picking a topic on this screen closes it and leaves the home activity on top.
        assertEquals(HomeActivity.class, host.top().getClass());

        host.step("open:com.app.jokes.activity.SearchOnceActivity");
        host.step("click:txt_search");
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedNoticesListCommentsOnMyPostsAndClearAfterConfirming() {
        host.signIn("13800000003", "pass1003");
        host.step("click:view_message");
        host.step("click:layout_neta");
        host.settle(500);
        RecyclerView list = (RecyclerView) host.view("prl_feeds_message");
        assertEquals(2, list.getAdapter().getItemCount() - 2);   // less the list's header and footer

        host.step("click:btn_top_right");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(host.serverLog().contains("clearFeedMessages"));
        host.step("click:btn_top_right");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertTrue(host.serverLog().contains("user 1003 clearFeedMessages"));
        // Once cleared, the list holds only its header and footer, and the empty view is shown.
        assertEquals(0, list.getAdapter().getItemCount() - 2);
        assertEquals(View.VISIBLE, host.view("ll_message_empty").getVisibility());
    }

    @Test
    public void myPostsListFromMyProfileAndIDeleteOneAfterConfirming() {
        openFeeds("13800000002", "pass1002");
        host.tapRow(" #Pets# Post 21");
        host.settle(800);
        // The avatar on the post details opens the author's profile; rl_peduncle opens that
        // profile's list of posts.
        host.step("click:civ_avatar");   // the author's profile
        host.settle(800);
        host.step("click:rl_peduncle");
        host.settle(800);
        ListView list = ((PullToRefreshListView) host.view("prl_view_persol_feed")).getRefreshableView();
        assertEquals(11, list.getCount());   // Bob's posts
        layout();
        host.step("click:img_remove");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertTrue(host.serverLog().contains("user 1002 deleteFeed"));
        assertEquals(10, list.getCount());
    }

    /** Opens the first post's share panel and taps one of its targets. */
    private void share(int target) {
        // Lays the window out so the first post's share button can be found, then taps a target in
        // the share popup.
        layout();
        host.step("click:view_bottom_share");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(target).performClick();
        host.settle(800);
    }

    @Test
    public void sharePanelSharesOutReportsAPostAndBlocksItsAuthor() {
        openFeeds("13800000002", "pass1002");
        share(com.example.funnyjokeprojects.R.id.tv_wechat);   // the share stand-in's target app takes it: reported as shared
        // The regex requires a share of a /m/feeds/ page with a numeric id, reported to the server
        // for platform 1 with status 1.
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*of /m/feeds/\\d+ to platform 1: status 1.*"));
        share(com.example.funnyjokeprojects.R.id.tv_report);
        // Reporting opens the complaint web page with the post's feed_id.
        assertTrue(((WebForm) host.top().getIntent().getSerializableExtra("param")).getUrl().contains("/m/complaints?feed_id="));
        host.step("back");
        share(com.example.funnyjokeprojects.R.id.tv_black_feed);
        // Blocking from the share panel blocks the post's author, Carol (1003).
        assertTrue(host.serverLog().contains("user 1002 blocked 1003"));
    }

    @Test
    public void aPostSharedToAGroupArrivesAsAChatMessage() {
        openFeeds("13800000002", "pass1002");
        share(com.example.funnyjokeprojects.R.id.tv_firend);
        assertEquals(ShareInfoActivity.class, host.top().getClass());
        View groupPage = null;
        // Whichever fragment is a ShareGroupFragment supplies the groups page. The later lookups
        // assume one was found.
        for (Fragment page : ((ShareInfoActivity) host.top()).getSupportFragmentManager().getFragments())
            if (page instanceof ShareGroupFragment)
                groupPage = page.getView();
        // pulling the groups down brings their first page again in place of the one shown
        RecyclerView groups = groupPage.findViewById(com.example.funnyjokeprojects.R.id.prl_view_friend);
        int shown = groups.getAdapter().getItemCount();
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) groups).refresh();
        host.settle(800);
        assertEquals(shown, groups.getAdapter().getItemCount());
        host.tapRow("Night Owls");
        groupPage.findViewById(com.example.funnyjokeprojects.R.id.btn_share).performClick();
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*of /m/feeds/\\d+ to platform \\d+: status 1.*"));
        // The share is also checked on the chat side: the group conversation's last message
        // carries the post link in its shareContent_ClickUrl attribute, with "" as the default
        // when the attribute is missing.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("group_3001").getLastMessage();
        assertTrue(sent.getStringAttribute("shareContent_ClickUrl", "").startsWith("/m/feeds/"));
    }

    @Test
    public void aPostSharedToAllMyFriendsArrivesInTheirChats() throws Exception {
        host.asUser("13800000003", "pass1003", "followUser", "user_id=1002");   // Carol and Bob are friends
        host.asUser("13800000002", "pass1002", "followUser", "user_id=1003");
        openFeeds("13800000002", "pass1002");
        share(com.example.funnyjokeprojects.R.id.tv_firend);
        for (Fragment page : ((ShareInfoActivity) host.top()).getSupportFragmentManager().getFragments())
            if (page instanceof GoodFriendFragment) {
                // The select-all control picks every friend before sharing; the server logs this
                // kind of share as platform 9.
                page.getView().findViewById(com.example.funnyjokeprojects.R.id.view_all_seletor).performClick();
                page.getView().findViewById(com.example.funnyjokeprojects.R.id.btn_share).performClick();
            }
        host.settle(800);
        assertTrue(host.serverLog(), host.serverLog().matches("(?s).*of /m/feeds/\\d+ to platform 9: status 1.*"));
        // A friend's chat conversation is keyed by the friend's user id, here Carol's 1003.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("1003").getLastMessage();
        assertTrue(sent.getStringAttribute("shareContent_ClickUrl", "").startsWith("/m/feeds/"));
    }

    @Test
    public void aPostsVoiceClipAndVideoPlay() {
        openFeeds("13800000002", "pass1002");
        layout();
        // The first post's voice clip plays through the shared AudioPlayManager singleton.
        host.step("click:icon_play_audio");
        assertTrue(AudioPlayManager.instance().isPlaying());
        host.step("click:icon_play_audio");   // a second tap stops it
        assertFalse(AudioPlayManager.instance().isPlaying());

        host.step("click:layout_play_video");
        assertEquals(VideoPlayActivity.class, host.top().getClass());
        ShadowVideoView video = shadowOf((VideoView) host.view("video_view"));
        // The video screen is given the post's video file, the one ending in 22.mp4.
        assertTrue(video.getVideoURIString().endsWith("/files/video/22.mp4"));
        // The prepared callback is invoked by hand with a null player, since the shadow VideoView
        // prepares nothing itself; the view then reports playing.
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(((VideoView) host.view("video_view")).isPlaying());
        video.getOnCompletionListener().onCompletion(null);   // the screen closes when the video ends
        host.settle(300);
        assertEquals(HomeActivity.class, host.top().getClass());
    }
}
