/*
 * Wraps a DatePicker in a bottom popup. setDate preloads a date and setBirthdayListener names the
 * receiver. The OK button reports the picked values as strings and dismisses the popup whether or
 * not a listener is set.
 */
package com.dalvevex.taiguo.taiguo.myview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.dalvevex.taiguo.taiguo.R;

/**
 * Date picker at the bottom of the screen. OK hands the picked date to the listener as plain
 * numbers ("2000", "1", "1"; month 1-12) and closes.
 */
public class ChangeDatePopwindow2 extends PopupWindow {
    private DatePicker idDatePicker;
    private OnBirthListener onBirthListener;

    public ChangeDatePopwindow2(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_date, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the picker takes touches and Back closes the popup.
        setFocusable(true);
        // A background lets a touch outside close the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        idDatePicker = view.findViewById(R.id.id_date_picker);
        Button idOk = view.findViewById(R.id.id_ok);
        idOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBirthListener != null) {
                    // DatePicker months run 0-11, so one is added: 0 for January gives "1".
                    onBirthListener.onClick(idDatePicker.getYear() + "", (idDatePicker.getMonth() + 1) + "",
                            idDatePicker.getDayOfMonth() + "");
                }
                dismiss();
            }
        });
    }

    /**
     * Month is 1-12. Values that are not numbers are ignored.
     */
    public void setDate(String year, String month, String day) {
        try {
            // The month goes back to 0-11, so "12" becomes 11. If any of the three fails to parse,
            // updateDate is never reached and none is applied.
            idDatePicker.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (NumberFormatException e) {

        }
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        // A later call replaces the earlier listener, and null makes OK a plain close.
        this.onBirthListener = onBirthListener;
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
