/*
 * Checks DownloadHelper.ensure against a mock HTTP server: a file named from the item's id and
 * asset key, a .part file that is resumed or replaced, per-MiB progress, a skipped second
 * download, and errors for a bad status or a short body.
 */
package br.com.alveto.videowall;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public MockWebServer server = new MockWebServer();

    private File get(int code, String body, long size, DownloadHelper.Progress p) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        // No id is set, so every item here maps to 0_v1.mp4 in the temporary folder.
        JSONObject o = new JSONObject().put("url", server.url("/v")).put("size_bytes", size);
        return DownloadHelper.ensure(VideoItem.fromJson(o), tmp.getRoot(), p);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void downloadsOnceReportingEachMiB() throws Exception {
        // 5 << 19 is 2.5 MiB, so progress is expected twice, at 1 and 2 MiB.
        String body = "x".repeat(5 << 19);
        int[] calls = {0};
        File f = get(200, body, body.length(), (done, total) -> calls[0]++);
        assertEquals(new File(tmp.getRoot(), "0_v1.mp4"), f);
        assertEquals(body, read(f));
        assertFalse(new File(f + ".part").exists());
        assertEquals(2, calls[0]);
        assertEquals("VideoWallAndroid/1.0.6", server.takeRequest().getHeader("User-Agent"));
        get(200, "", body.length(), null);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void resumesThePartOrStartsOverOn200() throws Exception {
        File part = tmp.newFile("0_v1.mp4.part");
        Files.write(part.toPath(), "hel".getBytes());
        File f = get(206, "lo", 5, null);
        assertEquals("bytes=3-", server.takeRequest().getHeader("Range"));
        assertEquals("hello", read(f));
        // Putting the finished file back as the .part makes the next call resume, and the 200
        // reply must overwrite it rather than append.
        f.renameTo(part);
        assertEquals("new", read(get(200, "new", 0, null)));
    }

    @Test
    public void throwsOnHttpErrorAndShortBody() {
        assertEquals("Download HTTP 404", assertThrows(Exception.class, () -> get(404, "", 9, null)).getMessage());
        assertTrue(assertThrows(Exception.class, () -> get(200, "abc", 9, null)).getMessage()
                .startsWith("Download incompleto"));
        // The partial file survives a short body, so a later call can resume from it.
        assertTrue(new File(tmp.getRoot(), "0_v1.mp4.part").isFile());
    }
}
