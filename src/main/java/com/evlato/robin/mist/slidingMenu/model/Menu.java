/*
 * Plain holder for one menu row, filled through setters by whoever reads the database or the web
 * reply. menuId, not id, is the key that sub menus point to, and it is a String.
 */
package com.evlato.robin.mist.slidingMenu.model;

/**
 * One row of the Menu table. hasSubMenu is 0 or 1.
 */
public class Menu {

    /**
     * Write-only here: there is no getter, so the row id never leaves this object.
     */
    private int id;
    private String menuId;
    private String appId;
    private String menuType;
    private String menuName;
    private String content;
    private int hasSubMenu;

    public Menu(){

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the int flag, not a boolean; callers compare it with 1 or 0, as the tests do.
     */
    public int isHasSubMenu() {
        return hasSubMenu;
    }

    public void setHasSubMenu(int hasSubMenu) {
        this.hasSubMenu = hasSubMenu;
    }
}
