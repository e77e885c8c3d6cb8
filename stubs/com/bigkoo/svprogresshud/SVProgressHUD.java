package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small replacement for the SVProgressHUD library: a dialog with a horizontal progress bar
 * (0 to 100) and a line of text.
 */
public class SVProgressHUD {
    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;

    public SVProgressHUD(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        textView = new TextView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(progressBar);
        layout.addView(textView);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Shows only the text line, hiding the bar; the library's show displays a spinning indicator
     * instead.
     */
    public void show() {
        progressBar.setVisibility(View.GONE);
        dialog.show();
    }

    public void showWithProgress(String text) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        setText(text);
        dialog.show();
    }

    /**
     * Closes the dialog at once, the same as dismissImmediately; the library's dismiss animates
     * the HUD out first.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissImmediately() {
        dialog.dismiss();
    }
}
