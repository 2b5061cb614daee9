/*
 * Plain holder for one sub menu row, set field by field through setters. Its String menuId matches
 * Menu.getMenuId of the parent menu.
 */
package com.evlato.robin.mist.slidingMenu.model;

/**
 * One row of the SubMenu table, linked to its menu by menuId.
 */
public class SubMenu {

    /**
     * Has a setter but no getter, so the stored row id is never read back.
     */
    private int id;
    private String subMenuId;
    /**
     * Compared as text with a menu's menuId, so "4" here belongs to the menu whose menuId is "4".
     */
    private String menuId;
    private String subMenuName;
    private String content;

    public SubMenu(){

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getSubMenuName() {
        return subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
