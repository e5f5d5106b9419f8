/*
 * Exercises the update flow started from the home page's prompt when the server reports version
 * 18. The download needs the storage permission, and the download receiver is registered once and
 * released with the activity. A finished file is installed only if its package and signature are
 * this app's, and the install-permission result either installs or opens the unknown-sources
 * settings. Each test starts with the apk deleted and a device activity registered to take the
 * install and settings intents.
 */
package com.altebex.wanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.altebex.wanxin.view.activity.MainActivity;
import com.altebex.wanxin.view.fragment.HomePageFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends JobTestBase {
    /** One storage root for all tests, as FileProvider keeps the roots it has read in a static cache. */
    private static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "wanxin-external");
    /** The signature that the app is given, and that a file of this app carries. */
    private static final Signature OURS = new Signature("0a1b2c");
    /**
     * Set by updateNow; tests that move the activity through its lifecycle use controller, and the
     * rest read main.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The file the update is expected to download to and install from, in the public downloads
     * folder.
     */
    private File apk;

    @Before
    public void serverWithANewerVersion() throws Exception {
        // Both roots point at ROOT, so the downloads folder resolves to the same place on every
        // run.
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(ROOT.toPath());
        apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.wanxin1.7.apk");
        apk.getParentFile().mkdirs();
        // Removes a file left by an earlier test: the path is shared, and an existing matching
        // file skips the download.
        apk.delete();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Gives the installed package the OURS signature, against which a downloaded archive is
        // compared.
        packages.getInternalMutablePackageInfo("com.altebex.wanxin").signatures = new Signature[] {OURS};
        // The device's installer and settings; a start that none of them takes fails as on a device.
        IntentFilter installs = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        IntentFilter settings = new IntentFilter(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ComponentName device = new ComponentName("android.device", "android.device.Activity");
        packages.addActivityIfNotPresent(device);
        for (IntentFilter filter : new IntentFilter[] {installs, settings}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(device, filter);
        }
        // With checkActivities on, starting an intent that no component resolves throws, so an
        // unhandled install or settings start fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Version 18 is the one that raises the prompt.
        startServer(18);
    }

    /** Launches the app, waits for the update prompt and taps 立刻更新. */
    private AlertDialog updateNow() throws Exception {
        controller = launch();
        main = controller.get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The click runs the positive button's handler and idles the main looper.
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        return prompt;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Puts a file at the download's place that holds the given package, signed so. */
    private void downloaded(String packageName, Signature... signatures) throws Exception {
        // A single byte is enough, because the package info comes from the shadow and not from the
        // file's contents.
        Files.write(apk.toPath(), new byte[] {1});
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        // No signatures gives null, as for an archive that carries none.
        archive.signatures = signatures.length == 0 ? null : signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
    }

    /** The install starts the archive's view and nothing else. */
    private void assertInstallStarted() {
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.altebex.wanxin.fileprovider", install.getData().getAuthority());
        // A second start would mean that more than the install was launched.
        assertNull(nextStarted());
    }

    private int downloadReceivers() {
        // Counts the receivers registered for download completion, to see whether repeated updates
        // add more.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    @Test
    public void updateNowKeepsThePromptUpAndDownloadsOnlyWithTheStoragePermission() throws Exception {
        updateNow();
        // Without WRITE_EXTERNAL_STORAGE, the tap makes no download request.
        assertEquals(0, downloads().getRequestCount());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog prompt = updateNow();
        assertTrue(prompt.isShowing());
        // During the download the prompt stays up with its positive button hidden, so it cannot be
        // tapped twice.
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(home().getProperty("download_url"), shadowOf(request).getUri().toString());
        // The destination is the apk file in downloads, the same path the completion checks use.
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());
    }

    @Test
    public void updatingAgainKeepsOneDownloadReceiverAndClosingTheAppReleasesIt() throws Exception {
        AlertDialog first = updateNow();
        controller.pause().stop().start().resume(); // back on the home page, which asks again
        // Waits for a new dialog object rather than any dialog, since the first one stays the
        // latest until then.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Two accepted prompts must still leave exactly one receiver.
        assertEquals(1, downloadReceivers());
        controller.pause().stop().destroy();
        // Destroying the activity must unregister the receiver.
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void onlyAnApkOfThisAppIsInstalledWhenTheDownloadCompletes() throws Exception {
        // Granted before launch, so that the first tap would download if no matching file were
        // present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloaded("com.altebex.wanxin", OURS);
        updateNow(); // a matching file already there is installed without a download
        assertEquals(0, downloads().getRequestCount());
        assertInstallStarted();
        // Two rejected files: this app's signature on another package, then this package with no
        // signatures. Each is deleted on completion and nothing starts.
        for (Signature[] signatures : new Signature[][] {{OURS}, {}}) {
            downloaded(signatures.length == 0 ? main.getPackageName() : "com.example.other", signatures);
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(apk.exists());
            assertNull(nextStarted());
        }
        downloaded(main.getPackageName(), OURS);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // A match keeps the file and starts the install.
        assertTrue(apk.exists());
        assertInstallStarted();
    }

    @Test
    public void installPermissionResultInstallsWhenGrantedAndElseOpensTheUnknownSourcesSettings() throws Exception {
        main = launch().get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        downloaded(main.getPackageName(), OURS);
        String[] install = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        // The result is delivered directly with request code 10001, without any permission dialog.
        home.onRequestPermissionsResult(10001, install, new int[] {PackageManager.PERMISSION_GRANTED});
        assertInstallStarted();
        // Clears the install start so that the next read sees only the denied case.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        home.onRequestPermissionsResult(10001, install, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted().getAction());
    }
}
