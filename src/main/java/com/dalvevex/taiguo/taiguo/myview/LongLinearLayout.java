/*
 * Builds a row of selectable TextView items inside this LinearLayout from a string list, each
 * labelled prefix + item + suffix. setData stores the prefix, suffix, padding and shared layout
 * params, then rebuilds the children, with the item at index 0 starting in the chosen style. A
 * click resets every child to the unchosen style, marks the clicked one as chosen, and reports its
 * raw string and index to the ItemViewClick listener. The four style setters affect only items
 * built afterwards and later clicks, so call them before setData.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.R;

import java.util.ArrayList;
import java.util.List;

public class LongLinearLayout extends LinearLayout{
    /**
     * Defaults are resource ids: colour ids for the text and the unchosen background, and a
     * drawable id for the chosen background. They are resolved through getColor and
     * setBackgroundResource each time an item is styled.
     */
    private int no_choice_style=R.color.touming;
    private int choice_text_color=R.color.white;
    private int no_choice_text_color=R.color.main_coloe;
    private int choice_style= R.drawable.view_yuanjiao_huang;
    /**
     * Created anew on each setData call and shared by every item of that build; margins are 4dp
     * left and 2dp right with none above or below.
     */
    private LinearLayout.LayoutParams params;
    private List<String> list_data=new ArrayList<>();
    private String start_t,end_t;
    private Context context;
    private int lr_padding,tb_padding;
    public LongLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LongLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LongLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LongLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /***
     *  选中时背景样式
     * */
    public void setChoiceStyle(int style){
        choice_style=style;
    }
    /**
     * 未选中时背景样式
     * */
    public void  setNoChoiceStyle(int no_style){
        no_choice_style=no_style;
    }

    /**
     * 选中文字颜色
     * */
    public void setChoiceTextColor(int style){
        choice_text_color=style;
    }
    /**
     * 未选中文字颜色
     * */
    public void setNoChoiceTextColor(int style){
        no_choice_text_color=style;
    }

    /**
     * @param list 文字内容
     * @param key 文字前缀
     * @param value 文字后缀
     * */
    public void setData(List<String> list, String key, String value){
            // Prefix, suffix, padding and params are updated even for an empty list, but children
            // are replaced only for a non-empty one, so an empty list leaves the previous items on
            // screen.
            start_t = key;
            end_t = value;
            // 25dp horizontal and 5dp vertical padding, converted to pixels for this context's
            // density.
            lr_padding = Tools.diptopx(context,25);
            tb_padding = Tools.diptopx(context,5);
            params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Tools.diptopx(context,4), 0, Tools.diptopx(context,2), 0);
            if (list.size() > 0) {

                list_data = list;
                removeAllViews();
                add_view();
            }
    }
    /**
     * Adds one item per entry in list order, so child index, tag and list index all match.
     */
    private void add_view() {
        for (int i=0;i<list_data.size();i++){
            addView(itemView(list_data.get(i),i));
        }

    }
    /**
     * Example: prefix "x", value "10" and suffix "y" give the text "x10y". Only index 0 gets the
     * chosen style, so a fresh build always shows the first item selected without firing the
     * listener.
     */
    private TextView itemView(String value,int tag) {
        TextView textView = new TextView(context);
        textView.setText(start_t + value + end_t);
        textView.setTag(tag);
        if (tag==0){
            textView.setBackgroundResource(choice_style);
            textView.setTextColor(context.getResources().getColor(choice_text_color));
        }else {
            textView.setTextColor(context.getResources().getColor(no_choice_text_color));
            textView.setBackgroundResource(no_choice_style);
        }
        textView.setPadding(lr_padding, tb_padding, lr_padding, tb_padding);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(Tools.diptopx(context, 50));
        // The listener keeps the raw value, without prefix and suffix, for the callback.
        textView.setOnClickListener(new textViewOnClick(value,tag));
        return textView;
    }
    /**
     * Casts every child to TextView, so only TextView children may live in this layout; all are
     * reset before the click handler highlights one.
     */
    private void change_item_status() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textview = (TextView) getChildAt(i);
            textview.setBackgroundResource(no_choice_style);
            textview.setTextColor(context.getResources().getColor(no_choice_text_color));
        }

    }
    class textViewOnClick implements OnClickListener{
        private String text;
        private int tag;
        public textViewOnClick(String value,int tags){
            text = value;
            tag = tags;
        }
        @Override
        public void onClick(View v) {
                // Resetting first keeps a single item highlighted, including when the already
                // chosen item is clicked again.
                change_item_status();
                TextView textview = (TextView) v;
                textview.setBackgroundResource(choice_style);
                textview.setTextColor(context.getResources().getColor(choice_text_color));
                // Fires on every click, even a repeat on the chosen item; the initial selection of
                // index 0 produces no callback.
                if (itemViewClick!=null){
                    itemViewClick.itemClick(text, tag);
                }
        }
    }

    public interface ItemViewClick{ public  void itemClick(String value, int tag);}
    public ItemViewClick itemViewClick;
    public void setItemViewClick(ItemViewClick itemViewClick){
        this.itemViewClick = itemViewClick;
    }
}
