/*
 * Exercises the comments tab of video 6 as the premium user. comments opens the video and selects
 * the second tab. compose drives the compose screen the player started and hands its result back
 * to the player, and waitFor polls until the list shows the new state. Server state is seeded and
 * checked with direct API calls. A faults entry holds back the replies request on a latch, so that
 * a list reload can overtake it.
 */
package com.cybevex.drnajeeblecture.video;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends VideoTest {

    @Test
    public void addACommentAndTheListReloadsWithIt() throws Exception {
        ActivityController<? extends Activity> controller = comments("Beta Blockers");
        Activity player = controller.get();
        tap(player, player.getString(R.string.comment_add_hint));
        // Blank text must keep posting off. The expected text below drops the outer spaces but
        // keeps the inner newline, so posting trims only the ends.
        compose(controller, player.getString(R.string.compose_comment), null, "  \n ", "  The second half was the clearest.\nNext: +ve and -ve inotropes? ");
        waitFor(() -> shows(player, "The second half was the clearest.\nNext: +ve and -ve inotropes?"));
        // On the server, page 1 of 20 holds the text with its newline escaped in the JSON.
        assertTrue(call("GET", "api/VideoComment/getvideocomments/6/1/20").contains("\"The second half was the clearest.\\nNext: +ve and -ve inotropes?\""));
    }

    @Test
    public void pagesBy20RepliesLoadAndAReplyGoesToItsComment() throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        String first = call("POST", "api/VideoComment/addvideocomment", "videoId", "6", "description", "Comment 1");
        // Pulls the new comment's id out of the JSON reply; the greedy prefix makes the regex take
        // the last "id" in the body.
        String id = first.replaceAll(".*\"id\":(\\d+).*", "$1");
        call("POST", "api/VideoComment/AddVideoCommentReply", "parentCommentId", id, "videoId", "6", "description", "A reply");
        // Comments 2 to 22 make 22 comments in all, two more than one page of 20.
        for (int i = 2; i <= 22; i++) call("POST", "api/VideoComment/addvideocomment", "videoId", "6", "description", "Comment " + i);

        ActivityController<? extends Activity> controller = comments("Beta Blockers");
        Activity player = controller.get();
        RecyclerView list = player.findViewById(R.id.comments_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 20); // newest first
        // Scrolling far past the end loads the second page, which brings the count to 22.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Comment 1 is the oldest, so with newest first it sits at the last position, 21.
        list.scrollToPosition(21);
        idle();
        View row = row(list, "Comment 1");
        // The toggle reads "Show 1 reply" because one reply was seeded on this comment.
        tap(row, "Show 1 reply");
        // The row is looked up again on each poll, since the recycler may rebind its views.
        waitFor(() -> find(row(list, "Comment 1"), "A reply") != null);

        tap(row(list, "Comment 1"), player.getString(R.string.comment_reply_action));
        compose(controller, player.getString(R.string.compose_reply), "Comment 1", "Thanks, 2+2 now");
        // The reply is stored under its comment's id and not as a comment: page 1 of 40 holds all
        // 22 comments but not the reply.
        assertTrue(call("GET", "api/VideoComment/GetVideoCommentReplies/6/1/20?parentCommentId=" + id).contains("\"Thanks, 2+2 now\""));
        assertFalse(call("GET", "api/VideoComment/getvideocomments/6/1/40").contains("\"Thanks, 2+2 now\""));
    }

    @Test
    public void repliesAnsweredAfterTheListReloadedStayWithTheirOwnComment() throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        String first = call("POST", "api/VideoComment/addvideocomment", "videoId", "6", "description", "Comment A");
        call("POST", "api/VideoComment/AddVideoCommentReply", "parentCommentId", first.replaceAll(".*\"id\":(\\d+).*", "$1"),
                "videoId", "6", "description", "A reply to A");
        call("POST", "api/VideoComment/addvideocomment", "videoId", "6", "description", "Comment B");
        ActivityController<? extends Activity> controller = comments("Beta Blockers");
        Activity player = controller.get();
        RecyclerView list = player.findViewById(R.id.comments_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        CountDownLatch replies = new CountDownLatch(1);
        faults.put("GetVideoCommentReplies", replies); // answered only once the list has reloaded
        // Asks for A's replies; the answer is held until the latch counts down.
        tap(row(list, "Comment A"), "Show 1 reply");
        tap(player, player.getString(R.string.comment_add_hint));
        // Posting C reloads the list while the replies are still pending.
        compose(controller, player.getString(R.string.compose_comment), null, "Comment C");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Releases the held replies, so they arrive only after the reload.
        replies.countDown();
        settled();
        // Newest first, the order was B, A and after the reload it is C, B, A, so position 1 is
        // now B. The late replies must not land on B's row.
        assertNull(find(row(list, "Comment B"), "A reply to A"));
    }

    /** Opens the video and its comments page, as the premium user. */
    private ActivityController<? extends Activity> comments(String title) throws Exception {
        ActivityController<? extends Activity> controller = open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), title);
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        // The second tab's title is the comments string in upper case.
        assertEquals(controller.get().getString(R.string.comments).toUpperCase(), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        return controller;
    }

    private static View row(RecyclerView list, String text) {
        View view = find(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /**
     * In the compose screen the player opened (its title and, for a reply, the comment), types
     * each text in turn (blank text leaves posting off), posts the last and returns.
     */
    private void compose(ActivityController<? extends Activity> player, String title, String comment, String... texts) throws Exception {
        // Pauses the player, as happens when the compose activity comes in front of it.
        player.pause();
        ActivityController<? extends Activity> controller = startNext();
        Activity compose = controller.get();
        assertTrue(shows(compose, title) && (comment == null || shows(compose, comment)));
        View post = compose.findViewById(R.id.post_tv);
        // Posting starts disabled while the text is empty.
        assertFalse(post.isEnabled());
        for (String text : texts) {
            ((TextView) compose.findViewById(R.id.comment_et)).setText(text);
            // Each text enables posting only if something is left once whitespace is trimmed.
            assertEquals(text.trim().length() > 0, post.isEnabled());
        }
        click(post);
        // The compose screen finishes after the post.
        waitFor(compose::isFinishing);
        controller.pause();
        player.resume();
        // Hands the compose screen's result code and data to the resumed player; the reload the
        // tests wait for follows from this result.
        shadowOf(player.get()).receiveResult(compose.getIntent(), shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        controller.stop().destroy();
    }
}
