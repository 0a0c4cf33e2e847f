package com.calvalio.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * The area picker: a list under the area field; a pick closes it and tells the listener the index.
 */
public class PopWindowUtils {
    /** Width of a picker the caller sizes itself: as wide as the field. */
    public static int with = ViewGroup.LayoutParams.MATCH_PARENT;

    private static final PopWindowUtils INSTANCE = new PopWindowUtils();

    public static PopWindowUtils getInstance() {
        return INSTANCE;
    }

    public CityPopup makePopupWindowForCity(Context context, List list) {
        return makePopupWindowForCity(context, list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A picker of the list's entries; a height above 0 is in dp. */
    public CityPopup makePopupWindowForCity(Context context, List list, int width, int height) {
        if (height > 0) {
            height = (int) (height * context.getResources().getDisplayMetrics().density);
        }
        return new CityPopup(context, list, width, height);
    }

    public interface OnClickListener {
        void click(int index);
    }

    public static class CityPopup {
        public final PopupWindow popupWindow;
        public final ListView listView;
        private OnClickListener listener;

        CityPopup(Context context, List list, int width, int height) {
            listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, list));
            popupWindow = new PopupWindow(listView, width, height, true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.click(position);
                    }
                }
            });
        }

        /** Shows the picker below the anchor, moved by x/y dp, with the animation style. */
        public CityPopup showLocationWithAnimation(Context context, View anchor, int x, int y, int animationStyle) {
            float density = context.getResources().getDisplayMetrics().density;
            if (popupWindow.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
                popupWindow.setWidth(anchor.getWidth());
            }
            popupWindow.setAnimationStyle(animationStyle);
            popupWindow.showAsDropDown(anchor, (int) (x * density), (int) (y * density));
            return this;
        }

        public CityPopup setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
