package br.com.alveto.videowall;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class VideoItemTest {

    @Test
    public void mapsEveryKeyOrItsDefault() throws Exception {
        VideoItem v = VideoItem.fromJson(new JSONObject("{\"id\":12,\"title\":\"Clip\",\"url\":\"http://h/c\","
                + "\"mime\":\"video/webm\",\"asset_key\":\"v-2\",\"filename\":\"Clip.MP4\",\"size_bytes\":5000000000}"));
        assertEquals("12 Clip http://h/c video/webm v-2 Clip.MP4 5000000000",
                v.id + " " + v.title + " " + v.url + " " + v.mime + " " + v.assetKey + " " + v.filename + " " + v.size);
        assertEquals("12_v2.mp4", v.localName());

        VideoItem d = VideoItem.fromJson(new JSONObject());
        assertEquals("0 Vídeo  video/mp4 v1 video.mp4 0",
                d.id + " " + d.title + " " + d.url + " " + d.mime + " " + d.assetKey + " " + d.filename + " " + d.size);
    }

    @Test
    public void keepsMp4WithoutExtension() {
        VideoItem v = new VideoItem();
        v.id = 3;
        v.assetKey = "a";
        v.filename = "clip";
        assertEquals("3_a.mp4", v.localName());
        v.filename = "clip.";
        assertEquals("3_a.mp4", v.localName());
    }
}
