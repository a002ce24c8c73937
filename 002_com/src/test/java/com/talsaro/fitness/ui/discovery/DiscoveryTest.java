/*
 * Drives the discovery screens under Robolectric as the student signed in by the SignedIn rule,
 * whose server store each test reads to confirm what the app sent, or edits to change what it will
 * receive. Each test builds an activity and then calls rows, which waits until the list adapter
 * holds enough items and lays the list out, and text, which reads one field from a laid-out row.
 * Server replies land after the click or launch, so each later-state check first polls
 * Backend.await with a supplier that returns null until the expected value shows.
 */
package com.talsaro.fitness.ui.discovery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;
import com.talsaro.fitness.ui.discovery.dynamic.ActivityDynamic;
import com.talsaro.fitness.ui.discovery.rank.ActivityRankList;
import com.talsaro.fitness.ui.discovery.topic.ActivityTopicDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seeded student's discovery screens against the backend stand-in's seeded dynamics, topics and training. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * Signs in the seeded account before each test; its server().store() is where the tests read
     * and change backend data.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");

    /**
     * Polls until the adapter has at least count items, then measures and lays the RecyclerView
     * out in a fixed 1080 by 5000 box so rows get view holders, since
     * findViewHolderForAdapterPosition gives null for rows never laid out. With count 0 the
     * condition holds at once, so the call only lays the list out again, which the empty-list test
     * relies on.
     */
    private static RecyclerView rows(android.app.Activity page, int listId, int count) throws InterruptedException {
        RecyclerView rows = ((RefreshLoadMoreRecyclerView) page.findViewById(listId)).getRecyclerView();
        Backend.await(() -> rows.getAdapter().getItemCount() >= count ? true : null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures without a bound
        // before the explicit layout box is applied.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
        return rows;
    }

    /**
     * Only valid for a position that rows has laid out; otherwise the holder is null and this
     * throws.
     */
    private static TextView text(RecyclerView rows, int position, int id) {
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void likingADynamicRaisesItsCountOnTheServerAndInTheList() throws Exception {
        ActivityDynamic page = Robolectric.buildActivity(ActivityDynamic.class).setup().get();
        RecyclerView rows = rows(page, R.id.recycle_dynamic, 3);
        TextView like = text(rows, 1, R.id.dynamic_like);
        assertEquals("赞 0", like.getText().toString());

        like.performClick();
        // The like label changes only after the server answers, so the test waits for the new
        // count before asserting it.
        Backend.await(() -> like.getText().toString().equals("赞 1") ? true : null);
        assertEquals("赞 1", like.getText().toString());
        // One stored like for topic id 2 ties the clicked row 1 to that topic on the server.
        assertEquals(1, signedIn.server().store().where("topic_likes", "topic_id", 2).size());
    }

    @Test
    public void aCommentOnATopicShowsInItsDetail() throws Exception {
        // The topic id travels as a string extra, not an int.
        Intent intent = new Intent().putExtra(ActivityTopicDetail.EXTRA_TOPIC_ID, "4")
                .putExtra(ActivityTopicDetail.EXTRA_TOPIC_TITLE, "每天运动一小时");
        ActivityTopicDetail page = Robolectric.buildActivity(ActivityTopicDetail.class, intent).setup().get();
        // the topic, who liked it, the comments' head and the seeded comment
        rows(page, R.id.recycle_dynamic_detail, 4);

        ((TextView) page.findViewById(R.id.activity_topic_detail_edit_comment)).setText("我也跑了 5 公里");
        // Publishing sends the typed text; the wait below needs a fifth row, so the new comment is
        // appended after the seeded one at position 4.
        page.findViewById(R.id.activity_topic_detail_publish_comment).performClick();
        RecyclerView rows = rows(page, R.id.recycle_dynamic_detail, 5);
        // The author shown is the signed-in student's nick, checked next to the typed content.
        assertEquals("我也跑了 5 公里", text(rows, 4, R.id.discussion_content).getText().toString());
        assertEquals("Xiaoyu", text(rows, 4, R.id.discussion_nick).getText().toString());
    }

    @Test
    public void theRankListOrdersByTheServersTrainingTime() throws Exception {
        ActivityRankList page = Robolectric.buildActivity(ActivityRankList.class).setup().get();
        // the seed lists the student's 25 minutes before the followed classmate's 40
        RecyclerView rows = rows(page, R.id.recycle_rank, 2);
        // The classmate's 40 minutes come first although the seed lists them second, so the list
        // is sorted by training time, and tv_rank numbers rows from 1.
        assertEquals("Jing", text(rows, 0, R.id.rank_user_nick).getText().toString());
        assertEquals("40分钟", text(rows, 0, R.id.rank_training_time).getText().toString());
        assertEquals("1", text(rows, 0, R.id.tv_rank).getText().toString());
        assertEquals("Xiaoyu", text(rows, 1, R.id.rank_user_nick).getText().toString());
        assertEquals("2", text(rows, 1, R.id.tv_rank).getText().toString());
    }

    @Test
    public void aRankListThatEmptiesOnARefreshShowsItsTip() throws Exception {
        ActivityRankList page = Robolectric.buildActivity(ActivityRankList.class).setup().get();
        rows(page, R.id.recycle_rank, 2);
        // the week's training gone, a pull to refresh brings an empty list, laid out again
        for (JsonElement t : signedIn.server().store().list("training_times").deepCopy()) {
            signedIn.server().store().remove("training_times", t.getAsJsonObject());
        }
        // Called directly in place of a pull gesture, it asks the server again, which now returns
        // no training.
        page.onRefeshData();
        View tip = page.findViewById(R.id.layout_rank_no_data_tip);
        Backend.await(() -> tip.getVisibility() == View.VISIBLE ? true : null);
        // With count 0 the helper only lays the list out again; zero children shows the two
        // earlier rows were dropped, not just covered by the tip.
        assertEquals(0, rows(page, R.id.recycle_rank, 0).getChildCount());
    }
}
