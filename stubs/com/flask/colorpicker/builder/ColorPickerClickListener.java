/*
 * Stand-in for the colour picker library's click listener (com.flask.colorpicker is not served
 * here): called with the colour the user chose.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
