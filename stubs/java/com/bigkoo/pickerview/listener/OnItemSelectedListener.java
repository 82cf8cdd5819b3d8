// Stands in for Android-PickerView's OnItemSelectedListener (com.bigkoo.pickerview): told the index
// the wheel settled on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
