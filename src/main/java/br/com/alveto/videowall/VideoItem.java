/*
 * Holds one video's metadata parsed from JSON, with a default for each missing key. It derives a
 * local file name from the id, asset key and extension, so a changed asset key yields a different
 * file.
 */
package br.com.alveto.videowall;

import java.io.File;

import org.json.JSONObject;

public class VideoItem {
    public int id;
    public String title;
    public String url;
    public String mime;
    public String assetKey;
    public String filename;
    public long size;

    public static VideoItem fromJson(JSONObject o) {
        VideoItem v = new VideoItem();
        v.id = o.optInt("id");
        v.title = o.optString("title", "Vídeo");
        v.url = o.optString("url", "");
        v.mime = o.optString("mime", "video/mp4");
        v.assetKey = o.optString("asset_key", "v1");
        v.filename = o.optString("filename", "video.mp4");
        v.size = o.optLong("size_bytes", 0);
        return v;
    }

    public String localName() {
        String ext = "mp4";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && dot < filename.length() - 1) {
            // The extension comes after the last dot, reduced to ASCII letters and digits and
            // lowercased. For example, "Clip.M-P4" gives "mp4", while "clip." keeps "mp4".
            ext = filename.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "").toLowerCase();
            if (ext.isEmpty()) ext = "mp4";
        }
        String key = assetKey.replaceAll("[^A-Za-z0-9]", "");
        // For example, id 7 with asset key "v-2" gives "7_v2.mp4".
        return id + "_" + key + "." + ext;
    }

    public File file(File root) {
        return new File(root, localName());
    }
}
