/*
 * Backs a dropdown with the public mList of account names; each row is a name that takes the spare
 * width and a delete button. A tap on delete hands the row's position to the listener set by
 * setDelOnClickListener, and the adapter itself does not remove anything from mList. Callers
 * change mList directly.
 */
package com.obratix.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the saved-account dropdown: the name and a delete button.
 */
public class UserAutoViewAdapter extends BaseAdapter {
    public List<String> mList = new ArrayList<>();
    final Context context;
    DelOnClickListener delListener;

    public interface DelOnClickListener {
        void delOnClick(View view, int position);
    }

    public UserAutoViewAdapter(Context context) {
        this.context = context;
    }

    public void setDelOnClickListener(DelOnClickListener listener) {
        delListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(mList.get(position));
        // Width 0 with weight 1 lets the name fill whatever width the delete button leaves; -2 is
        // wrap content for the height.
        row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
        ImageButton delete = new ImageButton(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        // A focusable button inside a list row would keep the row itself from getting item clicks.
        delete.setFocusable(false);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on delete does nothing.
                if (delListener != null) {
                    delListener.delOnClick(v, position);
                }
            }
        });
        row.addView(delete);
        return row;
    }
}
