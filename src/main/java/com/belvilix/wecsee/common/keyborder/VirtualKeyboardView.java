package com.belvilix.wecsee.common.keyborder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.belvilix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘: a bar to hide the keyboard and a 3 x 4 grid of keys. The keys 1 to 9 sit at positions
 * 0 to 8, position 9 is blank, 10 is 0 and 11 deletes; each key's label is under "name" in
 * getValueList(). The screen using it listens to getGridView() and getLayoutBack().
 */
public class VirtualKeyboardView extends RelativeLayout {

    private GridView gridView;
    private RelativeLayout layoutBack;
    private ArrayList<Map<String, String>> valueList = new ArrayList<>();

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view, so the grid and the bar are found on it directly.
        LayoutInflater.from(context).inflate(R.layout.virtual_keyboard_view_layout, this, true);
        gridView = findViewById(R.id.gv_keybord);
        layoutBack = findViewById(R.id.layoutBack);
        // Key i goes to position i - 1. So i 10 becomes the blank at 9, i 11 the 0 at 10, and i 12
        // the delete label at 11.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "\u232B");
            }
            valueList.add(map);
        }
        gridView.setAdapter(new SimpleAdapter(context, valueList, R.layout.virtual_keyboard_view_item,
                new String[]{"name"}, new int[]{R.id.btn_keys}));
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    /**
     * The live list behind the grid. PopEnterPassword reads digits from it by position, so
     * reordering keys here changes what each position types.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }
}
