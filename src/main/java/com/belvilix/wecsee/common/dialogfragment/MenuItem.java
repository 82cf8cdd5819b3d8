package com.belvilix.wecsee.common.dialogfragment;

/**
 * 菜单项: the text of one row of the bottom menu, its style and what a tap does.
 */
public class MenuItem {

    private String text;
    private MenuItemStyle style;
    private MenuItemOnClickListener menuItemOnClickListener;

    /**
     * All three values are fixed here and there are no setters, so a changed row needs a new
     * MenuItem.
     */
    public MenuItem(String text, MenuItemStyle style, MenuItemOnClickListener menuItemOnClickListener) {
        this.text = text;
        this.style = style;
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public String getText() {
        return text;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    /**
     * COMMON is the only style.
     */
    public enum MenuItemStyle {
        COMMON
    }
}
