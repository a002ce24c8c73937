/*
 * A centred horizontal row holding a small progress bar and a hint label, padded on all sides by
 * the load_more_padding dimension. setLoading switches between its two states, and the constructor
 * starts it in the idle one.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsaro.fitness.R;

/**
 * The row below a list that loads more: a hint to scroll on, or a spinner while the next page loads.
 */
public class LoadMoreView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView labelHint;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.load_more_padding);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        labelHint = new TextView(context);
        // Only a left padding, which spaces the label from the spinner when both show.
        labelHint.setPadding(padding, 0, 0, 0);
        addView(progressBar);
        addView(labelHint);
        // Starting idle hides the spinner and shows the scroll hint.
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE frees the spinner's space, so the label centres on its own
        // while idle.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        labelHint.setText(loading ? R.string.load_more_loading : R.string.load_more_hint);
    }
}
