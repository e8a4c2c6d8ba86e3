/*
 * Shows a plain text report while a worker thread fetches a JSON playlist from the launching
 * intent's data URL, downloads each entry into the media volume, and finally prints which volume
 * was used and its space. Only the worker appends to the report; each update snapshots the report
 * plus a transient progress suffix and posts that string to the UI thread.
 */
package br.com.alveto.videowall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

public class MainActivity extends Activity {
    private final StringBuilder report = new StringBuilder();
    private TextView text;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        text = new TextView(this);
        setContentView(text);
        String url = getIntent().getDataString();
        new Thread(() -> run(url, StorageHelper.mediaRoot(this))).start();
    }

    private void run(String url, File root) {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes next() return the whole response as one token, so the entire
            // body is parsed as a single array.
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < list.length(); i++) download(VideoItem.fromJson(list.getJSONObject(i)), root);
        } catch (Exception e) {
            line("Erro na playlist: " + e);
        }
        line((StorageHelper.isRemovable(root) ? "Volume removível: " : "Volume interno: ") + root);
        long[] space = StorageHelper.space(root);
        // Index 1 is the available bytes and index 0 the total; integer division by 1048576
        // truncates to whole MiB, so 3.9 MiB shows as 3.
        line("Livre: " + space[1] / 1048576 + " de " + space[0] / 1048576 + " MB");
    }

    private void download(VideoItem v, File root) {
        try {
            File f = DownloadHelper.ensure(v, root, (done, total) ->
                    show(v.title + ": " + done / 1048576 + (total > 0 ? " de " + total / 1048576 : "") + " MB"));
            line(v.title + ": " + f.getName());
        } catch (Exception e) {
            line(v.title + ": " + e.getMessage());
        }
    }

    private void line(String s) {
        report.append(s).append('\n');
        show("");
    }

    private void show(String s) {
        String t = report + s;
        runOnUiThread(() -> text.setText(t));
    }
}
