/*
 * Checks which external files directory StorageHelper picks for media and how it reports disk
 * space.
 */
package br.com.alveto.videowall;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File mediaRoot(File... roots) {
        return StorageHelper.mediaRoot(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                // The given array replaces the real volume list, so the test controls the order,
                // the removability and the null entries.
                return roots;
            }
        });
    }

    @Test
    public void prefersRemovableThenInternalAndReadsSpace() throws Exception {
        File internal = tmp.newFolder("internal"), usb = tmp.newFolder("usb");
        ShadowEnvironment.setExternalStorageRemovable(usb, true);
        // A removable volume wins even when listed after the internal one, and the null first
        // entry is skipped.
        assertEquals(new File(usb, "VideoWall"), mediaRoot(null, internal, usb));
        ShadowEnvironment.setExternalStorageRemovable(usb, false);
        assertEquals(new File(internal, "VideoWall"), mediaRoot(null, internal, usb));
        ShadowStatFs.registerStats(tmp.getRoot(), 100, 50, 40);
        // With 100 total, 50 free and 40 available 4096-byte blocks, the result is 409600 and
        // 163840 bytes, so the second value comes from the available blocks, not the free ones.
        assertArrayEquals(new long[]{100 * 4096, 40 * 4096}, StorageHelper.space(tmp.getRoot()));
    }
}
