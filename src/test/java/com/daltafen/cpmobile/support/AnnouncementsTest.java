/*
 * Checks the announcements flow against the stub LaundryServer, which setUp replaces before each
 * test. The first test adds one message and signs in to the demo room. It pages through the
 * new-messages dialog, then opens the drawer's announcement list and one row's detail screen and
 * goes back. The second test adds 25 messages, so the list shows a first page of 20, and then
 * drags the refresh layout upward from the last row to load the rest.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.responseModels.HistoryMessageResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** The server's announcements, newest first: home's "new messages" popup, the paged list and a detail. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    private static String title(ListView list, int row) {
        // Reads the title from the adapter's data item rather than from a row view, so no row has
        // to be laid out.
        return ((HistoryMessageResponse.MsgsBean) list.getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void homeShowsNewOnesThenTheListOpensADetail() {
        server.addMessage(null, "Holiday hours", "The laundry room closes at 8 pm on Monday.");
        Activity home = Steps.demoInRoom();
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("Holiday hours"));
        // The fresh server already holds two messages, Maintenance notice and Welcome, so with the
        // added one there are three and the newest is page 1.
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("1 / 3"));
        Steps.tapInDialog(R.id.tv_ok);
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("Maintenance notice"));
        Steps.tapInDialog(R.id.tv_ok);
        // Pages 2 and 3 each need their own tap to close.
        Steps.tapInDialog(R.id.tv_ok);

        Activity list = Steps.drawer(home, R.id.nav_announcement);
        ListView rows = list.findViewById(R.id.history_listview);
        assertEquals(3, rows.getAdapter().getCount());
        assertFalse(Device.visibleTexts(list).contains(list.getString(R.string.err_title_message_history)));
        assertEquals("Holiday hours", title(rows, 0));
        assertEquals("Welcome", title(rows, 2));
        // Row 1 is the middle of the three, Maintenance notice.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity detail = Device.follow();
        assertEquals("AnnouncementsDetailActivity", detail.getClass().getSimpleName());
        assertEquals("Maintenance notice", Steps.text(detail, R.id.item_title));
        assertEquals("Dryer 004 in Building A will be serviced on Friday morning.",
                Steps.text(detail, R.id.tv_content));
        assertEquals(list, Device.back());
    }

    @Test
    public void theListLoadsMoreWhenPulledUpAtItsEnd() {
        for (int i = 1; i <= 25; i++) {
            server.addMessage(null, "Notice " + i, "Text " + i);
        }
        Activity list = Steps.drawer(Steps.demoInRoom(), R.id.nav_announcement);
        ListView rows = list.findViewById(R.id.history_listview);
        assertEquals(20, rows.getAdapter().getCount());
        assertEquals("Notice 25", title(rows, 0));

        // Scrolling to row 19, the last one loaded, puts the list at its end before the upward
        // drag below.
        rows.setSelection(19);
        Device.settle();
        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // One gesture sharing downTime t: a press at y 600, moves to 300 and then 0 within 60 ms,
        // and a release, which is a 600-pixel pull upward.
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, 0, 0));
        Device.follow();
        // The 25 added messages plus the 2 the server started with make 27, that is the first page
        // of 20 and 7 more. The oldest, Welcome, ends up last at index 26.
        assertEquals(27, rows.getAdapter().getCount());
        assertEquals("Welcome", title(rows, 26));
    }
}
