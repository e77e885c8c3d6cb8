/*
 * Output is an indented tree of visible views, each with its resource id, text and laid-out size.
 * After it come any dialog still showing, the latest toast and the first started intent.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test: Android's part under Robolectric. It starts the backend
 * stand-in, creates, starts and resumes the launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend runs before setup so requests made while the activity starts can reach it.
        // The finally block stops it even when setup throws.
        BackendServer backend = BackendServer.start();
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            // Idling the main looper runs work posted during setup before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed, so it is printed only if it is still
            // showing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Started activity: " + (started == null ? "none" : started));
        } finally {
            backend.stop();
        }
    }

    private static void print(View view, String indent) {
        // Returning here skips both GONE and INVISIBLE views along with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed depth-first, each level indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
