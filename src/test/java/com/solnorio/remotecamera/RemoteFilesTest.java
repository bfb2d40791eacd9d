/*
 * Drives the app's camera-file screens under Robolectric against the files in Host.CARD: each job
 * joins the camera's Wi-Fi, opens the file list and checks what the tabs, downloads, deletes, the
 * photo overlay and the video preview do to that card and to local storage. Every helper that
 * reads the screen goes through the shared host field, so openFiles, or a test's own new Host,
 * must run first, and leave closes it after each test. Clips a job adds with clip are removed with
 * delete in a finally block, so the card is left as it was found. Waits poll through waitFor,
 * which saves a screenshot before failing.
 */
package com.solnorio.remotecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.RemoteMediaView;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.VideoPresenter;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;
import com.solnorio.remotecamera.ui.activity.file.VideoPreviewActivity;
import com.solnorio.remotecamera.ui.widget.videoplayer.VideoPlayer;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 7-11: the camera's files browsed, downloaded, deleted, a photo viewed and a video played,
 * from the camera page's file button, against the camera stand-in's card.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFilesTest {
    /**
     * Tab indexes passed to page, list and names: the clip list shown first, the tab reached by
     * tapping Event and the one reached by tapping Snapshot.
     */
    static final int CYCLIC = 0;
    static final int EVENT = 1;
    static final int SNAP = 2;

    /**
     * JUnit makes a new instance per test, so this is null until openFiles or the test sets it;
     * leave closes it only when it was set.
     */
    Host host;

    @BeforeClass
    public static void standIns() throws Exception {
        // Runs once for the whole class, before any job joins the camera's Wi-Fi.
        Host.startStandIns();
    }

    @Test
    public void job7_tabsListTheCardByDateWithLoadMoreAndRefresh() throws Exception {
        // Every clip made here is collected so the finally block removes it, and its thumbnail,
        // even after a failed assertion.
        List<File> added = new ArrayList<>();
        try {
            // more clips than one page: older ones added where other tests left fewer
            for (int i = 1; card("normal_video").size() < 12; i++) {
                // (100 + i) * 3600_000L is 100 + i hours in milliseconds: the first clip added is
                // dated 101 hours back and each later one an hour earlier, so their second-based
                // names never collide.
                added.add(clip("normal_video", System.currentTimeMillis() - (100 + i) * 3600_000L));
            }
            openFiles();
            List<String> normal = card("normal_video");
            // The first page holds the 10 newest card names, in the same newest-first order that
            // card returns.
            assertEquals(normal.subList(0, 10), names(CYCLIC));
            // the first row is the newest clip's day, its clips below it
            RecyclerView list = list(CYCLIC);
            // Rows interleave day headers and clips, so child 0 is the newest clip's day label and
            // child 1 that clip.
            assertEquals(dayLabel(normal.get(0)), text(list.getChildAt(0), R.id.item_date_tv));
            assertEquals(normal.get(0), text(list.getChildAt(1), R.id.path_tv));

            // the day header folds its clips away and back
            int rows = list.getAdapter().getItemCount();
            Host.press(list.getChildAt(0));
            waitFor("collapsed", () -> !names(CYCLIC).contains(normal.get(0)));
            Host.press(list.getChildAt(0));
            waitFor("expanded", () -> names(CYCLIC).equals(normal.subList(0, 10)));
            assertEquals(rows, list.getAdapter().getItemCount());

            // scrolling to the end loads the next page
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The second page lifts the list to 20 names, or to all of them when the card holds
            // fewer; with 13 clips the list must equal all 13.
            waitFor("page 2", () -> names(CYCLIC).equals(normal.subList(0, Math.min(20, normal.size()))));

            // a clip recorded since is listed after pulling down
            File newest = clip("normal_video", System.currentTimeMillis());
            added.add(newest);
            // Back at the top and given 0.3 s of frames, so the drag in pullDown starts where the
            // list can be pulled down.
            list.scrollToPosition(0);
            host.run(0.3);
            pullDown(page(CYCLIC).findViewById(R.id.swipe_layout));
            // The clip dated now must sort first once the refresh has reloaded the tab.
            waitFor("refreshed", () -> !names(CYCLIC).isEmpty() && names(CYCLIC).get(0).equals(newest.getName()));

            tap("Event");
            waitFor("event tab", () -> names(EVENT).equals(card("event_video")));
            tap("Snapshot");
            List<String> snaps = card("short_video", "photo");
            // The snapshot tab mixes short clips and photos, newest first, and shows only its
            // first page of 10.
            waitFor("snapshot tab", () -> names(SNAP).equals(snaps.subList(0, Math.min(10, snaps.size()))));
        } finally {
            delete(added.toArray(new File[0]));
        }
    }

    @Test
    public void job8_selectedFilesDownloadOnceIntoMoviesAndPictures() throws Exception {
        openFiles();
        tap("Snapshot");
        waitFor("snapshot tab", () -> !names(SNAP).isEmpty());
        // Taken before downloading; localPath in each entity names where the app writes that file.
        List<MediaEntity> files = entities(SNAP);

        selectAllAndTap("download_btn");
        // Done only once the progress dialog has closed and every selected file exists locally.
        waitFor("downloaded", () -> Host.dialog() == null && files.stream().allMatch(f -> new File(f.localPath).exists()));
        for (MediaEntity f : files) {
            File local = new File(f.localPath);
            // Photos must land in the Pictures folder and clips in the Movies folder.
            String dir = f.name.endsWith(".JPG") ? "Pictures" : "Movies";
            assertTrue(local.getPath(), local.getParent().endsWith("/DCIM/HYBRID F2/" + dir));
            assertArrayEquals(f.name, bytes(cardFile(f)), Files.readAllBytes(local.toPath()));
            assertTrue(f.name, MediaDao.getInstance().existsByPath(f.localPath));
            // Marked with an old time, so a second download that rewrote a file would change it
            // and fail the check below.
            local.setLastModified(1000L);
        }

        // again: every file is already there and is skipped
        selectAllAndTap("download_btn");
        waitFor("skipped", () -> Host.dialog() == null);
        for (MediaEntity f : files) {
            assertEquals(f.name, 1000L, new File(f.localPath).lastModified());
        }

        // a large clip: cancelled while it streams, nothing of it stays
        File big = new File(Host.CARD, "event_video/" + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".MP4");
        // 40 << 20 is 41,943,040 zero bytes, large enough that the cancel lands while the file is
        // still streaming.
        Files.write(big.toPath(), new byte[40 << 20]);
        try {
            tap("Event");
            waitFor("event tab", () -> names(EVENT).contains(big.getName()));
            // The big clip, being newest, is the first entity on the event tab.
            MediaEntity clip = entities(EVENT).get(0);
            tap("toolbar_right_tv");
            // Child 1 is the first clip row, child 0 being its day header.
            waitFor("select mode", () -> list(EVENT).getChildAt(1).findViewById(R.id.check_box).isShown());
            Host.press(list(EVENT).getChildAt(1));
            host.run(0.5);
            tap("download_btn");
            // Cancel is tapped only after some bytes have reached the local file.
            waitFor("streaming", () -> new File(clip.localPath).length() > 0);
            tap("cancel_tv");
            // The dialog must close at once on cancel; the partial file may take longer to go.
            assertNull(Host.dialog());
            waitFor("partial file removed", () -> !new File(clip.localPath).exists());
            // A further second lets any late write show up before both the file and its database
            // record are checked absent.
            host.run(1);
            assertFalse(new File(clip.localPath).exists());
            assertFalse(MediaDao.getInstance().existsByPath(clip.localPath));
        } finally {
            big.delete();
        }
    }

    @Test
    public void job9_selectedFilesAreDeletedOnTheCardWithProgress() throws Exception {
        // two clips recorded just now, the first two rows, are the ones deleted
        long now = System.currentTimeMillis();
        // One second apart and named from the time, so they are distinct and sort as the two
        // newest clips, a then b.
        File a = clip("normal_video", now);
        File b = clip("normal_video", now - 1000);
        try {
            openFiles();
            // The delete button on the event tab must stay hidden while the first tab is in use.
            assertEquals(View.GONE, page(EVENT).findViewById(R.id.del_btn).getVisibility());
            List<String> before = card("normal_video");
            assertEquals(Arrays.asList(a.getName(), b.getName()), names(CYCLIC).subList(0, 2));
            tap("toolbar_right_tv");
            RecyclerView list = list(CYCLIC);
            waitFor("select mode", () -> list.getChildAt(1).findViewById(R.id.check_box).isShown());
            // Rows 1 and 2 are clips a and b beneath their day header; each press gets frames
            // before the next.
            Host.press(list.getChildAt(1));
            host.run(0.3);
            Host.press(list.getChildAt(2));
            host.run(0.3);
            tap("del_btn");
            tap("OK");
            // The dialog opened after OK is the progress dialog whose labels are read once it
            // closes.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor("deleted", () -> !progress.isShowing());
            // The final labels expected: the title names file 2 of 2 while the counter still reads
            // 1/2.
            assertEquals("Deleting file 2 of 2", text(progress.getWindow().getDecorView(), R.id.download_title_tv));
            assertEquals("1/2", text(progress.getWindow().getDecorView(), R.id.progress_tv));
            List<String> after = card("normal_video");
            // Exactly the two newest names disappear from the card, the rest keep their order.
            assertEquals(before.subList(2, before.size()), after);
            // Deleting a clip must also remove its .JPG thumbnail from the card.
            assertFalse(thumb(a).exists());
            waitFor("reloaded", () -> names(CYCLIC).equals(after.subList(0, Math.min(10, after.size()))));
        } finally {
            delete(a, b);
        }
    }

    @Test
    public void job10_photoShowsFullScreenDownloadedFromTheCamera() throws Exception {
        openFiles();
        tap("Snapshot");
        waitFor("snapshot tab", () -> names(SNAP).stream().anyMatch(n -> n.endsWith(".JPG")));
        RecyclerView list = list(SNAP);
        View row = null;
        // Scans the shown rows for the first one whose path ends in .JPG; header rows have no
        // path_tv, hence the null check.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView path = list.getChildAt(i).findViewById(R.id.path_tv);
            if (path != null && path.getText().toString().endsWith(".JPG")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("a photo row", row);
        // The row's adapter position picks its entity, since the adapter data holds headers as
        // well as files.
        MediaEntity photo = (MediaEntity) adapter(SNAP).getData().get(list.getChildAdapterPosition(row));
        Host.press(row);
        ViewGroup full = overlay();
        assertNotNull("full view", full);
        // Child 1 of the overlay is the ImageView; the photo counts as shown once it is saved at
        // localThumbPath and drawn there.
        waitFor("photo shown", () -> new File(photo.localThumbPath).exists() && full.getChildAt(1).isShown()
                && ((ImageView) full.getChildAt(1)).getDrawable() != null);
        // The saved photo must match the card's file byte for byte.
        assertArrayEquals(bytes(cardFile(photo)), Files.readAllBytes(new File(photo.localThumbPath).toPath()));
        // Tapping the overlay must hide it, so overlay then finds nothing shown.
        Host.press(full);
        assertEquals(null, overlay());
    }

    @Test
    public void job11_videoPlaysAndIsDownloadedSharedAndDeleted() throws Exception {
        // two clips recorded just now: the first is played, the second picked, downloaded and deleted
        long now = System.currentTimeMillis();
        File a = clip("normal_video", now);
        File b = clip("normal_video", now - 1000);
        try {
            openFiles();
            // Clip names begin with their yyyyMMdd date, so the first 8 characters give the newest
            // clip's day.
            String firstDay = names(CYCLIC).get(0).substring(0, 8);
            // Counts the listed clips of that day; the list under the preview must shrink to one
            // fewer after the delete.
            long sameDay = names(CYCLIC).stream().filter(n -> n.startsWith(firstDay)).count();
            MediaEntity first = entities(CYCLIC).get(0);
            Host.press(list(CYCLIC).getChildAt(1));
            waitFor("preview", () -> host.top() instanceof VideoPreviewActivity);
            Activity preview = host.top();
            VideoPlayer player = preview.findViewById(R.id.video_play_view);
            assertEquals(first.name, text(preview.findViewById(R.id.tool_bar), R.id.toolbar_my_title));
            // The stream address joins the camera.host system property to the clip's path on the
            // card.
            assertEquals("rtsp://" + System.getProperty("camera.host") + "/tmp/SD0/normal_video/" + first.name,
                    player.getUrl());

            tap("play_pause_view");
            waitFor("playing", player::isPlaying);
            waitFor("progress", () -> !"00:00".equals(text(player, R.id.cur_progress_tv)));
            tap("fullscreen");
            assertTrue(player.isFullScreen());
            // Back first leaves full screen and must not close the preview.
            preview.onBackPressed();
            assertFalse(player.isFullScreen());
            assertFalse(preview.isFinishing());

            // another clip from the list below
            RecyclerView below = preview.findViewById(R.id.recycler_view);
            Host.press(below.getChildAt(1));
            // Position 1 in the list below is the second clip, b, now loaded into the player.
            MediaEntity second = (MediaEntity) ((BaseQuickAdapter) below.getAdapter()).getData().get(1);
            assertEquals(second.name, text(preview.findViewById(R.id.tool_bar), R.id.toolbar_my_title));
            assertTrue(player.getUrl().endsWith("/tmp/SD0/normal_video/" + second.name));

            tap("download_btn");
            // The share button appears only after the download finishes.
            waitFor("downloaded", () -> preview.findViewById(R.id.share_btn).isShown());
            File local = new File(second.localPath);
            assertArrayEquals(bytes(cardFile(second)), Files.readAllBytes(local.toPath()));
            assertTrue(MediaDao.getInstance().existsByPath(second.localPath));
            // Once downloaded, the player must switch from the stream to the local file.
            assertEquals(second.localPath, player.getUrl());

            tap("share_btn");
            tap("Continue");
            // The share must go out as a chooser wrapping ACTION_SEND with the local file's uri.
            assertEquals(Intent.ACTION_CHOOSER, host.external.getAction());
            Intent send = host.external.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Uri.fromFile(local), send.getParcelableExtra(Intent.EXTRA_STREAM));

            // deleting the remote clip
            tap("del_btn");
            tap("OK");
            // The clip must leave the card and the list below must lose exactly one row.
            waitFor("deleted on the card", () -> !cardFile(second).exists() && below.getAdapter().getItemCount() == sameDay - 1);

            // the downloaded copy, from the user page's videos
            preview.onBackPressed();
            host.run(0.3);
            host.top().onBackPressed();
            host.run(0.3);
            tap("user_r_btn");
            tap("my_video_item");
            waitFor("local videos", () -> host.onScreen(second.name) != null);
            View row = host.onScreen(second.name);
            // Climbs from the matched text to the row, the view whose parent is the RecyclerView.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            Host.press(row.findViewById(R.id.video_thumb_view));
            waitFor("local preview", () -> host.top() instanceof VideoPreviewActivity);
            VideoPlayer localPlayer = host.top().findViewById(R.id.video_play_view);
            // The user page's video preview must play the downloaded file, not the stream.
            assertEquals(local.getPath(), localPlayer.getUrl());
            tap("del_btn");
            tap("OK");
            // Local deletion must remove both the file and its database record.
            waitFor("local deleted", () -> !local.exists() && !MediaDao.getInstance().existsByPath(second.localPath));
        } finally {
            delete(a, b);
        }
    }

    /** No screen starts the preview's presenter after a stop: it is driven as a preview would drive it. */
    @Test
    public void job11_localDeleteIsReportedAfterAStopAndStart() throws Exception {
        // A host is needed here only for until and for leave to close.
        host = new Host();
        List<String> calls = new ArrayList<>();
        VideoPresenter presenter = new VideoPresenter(view(RemoteMediaView.class, calls));
        // Start, stop and start again, the order a preview leaving and returning would use.
        presenter.start();
        presenter.stop();
        presenter.start();
        MediaEntity clip = new MediaEntity();
        // A real temporary file, so the check after the delete has something to see disappear.
        clip.localPath = File.createTempFile("clip", ".MP4").getPath();
        presenter.selectMedia(clip);
        presenter.deleteLocalFile();
        // The delete is done once the view is told to hide its loading; the call list is printed
        // on failure.
        assertTrue(calls.toString(), host.until(5, () -> calls.contains("hideDelFileLoading")));
        assertFalse(new File(clip.localPath).exists());
        presenter.stop();
    }

    @Test
    public void job11_playerSurvivesAQuickPickAndTinyWindowAndIsReleasedOnLeaving() throws Exception {
        long now = System.currentTimeMillis();
        File a = clip("normal_video", now);
        File b = clip("normal_video", now - 1000);
        try {
            openFiles();
            Host.press(list(CYCLIC).getChildAt(1));
            waitFor("preview", () -> host.top() instanceof VideoPreviewActivity);
            VideoPlayer player = host.top().findViewById(R.id.video_play_view);
            tap("play_pause_view");
            waitFor("playing", player::isPlaying);
            // Full screen and tiny window in turn, then back, before the busy-thread part.
            player.enterFullScreen();
            player.enterTinyWindow();
            assertTrue(player.isTinyWindow());
            player.exitTinyWindow();

            // another clip picked and play tapped while the player's thread is still busy
            CountDownLatch busy = busy(player);
            Host.press(((RecyclerView) host.top().findViewById(R.id.recycler_view)).getChildAt(1));
            host.run(0.2);
            Host.press(host.view("play_pause_view"));
            // Released only after both taps, so the queued work runs late, as after a slow stream
            // call.
            busy.countDown();
            waitFor("the picked clip plays", player::isPlaying);

            // the screen closed while the thread is busy
            MediaPlayer played = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mMediaPlayer"), "mInternalMediaPlayer");
            busy = busy(player);
            // The screen is finished while the handler thread is held, then the thread is let go.
            host.top().finish();
            host.run(0.2);
            busy.countDown();
            // END is the state a released MediaPlayer reaches.
            waitFor("player released", () -> shadowOf(played).getState() == ShadowMediaPlayer.State.END);
        } finally {
            delete(a, b);
        }
    }

    /** Keeps the player's thread busy, as a slow call on a stream does, until the latch is counted down. */
    static CountDownLatch busy(VideoPlayer player) throws InterruptedException {
        // started makes the caller wait until the blocking task is really running; done is what
        // the caller counts down to let it finish.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) ReflectionHelpers.getField(player, "mHandler")).post(() -> {
            started.countDown();
            try {
                done.await();
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the handler thread still sees it.
                Thread.currentThread().interrupt();
            }
        });
        started.await();
        return done;
    }

    /** The user leaves the app: its activities end, as they would before the next start. */
    @After
    public void leave() {
        // host stays null when a test failed before creating one.
        if (host != null) {
            host.close();
        }
    }

    // ---- the user's steps

    /** Phone on the camera's Wi-Fi, the app started, its file button tapped, the first tab listed. */
    void openFiles() throws Exception {
        Host.joinCameraWifi();
        host = new Host();
        host.launch();
        waitFor("camera page", () -> host.onScreen("device_file_btn") != null);
        tap("device_file_btn");
        waitFor("file list", () -> host.top() instanceof DeviceFileActivity && !names(CYCLIC).isEmpty());
    }

    /** Taps as the user does, one tap per frame (ButterKnife drops a second click in the same frame). */
    void tap(String word) throws Exception {
        View v = host.onScreen(word);
        // A view that cannot be found passes this check; the tap itself must still succeed.
        assertTrue("enabled: " + word, v == null || v.isEnabled());
        assertTrue("on screen: " + word, host.tap(word));
        // Gives 0.2 s of frames so each tap lands in its own frame.
        host.run(0.2);
    }

    void selectAllAndTap(String button) throws Exception {
        // The toolbar's right button enters select mode and its check box selects all rows, each
        // given frames before the next tap.
        tap("toolbar_right_tv");
        host.run(0.3);
        tap("toolbar_check_box");
        host.run(0.3);
        tap(button);
    }

    /** A finger dragging down from the top of the list. */
    static void pullDown(View v) {
        // Ten moves 16 ms apart, 30 px each, take the finger from y=10 to y=310 before it lifts at
        // 200 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 310, 0));
    }

    void waitFor(String what, BooleanSupplier done) throws Exception {
        // host.until is given 20 for its limit; on failure the screen is saved to target/fail.png
        // before the error.
        if (!host.until(20, done)) {
            host.show("target/fail.png");
            throw new AssertionError("waited for " + what);
        }
    }

    /** A view of that type, always active, that notes each call as "name" or "name:first argument". */
    static <T> T view(Class<T> type, List<String> calls) {
        // A proxy over the interface: isActive answers true and identity gives hashCode and
        // equals, so the presenter can keep and compare it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
                case "isActive":
                    return true;
                case "hashCode":
                    return System.identityHashCode(p);
                case "equals":
                    return p == a[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    // Other calls return null and are noted bare when they have no arguments, as
                    // with setPresenter, giving e.g. setPresenter then uploadFailed:File not
                    // found.
                    calls.add(m.getName() + (a == null || m.getName().equals("setPresenter") ? "" : ":" + a[0]));
                    return null;
            }
        }));
    }

    // ---- what the screen shows

    View page(int tab) {
        // The fragment for that tab index comes from the top activity's fragment manager; its view
        // is null until it is created.
        return DeviceFileActivity.FragmentFactory.getFragment(tab,
                ((FragmentActivity) host.top()).getSupportFragmentManager()).getView();
    }

    /** The full-screen photo overlay when shown. */
    ViewGroup overlay() {
        // Returns the first shown full_photo_view child of the root, or null when the photo is not
        // shown.
        ViewGroup root = host.top().findViewById(R.id.root_view);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.full_photo_view && root.getChildAt(i).isShown()) {
                return (ViewGroup) root.getChildAt(i);
            }
        }
        return null;
    }

    RecyclerView list(int tab) {
        return page(tab).findViewById(R.id.recycler_view);
    }

    BaseQuickAdapter adapter(int tab) {
        return (BaseQuickAdapter) list(tab).getAdapter();
    }

    List<MediaEntity> entities(int tab) {
        List<MediaEntity> out = new ArrayList<>();
        // An empty list while the file screen is not on top or the tab not yet built, so waits can
        // poll from early on.
        if (host.top() instanceof DeviceFileActivity && page(tab) != null) {
            for (Object o : adapter(tab).getData()) {
                // Day headers are not MediaEntity and are skipped, leaving only the files.
                if (o instanceof MediaEntity) {
                    out.add((MediaEntity) o);
                }
            }
        }
        return out;
    }

    List<String> names(int tab) {
        List<String> out = new ArrayList<>();
        for (MediaEntity e : entities(tab)) {
            out.add(e.name);
        }
        return out;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String dayLabel(String name) {
        // A name dated today reads Today and one dated the day before reads Yesterday; any other
        // day reads year-month-day with dashes.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        String day = name.substring(0, 8);
        if (day.equals(f.format(new Date()))) {
            return "Today";
        }
        if (day.equals(f.format(new Date(System.currentTimeMillis() - 86400000L)))) {
            return "Yesterday";
        }
        return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
    }

    // ---- the camera's card

    /** Clip and photo names in these card folders, newest first, as the camera lists them. */
    static List<String> card(String... dirs) {
        List<File> files = new ArrayList<>();
        for (String dir : dirs) {
            File[] fs = new File(Host.CARD, dir).listFiles();
            for (File f : fs) {
                // The photo folder lists .JPG files and every other folder .MP4, so clip
                // thumbnails are left out.
                if (f.getName().endsWith(dir.equals("photo") ? ".JPG" : ".MP4")) {
                    files.add(f);
                }
            }
        }
        // Newest first by modification time, which clip sets from the recorded time.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        return names;
    }

    /** A clip put on the card as recorded at that time (a copy of one there). */
    static File clip(String dir, long when) throws Exception {
        // Named from the time down to the second; Files.copy throws if that name exists, so two
        // clips in one second cannot both be made.
        File f = new File(Host.CARD, dir + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(when)) + ".MP4");
        // Copies the folder's newest clip and its thumbnail, so the folder must already hold at
        // least one.
        File from = new File(Host.CARD, dir + "/" + card(dir).get(0));
        Files.copy(from.toPath(), f.toPath());
        Files.copy(thumb(from).toPath(), thumb(f).toPath());
        // Sets the time card sorts by, so the clip takes the place its recorded time gives it.
        f.setLastModified(when);
        return f;
    }

    static File thumb(File clip) {
        // A clip's thumbnail is the same path with .MP4 replaced by .JPG.
        return new File(clip.getPath().replace(".MP4", ".JPG"));
    }

    static void delete(File... clips) {
        for (File f : clips) {
            f.delete();
            // Each clip's thumbnail goes too; delete returns false rather than failing when a file
            // is already gone.
            thumb(f).delete();
        }
    }

    static File cardFile(MediaEntity e) {
        // Strips /tmp/SD0/ from the remote path: /tmp/SD0/normal_video/X.MP4 becomes
        // normal_video/X.MP4 under Host.CARD.
        return new File(Host.CARD, e.remotePath.substring("/tmp/SD0/".length()));
    }

    static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }
}
