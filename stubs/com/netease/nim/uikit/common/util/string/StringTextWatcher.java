// Replacement for the IM UI kit's length-limiting text watcher.
package com.netease.nim.uikit.common.util.string;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text within maxLength characters (字), an ASCII character counting as half of one; the
 * excess is cut from the end.
 */
public class StringTextWatcher implements TextWatcher {
    private final int maxLength;
    private final EditText editText;

    public StringTextWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int halves = 0;
        int end = 0;
        while (end < s.length()) {
            halves += s.charAt(end) < 128 ? 1 : 2;
            if (halves > maxLength * 2) {
                break;
            }
            end++;
        }
        if (end < s.length()) {
            s.delete(end, s.length());
            editText.setSelection(s.length());
        }
    }
}
