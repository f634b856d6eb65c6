/*
 * Draws a filled circle whose diameter is the view's width, then an optional text label centred
 * inside it, and then lets the TextView draw its own content on top. Only the XML constructors
 * read the custom attributes. The setters change the fill colour and the label, and each one
 * triggers a redraw.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalvevex.taiguo.taiguo.R;

public class YuanView extends AppCompatTextView {
    private Paint paint;
    private int color = 0;
    /**
     * Stays 0 when the view is built from code, because only the XML constructors read attributes;
     * the 40-pixel default applies only to XML that omits the attribute.
     */
    private float txt_size;

    private int txt_color = Color.WHITE;
    /**
     * Kept apart from the TextView's own text and drawn only by onDraw.
     */
    private String text = "";

    public YuanView(Context context) {
        super(context);
        init();
    }

    public YuanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getShuXing(context, attrs);
        init();
    }

    public YuanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getShuXing(context, attrs);
        init();
    }

    private void getShuXing(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YuanView);
        color = ta.getColor(R.styleable.YuanView_color, 0);
        txt_size = ta.getDimension(R.styleable.YuanView_txt_size, 40);
        txt_color = ta.getColor(R.styleable.YuanView_txt_color, Color.WHITE);
        // TypedArray.getString returns null for an unset attribute, which is why onDraw checks for
        // null as well as empty.
        text = ta.getString(R.styleable.YuanView_text);
        ta.recycle();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is a width-by-width square from the top-left corner, so the circle and the label
        // ignore the view's height.
        Rect rect = new Rect(0, 0, getWidth(), getWidth());
        int center = getWidth() / 2;
        paint.setColor(color);
        canvas.drawCircle(center, center, center, paint);
        if (text != null&&!text.equals("")) {
            paint.setColor(txt_color);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(txt_size);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text's top-to-bottom span vertically within the square: with width 200,
            // top -40 and bottom 10, the result is (200-10-40)/2+40 = 115, so the glyphs span 75
            // to 125 around the middle at 100.
            int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(text, center, baseline, paint);
        }
        // Called last, so any TextView text is painted over the circle and label.
        super.onDraw(canvas);
    }

    /**
     * Overload taking String, so String arguments resolve here rather than to TextView's setText;
     * only the circle's label changes.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
