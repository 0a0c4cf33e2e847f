/*
 * Builds its view in code: a vertical layout with the title above a scrolling text view of the
 * content, both read from the arguments the pager adapter sets. Once the view exists, it records a
 * show of the notice.
 */
package com.calvalio.announcement.view.viewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvalio.announcement.model.AnnouncementShowRecord;

/**
 * One notice: its title over its HTML content. Showing it records the show for the notice's rules.
 */
public class AnnouncementPageFragment extends Fragment {
    public TextView titleTv;
    public TextView contentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(getActivity());
        titleTv.setText(getArguments().getString("title"));
        contentTv = new TextView(getActivity());
        String content = getArguments().getString("content");
        // A missing content gives an empty page instead of passing null to the HTML parser.
        contentTv.setText(content == null ? "" : Html.fromHtml(content));
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(contentTv);
        page.addView(titleTv);
        page.addView(scroll);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created; the pager adapter keeps its fragments and hides
        // rather than removes them, so this happens once per fragment while the popup lives.
        AnnouncementShowRecord.recordShow(AnnouncementShowRecord.getPreferences(getActivity().getApplicationContext()),
                getArguments().getString("notice_id"));
    }
}
