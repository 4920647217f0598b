/*
 * Robolectric tests drive the comment list that opens from two players: NewPlayActivity, reached
 * from the home grid, and VideoListPlayActivity, reached from the followed feed. Each step is
 * checked both in the list's BaseQuickAdapter and in what FeedFixtures.comments returns from
 * TestBackend. Every test seeds users, a video and one earlier comment before opening the player,
 * so the list starts with one row. The helpers send and tapInRow end with TestBackend.idle, so the
 * backend call and list update behind a step are done before the next assertion reads them.
 */
package com.welbetec.kiki.comment;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.view.activity.NewPlayActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentViewTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Types into the shown comment field and fires the keyboard's send action instead of tapping a
     * button. The field must already be visible, so callers first open it through fast_input_tv or
     * the reply menu.
     */
    private static void send(String text) {
        EditText input = (EditText) FeedFixtures.shownView(R.id.comment_edit_text);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.idle();
    }

    /**
     * Linear scan that returns the first index whose DynamicCommentModel content matches, or -1
     * when none does; the delete checks use -1 to prove a row is gone. Every item is cast, so a
     * row of another type would throw.
     */
    private static int row(BaseQuickAdapter list, String content) {
        for (int i = 0; i < list.getData().size(); i++) {
            if (content.equals(((DynamicCommentModel) list.getData().get(i)).content)) return i;
        }
        return -1;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this works
     * only for positions already on screen, as in these short lists.
     */
    private static void tapInRow(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        TestBackend.idle();
    }

    @Test
    public void theSheetListsPostsRepliesLikesAndDeletesComments() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("作者"));
        int video = FeedFixtures.postVideo(authorId, "可评论的视频");
        int otherId = FeedFixtures.userId(FeedFixtures.newUser("路人"));
        // Another user's comment exists before the player opens, so the sheet starts with exactly
        // one row and the title reads 1条评论.
        FeedFixtures.comment(otherId, video, "先来一条");
        String me = FeedFixtures.newUser("评论者");
        int myId = FeedFixtures.userId(me);
        NewPlayActivity player = FeedFixtures.playFromGrid(FeedFixtures.home(me), video);

        FeedFixtures.current(player, R.id.ipvl_comment_view).performClick();
        TestBackend.idle();
        RecyclerView list = (RecyclerView) FeedFixtures.shownView(R.id.comment_view_recycler);
        BaseQuickAdapter comments = (BaseQuickAdapter) list.getAdapter();
        assertEquals(1, comments.getData().size());
        assertEquals("1条评论", ((TextView) FeedFixtures.shownView(R.id.comment_view_title)).getText().toString());

        player.findViewById(R.id.fast_input_tv).performClick();
        send("我的评论");
        // The test expects the stored array for this video to be newest first, so index 0 is the
        // comment just sent.
        JsonObject mine = FeedFixtures.comments(video, myId).get(0).getAsJsonObject();
        assertEquals(myId, mine.get("userId").getAsInt());
        assertEquals(2, comments.getData().size());

        // Looked up by content because inserting my comment shifted the positions.
        int other = row(comments, "先来一条");
        tapInRow(list, other, R.id.layout_star);
        JsonArray stored = FeedFixtures.comments(video, myId);
        // After my comment, the older one sits at index 1; likeState is read from the array
        // fetched for myId, the viewer who tapped the star.
        assertEquals(1, stored.get(1).getAsJsonObject().get("likeState").getAsInt());
        assertEquals(1, ((DynamicCommentModel) comments.getItem(other)).likeCount);

        tapInRow(list, other, R.id.layout_center);
        FeedFixtures.shownView(R.id.lcm_reply).performClick();
        // The reply entry in the row's menu aims the input at the tapped comment, so the reply
        // stored at index 0 carries otherId as parentUserId.
        send("回复你");
        JsonObject reply = FeedFixtures.comments(video, myId).get(0).getAsJsonObject();
        assertEquals("回复你", reply.get("content").getAsString());
        assertEquals(otherId, reply.get("parentUserId").getAsInt());

        // Captured just before deleting, so the check does not depend on whether the reply added a
        // row to the list.
        int count = comments.getData().size();
        tapInRow(list, row(comments, "我的评论"), R.id.layout_center);
        FeedFixtures.shownView(R.id.lcm_delete).performClick();
        TestBackend.idle();
        assertEquals(count - 1, comments.getData().size());
        assertEquals(-1, row(comments, "我的评论"));
        // Three stored comments (the first, mine and the reply) minus the deleted one leaves 2.
        assertEquals(2, FeedFixtures.comments(video, myId).size());
    }

    @Test
    public void theFollowPlayersCommentPanelListsPostsRepliesLikesAndDeletesToo() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("面板作者"));
        int video = FeedFixtures.postVideo(authorId, "面板视频");
        // The author comments on their own video and the viewer follows the author, so
        // playFirstFollowed lands on this video.
        FeedFixtures.comment(authorId, video, "作者先说");
        String me = FeedFixtures.newUser("面板观众");
        int myId = FeedFixtures.userId(me);
        FeedFixtures.follow(myId, authorId);
        VideoListPlayActivity player = FeedFixtures.playFirstFollowed(me);

        FeedFixtures.current(player, R.id.ipvl_comment_view).performClick();
        TestBackend.idle();
        RecyclerView list = (RecyclerView) FeedFixtures.shownView(R.id.comment_view_recycler);
        BaseQuickAdapter comments = (BaseQuickAdapter) list.getAdapter();
        assertEquals(1, comments.getData().size());

        tapInRow(list, 0, R.id.layout_star);
        assertEquals(1, FeedFixtures.comments(video, myId).get(0).getAsJsonObject().get("likeState").getAsInt());

        tapInRow(list, 0, R.id.layout_center);
        FeedFixtures.shownView(R.id.lcm_reply).performClick();
        TestBackend.idle();
        send("回复作者");
        JsonObject reply = FeedFixtures.comments(video, myId).get(0).getAsJsonObject();
        assertEquals(myId, reply.get("userId").getAsInt());
        assertEquals(authorId, reply.get("parentUserId").getAsInt());
        // The author's comment plus the reply makes 2 rows.
        assertEquals(2, comments.getData().size());

        tapInRow(list, row(comments, "回复作者"), R.id.layout_center);
        FeedFixtures.shownView(R.id.lcm_delete).performClick();
        TestBackend.idle();
        assertEquals(-1, row(comments, "回复作者"));
        // Deleting the reply leaves only the author's comment stored.
        assertEquals(1, FeedFixtures.comments(video, myId).size());
    }
}
