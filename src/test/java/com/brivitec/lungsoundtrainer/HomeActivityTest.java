/*
 * Checks that the app's launch intent opens HomeActivity, that the home screen shows the installed
 * version name and enables only the Listen and Learn button, and that tapping that button asks for
 * ListenLearnSoundTypesActivity. Robolectric builds the activity inside the JVM, so a click does
 * not open the next screen; the intent it passes to startActivity is read back from the shadow
 * instead.
 */
package com.brivitec.lungsoundtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsHomeWithVersionAndListenAndLearn() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The launch intent comes from the package manager rather than naming HomeActivity, so a
        // wrong launcher entry in the manifest fails the first assertion.
        Intent launch = packageManager.getLaunchIntentForPackage("com.brivitec.lungsoundtrainer");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the view lookups below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        // The expected text is read from the installed package info, so the test still passes when
        // the build changes versionName.
        String versionName = packageManager.getPackageInfo(home.getPackageName(), 0).versionName;
        assertNotNull(versionName);
        TextView version = home.findViewById(R.id.versionNumberTextView);
        Button listen = home.findViewById(R.id.listenHomeButton);
        Button testYourself = home.findViewById(R.id.testYourselfHomeButton);
        Button viewProgress = home.findViewById(R.id.viewProgressHomeButton);
        // Only prints the shown labels to the test output and asserts nothing.
        System.out.println("HomeActivity shows: [" + listen.getText() + "] [" + testYourself.getText()
                + " (disabled)] [" + viewProgress.getText() + " (disabled)] " + version.getText());

        assertEquals("Version " + versionName, version.getText().toString());
        assertEquals("Listen and Learn", listen.getText().toString());
        assertTrue(listen.isEnabled());
        assertFalse(testYourself.isEnabled());
        assertFalse(viewProgress.isEnabled());

        listen.performClick();
        // Returns the intent the click passed to startActivity; the target screen is never built
        // here.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListenLearnSoundTypesActivity.class.getName(), next.getComponent().getClassName());
    }
}
