/*
 * Draws a two-position sliding switch from a background bitmap and a knob bitmap, with one text
 * label over each half. The knob's pixel offset, leftValue, is the only state: drags move it, a
 * release snaps it to one end, and onDraw paints from it. A release toggles the knob if the finger
 * stayed within 5 px of the press point, and otherwise snaps it to the nearer end. Each release
 * and each setChecked call reports to the listener whether the knob is at the left end.
 */
package cn.ralnolio.metacadreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.ralnolio.metacadreader.R;

public class SrcSwitch extends View {
    private static final String TAG = "SrcSwitch";

    private Bitmap backroundBitmap;
    private Bitmap slideBitmap;

    private Paint paint;
    /**
     * Largest knob offset in pixels, set once as background width minus knob width; for example,
     * 200 - 80 = 120.
     */
    private int reghtMax = 0;

    /**
     * Knob x offset: 0 is the left position and reghtMax is the right; other values occur only
     * mid-drag.
     */
    private int leftValue = 0;

    /**
     * defaultX keeps the press x for the tap test; startX is the x of the last event, so each move
     * adds only its own delta.
     */
    private float defaultX = 0, startX = 0;
    private boolean isClick = true;

    private OnSwitchChangeListener mOnSwitchChangeListener;

    public SrcSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        backroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_1_bg);
        slideBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_1_on);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Needs both bitmaps decoded first; later size changes of the view do not update it.
        reghtMax = backroundBitmap.getWidth()-slideBitmap.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is always exactly the background bitmap's size.
        setMeasuredDimension( backroundBitmap.getWidth(),backroundBitmap.getHeight());
    }

    public static int dip2px(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up after scaling; for example, 12 dp at density 1.5 gives 18.5, truncated to
        // 18.
        return (int)(dipValue * scale + 0.5F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(backroundBitmap, 0, 0, paint);
        canvas.drawBitmap(slideBitmap, leftValue, 0, paint);
        Paint wordpaint = new Paint();

        wordpaint.setStrokeWidth(8f);//清晰度
        wordpaint.setTextSize(dip2px(getContext(), 12));//相对于像素密度
        wordpaint.setTextAlign(Paint.Align.LEFT);
        Rect rect = new Rect();

        // The left label is black while the knob sits at 0 and dark gray otherwise; the right
        // label at 73 uses the reverse colors.
        wordpaint.setColor(getResources().getColor(leftValue ==0?R.color.black:R.color.darkGray,getContext().getTheme()));
        String text = getResources().getString(R.string.text_sheet_recent);
        wordpaint.getTextBounds(text, 0, text.length(), rect);
        // x centers the label on the left quarter of the view plus 4 px; the baseline is the
        // vertical middle plus half the text height, minus 6.
        canvas.drawText(text,
                getMeasuredWidth() / 4 - rect.width() / 2 + 4,
                getMeasuredHeight() / 2 + rect.height() / 2
                        - 6, wordpaint);

        String text1 = getResources().getString(R.string.text_sheet_local);
        wordpaint.setColor(getResources().getColor(leftValue ==0?R.color.darkGray:R.color.black,getContext().getTheme()));
        wordpaint.getTextBounds(text1, 0, text1.length(), rect);
        // Shifted by reghtMax, the same distance the knob travels, so it lands over the right
        // half.
        canvas.drawText(text1,
                getMeasuredWidth() / 4 - rect.width() / 2 + 4+reghtMax,
                getMeasuredHeight() / 2 + rect.height() / 2
                        - 6, wordpaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // A disabled switch takes the touch but does not move.
        if (!isEnabled())
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                defaultX = startX = event.getX();
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float dis = moveX - startX;
                // Adds the delta since the last event, truncated to int, then clamps the result to
                // 0..reghtMax.
                leftValue = (int) (leftValue + dis);

                if (leftValue < 0) {
                    leftValue = 0;
                } else if (leftValue > reghtMax) {
                    leftValue = reghtMax;
                }
                invalidate();
                startX = event.getX();

                // Measured from the press point, not the last event, so slow drags still stop
                // counting as a tap.
                if(Math.abs(moveX - defaultX)>5)
                    isClick = false;
                break;
            case MotionEvent.ACTION_UP:
                // A tap jumps to the opposite end.
                if(isClick)
                {
                    if (leftValue == 0) {
                        leftValue = reghtMax;
                    } else {
                        leftValue = 0;
                    }
                }
                else {
                    // Snaps to the nearer end: with reghtMax 120, 61 goes to 120 and 60 goes to 0.
                    if (reghtMax/2 < leftValue) {
                        leftValue = reghtMax;
                    } else {
                        leftValue = 0;
                    }
                    startX = event.getX();
                }
                invalidate();
                // Fires on every release, even when the knob ends where it started.
                if (mOnSwitchChangeListener!=null)
                    mOnSwitchChangeListener.onSwitchChanged(this,GetLeftChecked());
                break;
        }

        return true;
    }

    /**
     * False for any mid-drag offset, not only at the right end.
     */
    public boolean GetLeftChecked(){
        return leftValue==0;
    }

    public void setCheckedChanged(OnSwitchChangeListener listener) {
        mOnSwitchChangeListener = listener;
    }

    public interface OnSwitchChangeListener{
        void onSwitchChanged(SrcSwitch compoundButton, boolean isLeftChecked);
    }

    public void setChecked(boolean left){
        // Also notifies the listener, just as a user release does.
        leftValue = left?0:reghtMax;
        invalidate();
        if (mOnSwitchChangeListener!=null)
            mOnSwitchChangeListener.onSwitchChanged(this,left);
    }
}
