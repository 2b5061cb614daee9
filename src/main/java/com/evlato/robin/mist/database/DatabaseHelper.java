/*
 * Stores the app's menus and sub menus in two SQLite tables and converts between those rows and
 * Menu and SubMenu objects. onCreate builds both tables, and onUpgrade drops and rebuilds them, so
 * an upgrade discards every stored row. The insert and update methods take an open database from
 * the caller, which lets initializeDatabaseForTheFirstTime and updateDatabase run many rows inside
 * one BEGIN/COMMIT pair. Each read method instead opens its own readable database, walks a cursor,
 * and closes both the cursor and the database before returning. Sub menus link to menus only
 * through the shared menu_id text column; no foreign key is declared.
 */
package com.evlato.robin.mist.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evlato.robin.mist.slidingMenu.model.Menu;
import com.evlato.robin.mist.slidingMenu.model.SubMenu;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{

    private static String DATABASE_NAME = "Mist";

    private static final String MENU_TABLE_NAME = "Menu";
    private static final String SUB_MENU_TABLE_NAME = "SubMenu";

    private static final String ID = "id";
    private static final String MENU_ID = "menu_id";
    private static final String APP_ID = "app_id";
    private static final String MENU_TYPE = "menu_type";
    private static final String MENU_NAME = "menu_name";
    private static final String CONTENT = "content";
    private static final String HAS_SUB_MENU = "has_submenu";
    private static final String SUB_MENU_ID = "submenu_id";
    private static final String SUB_MENU_NAME = "submenu_name";

    /**
     * Menu rows: id is the local autoincrement key, while menu_id is the text id that the update
     * path matches on. has_submenu holds the int flag from Menu, where 1 means the menu has sub
     * menus, as DatabaseLoader tests it.
     */
    private String MENU_TABLE_CREATE_QUERY = "CREATE TABLE " + MENU_TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            MENU_ID + " TEXT, " +
            APP_ID + " TEXT, " +
            MENU_TYPE + " TEXT, " +
            MENU_NAME + " TEXT, " +
            CONTENT + " TEXT, " +
            HAS_SUB_MENU + " INTEGER)";
    /**
     * Sub menu rows carry their own submenu_id, which is the update key, plus the menu_id of the
     * parent menu they belong to.
     */
    private String SUB_MENU_TABLE_CREATE_QUERY = "CREATE TABLE " + SUB_MENU_TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SUB_MENU_ID + " TEXT, " +
            MENU_ID + " TEXT, " +
            SUB_MENU_NAME + " TEXT, " +
            CONTENT + " TEXT)";

    private Context context;

    /**
     * The name, cursor factory and version go straight to SQLiteOpenHelper. It calls onCreate when
     * no database exists yet, and onUpgrade when the stored version is lower than version.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName,  factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in the same call, so a fresh database has both before any insert
        // runs.
        db.execSQL(MENU_TABLE_CREATE_QUERY);
        db.execSQL(SUB_MENU_TABLE_CREATE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped rather than migrated, so all stored menu and sub menu rows are
        // lost; onCreate then recreates both tables empty.
        db.execSQL("DROP TABLE " + MENU_TABLE_NAME);
        db.execSQL("DROP TABLE " + SUB_MENU_TABLE_NAME);
        onCreate(db);
    }

    /**
     * Copies every Menu field except the local id into a new row and lets SQLite assign id. It
     * returns the row id from SQLiteDatabase.insert, which is -1 on failure. The caller owns the
     * database handle and any transaction around it.
     */
    public long insertDataIntoMenuTable(Menu menu, SQLiteDatabase database)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(MENU_ID, menu.getMenuId());
        contentValues.put(APP_ID, menu.getAppId());
        contentValues.put(MENU_TYPE, menu.getMenuType());
        contentValues.put(MENU_NAME, menu.getMenuName());
        contentValues.put(CONTENT, menu.getContent());
        contentValues.put(HAS_SUB_MENU, menu.isHasSubMenu());

        return database.insert(MENU_TABLE_NAME, null, contentValues);

    }
    /**
     * Uses the same pattern for sub menus; the row is tied to its parent only by the menu_id
     * string taken from the SubMenu.
     */
    public long insertDataIntoSubMenuTable(SubMenu subMenu, SQLiteDatabase database)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(SUB_MENU_ID, subMenu.getSubMenuId());
        contentValues.put(MENU_ID, subMenu.getMenuId());
        contentValues.put(SUB_MENU_NAME, subMenu.getSubMenuName());
        contentValues.put(CONTENT, subMenu.getContent());

        return database.insert(SUB_MENU_TABLE_NAME, null, contentValues);

    }

    /**
     * Rewrites every column of the rows whose menu_id equals the Menu's menu id and returns how
     * many rows changed. A menu id with no stored row changes nothing, and no row is inserted for
     * it.
     */
    public long updateDataIntoMenuTable(Menu menu, SQLiteDatabase database)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(MENU_ID, menu.getMenuId());
        contentValues.put(APP_ID, menu.getAppId());
        contentValues.put(MENU_TYPE, menu.getMenuType());
        contentValues.put(MENU_NAME, menu.getMenuName());
        contentValues.put(CONTENT, menu.getContent());
        contentValues.put(HAS_SUB_MENU, menu.isHasSubMenu());

        // The id is passed as a bound argument rather than joined into the SQL text. The menu_id
        // column is also rewritten, to the same value it was matched on.
        return database.update(MENU_TABLE_NAME, contentValues, "menu_id=?", new String[]{menu.getMenuId()});

    }
    /**
     * Matches on submenu_id only, so a different menu_id in the SubMenu moves the stored row under
     * another parent menu.
     */
    public long updateDataIntoSubMenuTable(SubMenu subMenu, SQLiteDatabase database)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(SUB_MENU_ID, subMenu.getSubMenuId());
        contentValues.put(MENU_ID, subMenu.getMenuId());
        contentValues.put(SUB_MENU_NAME, subMenu.getSubMenuName());
        contentValues.put(CONTENT, subMenu.getContent());

        return database.update(SUB_MENU_TABLE_NAME, contentValues, "submenu_id=?", new String[]{subMenu.getSubMenuId()});

    }

    /**
     * Reads every menu row in table order into new Menu objects. An empty table gives an empty
     * list, because moveToFirst returns false and the loop never runs.
     */
    public ArrayList<Menu> getAllMenu()
    {
        ArrayList<Menu> results = new ArrayList<Menu>();

        SQLiteDatabase database = this.getReadableDatabase();
        String selectAllQuery = "SELECT * FROM " + MENU_TABLE_NAME;
        Cursor cursor = database.rawQuery(selectAllQuery, null);

        if(cursor.moveToFirst())
        {
            do {
                Menu menu = new Menu();
                // The INTEGER columns are read as strings and parsed back to int. For example, a
                // stored has_submenu of 1 comes back as "1" and parses to 1.
                menu.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ID))));
                menu.setMenuId(cursor.getString(cursor.getColumnIndex(MENU_ID)));
                menu.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
                menu.setMenuType(cursor.getString(cursor.getColumnIndex(MENU_TYPE)));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex(MENU_NAME)));
                menu.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                menu.setHasSubMenu(Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_SUB_MENU))));

                results.add(menu);
            }while (cursor.moveToNext());
        }

        cursor.close();
        // Because the database is closed here, each read method opens it again through
        // getReadableDatabase.
        database.close();
        return results;
    }

    /**
     * Returns the sub menus whose menu_id equals the given id, in table order, or an empty list if
     * none match.
     */
    public ArrayList<SubMenu> getAllSubMenuByMenuId(String menuId){
        ArrayList<SubMenu> results = new ArrayList<SubMenu>();

        SQLiteDatabase database = this.getReadableDatabase();
        String selectAllQuery = "SELECT * FROM " + SUB_MENU_TABLE_NAME + " WHERE " + MENU_ID + "=?";
        Cursor cursor = database.rawQuery(selectAllQuery, new String[]{String.valueOf(menuId)});

        if(cursor.moveToFirst())
        {
            do {
                SubMenu subMenu = new SubMenu();
                subMenu.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ID))));
                subMenu.setSubMenuId(cursor.getString(cursor.getColumnIndex(SUB_MENU_ID)));
                subMenu.setMenuId(cursor.getString(cursor.getColumnIndex(MENU_ID)));
                subMenu.setSubMenuName(cursor.getString(cursor.getColumnIndex(SUB_MENU_NAME)));
                subMenu.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));

                results.add(subMenu);
            }while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return results;

    }
    /**
     * Looks a menu up by its display name. Only the first matching row is used, and null is
     * returned when no row matches, so callers must check for null.
     */
    public Menu getMenu(String menuName)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + MENU_TABLE_NAME + " WHERE " + MENU_NAME + "=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(menuName)});
        Menu menu = null;

        if(cursor.moveToFirst()) {
            menu = new Menu();
            menu.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ID))));
            menu.setMenuId(cursor.getString(cursor.getColumnIndex(MENU_ID)));
            menu.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
            menu.setMenuType(cursor.getString(cursor.getColumnIndex(MENU_TYPE)));
            menu.setMenuName(cursor.getString(cursor.getColumnIndex(MENU_NAME)));
            menu.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            menu.setHasSubMenu(Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_SUB_MENU))));
        }
        cursor.close();
        database.close();

        return menu;
    }
    /**
     * Selects only the menu_id column of the first row with this name; the result is null when no
     * row matches.
     */
    public String getMenuIdFromMenuName(String menuName)
    {
        String menuId = null;

        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT " + MENU_ID + " FROM " + MENU_TABLE_NAME + " WHERE " + MENU_NAME+ "=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(menuName)});

        if(cursor.moveToFirst())
        {
            menuId = cursor.getString(cursor.getColumnIndex(MENU_ID));
        }
        cursor.close();
        database.close();

        return menuId;
    }
    /**
     * Works like getMenu but for sub menus: it returns the first row with this name, or null.
     */
    public SubMenu getSubMenuByName(String subMenuName)
    {
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + SUB_MENU_TABLE_NAME + " WHERE " + SUB_MENU_NAME + "=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(subMenuName)});
        SubMenu subMenu = null;

        if(cursor.moveToFirst()) {
            subMenu = new SubMenu();
            subMenu.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(ID))));
            subMenu.setSubMenuId(cursor.getString(cursor.getColumnIndex(SUB_MENU_ID)));
            subMenu.setMenuId(cursor.getString(cursor.getColumnIndex(MENU_ID)));
            subMenu.setSubMenuName(cursor.getString(cursor.getColumnIndex(SUB_MENU_NAME)));
            subMenu.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        }

        cursor.close();
        database.close();
        return subMenu;
    }

    /**
     * Inserts all given menus, then all sub menus, inside one transaction so that the first load
     * is committed together. Existing rows are not checked, so each call adds one new row per
     * object.
     */
    public void initializeDatabaseForTheFirstTime(ArrayList<Menu> initialMenus, ArrayList<SubMenu> initialSubMenus)
    {
        SQLiteDatabase database = this.getWritableDatabase();

        // Raw BEGIN and COMMIT wrap both loops. Every insert receives this same writable handle,
        // so all of them share one transaction.
        database.execSQL("BEGIN");

        for(Menu menu: initialMenus)
        {
            insertDataIntoMenuTable(menu, database);
        }
        for(SubMenu subMenu: initialSubMenus)
        {
            insertDataIntoSubMenuTable(subMenu, database);
        }
        database.execSQL("COMMIT");
        database.close();
    }

    /**
     * Updates each given menu and sub menu by its text id in one transaction and returns total.
     * total counts the objects processed, not the rows changed: two menus and three sub menus give
     * 5 even if some ids match no row.
     */
    public int updateDatabase(ArrayList<Menu> menus, ArrayList<SubMenu> subMenus)
    {
        Log.d("DatabaseHelper--->", "updateDatabase()");

        SQLiteDatabase database = this.getWritableDatabase();
        int total = 0;

        database.execSQL("BEGIN");
        for(Menu menu: menus)
        {
            total++;
            updateDataIntoMenuTable(menu, database);
            Log.d("Calling updateDataIntoMenuTable()", + total  + "times");
        }
        for(SubMenu subMenu: subMenus)
        {
            total++;
            updateDataIntoSubMenuTable(subMenu, database);
            Log.d("Calling updateDataIntoSubMenuTable()", + total  + "times");
        }
        database.execSQL("COMMIT");
        database.close();

        System.out.println("Total: " + total);
        return total;
    }
}
