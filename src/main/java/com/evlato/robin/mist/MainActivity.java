/*
 * Builds the shared database helper, fills or refreshes its tables, then shows one list row per
 * stored menu name. The order matters: the helper must exist before the loader runs, and the names
 * are read only after loading so the screen shows the loaded rows.
 */
package com.evlato.robin.mist;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.evlato.robin.mist.database.DatabaseHelper;
import com.evlato.robin.mist.database.DatabaseHelperCreator;
import com.evlato.robin.mist.database.DatabaseLoader;
import com.evlato.robin.mist.slidingMenu.model.Menu;

import java.util.ArrayList;

/**
 * The start: loads the bundled menus on the first start, reloads them from the web API on a later
 * one, and lists the stored menus' names.
 */
public class MainActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Name "Mist" and version 1 are used here; createDatabaseHelperObject must run before the
        // static getDatabaseHelper on the next line, or that getter has nothing to return.
        new DatabaseHelperCreator(getApplicationContext(), "Mist", null, 1).createDatabaseHelperObject();
        DatabaseHelper databaseHelper = DatabaseHelperCreator.getDatabaseHelper();
        DatabaseLoader databaseLoader = new DatabaseLoader(getApplicationContext());

        // An empty Menu table marks a first start and picks the bundled load; any stored row picks
        // the reload path.
        if(databaseHelper.getAllMenu().isEmpty()){
            databaseLoader.loadDataIntoDatabase(databaseHelper);
        }else{
            databaseLoader.reLoadDataIntoDatabase(databaseHelper);
        }

        ArrayList<String> menuNames = new ArrayList<String>();
        // getAllMenu is called again here, not reused from the check above, so rows written by the
        // load are included.
        for(Menu menu: databaseHelper.getAllMenu())
        {
            menuNames.add(menu.getMenuName());
        }
        // The adapter shows each name as one simple_list_item_1 row, in the order getAllMenu
        // returned them.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuNames));
    }
}
