/*
 * Drives the real launch under Robolectric, starting from the package manager's launch intent and
 * not from a named class. That intent must name Start_Activity; the test starts it, advances the
 * main looper clock by two seconds, then builds whichever activity the first screen asked for.
 * That must be MainTab, with the start screen finishing. The test then checks that MainTab hosts
 * HomeFragment and waits until the maximum amount field reads 5000, as served by the shared server
 * from ServerTestBase. The visible texts of both windows are printed.
 */
package com.dalvevex.taiguo.taiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.activity.Start_Activity;
import com.dalvevex.taiguo.taiguo.fragment.HomeFragment;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as README's start command runs it: the manifest's launcher, then after its
 * 2 s the home with the product from the server. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTestBase {

    @Test
    public void launcherOpensTheHomeTabAfterTwoSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asking the package manager checks the manifest's launcher entry; a null here means no
        // launcher activity is declared.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(Start_Activity.class, launcher);

        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + "\n" + texts(start.getWindow().getDecorView()));
        // Robolectric's main looper runs delayed messages only when its clock is moved, so
        // anything posted with a delay up to 2000 ms runs here, before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // getNextStartedActivity only records the intent, so the second screen has to be built
        // from it by hand.
        MainTab main = Robolectric.buildActivity(MainTab.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof HomeFragment);
        TextView max = main.findViewById(R.id.id_max_money);
        await("the product from unlogin_home", () -> max.getText().toString().equals("5000"));
        System.out.println("== MainTab\n" + texts(main.getWindow().getDecorView()));
    }
}
