/*
 * Checks DatabaseHelper's reads and single-row writes on a database filled with the bundled data
 * before each test. Lookups match names and ids exactly, misses give null or an empty list,
 * updates report how many rows they changed, and a higher version number empties the tables.
 */
package com.evlato.robin.mist.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlato.robin.mist.slidingMenu.model.Menu;
import com.evlato.robin.mist.slidingMenu.model.SubMenu;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The full stored name is needed: lookups by name are exact, so the short form "EECE" finds
     * nothing.
     */
    private static final String EECE = "Electrical, Electronic and Communication Engineering (EECE)";

    private Context context;
    private DatabaseHelper helper;

    /**
     * Runs before each test, so every test starts from the 6 bundled menus and their sub menus.
     */
    @Before
    public void loadBundledData() {
        context = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(context, "Mist", null, 1);
        new DatabaseLoader(context).loadDataIntoDatabase(helper);
    }

    @Test
    public void menuLookUpsByName() {
        Menu departments = helper.getMenu("Departments");
        assertEquals("4", departments.getMenuId());
        assertEquals(1, departments.isHasSubMenu());
        assertEquals("5", helper.getMenuIdFromMenuName("Contact"));

        // An unknown name gives null rather than an exception, from both lookups.
        assertNull(helper.getMenu("Library"));
        assertNull(helper.getMenuIdFromMenuName("Library"));
    }

    @Test
    public void subMenuLookUps() {
        ArrayList<String> admissionNames = new ArrayList<String>();
        for (SubMenu subMenu : helper.getAllSubMenuByMenuId("3")) {
            admissionNames.add(subMenu.getSubMenuName());
        }
        assertEquals(Arrays.asList("Undergraduate", "Postgraduate", "Admission Procedure", "For Admission Info"), admissionNames);
        // An unknown menu id gives an empty list, not null.
        assertTrue(helper.getAllSubMenuByMenuId("99").isEmpty());

        SubMenu eece = helper.getSubMenuByName(EECE);
        assertEquals("31", eece.getSubMenuId());
        assertEquals("4", eece.getMenuId());
        assertEquals("The Department of Electrical, Electronic and Communication Engineering offers undergraduate and postgraduate courses.", eece.getContent());
        assertNull(helper.getSubMenuByName("EECE"));
    }

    @Test
    public void singleRowWritesMatchOnTheirIds() {
        // The same database handle is passed to each write below.
        SQLiteDatabase database = helper.getWritableDatabase();

        long newMenuRow = helper.insertDataIntoMenuTable(menu("7", "Library", "Open all day"), database);
        long changedMenus = helper.updateDataIntoMenuTable(menu("5", "Contact", "New phone numbers"), database);
        long unknownMenus = helper.updateDataIntoMenuTable(menu("99", "Nowhere", "-"), database);
        long newSubMenuRow = helper.insertDataIntoSubMenuTable(subMenu("41", "Exams"), database);
        long changedSubMenus = helper.updateDataIntoSubMenuTable(subMenu("30", "Computing"), database);
        long unknownSubMenus = helper.updateDataIntoSubMenuTable(subMenu("99", "Nothing"), database);

        // Insert returns the new row id: 7 follows the 6 bundled menus, and 16 fits 15 earlier sub
        // menu rows (4 for Admission plus 11 for Departments).
        assertEquals(7, newMenuRow);
        assertEquals(1, changedMenus);
        // Updates match on menuId or subMenuId and return the count changed: 1 for an existing id,
        // 0 for id 99, which is not inserted either.
        assertEquals(0, unknownMenus);
        assertEquals(16, newSubMenuRow);
        assertEquals(1, changedSubMenus);
        assertEquals(0, unknownSubMenus);

        assertEquals("New phone numbers", helper.getMenu("Contact").getContent());
        // Sub menu 30 now answers to its new name, so the update rewrote the name found by its id.
        assertEquals("30", helper.getSubMenuByName("Computing").getSubMenuId());
        assertEquals(7, helper.getAllMenu().size());
        // The 11 bundled Departments sub menus plus the inserted one, id 41.
        assertEquals(12, helper.getAllSubMenuByMenuId("4").size());
        assertNull(helper.getMenu("Nowhere"));
    }

    @Test
    public void versionChangeEmptiesTheTablesAndTheNextStartLoadsAgain() {
        // Opening with version 2 is expected to leave both tables empty, so the next start sees no
        // menus and runs the bundled load again.
        DatabaseHelper upgraded = new DatabaseHelper(context, "Mist", null, 2);
        assertTrue(upgraded.getAllMenu().isEmpty());
        assertTrue(upgraded.getAllSubMenuByMenuId("4").isEmpty());

        new DatabaseLoader(context).loadDataIntoDatabase(upgraded);
        assertEquals(6, upgraded.getAllMenu().size());
        assertEquals(11, upgraded.getAllSubMenuByMenuId("4").size());
    }

    /**
     * hasSubMenu is not set, so these menus keep the default 0.
     */
    private static Menu menu(String menuId, String menuName, String content) {
        Menu menu = new Menu();
        menu.setMenuId(menuId);
        menu.setAppId("1");
        menu.setMenuType("1");
        menu.setMenuName(menuName);
        menu.setContent(content);
        return menu;
    }

    private static SubMenu subMenu(String subMenuId, String subMenuName) {
        SubMenu subMenu = new SubMenu();
        subMenu.setSubMenuId(subMenuId);
        // Every sub menu built here belongs to menu "4", Departments.
        subMenu.setMenuId("4");
        subMenu.setSubMenuName(subMenuName);
        subMenu.setContent("-");
        return subMenu;
    }
}
