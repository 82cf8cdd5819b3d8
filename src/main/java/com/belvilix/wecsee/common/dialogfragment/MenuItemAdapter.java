/*
 * Binds a list of MenuItem entries to the text rows of a bottom menu. Each row's background is
 * chosen by its place in the list, so the group looks joined, and each item's own click listener
 * is attached to its row.
 */
package com.belvilix.wecsee.common.dialogfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvilix.R;

import java.util.List;

/**
 * 菜单适配器
 */
public class MenuItemAdapter extends BaseAdapter {

    /**
     * Stored as the caller's list, not a copy; getCount reads its size on every call.
     */
    private List<MenuItem> menuItems;

    private LayoutInflater listContainer; // 视图容器

    private Context context;

    public MenuItemAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, including negative ones, give null instead of throwing.
        if (position < menuItems.size() && position >= 0) {
            return menuItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.menu_item, null);
        }
        MenuItem menuitem = menuItems.get(position);
        TextView btn = convertView.findViewById(R.id.menu_item);
        btn.setText(menuitem.getText());
        // A single item gets the fully rounded style. Otherwise the first item gets the top style,
        // the last gets the bottom style and all others get the middle style; with three items,
        // positions 0, 1 and 2 get top, mid and bottom.
        if (menuItems.size() == 1) {
            btn.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
        } else if (position == 0) {
            btn.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
        } else if (position < menuItems.size() - 1) {
            btn.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector);
        } else {
            btn.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector);
        }



        if (menuitem.getStyle() == MenuItem.MenuItemStyle.COMMON) {
            btn.setTextColor(ContextCompat.getColor(context,R.color.blue_4285f4));
        } else {
            btn.setTextColor(ContextCompat.getColor(context,R.color.blue_4285f4));
        }
        MenuItemOnClickListener listener = menuitem.getMenuItemOnClickListener();
        if (listener != null) {
            btn.setOnClickListener(listener);
        }
        return convertView;
    }

}
