/*
 * Starts MainActivity on an empty database and checks both the listed names and the stored rows
 * that the first-start load produced.
 */
package com.evlato.robin.mist;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.evlato.robin.mist.database.DatabaseHelper;
import com.evlato.robin.mist.database.DatabaseHelperCreator;
import com.evlato.robin.mist.slidingMenu.model.Menu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartStoresAndListsTheBundledMenus() {
        // setup() runs onCreate through to resume, so the bundled load has finished before the
        // adapter is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListAdapter rows = activity.getListView().getAdapter();
        ArrayList<Object> names = new ArrayList<Object>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(rows.getItem(i));
        }
        // The order of this list is the order the bundled menus come back from getAllMenu.
        assertEquals(Arrays.asList("About MIST", "Objectives", "Admission", "Departments", "Contact", "Location"), names);

        DatabaseHelper helper = DatabaseHelperCreator.getDatabaseHelper();
        Menu admission = helper.getMenu("Admission");
        Menu departments = helper.getMenu("Departments");
        Menu location = helper.getMenu("Location");
        // A menu with sub menus is expected to carry empty content of its own, while Location,
        // with none, holds its text directly.
        assertEquals(1, admission.isHasSubMenu());
        assertEquals("", admission.getContent());
        assertEquals(1, departments.isHasSubMenu());
        assertEquals(0, location.isHasSubMenu());
        assertEquals("Mirpur Cantonment, Dhaka, Bangladesh.", location.getContent());
        // Sub menus are looked up by the parent's menuId string: 4 for Admission and 11 for
        // Departments.
        assertEquals(4, helper.getAllSubMenuByMenuId(admission.getMenuId()).size());
        assertEquals(11, helper.getAllSubMenuByMenuId(departments.getMenuId()).size());
    }
}
