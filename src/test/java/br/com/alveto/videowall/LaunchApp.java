/*
 * Starts MainActivity under Robolectric and blocks until its report is complete, both for manual
 * runs and for MainActivityTest.
 */
package br.com.alveto.videowall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Plays the TV launcher: starts MainActivity on -Dplaylist=URL and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        File disk = new File("/");
        // StatFs is shadowed, so the real root disk is registered in 4096-byte blocks to make the
        // free-space line show real figures.
        ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() / 4096),
                (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        System.out.println(screen(Uri.parse(System.getProperty("playlist", ""))));
    }

    static String screen(Uri data) throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, data))
                .setup().get();
        TextView text = (TextView) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        // The worker posts updates through runOnUiThread; idling the paused main looper runs them,
        // and the loop ends once the last line, with "Livre:", has been shown.
        while (!text.getText().toString().contains("Livre:")) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }
}
