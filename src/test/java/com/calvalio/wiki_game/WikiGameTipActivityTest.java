/*
 * Exercises WikiGameTipActivity, an agreement prompt whose answer reaches whoever registered the
 * cb_web callback. start registers that callback into answers and launches a fresh activity, while
 * storedState reads the agreement flag the activity leaves in the gsc_tags preferences. The tests
 * cover the two buttons, an ignored back press, leaving without an answer, and the four links in
 * the prompt text that open agreement pages in a web dialog.
 */
package com.calvalio.wiki_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.AppConfig;
import com.calvalio.webcontainer.WebContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The agreement tip: agree / disagree answer on cb_web; its links open the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class WikiGameTipActivityTest {

    private final List<String> answers = new ArrayList<>();

    private WikiGameTipActivity start() {
        // The answer is read from the bundle's bundle_value entry, so answers records the plain
        // string each click sends.
        CallbackManager.getInstance().registerCallback("cb_web", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                answers.add(data.getString("bundle_value"));
            }
        });
        return Robolectric.buildActivity(WikiGameTipActivity.class).setup().get();
    }

    private static String storedState(Context context) {
        return context.getSharedPreferences("gsc_tags", Context.MODE_PRIVATE).getString("agreement_state", null);
    }

    @Test
    public void agreeAndDisagreeFinishAndAnswerOneAndZero() {
        WikiGameTipActivity agree = start();
        agree.agreeView.performClick();
        assertTrue(agree.isFinishing());
        WikiGameTipActivity disagree = start();
        disagree.disagreeView.performClick();
        assertTrue(disagree.isFinishing());
        // Agreeing answers 1 and disagreeing 0, in click order, and an answered prompt stores no
        // agreement state.
        assertEquals(List.of("1", "0"), answers);
        assertNull(storedState(agree));
    }

    @Test
    public void backIsIgnoredAndLeavingUnansweredStoresTheState() {
        ActivityController<WikiGameTipActivity> controller = Robolectric.buildActivity(WikiGameTipActivity.class).setup();
        // Back is swallowed, so the screen stays open until it is destroyed.
        controller.get().onBackPressed();
        assertTrue(!controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen without a click writes 1 as the stored state.
        assertEquals("1", storedState(controller.get()));
    }

    @Test
    public void linksOpenTheirAgreementFullScreenInTheWebDialog() {
        // The three agreement URLs are set before the activity starts so the links built into its
        // text point at them.
        AppConfig.getInstance().userAgreementUrl = "http://127.0.0.1/user";
        AppConfig.getInstance().privacyPolicyUrl = "http://127.0.0.1/privacy";
        AppConfig.getInstance().extraAgreementUrl = "http://127.0.0.1/extra";
        WikiGameTipActivity activity = start();
        Spanned text = (Spanned) activity.gameTextView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The text holds four links in this order, with the user agreement linked twice.
        String[] expected = {"user", "privacy", "user", "extra"};
        assertEquals(expected.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(activity.gameTextView);
            shadowOf(Looper.getMainLooper()).idle();
            WebContainerFragment page = (WebContainerFragment) activity.getFragmentManager().findFragmentByTag("WebContainerFragment");
            assertEquals("http://127.0.0.1/" + expected[i], shadowOf(page.webView.webView).getLastLoadedUrl());
            // Each dialog has window size 1 and a close button; closing it and draining the looper
            // before the next click leaves only the newly opened dialog for the tag lookup.
            assertEquals("1", page.windowSize);
            assertEquals("true", page.showCloseBtn);
            page.onClose();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
