package com.talsaro.sport.ui.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsaro.fitness.base.ui.widget.RadioControl;
import com.talsaro.yue.record_review.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emoji row of the share screen (the activity's layout_emo_picker): one CheckBoxShareEmo per
 * emoji of the share data's emoText (emoji -> its texts). Picking one folds the row and tells the
 * listener the emoji, one of its texts (the next one on each repeated pick) and its picture. The
 * first emoji is picked when the row is built.
 */
public class EmoPicker implements RadioControl.OnCheckChangedListener {

    public interface EmoPickerListener {
        void onEmoSelected(int emoIndex, String emo, String emoName, int emoDrawable);
    }

    private static final int[] kEmoDrawables = {R.drawable.review_emo_0, R.drawable.review_emo_1,
            R.drawable.review_emo_2, R.drawable.review_emo_3};

    private final ViewGroup row;
    private final EmoPickerListener listener;
    private final Map<String, List<String>> emoText;
    private final List<String> emos = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final int[] picks;

    public EmoPicker(Activity activity, Map<String, List<String>> emoText, EmoPickerListener listener) {
        this.listener = listener;
        this.emoText = emoText;
        row = (ViewGroup) activity.findViewById(R.id.layout_emo_picker);
        RadioControl radioControl = new RadioControl();
        int size = activity.getResources().getDimensionPixelSize(R.dimen.share_dest_icon_size);
        for (String emo : emoText.keySet()) {
            CheckBoxShareEmo box = new CheckBoxShareEmo(activity);
            box.setId(View.generateViewId());
            box.setEmoImageResource(kEmoDrawables[emos.size() % kEmoDrawables.length]);
            row.addView(box, new LinearLayout.LayoutParams(size, size));
            radioControl.addRadioBn(box);
            emos.add(emo);
            ids.add(box.getId());
        }
        picks = new int[emos.size()];
        radioControl.setOnCheckChangedListener(this);
        if (!emos.isEmpty()) {
            radioControl.setCheckedId(ids.get(0));
            onCheckChanged(ids.get(0));
        }
    }

    public void setExpanded(boolean expanded) {
        row.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckChanged(int checkedBnId) {
        int index = ids.indexOf(checkedBnId);
        String emo = emos.get(index);
        List<String> texts = emoText.get(emo);
        String text = texts == null || texts.isEmpty() ? "" : texts.get(picks[index]++ % texts.size());
        setExpanded(false);
        listener.onEmoSelected(index, emo, text, kEmoDrawables[index % kEmoDrawables.length]);
    }
}
