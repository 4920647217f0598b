/*
 * Exercises the followed-users video feed on the second page of MainActivity's home ViewPager,
 * using data seeded through FeedFixtures. It covers paging at 20 items, autoplay of the most
 * visible video, watch time sent to the backend, likes, the comment sheet with its star, send and
 * delete, and opening the full player. Assertions check both the adapter's items and the backend's
 * stored records, so each UI step is followed by idle() or looper time before anything is read.
 * open() fills main and feed, which the helpers use.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.FollowVideoListInfo;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusFeedTest {
    private MainActivity main;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private void open(String phone) throws Exception {
        main = FeedFixtures.home(phone);
        ((ViewPager) main.findViewById(R.id.home_view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        feed = (RecyclerView) main.findViewById(R.id.rclv_focus);
    }

    private BaseQuickAdapter adapter() {
        return (BaseQuickAdapter) feed.getAdapter();
    }

    private FollowVideoListInfo item(int pos) {
        return (FollowVideoListInfo) adapter().getData().get(pos);
    }

    private boolean playing(int pos) {
        // A row counts as playing when its oprion_img shows the icon_stop drawable. The row must
        // be laid out, or findViewHolderForAdapterPosition returns null and this throws.
        ImageView button = (ImageView) feed.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.oprion_img);
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.icon_stop;
    }

    @Test
    public void theFeedPagesAutoplaysTheMostVisibleVideoLikesReportsWatchTimeAndOpensThePlayer() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("博主"));
        // Twenty-one videos are one more than a first page of 20, so the 21st appears only after
        // scrolling to the end.
        for (int i = 0; i < 21; i++) {
            FeedFixtures.postVideo(authorId, "第" + i + "条");
        }
        String fan = FeedFixtures.newUser("粉丝");
        int fanId = FeedFixtures.userId(fan);
        FeedFixtures.follow(fanId, authorId);
        open(fan);

        assertEquals(20, adapter().getData().size());
        assertTrue(playing(0));
        int first = item(0).dynamicId;
        // Three seconds of playback give the first video watch time to report once another video
        // takes over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        feed.scrollBy(0, 150);
        TestBackend.idle();
        View next = feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_view);
        int[] at = new int[2];
        int[] top = new int[2];
        next.getLocationInWindow(at);
        feed.getLocationInWindow(top);
        // Drags by the second video's offset from the feed's top, less 20, leaving it 20 pixels
        // below the top; for an offset of 400 the drag is -380. The second video is then the most
        // visible, so it is expected to play and the first video's backend lookTime is expected to
        // reach at least 30.
        FeedFixtures.drag(feed, -(at[1] - top[1]) + 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(playing(1));
        assertTrue(FeedFixtures.video(first, fanId).get("lookTime").getAsInt() >= 30);

        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_like_state).performClick();
        TestBackend.idle();
        assertEquals(1, item(1).likeState);
        assertEquals(1, FeedFixtures.video(item(1).dynamicId, fanId).get("likeState").getAsInt());

        int commented = item(1).dynamicId;
        // The test expects commentCount to be 1 after the fan's send and 0 after the delete, so
        // the local count follows the fan's own actions.
        FeedFixtures.comment(authorId, commented, "欢迎");
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_comment_num).performClick();
        TestBackend.idle();
        RecyclerView comments = (RecyclerView) FeedFixtures.shownView(R.id.rclv_comment);
        assertEquals(1, ((BaseQuickAdapter) comments.getAdapter()).getData().size());
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_star).performClick();
        TestBackend.idle();
        assertEquals(1, FeedFixtures.comments(commented, fanId).get(0).getAsJsonObject().get("likeState").getAsInt());
        // Tapping the field first opens the input; the text is then set in the et_comment now
        // shown.
        FeedFixtures.shownView(R.id.et_comment).performClick();
        TestBackend.idle();
        ((TextView) FeedFixtures.shownView(R.id.et_comment)).setText("好看");
        FeedFixtures.shownView(R.id.send).performClick();
        TestBackend.idle();
        assertEquals(fanId, FeedFixtures.comments(commented, fanId).get(0).getAsJsonObject().get("userId").getAsInt());
        assertEquals(1, item(1).commentCount);
        // Row 0 is the fan's new comment at this point. Tapping it offers delete, after which only
        // the author's comment remains on the backend.
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.idle();
        FeedFixtures.shownView(R.id.delete).performClick();
        TestBackend.idle();
        assertEquals(1, FeedFixtures.comments(commented, fanId).size());
        assertEquals(0, item(1).commentCount);

        // Scrolling to position 19 and then to 20 reaches the end of the first page and loads the
        // 21st video.
        feed.scrollToPosition(19);
        TestBackend.idle();
        feed.scrollToPosition(20);
        TestBackend.idle();
        assertEquals(21, adapter().getData().size());

        feed.scrollToPosition(1);
        TestBackend.idle();
        // The player is built from the intent the row's tap started. After a second, the ipvl_img
        // of its first row is expected to be gone.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        VideoListPlayActivity player = Robolectric.buildActivity(VideoListPlayActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        assertEquals(View.GONE, ((BaseQuickAdapter) videos.getAdapter()).getViewByPosition(0, R.id.ipvl_img).getVisibility());
    }

    @Test
    public void theCommentSheetLoadsTheLastPageOfComments() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("多评博主"));
        int video = FeedFixtures.postVideo(authorId, "热门");
        // Twenty-one comments give a first page of 20; scrolling to index 20 loads the remaining
        // one.
        for (int i = 0; i < 21; i++) {
            FeedFixtures.comment(authorId, video, "评论" + i);
        }
        String fan = FeedFixtures.newUser("翻页粉丝");
        FeedFixtures.follow(FeedFixtures.userId(fan), authorId);
        open(fan);

        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_num).performClick();
        TestBackend.idle();
        RecyclerView comments = (RecyclerView) FeedFixtures.shownView(R.id.rclv_comment);
        assertEquals(20, ((BaseQuickAdapter) comments.getAdapter()).getData().size());
        comments.scrollToPosition(20);
        TestBackend.idle();
        assertEquals(21, ((BaseQuickAdapter) comments.getAdapter()).getData().size());
    }
}
