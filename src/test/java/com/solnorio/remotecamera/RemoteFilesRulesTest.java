/*
 * Drives the file browser against the camera on Host.CARD to check how it answers list errors, a
 * clip that changed since it was listed, and the phone's free space before a download. The screen
 * is opened and driven through a RemoteFilesTest instance, whose leave runs after each test. Card
 * contents are changed on disk by renaming, appending or adding files, and finally blocks put them
 * back so later tests see the same card. Free space is set through ShadowStatFs in 4 KB blocks.
 * cameraState asks the camera for its flags over a socket separate from the app's.
 */
package com.solnorio.remotecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.RequestOptions;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.ui.widget.imgloader.ImageLoadUtils;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The file browser's answers to the camera's list errors (-31 nothing on the card, -30 past the
 * end) and the phone's free-space check before a download.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteFilesRulesTest {
    /**
     * Used only for its helpers (openFiles, tap, list, waitFor, names); the after-hook below calls
     * its leave.
     */
    final RemoteFilesTest ui = new RemoteFilesTest();

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @After
    public void leave() {
        ui.leave();
    }

    @Test
    public void listErrorsShowTheEmptyViewAndTheEndOfTheList() throws Exception {
        // The event folder is moved aside and replaced by an empty one, so the camera has no event
        // clips to list.
        File events = new File(Host.CARD, "event_video");
        File aside = new File(Host.CARD.getParentFile(), "event_video.aside");
        List<File> hidden = new ArrayList<>();
        List<File> added = new ArrayList<>();
        try {
            // Adds clips until normal_video holds at least 12, so some remain past the first ten
            // to hide later; clip i is dated 100 + i hours back, e.g. 101 hours for i = 1.
            for (int i = 1; RemoteFilesTest.card("normal_video").size() < 12; i++) {
                added.add(RemoteFilesTest.clip("normal_video", System.currentTimeMillis() - (100 + i) * 3600_000L));
            }
            // no event clips: -31, the empty view; a tap on it lists them once they are back
            assertTrue(events.renameTo(aside) && events.mkdir());
            ui.openFiles();
            ui.tap("Event");
            RecyclerView list = ui.list(RemoteFilesTest.EVENT);
            ui.waitFor("empty view", () -> Host.find(list, "No files, tap to refresh") != null);
            // The clips are back on the card before the tap, so the reload must list them.
            assertTrue(events.delete() && aside.renameTo(events));
            View tapped = Host.find(list, "No files, tap to refresh");
            while (!tapped.isClickable()) {
                tapped = (View) tapped.getParent(); // the touch goes to what handles it
            }
            Host.press(tapped);
            ui.waitFor("event clips", () -> ui.names(RemoteFilesTest.EVENT).equals(RemoteFilesTest.card("event_video")));

            // the cyclic tab counted more than a page, then the card lost them: -30, no more files
            ui.tap("Loop");
            List<String> normal = RemoteFilesTest.card("normal_video");
            // Clips from index 10 on are moved off the card while the first ten stay, so the
            // list's count is more than the card can now give; with 12 clips, two are hidden.
            for (String name : normal.subList(Math.min(10, normal.size()), normal.size())) {
                File f = new File(Host.CARD, "normal_video/" + name);
                File to = new File(Host.CARD.getParentFile(), name);
                assertTrue(f.renameTo(to));
                hidden.add(to);
            }
            RecyclerView cyclic = ui.list(RemoteFilesTest.CYCLIC);
            // Scrolling to the last row makes the list ask for the next page, which now lies past
            // the end of the card.
            cyclic.scrollToPosition(cyclic.getAdapter().getItemCount() - 1);
            ui.waitFor("end of list", () -> Host.find(cyclic, "No more files") != null);
            // The past-the-end answer must show as the end of the list, not as a load error.
            assertEquals(null, Host.find(cyclic, "Could not load, tap to retry"));
        } finally {
            // The event folder is restored only if it was actually moved, so a failure before the
            // move leaves the card as it was.
            if (aside.exists()) {
                RemoteFilesTest.delete(events.listFiles());
                events.delete();
                aside.renameTo(events);
            }
            for (File f : hidden) {
                f.renameTo(new File(Host.CARD, "normal_video/" + f.getName()));
            }
            // Deletes only the clips this test added.
            RemoteFilesTest.delete(added.toArray(new File[0]));
        }
    }

    // thumbnails' holders: no screen passes an error icon today
    @Test
    public void thumbnailOptionsKeepNoOtherCallersHolders() {
        // Two calls in a row check that the second result keeps nothing from the first: no error
        // id, and its own placeholder.
        RequestOptions first = ImageLoadUtils.getOptions(R.mipmap.icon_recorder_default, R.mipmap.icon_photo_default);
        RequestOptions next = ImageLoadUtils.getOptions(R.drawable.def_video_view_bg);
        assertEquals(0, next.getErrorId());
        assertEquals(R.mipmap.icon_recorder_default, first.getPlaceholderId());
        assertEquals(R.drawable.def_video_view_bg, next.getPlaceholderId());
    }

    @Test
    public void aClipThatFailsToDownloadLeavesTheCameraRecording() throws Exception {
        ui.openFiles();
        ui.tap("Event");
        ui.waitFor("event tab", () -> !ui.names(RemoteFilesTest.EVENT).isEmpty());
        // The first listed clip's file on the card; its bytes are saved so the finally block can
        // restore them.
        File onCard = RemoteFilesTest.cardFile(ui.entities(RemoteFilesTest.EVENT).get(0));
        byte[] was = RemoteFilesTest.bytes(onCard);
        try {
            // the camera wrote on to the clip since it was listed: the sizes differ
            Files.write(onCard.toPath(), new byte[1024], StandardOpenOption.APPEND);
            ui.tap("toolbar_right_tv");
            RecyclerView list = ui.list(RemoteFilesTest.EVENT);
            // Select mode shows check boxes; the second row is pressed to select it.
            ui.waitFor("select mode", () -> list.getChildAt(1).findViewById(R.id.check_box).isShown());
            Host.press(list.getChildAt(1));
            ui.host.run(0.3);
            ui.tap("download_btn");
            ui.waitFor("download failed", () -> ui.host.view("Download failed") != null);
            // The second #-separated flag is the recording flag, which must return to 1 after the
            // failed download.
            ui.waitFor("recording again", () -> cameraState().split("#")[1].equals("1"));
        } finally {
            // Writing back the saved bytes removes the 1 KB appended above.
            Files.write(onCard.toPath(), was);
        }
    }

    /** The camera's card#rec#mic#preview flags, as it answers msg 265 on a link of its own. */
    static String cameraState() {
        // Sends msg 265 with token 0 and pulls the param value out of the reply, reading it with a
        // single read of at most 256 bytes.
        try (Socket s = new Socket(System.getProperty("camera.host"), 7878)) {
            s.getOutputStream().write("{\"token\":0,\"msg_id\":265}".getBytes());
            byte[] b = new byte[256];
            String reply = new String(b, 0, s.getInputStream().read(b));
            return reply.replaceAll(".*\"param\":\"([^\"]*)\".*", "$1");
        } catch (Exception e) {
            // Any connection or read failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadNeedsRoomForAllSelectedFiles() throws Exception {
        ui.openFiles();
        ui.tap("Event");
        ui.waitFor("event tab", () -> !ui.names(RemoteFilesTest.EVENT).isEmpty());
        List<MediaEntity> clips = ui.entities(RemoteFilesTest.EVENT);
        long total = 0;
        for (MediaEntity c : clips) {
            total += c.size;
        }
        // free: less than all selected clips need, in 4 KB blocks
        int blocks = (int) ((total - 1) / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks + 10, blocks, blocks);
        ui.selectAllAndTap("download_btn");
        ui.host.run(0.5);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Not enough free space on the phone", RemoteFilesTest.text(dialog, R.id.download_title_tv));
        for (MediaEntity c : clips) {
            // None of the clips is written when space falls short.
            assertFalse(new File(c.localPath).exists());
        }
    }

    @Test
    public void downloadNeedsRoomOnlyForTheFilesStillToCome() throws Exception {
        ui.openFiles();
        ui.tap("Event");
        ui.waitFor("event tab", () -> ui.names(RemoteFilesTest.EVENT).size() > 1);
        List<MediaEntity> clips = ui.entities(RemoteFilesTest.EVENT);
        long total = 0;
        for (MediaEntity c : clips) {
            total += c.size;
        }
        // free: just room for all selected clips; each clip now takes seconds
        room(total);
        // The pause is set so each clip takes time to arrive, which leaves room to shrink the free
        // space once the first clip lands.
        System.setProperty("camera.data.pause.ms", "300");
        try {
            ui.selectAllAndTap("download_btn");
            ui.waitFor("first clip", () -> clips.stream().anyMatch(c -> new File(c.localPath).exists()));
            // the first clip takes its room
            room(total - clips.stream().filter(c -> new File(c.localPath).exists()).findFirst().get().size);
            // The test passes only if no dialog shows and every clip reaches its full size, which
            // means each later check counted only the clips still to come.
            ui.waitFor("all downloaded", () -> Host.dialog() == null
                    && clips.stream().allMatch(c -> new File(c.localPath).length() == c.size));
        } finally {
            System.clearProperty("camera.data.pause.ms");
            for (MediaEntity c : clips) {
                new File(c.localPath).delete();
            }
        }
    }

    /** Free space on the phone: the least number of 4 KB blocks that holds bytes. */
    static void room(long bytes) {
        // Rounds up to whole blocks: 4097 bytes gives (4097 + 4095) / 4096 = 2 blocks, and 0 bytes
        // gives 0.
        int blocks = (int) ((bytes + 4095) / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks + 10, blocks, blocks);
    }
}
