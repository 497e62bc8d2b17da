/*
 * Stand-in for the colour picker library's dialog builder (com.flask.colorpicker is not served
 * here): a small dialog with a red, a green and a blue slider over a swatch of the colour. It
 * starts at initialColor and hands the chosen colour to the positive listener.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder mBuilder;
    private final View mSwatch;
    private final SeekBar[] mBars = new SeekBar[3];
    private int mColor = Color.WHITE;

    private ColorPickerDialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mSwatch = new View(context);
        layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        for (int i = 0; i < 3; i++) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setColor(Color.rgb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            mBars[i] = bar;
            layout.addView(bar);
        }
        mBuilder.setView(layout);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    private void setColor(int color) {
        mColor = color;
        mSwatch.setBackgroundColor(color);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mBars[0].setProgress(Color.red(color));
        mBars[1].setProgress(Color.green(color));
        mBars[2].setProgress(Color.blue(color));
        setColor(color);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        mBuilder.setPositiveButton(textId, (d, which) -> listener.onClick(d, mColor, new Integer[]{mColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog build() {
        return mBuilder.create();
    }
}
