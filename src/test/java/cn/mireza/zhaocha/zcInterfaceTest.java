/*
 * Tests how the hint counter persists. A first load creates 2 hints and writes "cuenum=2" to
 * data/zcinfo.txt, under the app files folder or under external storage when it is mounted. An
 * existing file's count loads back. Buying item "002" changes the count and the file only when the
 * billing stub reports a payment.
 */
package cn.mireza.zhaocha;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import cn.cmgame.billing.api.GameInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class zcInterfaceTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // zcInterface and the stub's paid flag are static and outlive each test, so every test
        // sets them again before it runs.
        zcInterface.setConfig(ctx, null);
        GameInterface.paidForTest = false;
    }

    private static String saved() throws IOException {
        // trim drops the trailing newline, so the whole file can be compared to "cuenum=N".
        return new String(Files.readAllBytes(zcInterface.fileInfo.toPath())).trim();
    }

    @Test
    public void firstLoadGivesTwoHintsAndSavesThem() throws IOException {
        zcInterface.loadData();
        assertEquals(2, zcInterface.cuenum);
        assertEquals(new File(ctx.getFilesDir(), "data/zcinfo.txt"), zcInterface.fileInfo);
        assertEquals("cuenum=2", saved());
    }

    @Test
    public void savedCountLoadsBack() throws IOException {
        File dir = new File(ctx.getFilesDir(), "data");
        dir.mkdirs();
        // The file is written before loadData, so the load reads 7 instead of creating the default
        // 2.
        Files.write(new File(dir, "zcinfo.txt").toPath(), "cuenum=7\n".getBytes());
        zcInterface.loadData();
        assertEquals(7, zcInterface.cuenum);
    }

    @Test
    public void mountedSdCardHoldsTheSave() throws IOException {
        // With external storage reported as mounted, the save moves from the app files folder to
        // the external storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        zcInterface.loadData();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "data/zcinfo.txt"), zcInterface.fileInfo);
        assertEquals("cuenum=2", saved());
    }

    @Test
    public void unpaidBillingKeepsHintsAndPaidBillingAddsThem() throws IOException {
        zcInterface.loadData();
        zcInterface.buyItem("002");
        // The stub answers code 2 while unpaid, and neither the count nor the file changes.
        assertEquals(2, zcInterface.cuenum);
        assertEquals("cuenum=2", saved());

        GameInterface.paidForTest = true;
        zcInterface.buyItem("002");
        // A paid purchase of "002" raises the count from 2 to 13, adding 11, and the new count is
        // saved at once.
        assertEquals(13, zcInterface.cuenum);
        assertEquals("cuenum=13", saved());
    }
}
