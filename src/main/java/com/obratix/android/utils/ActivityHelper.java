/*
 * Shows a dropdown list of every area code under an anchor view. show builds the list from
 * AreaCodeList.areaCodes. A tap stores the chosen position in the shared
 * AreaCodeList.selectedIndex, writes that code's display name to the label, then closes the list
 * through release. Closing by any route resets the optional arrow to the down drawable. The popup
 * field holds the open window so that release can close it and drop the reference.
 */
package com.obratix.android.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The area-code picker: a list under the anchor; a pick sets AreaCodeList.selectedIndex and the label.
 */
public class ActivityHelper {
    final Context context;
    final TextView label;
    final View anchor;
    final ImageView arrow;
    public PopupWindow popup;

    public ActivityHelper(Context context, TextView label, View anchor, View container, View row, ImageView arrow) {
        this.context = context;
        this.label = label;
        this.anchor = anchor;
        this.arrow = arrow;
    }

    /**
     * Builds the same helper without an arrow; the null arrow makes the dismiss listener skip the
     * image change.
     */
    public ActivityHelper(Context context, TextView label, View anchor, View container, View row) {
        this(context, label, anchor, container, row, null);
    }

    public void show() {
        List<String> names = new ArrayList<>();
        for (AreaCodeList.AreaCode code : AreaCodeList.areaCodes) {
            names.add(code.getDisplayName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaCodeList.selectedIndex = position;
                label.setText(AreaCodeList.areaCodes.get(position).getDisplayName());
                // Closes the popup after the pick; the dismiss listener then restores the arrow.
                release();
            }
        });
        // Width is the anchor's width but never under 300 pixels, so an anchor 240 wide gives 300.
        // A height of -2 is WRAP_CONTENT, and true makes the popup focusable.
        popup = new PopupWindow(list, Math.max(anchor.getWidth(), 300), -2, true);
        // A background drawable lets touches outside the popup dismiss it; -1 as a color int is
        // opaque white.
        popup.setBackgroundDrawable(new ColorDrawable(-1));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (arrow != null) {
                    arrow.setImageResource(ResourceUtil2.getDrawableId(context, "obratix_arrow_down"));
                }
            }
        });
        popup.showAsDropDown(anchor);
    }

    public void release() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
