/*
 * Drives GSCloudStorageManager against a MockWebServer on loopback through info fetch, upload,
 * download, delete and account registration. Each test checks the request that was sent (path,
 * query values, signature length) and the ordered callback events. Before every test, setUp starts
 * the server, initialises the manager with the server URL, key and secret, and sets login info.
 * Answer collects the callbacks and pumps the main looper until "complete" arrives. Further tests
 * cover routing to the archive screen and ReportingFragment's loading dialog and toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.base.router.launcher.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Cloud archives through GSCloudStorageManager against a storage server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CloudArchivesTest {
    /**
     * Empty target activity, registered as a route so the intent started by openArchiveManager
     * resolves to a real class.
     */
    public static class ArchiveScreen extends Activity {
    }

    /**
     * Minimal ReportingFragment: getPageName is overridden and a bare View serves as its content,
     * enough to host the dialog and toast.
     */
    public static class Page extends ReportingFragment {
        @Override
        public String getPageName() {
            return "archives";
        }

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            return new View(getActivity());
        }
    }

    /**
     * Records callbacks in arrival order: "success", "<msg> <code>" on failure, then "complete".
     */
    static class Answer implements ResultCallback<Bundle> {
        final List<String> events = new ArrayList<>();
        Bundle result;

        @Override
        public void onSuccess(Bundle result) {
            this.result = result;
            events.add("success");
        }

        @Override
        public void onFailure(String msg, String code) {
            events.add(msg + " " + code);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        /**
         * Passes itself as the callback to the given manager call. It then idles the main looper
         * and sleeps 5 ms, up to 3000 rounds, until "complete" is seen. It returns even if
         * "complete" never comes, so the event assertions fail instead of the test hanging.
         */
        Answer await(java.util.function.Consumer<ResultCallback<Bundle>> call) throws InterruptedException {
            call.accept(this);
            for (int i = 0; i < 3000 && !events.contains("complete"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }
    }

    MockWebServer server = new MockWebServer();
    GSCloudStorageManager manager = GSCloudStorageManager.getInstance();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server root URL ends in "/", and this strips it so the base handed to the manager
        // has no trailing slash.
        manager.init(activity, server.url("").toString().replaceAll("/$", ""), "k1", "s1");
        // These login values reappear as the app_id, region and openid query parameters checked in
        // the info request.
        manager.setLoginInfo("app1", "cn", Collections.singletonMap("openid", "o1"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchInfo_fillsTheBundle_orNullWithoutArchive() throws Exception {
        assertTrue(manager.isConfigured());
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":\"a1\",\"archive_desc\":\"d\",\"archive_time\":5,\"archive_size\":9}}"));
        Bundle info = new Answer().await(manager::fetchCloudInfo).result;
        // The reply's id, archive_desc, archive_time and archive_size land in the Bundle keys
        // archiveId, archiveDesc, archiveTime and archiveSize.
        assertEquals("a1 d 5 9", info.getString("archiveId") + " " + info.getString("archiveDesc") + " " + info.getLong("archiveTime") + " " + info.getLong("archiveSize"));
        RecordedRequest asked = server.takeRequest();
        assertEquals(CloudStorageService.INFO_PATH, asked.getRequestUrl().encodedPath());
        assertEquals("app1 cn o1 k1", asked.getRequestUrl().queryParameter("app_id") + " " + asked.getRequestUrl().queryParameter("region")
                + " " + asked.getRequestUrl().queryParameter("openid") + " " + asked.getRequestUrl().queryParameter("key"));
        // Only the length of the sign value is checked; its content is not.
        assertEquals(64, asked.getRequestUrl().queryParameter("sign").length());

        // A code-0 reply without data still counts as success, but the Bundle handed over is null.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        Answer none = new Answer().await(manager::fetchCloudInfo);
        assertEquals(List.of("success", "complete"), none.events);
        assertNull(none.result);
    }

    @Test
    public void uploadDownloadDelete_roundTrip_andFailuresReachOnFailureWithTheCode() throws Exception {
        File save = File.createTempFile("save", ".dat");
        Files.write(save.toPath(), "level 9".getBytes(StandardCharsets.UTF_8));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        assertEquals(List.of("success", "complete"), new Answer().await(cb -> manager.uploadArchive(save.getPath(), "d", 5L, cb)).events);
        // The save file's bytes must travel in the upload request body.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("level 9"));

        // A nonzero code becomes onFailure with the server message and the code, in that order,
        // and completion still follows.
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"message\":\"full\"}"));
        assertEquals(List.of("full 1001", "complete"), new Answer().await(cb -> manager.uploadArchive(save.getPath(), "d", 5L, cb)).events);

        File target = new File(save.getPath() + ".got");
        // The octet-stream body is written to the target path, so the file then holds exactly
        // "level 10".
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody("level 10"));
        assertEquals(List.of("success", "complete"), new Answer().await(cb -> manager.downloadArchive("a1", target.getPath(), cb)).events);
        assertEquals("level 10", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // A 500 on download yields code -11000 with the manager's own message rather than any
        // server text, followed by "complete".
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(List.of("下载云存档失败 -11000", "complete"), new Answer().await(cb -> manager.downloadArchive("a1", target.getPath(), cb)).events);

        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        assertEquals(List.of("success", "complete"), new Answer().await(cb -> manager.deleteArchive("a1", cb)).events);
    }

    @Test
    public void registerAccount_toastsRefusalsAndErrors() throws Exception {
        // A refused registration is shown as a toast, "message：code" with a full-width colon. The
        // request goes to CloudConfig.verifyChannelPath.
        server.enqueue(new MockResponse().setBody("{\"code\":1002,\"message\":\"no channel\"}"));
        new Answer().await(cb -> manager.registerAccount("app2", "cn", null, cb));
        assertEquals(CloudConfig.verifyChannelPath, server.takeRequest().getPath());
        assertEquals("no channel：1002", ShadowToast.getTextOfLatestToast());

        // An unparseable reply reaches the callback as -11000 with the network-or-login message.
        server.enqueue(new MockResponse().setBody("not json"));
        assertEquals(List.of("加载云存档失败，请检查网络或尝试重新登陆 -11000", "complete"), new Answer().await(cb -> manager.registerAccount("app2", "cn", null, cb)).events);
    }

    @Test
    public void openArchiveManager_routesTheArchiveScreenWithItsExtras() {
        // The route has to be registered before openArchiveManager runs, or there is no activity
        // class to start.
        Router.getInstance().addRoute("/gs_cloud_storage/ArchiveManagerActivity", ArchiveScreen.class);
        // The three arguments arrive as the extras localFilePath, localArchiveDesc and
        // localArchiveTime.
        manager.openArchiveManager("/save.dat", "d", 5L);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/save.dat d 5", started.getStringExtra("localFilePath") + " " + started.getStringExtra("localArchiveDesc") + " " + started.getLongExtra("localArchiveTime", 0));
    }

    @Test
    public void reportingFragment_loadingDialogAndToast() {
        Page page = new Page();
        // commitNow attaches the fragment at once, so it has an activity before showLoading is
        // called.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.hideLoading();
        // hideLoading must dismiss the same dialog object that showLoading opened.
        assertFalse(loading.isShowing());
        page.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
