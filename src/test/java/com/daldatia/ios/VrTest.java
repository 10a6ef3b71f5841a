/*
 * Robolectric tests of the permission flow that opens the Unity screen. askLikeHome builds a
 * PermissionManager request with code 100 for four permissions on a plain host activity. It
 * follows the intent that request() starts into a PermissionActivity and checks the system request
 * made there. Each test then answers through onRequestPermissionsResult. A granted answer makes
 * the host start UnityActivity; a denied or empty one shows the denied callback's toast and starts
 * nothing. The callbacks from askLikeHome are shared by all tests.
 */
package com.daldatia.ios;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import small.bag.lib_common.permissions.PermissionActivity;
import small.bag.lib_common.permissions.PermissionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VrTest {

    /**
     * The order matters: assertArrayEquals compares the requested permissions position by
     * position.
     */
    private static final String[] VR = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity home;
    private PermissionActivity permissions;

    /** Asks for the VR permissions as HomeActivity.startPermissionActivity(1, ...) does and opens the asking screen. */
    @Before
    public void askLikeHome() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // requstCode and rationaleDialogCareater are the builder's names as they stand; here the
        // rationale creator shows a toast and returns null.
        PermissionManager.permission(VR)
                .requstCode(100)
                .deniedCallback(perms -> Toast.makeText(home, "请允许使用权限", Toast.LENGTH_SHORT).show())
                .rationaleDialogCareater(perms -> {
                    Toast.makeText(home, "请在应用设置允许权限", Toast.LENGTH_SHORT).show();
                    return null;
                })
                .grantedCallback(perms -> home.startActivity(new Intent(home, UnityActivity.class)))
                .request(home);
        // request() starts PermissionActivity from the host; that intent builds the screen which
        // makes the system request.
        Intent ask = shadowOf(home).getNextStartedActivity();
        permissions = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(VR, request.requestedPermissions);
        // the system's permission dialog
        shadowOf(home).clearNextStartedActivities();
    }

    private void answer(int result) {
        // Every permission gets the same answer.
        int[] results = new int[VR.length];
        Arrays.fill(results, result);
        permissions.onRequestPermissionsResult(100, VR, results);
        // PermissionActivity must finish after any answer, whatever the result.
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void grantedOpensVrAndBackClosesIt() {
        // The permissions are also marked granted for the application itself, not only in the
        // reported results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VR);
        answer(PackageManager.PERMISSION_GRANTED);
        Intent vr = shadowOf(home).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), vr.getComponent().getClassName());

        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class, vr).setup().get();
        ViewGroup content = unity.findViewById(android.R.id.content);
        // The UnityPlayer view must be the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Back is the screen's own method name; calling it must finish the screen.
        unity.Back();
        assertTrue(unity.isFinishing());
    }

    @Test
    public void deniedShowsTheMessageAndOpensNothing() {
        // Even with the rationale flag set for every permission, the test expects the denied
        // callback's toast.
        for (String permission : VR) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("请允许使用权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void interruptedRequestCountsAsDenied() {
        // Empty arrays, as when the request is interrupted, must be handled like a denial.
        permissions.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(permissions.isFinishing());
        assertEquals("请允许使用权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
