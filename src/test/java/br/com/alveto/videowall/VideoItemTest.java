/*
 * Checks how VideoItem reads playlist JSON, its defaults for missing keys, and the local file name
 * it builds.
 */
package br.com.alveto.videowall;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class VideoItemTest {

    private static String describe(VideoItem v) {
        return v.id + " " + v.title + " " + v.url + " " + v.mime + " " + v.assetKey + " " + v.filename + " " + v.size
                + " " + v.localName();
    }

    @Test
    public void readsAnEntryAndNamesItsFile() throws Exception {
        VideoItem v = VideoItem.fromJson(new JSONObject("{id:12,title:Clip,url:'http://h/c',mime:'video/webm',"
                + "asset_key:'v-2',filename:'Clip.MP4',size_bytes:5000000000}"));
        // The name is the id, an underscore, the asset key without its hyphen, and .mp4; a size of
        // 5000000000 exceeds int range.
        assertEquals("12 Clip http://h/c video/webm v-2 Clip.MP4 5000000000 12_v2.mp4", describe(v));
        assertEquals("0 Vídeo  video/mp4 v1 video.mp4 0 0_v1.mp4", describe(VideoItem.fromJson(new JSONObject())));
        v.filename = "clip";
        // Without a usable extension in filename, the name still ends in .mp4.
        assertEquals("12_v2.mp4", v.localName());
        v.filename = "clip.";
        assertEquals("12_v2.mp4", v.localName());
    }
}
