package br.com.alveto.videowall;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageHelper {

    /** Prefere cartão/USB removível quando existir; senão usa armazenamento externo interno. */
    public static File mediaRoot(Context c) {
        // One entry per volume; an entry is null while its volume is unavailable.
        File[] roots = c.getExternalFilesDirs(Environment.DIRECTORY_MOVIES);
        if (roots != null) {
            // 1) Primeiro, SOMENTE um volume removível de verdade (SD/USB). A pasta
            // interna do app continua sendo fallback, mas não disputa prioridade com USB.
            for (File p : roots) {
                if (p == null) continue;
                try {
                    // This throws for a path on no known volume, which the catch turns into a
                    // skip.
                    if (Environment.isExternalStorageRemovable(p)
                            && (p.exists() || p.mkdirs())
                            && p.canWrite()) {
                        File root = new File(p, "VideoWall");
                        // A removable volume where the subfolder cannot be made falls through to
                        // the internal pass.
                        if (!root.exists() && !root.mkdirs()) continue;
                        return root; // sucesso no SD/USB, nunca cair para o espaço interno.
                    }
                } catch (Exception ignore) {}
            }

            // 2) Nenhum USB/SD disponível: usar o armazenamento externo interno sem apagar nada.
            for (File p : roots) {
                if (p != null && (p.exists() || p.mkdirs()) && p.canWrite()) {
                    File root = new File(p, "VideoWall");
                    if (root.exists() || root.mkdirs()) return root;
                }
            }
        }

        // Last resort is app-private storage. The mkdirs result is ignored, so the folder may not
        // exist.
        File f = new File(c.getFilesDir(), "VideoWall");
        if (!f.exists()) f.mkdirs();
        return f;
    }

    public static boolean isRemovable(File f) {
        try {
            return Environment.isExternalStorageRemovable(f);
        } catch (Exception e) {
            return false;
        }
    }

    /** [total, livre] em bytes */
    public static long[] space(File root) {
        try {
            StatFs s = new StatFs(root.getAbsolutePath());
            return new long[]{s.getTotalBytes(), s.getAvailableBytes()};
        } catch (Exception e) {
            // On any StatFs failure both values are 0.
            return new long[]{0, 0};
        }
    }
}
