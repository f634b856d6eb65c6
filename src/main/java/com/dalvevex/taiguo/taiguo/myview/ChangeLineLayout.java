/*
 * Lays out visible children left to right and wraps to a new row when the next child, margins
 * included, would pass the right edge. When the size is not exact, onMeasure walks the children to
 * total up row widths and heights and sizes the layout from them. onLayout repeats the same walk
 * to place each child using the sizes measured there. Children marked GONE are skipped in both
 * passes and take no space. Every child must carry LinearLayout.LayoutParams, since both passes
 * cast to it to read margins.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ChangeLineLayout extends LinearLayout {

    public ChangeLineLayout(Context context){
        super(context);
    }

    public ChangeLineLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ChangeLineLayout(Context context, AttributeSet attrs,
                                    int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        //行宽
        int line_width = getWidth() - getPaddingRight();
        int clt = getPaddingLeft();
        int ctp = getPaddingTop();
        int now_left = clt,now_top = ctp;
        // Height of the tallest slot in the current row, margins included.
        int last_height = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if(View.GONE == childView.getVisibility()){
                continue;
            }
            int cw = childView.getMeasuredWidth();
            int ch = childView.getMeasuredHeight();
            LinearLayout.LayoutParams cMlp = (LinearLayout.LayoutParams) childView
                    .getLayoutParams();

            //记录控件实际大小
            int cw_all = cw + cMlp.leftMargin + cMlp.rightMargin;
            int ch_all = ch + cMlp.topMargin + cMlp.bottomMargin;

            //控件占用行宽单位
            int line_width_count = now_left + cw_all;
            int cr,cb;
            // Example: paddingLeft 0, line_width 300, now_left 250 and a child 60 wide with no
            // margins gives 310 > 300, so the child moves to x 0 and drops by the previous row's
            // tallest slot.
            if(line_width_count > line_width){
                //换行
                now_top += last_height;
                last_height = 0;
                // On a new row the child starts at the left padding, and line_width_count is
                // recomputed from there so the next child follows this one.
                cr = clt + cw;
                cb = now_top + ch;
                line_width_count = clt + cw_all;
                now_left = clt;
            }else{
                //当前行
                cr = now_left + cw;
                cb = now_top + ch;
            }
            childView.layout(now_left ,now_top, cr, cb);
            // The next child starts after this child's width plus its left and right margins.
            now_left = line_width_count;

            //记录控件高度
            last_height = Math.max(last_height, ch_all);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //当前行累计宽／行高
        int line_width_total = 0,line_height_total = 0;
        //该控件最大行宽／总高
        int max_line_width = 0,max_line_height = 0;
        int count = getChildCount();
        for(int i = 0;i < count;i ++){
            //测量子View宽高
            View child_view = getChildAt(i);
            if(View.GONE == child_view.getVisibility()){
                continue;
            }
            // Children are measured against this layout's own specs, so each may be as wide as the
            // whole layout.
            measureChild(child_view, widthMeasureSpec, heightMeasureSpec);

            //测量没有间距control的宽高和布局间距
            int child_width = child_view.getMeasuredWidth();
            int child_height = child_view.getMeasuredHeight();
            LinearLayout.LayoutParams MLP = (LinearLayout.LayoutParams) child_view.getLayoutParams();
            int childViewAllWidth = child_width+MLP.leftMargin+MLP.rightMargin;
            int childViewAllHeight = child_height+MLP.topMargin+MLP.bottomMargin;

            //加上当前控件后的行宽
            int now_width = line_width_total + childViewAllWidth;

            //当累计宽度超过布局宽度，换行
            if(now_width > widthSize-getPaddingLeft()-getPaddingRight()){
                //记录前一行的宽高
                max_line_width = Math.max(max_line_width,line_width_total);
                // The finished row adds its tallest height to the total, and the current child
                // opens the next row.
                max_line_height += line_height_total;
                //新的一行从当前控件开始
                now_width = childViewAllWidth;
                line_height_total = childViewAllHeight;
            }else{
                line_height_total = Math.max(line_height_total,childViewAllHeight);
            }

            //最后一个控件
            if(i == count - 1){
                max_line_width = Math.max(max_line_width,now_width);
                max_line_height += line_height_total;
            }
            line_width_total = now_width;
        }

        //测量控件view
        int setWidth = 0;
        int setHeight = 0;
        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED both use the widest row or the
        // summed rows plus padding.
        if(MeasureSpec.EXACTLY == widthMode){
            setWidth = widthSize;
        }else{
            setWidth = max_line_width+getPaddingLeft()+getPaddingRight();
        }

        if(MeasureSpec.EXACTLY == heightMode){
            setHeight = heightSize;
        }else{
            setHeight = max_line_height+getPaddingTop()+getPaddingBottom();
        }
        //设置控件
        setMeasuredDimension(setWidth, setHeight);
    }
}
