package com.belvilix.wecsee.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvilix.wecsee.common.views.CustDownTextView;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;

/**
 * Drop-down list of filter choices shown under an anchor, over a dimmed rest of the screen. The
 * choices show their value in as many columns as the type says; the one whose key matches the
 * current choice is checked. Picking one closes the popup and hands it to the listener; tapping
 * the dimmed part only closes it.
 */
public class CustPopUp extends PopupWindow {

    private CustDownTextView custDownTextView;
    private int screenH;

    public CustPopUp(Context context, int screenW, int screenH, final ArrayList<ParameBean> list, int type,
                     ParameBean current, final CustDownTextViewItemListener listener) {
        super(context);
        this.screenH = screenH;
        ArrayList<String> values = new ArrayList<>();
        for (ParameBean bean : list) {
            values.add(bean.getValue());
        }
        GridView gridView = new GridView(context);
        // type is the number of columns of the grid.
        gridView.setNumColumns(type);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, values));
        // With current null nothing is checked. In single choice mode each check clears the last,
        // so the last matching key wins.
        for (int i = 0; current != null && i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getKey(), current.getKey())) {
                gridView.setItemChecked(i, true);
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss first, so the label arrow is reset before the listener runs.
                dismiss();
                listener.itemListener(list.get(position));
            }
        });
        View mask = new View(context);
        // Alpha 0x80 gives black at about half opacity over the rest of the screen.
        mask.setBackgroundColor(0x80000000);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the mask fill all the space below the grid.
        root.addView(mask, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setWidth(screenW);
        // Focusable with a background drawable lets the back key and outside touches close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the list under the anchor, reaching down to the bottom of the screen.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Height runs from the bottom of the anchor to screenH; for example, 1920 - 200 - 100 =
        // 1620.
        setHeight(screenH - location[1] - anchor.getHeight());
        showAsDropDown(anchor);
    }

    /**
     * Shows the list under the anchor for a filter label, whose arrow turns back down on dismiss.
     */
    public void show(View anchor, CustDownTextView custDownTextView) {
        // Kept after show, so every later dismiss turns this label's arrow down.
        this.custDownTextView = custDownTextView;
        show(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (custDownTextView != null) {
            // Every dismiss, whether by a pick, the mask or outside, turns the arrow back down.
            custDownTextView.setDrawableUp(false);
        }
    }

    public interface CustDownTextViewItemListener {
        void itemListener(ParameBean bean);
    }
}
