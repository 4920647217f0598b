/*
 * Robolectric test of BlackListActivity. Blocks are created and checked directly through
 * TestBackend; the activity is then built and laid out, and tapping a row's remove control must
 * drop that row from both the adapter and the backend's list. The block helper posts userId,
 * blackUserId and paging fields to user/app-user/ plus the route and returns the parsed JSON
 * response. It is reused for inserting, querying and deleting entries.
 */
package com.welbetec.kiki.view.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.view.adapter.BlackListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000005");
    }

    private static JsonObject block(int userId, int blackUserId, String route) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("blackUserId", blackUserId);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", 20);
        return new JsonParser().parse(TestBackend.post("user/app-user/" + route, body)).getAsJsonObject();
    }

    @Test
    public void theListShowsMyBlockedUsersAndARowUnblocks() throws Exception {
        // User 5 blocks 3 and then 4; the later block is expected at the top, shown as 大雄, since
        // after its removal only 3 remains.
        block(5, 3, "insertUserBlack");
        block(5, 4, "insertUserBlack");
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        TestBackend.idle();
        RecyclerView list = (RecyclerView) blackList.findViewById(R.id.rcly_black_list);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("大雄", ((TextView) first.itemView.findViewById(R.id.item_blank_list_nickname)).getText().toString());
        assertEquals("Mia", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_blank_list_nickname)).getText().toString());

        first.itemView.findViewById(R.id.item_blank_list_remove).performClick();
        TestBackend.idle();
        assertEquals(1, ((BlackListAdapter) list.getAdapter()).getData().size());
        // The query reuses the helper, so blackUserId 0 is sent along; only data.models is read.
        JsonObject left = block(5, 0, "queryUserBlackList").getAsJsonObject("data");
        assertEquals(1, left.getAsJsonArray("models").size());
        assertEquals(3, left.getAsJsonArray("models").get(0).getAsJsonObject().get("blackUserId").getAsInt());
        // Removes the remaining block so user 5 ends the test with none.
        block(5, 3, "deleteUserBlack");
    }
}
