/*
 * Drives the message list and message detail screens against the test backend. The list loads
 * pages of ten and adds the next page on load-more. It starts over from the first page on refresh
 * and on each resume, marks everything read after a confirmation, and shows an empty view in place
 * of the list when the user has no messages. The detail screen fetches one message and marks it
 * read on the server. unread() checks that count by asking the server directly.
 */
package com.garnelor.eyw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.activity.InboxActivity;
import com.garnelor.eyw.activity.InboxDetailActivity;
import com.garnelor.eyw.bean.Message;
import com.garnelor.eyw.common.Api;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rxhttp.RxHttp;

/** J14 inbox list and J15 message detail. */
public class InboxTest extends AppTestCase {

    @Test
    public void inboxPagesRefreshesMarksAllReadAndShowsTheEmptyView() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class).setup();
        InboxActivity inbox = controller.get();
        SmartRefreshLayout refresh = inbox.findViewById(R.id.refreshLayout);
        // This user has twelve messages: a full first page of ten, then a second page of two.
        waitFor("first page", () -> rows(inbox) == 10);
        assertEquals("1号鼓风机出口压力高于上限，请尽快检查。", rowText(inbox, 0));
        // A visible ib_read marks an unread row. It turns INVISIBLE after everything is marked
        // read below.
        assertEquals(View.VISIBLE, row(inbox, 0).findViewById(R.id.ib_read).getVisibility());
        pull(refresh.autoLoadMore());
        waitFor("second page", () -> rows(inbox) == 12);
        assertEquals("欢迎使用设备运维平台。", rowText(inbox, 11));
        // Resuming reloads only the first page, so the two rows of the second page are dropped and
        // the count goes from 12 back to 10.
        controller.pause().resume();            // back from a message: the first page again
        waitFor("first page again", () -> rows(inbox) == 10);
        pull(refresh.autoLoadMore());
        waitFor("second page again", () -> rows(inbox) == 12);
        // A pull-to-refresh also drops back to the first page, from 12 rows to 10.
        pull(refresh.autoRefresh());
        waitFor("refreshed", () -> rows(inbox) == 10);

        // Marking all read goes through a dialog, and only its positive button sends the request.
        // Afterwards the list reloads with the unread marks hidden, and the server reports zero
        // unread.
        click(inbox, R.id.tv_all_read);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_all_read), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功！");
        waitFor("reloaded", () -> rows(inbox) == 10);
        assertEquals(View.INVISIBLE, row(inbox, 0).findViewById(R.id.ib_read).getVisibility());
        assertEquals(0, unread());

        // logIn replaces the stored user, and a fresh list screen loads for that user.
        logIn("13800000002", "Init1234");       // a user without messages
        InboxActivity empty = Robolectric.buildActivity(InboxActivity.class).setup().get();
        waitFor("empty view", () -> empty.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // While the empty view shows, the refresh layout is GONE rather than just empty.
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void tappedMessageShowsItsDetailAndIsMarkedRead() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        waitFor("first page", () -> rows(inbox) == 10);
        // Robolectric records the started intent without creating the activity, so the detail
        // screen is built from that intent by hand.
        row(inbox, 0).performClick();
        Intent open = nextStarted();
        assertEquals(InboxDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(InboxDetailActivity.class, open).setup().get();
        waitFor("detail", () -> text(detail, R.id.tv_title).equals("设备告警"));
        assertEquals("1号鼓风机出口压力高于上限，请尽快检查。", text(detail, R.id.tv_message));
        assertEquals("2024-06-12 09:30:00", text(detail, R.id.tv_time));
        // The server's unread total drops to 4, which shows that opening the detail marked this
        // one message read.
        waitFor("marked read", () -> unread() == 4);
    }

    @Test
    public void listScrolledWhileARefreshIsPendingAndADetailOpenedOffline() {
        logIn("200", "DEMO_PASSWORD_PLACEHOLDER");
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class).setup();
        InboxActivity inbox = controller.get();
        waitFor("first page", () -> rows(inbox) == 10);
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        // Giving the list a 300-pixel height makes it scrollable. The scroll then happens after
        // the resume-triggered refresh has emptied the adapter and before the answer arrives. Any
        // error reaching the main thread's handler would fail the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        controller.pause().resume();            // the refresh empties the list before its answer is in
        list.scrollBy(0, 600);
        waitFor("first page again", () -> rows(inbox) == 10);

        offline();
        ShadowToast.reset();
        // Opened offline, the detail screen makes two requests, the fetch and the mark-read.
        // Waiting for two toasts rather than one text shows that each failure is reported.
        Robolectric.buildActivity(InboxDetailActivity.class, new Intent(app, InboxDetailActivity.class).putExtra("msgId", "1")).setup();
        waitFor("detail and mark-read failed", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
    }

    /** Lets the pull animation of the refresh layout run; its listener then starts the request. */
    private static void pull(boolean started) {
        // autoLoadMore and autoRefresh return whether the animation started; false would mean no
        // request follows. Idling five seconds of looper time lets the animation finish, and its
        // listener then sends the request.
        assertEquals(true, started);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static String rowText(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The unread count the server now holds for the logged-in user. */
    private static int unread() {
        // Asking for a single unread item returns the server's unread total without fetching the
        // list. The call blocks the test thread until the answer arrives.
        return RxHttp.get(Api.INBOX, 1, 1).add("readFlag", "0").asResponsePageList(Message.class).blockingFirst().getTotalCount();
    }
}
