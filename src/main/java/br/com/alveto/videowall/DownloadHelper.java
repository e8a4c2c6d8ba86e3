/*
 * Downloads a video's URL into a file under a root folder and can resume a partial transfer.
 * ensure takes the target path from VideoItem.file and returns early if that file is already
 * complete. Otherwise it writes to a ".part" sibling using an HTTP Range request, reports
 * progress, checks the size, and renames the file into place.
 */
package br.com.alveto.videowall;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

    public interface Progress {
        void onProgress(long done, long total);
    }

    public static File ensure(VideoItem v, File root, Progress progress) throws Exception {
        if (!root.exists() && !root.mkdirs()) throw new IOException("Não foi possível criar a pasta de vídeos.");

        File dest = v.file(root);
        // A size of zero or less means the size is unknown, so any existing file is accepted.
        // Otherwise the file's length must match exactly.
        if (dest.isFile() && (v.size <= 0 || dest.length() == v.size)) return dest;

        File tmp = new File(dest.getAbsolutePath() + ".part");
        // The length of the partial file sets the resume offset. For example, 3000000 bytes leads
        // to "Range: bytes=3000000-".
        long existing = tmp.isFile() ? tmp.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(v.url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("User-Agent", "VideoWallAndroid/1.0.6");
        if (existing > 0) conn.setRequestProperty("Range", "bytes=" + existing + "-");

        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("Download HTTP " + code);
        }
        // Servidor ignorou o Range: recomeça do zero
        if (code == HttpURLConnection.HTTP_OK && existing > 0) existing = 0;

        try (RandomAccessFile out = new RandomAccessFile(tmp, "rw"); InputStream in = conn.getInputStream()) {
            // A 200 reply resends the whole file, so any stale partial data is truncated before
            // writing.
            if (existing == 0) out.setLength(0);
            else out.seek(existing);
            byte[] buf = new byte[256 * 1024];
            int n; long done = existing, last = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // The callback fires once at least 1 MiB more has been written since the previous
                // call.
                if (progress != null && done - last >= 1024 * 1024) {
                    last = done;
                    progress.onProgress(done, v.size);
                }
            }
        }

        // On a size mismatch the ".part" file is left in place, so a later call resumes from it.
        if (v.size > 0 && tmp.length() != v.size) throw new IOException("Download incompleto: " + tmp.length() + " de " + v.size + " bytes");
        if (dest.exists() && !dest.delete()) throw new IOException("Não foi possível substituir o vídeo anterior.");
        if (!tmp.renameTo(dest)) throw new IOException("Não foi possível finalizar o arquivo baixado.");
        return dest;
    }
}
