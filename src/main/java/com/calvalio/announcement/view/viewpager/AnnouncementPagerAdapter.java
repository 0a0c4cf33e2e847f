/*
 * Maps each notice to a page fragment and swaps the visible one inside a container through
 * fragment transactions; it is not a platform adapter, only what AnnouncementViewPager calls.
 * getItem builds a page's fragment lazily with the notice's fields as arguments. showPage adds a
 * page on its first use and afterwards only hides or shows it.
 */
package com.calvalio.announcement.view.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.calvalio.announcement.model.AnnouncementResModel;

import java.util.List;

/**
 * A page fragment for each notice, made when its page first shows and kept, so a notice's show is
 * recorded once per popup.
 */
public class AnnouncementPagerAdapter {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<AnnouncementResModel.AnnouncementDetailData> notices;
    private final String requestId;
    /**
     * One slot per notice, sized at construction, so the notice list must not change length
     * afterwards.
     */
    private final Fragment[] pages;

    public AnnouncementPagerAdapter(Context context, FragmentManager fragmentManager,
                                    List<AnnouncementResModel.AnnouncementDetailData> notices, String requestId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.notices = notices;
        this.requestId = requestId;
        this.pages = new Fragment[notices.size()];
    }

    public int getCount() {
        return notices.size();
    }

    public Fragment getItem(int position) {
        if (pages[position] == null) {
            AnnouncementResModel.AnnouncementDetailData notice = notices.get(position);
            Bundle args = new Bundle();
            args.putString("notice_id", notice.notice_id);
            args.putString("title", notice.title);
            args.putString("content", notice.content);
            args.putString("request_id", requestId);
            pages[position] = Fragment.instantiate(context, AnnouncementPageFragment.class.getName(), args);
        }
        return pages[position];
    }

    /** Shows the page of the position in the container, hiding the others. */
    public void showPage(int containerId, int position) {
        Fragment shown = getItem(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only fragments already added can be hidden, and slots not yet built are null. For
        // example, showing page 2 after pages 0 and 1 hides both and adds 2.
        for (Fragment page : pages) {
            if (page != null && page != shown && page.isAdded()) {
                transaction.hide(page);
            }
        }
        if (shown.isAdded()) {
            transaction.show(shown);
        } else {
            transaction.add(containerId, shown);
        }
        // Commits even after the activity has saved its state; such a transaction may be lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
