/*
 * Fills the menu database from two sources. loadDataIntoDatabase reads menu and sub menu lines
 * from raw resources, attaches text content from further raw resources, and inserts everything
 * through DatabaseHelper in one transaction. reLoadDataIntoDatabase instead fetches menus and sub
 * menus as JSON through JsonParser and updates existing rows by their ids. The fetched lists live
 * in static fields shared by all instances: getDataFromApi resets them and getSubMenuDataFromApi
 * appends to subMenus, so sub menu fetches must come after that reset. Parsing errors are printed
 * and then ignored, leaving whatever was read before the failure.
 */
package com.evlato.robin.mist.database;

import android.content.Context;
import android.util.Log;

import com.evlato.mist.R;
import com.evlato.robin.mist.slidingMenu.model.Menu;
import com.evlato.robin.mist.slidingMenu.model.SubMenu;
import com.evlato.robin.mist.webData.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseLoader {
    private Context context;
    /**
     * These lists are shared across instances and filled only by getDataFromApi. They stay null
     * until it runs, which is why reLoadDataIntoDatabase calls it before reading them.
     */
    private static ArrayList<Menu> menus;
    private static ArrayList<SubMenu> subMenus;

    /**
     * This constructor leaves context null. getMenusFromFolder, getSubMenusFromFolder and their
     * content readers all use context, so they need the other constructor.
     */
    public DatabaseLoader(){

    }
    public DatabaseLoader(Context context)
    {
        this.context = context;
    }

    /**
     * Requests the "menu" data, parses its "Menu" array into Menu objects, and fetches each
     * flagged menu's sub menus during the same loop.
     */
    private void getDataFromApi()
    {
        Log.d("DatabaseLoader--->", "getDataFromApi()");
        String httpRequestType = "menu";
        JsonParser menuJsonParser = new JsonParser(httpRequestType);

        String jsonReply = null;
        JSONObject jsonObj = null;
        JSONArray jsonAr = null;

        menus = new ArrayList<Menu>();
        subMenus = new ArrayList<SubMenu>();

        try {
            // A failure here or later in the block, such as a missing key or a has_submenu that is
            // not a number, jumps to the catch and ends the loop. The menus already added are
            // kept.
            jsonReply = menuJsonParser.execute().get();
            jsonObj = new JSONObject(jsonReply);
            jsonAr = jsonObj.getJSONArray("Menu");
            for(int i = 0; i < jsonAr.length(); i++)
            {
                Menu menu = new Menu();
                JSONObject obj = jsonAr.getJSONObject(i);
                menu.setMenuId(obj.getString("menu_id"));
                menu.setAppId(obj.getString("app_id"));
                menu.setMenuType(obj.getString("menu_type"));
                menu.setMenuName(obj.getString("menu_name"));
                menu.setContent(obj.getString("content"));
                // has_submenu arrives as text and is parsed to int; only the value 1 triggers the
                // sub menu fetch below.
                menu.setHasSubMenu(Integer.parseInt(obj.getString("has_submenu")));
                System.out.println(menu);
                if(menu.isHasSubMenu() == 1)
                {
                    // This menu's sub menus are appended to the shared list before the menu itself
                    // is added to menus.
                    getSubMenuDataFromApi(menu.getMenuId());
                }

                menus.add(menu);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Requests the sub menus of one menu id and appends them to subMenus. It relies on subMenus
     * already existing, which getDataFromApi ensures.
     */
    private void getSubMenuDataFromApi(String menuId)
    {
        String httpRequestType = "subMenu";

        JsonParser subMenuJsonParser = new JsonParser(httpRequestType, menuId);

        String jsonReply = null;
        JSONObject jsonObj = null;
        JSONArray jsonAr = null;

        try {
            jsonReply = subMenuJsonParser.execute().get();
            jsonObj = new JSONObject(jsonReply);
            // A reply without a "Submenu" array throws, so nothing is added for this menu; sub
            // menus added for earlier menus stay in the list.
            jsonAr = jsonObj.getJSONArray("Submenu");
            for(int i = 0; i < jsonAr.length(); i++)
            {
                SubMenu subMenu = new SubMenu();
                JSONObject obj = jsonAr.getJSONObject(i);
                subMenu.setSubMenuId(obj.getString("submenu_id"));
                subMenu.setMenuId(obj.getString("menu_id"));
                // The short names EECE and EWCE are replaced with the longer display names written
                // here; every other name is kept as sent.
                if(obj.getString("submenu_name").equals("EECE")){
                    subMenu.setSubMenuName("Electrical, Electronic and Communication" +
                            " Engineering (EECE)");
                }else if(obj.getString("submenu_name").equals("EWCE")){
                    subMenu.setSubMenuName("Environmental, Water Resources and Coastal " +
                            "Engineering (EWCE)");
                }
                else{
                    subMenu.setSubMenuName(obj.getString("submenu_name"));
                }

                subMenu.setContent(obj.getString("content"));
                subMenus.add(subMenu);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Reads menu_info one line per menu. Each line is split on commas, each piece is trimmed, and
     * the first four pieces become menu id, app id, menu type and menu name. For example, "a, b,
     * c, Contact" gives the name "Contact", content from the contact resource, and flag 0. A line
     * with fewer than four pieces throws, which ends the read but keeps the earlier menus.
     */
    private ArrayList<Menu> getMenusFromFolder(){
        ArrayList<Menu> initialMenus = new ArrayList<Menu>();
        Menu menu = null;

        InputStream inputStream = context.getResources().openRawResource(R.raw.menu_info);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        boolean hasSubMenu = false;
        try{
            while((line = bufferedReader.readLine()) != null){
                menu = new Menu();
                System.out.println(line);
                String[] tokens = line.split(",");
                for(int i = 0; i < tokens.length; i++)
                {
                    tokens[i] = tokens[i].trim();
                }
                String menuId = tokens[0];
                String appId = tokens[1];
                String menuType = tokens[2];
                String menuName = tokens[3];
                // Only Admission and Departments are flagged as having sub menus. These are the
                // same two names for which getMenuContent returns empty content.
                if(menuName.equals("Admission") || menuName.equals("Departments")){
                    hasSubMenu = true;
                }else{
                    hasSubMenu = false;
                }

                menu.setMenuId(menuId);
                menu.setAppId(appId);
                menu.setMenuType(menuType);
                menu.setMenuName(menuName);
                menu.setContent(getMenuContent(menuName));
                menu.setHasSubMenu(hasSubMenu ? 1 : 0);

                initialMenus.add(menu);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            closeReader(bufferedReader);
        }
        return initialMenus;
    }

    /**
     * Picks a raw resource by exact menu name and returns its lines joined with no separator, so
     * line breaks in the resource are lost.
     */
    private String getMenuContent(String menuName)
    {
        InputStream inputStream = null;
        StringBuilder stringBuilder = null;
        boolean menuIdContainsSubMenus = false;

        if(menuName.equals("About MIST"))
        {
            inputStream = context.getResources().openRawResource(R.raw.about_mist);
        }
        else if(menuName.equals("Objectives")) {
            inputStream = context.getResources().openRawResource(R.raw.objectives);
        }
        else if(menuName.equals("Admission")) {
            menuIdContainsSubMenus = true;

        }
        else if(menuName.equals("Departments")) {
            menuIdContainsSubMenus = true;

        }

        else if(menuName.equals("Contact")) {
            inputStream = context.getResources().openRawResource(R.raw.contact);
        }
        else if(menuName.equals("Location")) {
            inputStream = context.getResources().openRawResource(R.raw.location);
        }

        // Menus with sub menus keep their content in the sub menu entries
        if(menuIdContainsSubMenus){
            return "";
        }
        else{
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            stringBuilder = new StringBuilder();
            String line;
            try{
                while((line = bufferedReader.readLine()) != null){
                    stringBuilder.append(line);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }finally {
                closeReader(bufferedReader);
            }

            if(menuName.equals("Contact")){
                line = stringBuilder.toString();
                System.out.println(menuName + "---->" + line);
            }

            return stringBuilder.toString();
        }

    }
    /**
     * Reads sub_menu_info one line per sub menu, split on hyphens: piece 0 is the sub menu id,
     * piece 1 the parent menu id, and piece 2 the name. A name that contains a hyphen keeps only
     * the part before it. Content is looked up by the sub menu id.
     */
    private ArrayList<SubMenu> getSubMenusFromFolder(){

        ArrayList<SubMenu> initialSubMenus = new ArrayList<SubMenu>();
        SubMenu subMenu = null;

        InputStream inputStream = context.getResources().openRawResource(R.raw.sub_menu_info);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try{
            while((line = bufferedReader.readLine()) != null){
                subMenu = new SubMenu();
                System.out.println(line);
                String[] tokens = line.split("-");
                for(int i = 0; i < tokens.length; i++)
                {
                    tokens[i] = tokens[i].trim();
                }
                String subMenuId = tokens[0];
                String menuId = tokens[1];
                String subMenuName = tokens[2];

                subMenu.setSubMenuId(subMenuId);
                subMenu.setMenuId(menuId);
                subMenu.setSubMenuName(subMenuName);
                subMenu.setContent(getSubMenuContent(subMenuId));

                initialSubMenus.add(subMenu);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            closeReader(bufferedReader);
        }
        return initialSubMenus;

    }

    /**
     * Maps a sub menu id string to its raw resource by exact match and returns the resource's
     * lines joined without separators. The ids tested here are the ones read from sub_menu_info.
     */
    private String getSubMenuContent(String subMenuId)
    {
        InputStream inputStream = null;

        if(subMenuId.equals("15")){
            inputStream = context.getResources().openRawResource(R.raw.undergraduate);
        }
        else if(subMenuId.equals("16")){
            inputStream = context.getResources().openRawResource(R.raw.postgraduate);
        }
        else if(subMenuId.equals("17")){
            inputStream = context.getResources().openRawResource(R.raw.admission_procedure);
        }
        else if(subMenuId.equals("18")){
            inputStream = context.getResources().openRawResource(R.raw.for_admission_info);
        }
        else if(subMenuId.equals("29")){
            inputStream = context.getResources().openRawResource(R.raw.ce);
        }
        else if(subMenuId.equals("30")){
            inputStream = context.getResources().openRawResource(R.raw.cse);
        }
        else if(subMenuId.equals("31")){
            inputStream = context.getResources().openRawResource(R.raw.eece);
        }
        else if(subMenuId.equals("32")){
            inputStream = context.getResources().openRawResource(R.raw.me);
        }
        else if(subMenuId.equals("33")){
            inputStream = context.getResources().openRawResource(R.raw.ae);
        }
        else if(subMenuId.equals("34")){
            inputStream = context.getResources().openRawResource(R.raw.name);
        }
        else if(subMenuId.equals("35")){
            inputStream = context.getResources().openRawResource(R.raw.nse);
        }
        else if(subMenuId.equals("36")){
            inputStream = context.getResources().openRawResource(R.raw.ewce);
        }
        else if(subMenuId.equals("37")){
            inputStream = context.getResources().openRawResource(R.raw.bme);
        }
        else if(subMenuId.equals("38")){
            inputStream = context.getResources().openRawResource(R.raw.arch);
        }
        else if(subMenuId.equals("39")){
            inputStream = context.getResources().openRawResource(R.raw.sh);
        }

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try{
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            closeReader(bufferedReader);
        }
        return stringBuilder.toString();
    }

    /**
     * Closing the BufferedReader also closes the wrapped InputStreamReader and the resource
     * stream; a failure to close is only printed.
     */
    private void closeReader(BufferedReader bufferedReader)
    {
        try{
            bufferedReader.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * First-load path: builds the menu list, then the sub menu list, from raw resources and hands
     * both to DatabaseHelper for one transactional insert.
     */
    public void loadDataIntoDatabase(DatabaseHelper databaseHelper){
        ArrayList<Menu> initialMenus = getMenusFromFolder();
        ArrayList<SubMenu> initialSubMenus = getSubMenusFromFolder();

        databaseHelper.initializeDatabaseForTheFirstTime(initialMenus, initialSubMenus);
    }


    /**
     * Refresh path: fetches fresh lists from the API, prints the sub menus, and returns the count
     * of objects that DatabaseHelper.updateDatabase processed. Only rows whose ids are already
     * stored change; ids that are new in the fetch add no rows.
     */
    public int reLoadDataIntoDatabase(DatabaseHelper databaseHelper)
    {

        Log.d("DatabaseLoader---->", "reLoadDataIntoDatabase()");

        getDataFromApi();
        for(int i = 0; i < subMenus.size(); i++)
        {
            System.out.println(subMenus.get(i));
        }

        System.out.println("Size:" + subMenus.size());
        return databaseHelper.updateDatabase(menus, subMenus);
    }
}
