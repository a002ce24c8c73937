/*
 * Opens the message center as the seeded student, checks the first page of ten messages, then
 * scrolls to trigger paging until all twelve are loaded. text reads one field from a row that must
 * already have a view holder.
 */
package com.talsaro.fitness.ui.msg_center;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seeded student's message center: twelve seeded messages, ten a page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");

    private static String text(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSeededMessagesAndLoadsTheNextPage() throws Exception {
        ActivityMessageCenter page = Robolectric.buildActivity(ActivityMessageCenter.class).setup().get();
        RefreshLoadMoreRecyclerView list = page.findViewById(AppResourceIds.id.content_view);
        RecyclerView rows = list.getRecyclerView();

        // The first page fills asynchronously; ten is the page size.
        Backend.await(() -> rows.getAdapter().getItemCount() == 10 ? true : null);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("本周体育任务已发布", text(rows, 0, R.id.label_title));
        assertEquals("老师发布了本周的跳绳任务，记得按时完成哦。", text(rows, 0, R.id.label_text));
        assertEquals("26-11-12 10:30", text(rows, 0, R.id.label_time));

        // the last row coming into view asks for the next page; an empty page after it ends the paging
        View footer = ((ViewGroup) rows.getParent()).getChildAt(1);
        // The footer is the second child of the list's parent; reaching row 9 asks for page two,
        // whose two items make twelve, and the footer turns GONE once the empty page after them
        // arrives.
        rows.scrollToPosition(9);
        Backend.await(() -> rows.getAdapter().getItemCount() == 12 ? true : null);
        rows.scrollToPosition(11);
        Backend.await(() -> footer.getVisibility() == View.GONE ? true : null);
        assertEquals(12, rows.getAdapter().getItemCount());
        // Row 11 is the last loaded, the oldest under newest-first order.
        assertEquals("欢迎加入", text(rows, 11, R.id.label_title));
    }
}
