package br.com.alveto.videowall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public MockWebServer server = new MockWebServer();

    private final byte[] body = new byte[5 << 19];

    private VideoItem item(long size) {
        VideoItem v = new VideoItem();
        v.assetKey = "k";
        v.filename = "a.mp4";
        v.size = size;
        v.url = server.url("/a.mp4").toString();
        return v;
    }

    private void serve(int code, byte[] bytes) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(new Buffer().write(bytes)));
    }

    @Test
    public void downloadsOnceThenKeepsTheFile() throws Exception {
        Arrays.fill(body, (byte) 7);
        serve(200, body);
        AtomicInteger calls = new AtomicInteger();
        File f = DownloadHelper.ensure(item(body.length), tmp.getRoot(), (done, total) -> calls.incrementAndGet());
        assertEquals(new File(tmp.getRoot(), "0_k.mp4"), f);
        assertArrayEquals(body, Files.readAllBytes(f.toPath()));
        assertFalse(new File(f + ".part").exists());
        assertEquals(2, calls.get());
        assertEquals("VideoWallAndroid/1.0.6", server.takeRequest().getHeader("User-Agent"));

        DownloadHelper.ensure(item(body.length), tmp.getRoot(), null);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void resumesThePartOrStartsOverOn200() throws Exception {
        File part = tmp.newFile("0_k.mp4.part");
        Files.write(part.toPath(), "hel".getBytes());
        serve(206, "lo".getBytes());
        File f = DownloadHelper.ensure(item(5), tmp.getRoot(), null);
        assertEquals("bytes=3-", server.takeRequest().getHeader("Range"));
        assertEquals("hello", new String(Files.readAllBytes(f.toPath())));

        Files.write(part.toPath(), "old bytes".getBytes());
        f.delete();
        serve(200, "new".getBytes());
        DownloadHelper.ensure(item(0), tmp.getRoot(), null);
        assertEquals("new", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void throwsOnHttpErrorAndShortBody() throws Exception {
        serve(404, new byte[0]);
        assertFails("Download HTTP 404");
        serve(200, "abc".getBytes());
        assertFails("Download incompleto");
        assertTrue(new File(tmp.getRoot(), "0_k.mp4.part").isFile());
    }

    private void assertFails(String message) {
        try {
            DownloadHelper.ensure(item(10), tmp.getRoot(), null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
