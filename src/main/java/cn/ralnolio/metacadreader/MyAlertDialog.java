/*
 * Wraps an AlertDialog.Builder to build dialogs in the theme's alertDialogTheme with a small black
 * custom title, through chained setters that forward to the builder. create() builds the dialog
 * once into mDialog, and showNormal() builds it on first use, shows it, then pads the title to
 * line up with the content view. Setters called after the dialog is built change only the builder,
 * not the dialog already held.
 */
package cn.ralnolio.metacadreader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

class MyAlertDialog
{
    View mView;
    TextView mTitleView;
    AlertDialog.Builder builder;
    private android.app.AlertDialog mDialog;

    public MyAlertDialog(Context context)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme currentTheme = context.getTheme();
        // Resolving the attribute with references followed leaves the theme's dialog style id in
        // typedValue.resourceId, which the builder takes as its theme.
        currentTheme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, typedValue,true);

        builder = new AlertDialog.Builder(context,typedValue.resourceId);
        mTitleView = new TextView(context);
        // Size is in sp, the default unit of setTextSize.
        mTitleView.setTextSize(14);
        mTitleView.setTextColor(context.getColor(R.color.black));
        builder.setCustomTitle(mTitleView);
    }

    public AlertDialog.Builder GetBuilder()
    {
        return builder;
    }

    public MyAlertDialog setTitle(int resId)
    {
        mTitleView.setText(resId);
        return this;
    }

    public MyAlertDialog setView(View view)
    {
        // Kept so showNormal() can copy the view's left padding onto the title.
        mView = view;
        builder.setView(view);
        return this;
    }

    public MyAlertDialog setNegativeButton(int id, DialogInterface.OnClickListener listener)
    {
        builder.setNegativeButton(id,listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(DialogInterface.OnClickListener listener)
    {
        return setNegativeButton(R.string.cancel,listener);
    }

    public MyAlertDialog setPositiveButton(int id, DialogInterface.OnClickListener listener)
    {
        builder.setPositiveButton(id,listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(DialogInterface.OnClickListener listener)
    {
        return setPositiveButton(R.string.ok,listener);
    }

    public MyAlertDialog create()
    {
        mDialog = builder.create();
        return this;
    }

    public void showNormal()
    {
        if (mDialog == null)
            create();

        mDialog.show();

        // align the custom title with the content view
        if (mView != null)
            mTitleView.setPadding(mView.getPaddingLeft(),0,0,0);
        else
            mTitleView.setPadding(App.dip2px(22),0,0,0);
    }

    public void show()
    {
        showNormal();
        // Set after showNormal(), which is where mDialog is sure to exist.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public MyAlertDialog setMessage(int message)
    {
        builder.setMessage(message);
        return this;
    }
}
