/*
 * An Intent that keeps the context it was made with, so Start() can launch its target class from
 * that context.
 */
package cn.ralnolio.metacadreader;

import android.content.Context;
import android.content.Intent;

class MyIntent extends Intent {
    protected Context mContext;
    public MyIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        mContext = packageContext;
    }

    public void Start() {
        mContext.startActivity(this);
    }
}
