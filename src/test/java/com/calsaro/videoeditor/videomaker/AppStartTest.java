/*
 * Starts the app the way the launcher would, by resolving the launcher activity from the manifest,
 * and checks the main screen it reaches: the screen's class, that two of its buttons open their
 * screens, and that the drawer menu has four items.
 */
package com.calsaro.videoeditor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AppStartTest extends HostTest {

    static Activity launch(android.app.Application app) throws Exception {
        // This returns null when the manifest names no launcher activity, which the assertion
        // below reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs the create, start and resume steps, and visible attaches the window so that
        // clicks and layout behave as on a device. AppRunner reuses this method.
        Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();
        idle();
        return a;
    }

    @Test
    public void launcherShowsTheMainScreenWhoseButtonsOpenTheToolsAndMyCreations() throws Exception {
        Activity main = launch(app);
        assertEquals(MainActivity3.class, main.getClass());

        main.findViewById(R.id.gallery).performClick();
        next(main, FirstActivity.class);

        main.findViewById(R.id.mycreation).performClick();
        next(main, ActivityOutputGallery.class);
    }

    @Test
    public void drawerHoldsItsMenuItems() throws Exception {
        Activity main = launch(app);
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        for (int id : new int[]{R.id.home, R.id.logout, R.id.settings, R.id.trash}) {
            assertNotNull(menu.findItem(id));
        }
    }
}
