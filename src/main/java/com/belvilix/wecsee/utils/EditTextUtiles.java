package com.belvilix.wecsee.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

public class EditTextUtiles {

    /**
     * Blocks typed or pasted spaces in each field; the filters it already had stay.
     */
    public static void setEditTextInhibitInputSpace(EditText... editTexts) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null keeps the typed text as is; otherwise the text with spaces
                // removed goes in, so pasting "a b c" inserts "abc".
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        };
        for (EditText editText : editTexts) {
            // The array is one slot longer so earlier filters, such as a length limit, still run,
            // with this one run last.
            InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
            filters[filters.length - 1] = noSpace;
            editText.setFilters(filters);
        }
    }
}
