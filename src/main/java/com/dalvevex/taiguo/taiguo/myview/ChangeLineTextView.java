/*
 * Fills the wrapping layout with one tappable text chip per string and keeps the chips in
 * textViewList. A tap resets every chip to the gray style, highlights only the tapped one and
 * reports its string through OnItemClick. setData replaces all chips at once.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeLineTextView extends ChangeLineLayout {
    private List<TextView> textViewList = new ArrayList<>();
    private Context context;
    private LayoutParams params;
    private OnItemClick onItemClick;

    public ChangeLineTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChangeLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChangeLineTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs,
                      int defStyle) {
        this.context = context;
        // A single params object, WRAP_CONTENT in both directions with a 10dp top margin and a
        // 10dp right margin, is shared by every chip; the parent layout reads these margins when
        // wrapping.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0,Tools.diptopx(context,10),Tools.diptopx(context,10),0);
    }

    public void setData(List<String> list_data){
        // The views and the list are both cleared, so later taps only walk the chips now shown.
        removeAllViews();
        textViewList.clear();
        for (int i = 0; i < list_data.size(); i++) {
            addView(getTextView(list_data.get(i)));
        }
    }

    private TextView getTextView(String text){
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.view_yj_hui);
        int pxlr = Tools.diptopx(context, 10);
        int pxtb = Tools.diptopx(context, 5);
        textView.setPadding(pxlr, pxtb, pxlr, pxtb);
        textView.setLayoutParams(params);

        textView.setTextColor(context.getResources().getColor(R.color.t_color));
        // Each listener holds its own string, so the report carries the chip's text rather than
        // its position.
        textView.setOnClickListener(new ItemClick(text));
        textViewList.add(textView);
        return textView;
    }

    class ItemClick implements View.OnClickListener{
        private String text;
        public ItemClick(String text){
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // Every chip is reset before the tapped one is highlighted, so at most one chip is
            // blue after a tap.
            for (int i = 0; i < textViewList.size(); i++) {
                TextView textView = textViewList.get(i);
                textView.setBackgroundResource(R.drawable.view_yj_hui);
                textView.setTextColor(context.getResources().getColor(R.color.t_color));
            }
            v.setBackgroundResource(R.drawable.view_yj_blue);
            ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_white));
            if (onItemClick!=null){
                onItemClick.itemClick(text);
            }
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        void itemClick(String text);
    }
}
