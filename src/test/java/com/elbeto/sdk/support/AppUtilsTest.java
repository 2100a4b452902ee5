/*
 * Checks under Robolectric that the AppUtils argument and thread checks throw the exact exception
 * types and messages. It also checks that the status bar height is positive and that package
 * matching follows a channel entry inside an APK. Finally, it checks that ResourceLookup resolves
 * names to the generated R ids and to 0 for absent names.
 */
package com.elbeto.sdk.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elbeto.sdk.union.plugin.R;

import com.jl.sdk.api.SdkUtilsTest.InstalledFrom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** AppUtils checks and package queries; ResourceLookup's lookups by name. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Gives each test a fresh directory, deleted afterwards, to hold the generated APK.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The AssertionError from fail is not an IllegalArgumentException, so it escapes the catch and
     * fails the test. Any other exception type also propagates.
     */
    private static void expectIllegalArgument(Runnable r, String message) {
        try {
            r.run();
            fail("no exception");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void checksThrowAsWritten() throws Exception {
        // Valid arguments must pass silently before the null cases are tried.
        final Context ctx = RuntimeEnvironment.getApplication();
        AppUtils.checkContext(ctx);
        AppUtils.checkApplication((Application) ctx);
        expectIllegalArgument(new Runnable() {
            public void run() {
                AppUtils.checkActivity((Activity) null);
            }
        }, "activity\u53c2\u6570\u4e0d\u80fd\u4e3anull.");
        expectIllegalArgument(new Runnable() {
            public void run() {
                AppUtils.checkApplication(null);
            }
        }, "application\u53c2\u6570\u4e0d\u80fd\u4e3anull.");
        expectIllegalArgument(new Runnable() {
            public void run() {
                AppUtils.checkContext(null);
            }
        }, "context\u53c2\u6570\u4e0d\u80fd\u4e3anull.");

        // Robolectric runs the test on its main thread, so the check passes here and must throw
        // only on another thread.
        assertTrue(AppUtils.isMainThread());
        AppUtils.checkMainThread("not main");
        // A one-slot array carries the throwable out of the worker thread. join makes that write
        // visible before the asserts read it.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    AppUtils.checkMainThread("not main");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        worker.start();
        worker.join();
        assertTrue(thrown[0] instanceof IllegalStateException);
        assertEquals("not main", thrown[0].getMessage());
    }

    @Test
    public void statusBarHeightAndPackageMatch() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppUtils.getStatusBarHeight(app) > 0);

        // the channel ("agent" in jl.properties) is not the package name
        assertFalse(AppUtils.isPackageMatched(app));

        // an APK whose channel entry names the package
        File apk = tmp.newFile("game.apk");
        // The archive holds a single empty entry; only the entry's name carries the package.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/jltxchannel_" + app.getPackageName()));
            zip.closeEntry();
        }
        Context installed = new InstalledFrom(app, apk);
        assertTrue(AppUtils.isPackageMatched(installed));
    }

    @Test
    public void resourceLookupResolvesNamesInTheRegisteredPackage() throws Exception {
        // Registers the application, so the lookups resolve names in its package.
        ResourceLookup.init(RuntimeEnvironment.getApplication());
        // the jz_* names are the union host's and are absent here
        assertEquals(0, ResourceLookup.Id.btnPay);
        assertEquals(0, ResourceLookup.Layout.commonDialog);
        // the lookup those fields use, with names that exist and one that does not
        Method find = ResourceLookup.class.getDeclaredMethod("findResourceId", String.class, String.class);
        find.setAccessible(true);
        assertEquals(R.layout.jl_payitem, find.invoke(null, "jl_payitem", "layout"));
        assertEquals(R.id.payimage, find.invoke(null, "payimage", "id"));
        // An absent name yields 0, the same value the unresolved jz_ fields show above.
        assertEquals(0, find.invoke(null, "jz_no_such_layout", "layout"));
    }
}
