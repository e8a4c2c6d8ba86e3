/*
 * Runs the whole activity against a playlist from a mock server and checks the report text, the
 * stored file and the app resources.
 */
package br.com.alveto.videowall;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public MockWebServer server = new MockWebServer();

    @Test
    public void downloadsThePlaylistAndReports() throws Exception {
        // Responses are served in request order: the playlist, then "abc" for item 1 whose
        // size_bytes is 3, then 404 for item 2.
        server.enqueue(new MockResponse().setBody("[{id:1,title:Um,size_bytes:3,url:'" + server.url("/1")
                + "'},{id:2,title:Dois,url:'" + server.url("/2") + "'}]"));
        server.enqueue(new MockResponse().setBody("abc"));
        server.enqueue(new MockResponse().setResponseCode(404));
        String screen = LaunchApp.screen(Uri.parse(server.url("/p").toString()));
        // One line per entry in playlist order, a failed entry showing its error message, then the
        // volume line and the free-space line.
        assertTrue(screen, screen.matches("Um: 1_v1.mp4\nDois: Download HTTP 404\n.*\nLivre: .*\n"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("abc", new String(Files.readAllBytes(new File(StorageHelper.mediaRoot(c), "1_v1.mp4").toPath())));
        assertEquals("VideoWall", c.getString(R.string.app_name));
        assertEquals(0xFF000000, c.getColor(R.color.black));
    }

    @Test
    public void showsThePlaylistError() throws Exception {
        // A null data URI reaches run as a null URL, which fails before any download.
        assertTrue(LaunchApp.screen(null).startsWith("Erro na playlist: "));
    }
}
