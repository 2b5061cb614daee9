package com.evlato.robin.mist;

import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as a user would open it, then opens it once more, and prints
 * the rows its screen lists each time. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MistLauncher {

    @Test
    public void start() {
        for (String start : new String[]{"First start", "Second start"}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListAdapter rows = activity.getListView().getAdapter();
            System.out.println(start + ", " + rows.getCount() + " rows:");
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println("  " + rows.getItem(i));
            }
        }
    }
}
