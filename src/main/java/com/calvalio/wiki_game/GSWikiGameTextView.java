package com.calvalio.wiki_game;

import android.content.Context;
import android.util.AttributeSet;

import com.calvalio.base.widget.GSCheckTextView;

/**
 * The agreement tip's text: its links report types 1 to 4 (user agreement, privacy policy, user
 * agreement, extra agreement).
 */
public class GSWikiGameTextView extends GSCheckTextView {

    public GSWikiGameTextView(Context context) {
        super(context);
    }

    public GSWikiGameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int firstLinkType() {
        return 1;
    }
}
