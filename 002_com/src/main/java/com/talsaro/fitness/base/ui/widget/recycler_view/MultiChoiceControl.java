/*
 * Wraps a ViewGroup's direct MyRadioBn children so several can be checked by id at once.
 * setupLayout must run before setCheckId or getCheckIds, because it creates both lists and
 * registers this object as each button's change listener.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.fitness.base.ui.widget.MyRadioBn;
import com.talsaro.fitness.base.ui.widget.MyRadioChangedListener;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceControl implements MyRadioChangedListener {
    List<MyRadioBn> myRadioBns;
    List<MyRadioBn> checkedBns;
    /**
     * Checks every collected button whose view id matches and leaves the others as they are. It
     * needs setupLayout first, because myRadioBns is null until then.
     */
    public void setCheckId(int id)
    {
        for (MyRadioBn b : myRadioBns) {
            if (b.getId() == id)
            {
                b.setChecked(true);
            }
        }
    }

    /**
     * Scans only direct children, so buttons nested deeper are skipped; calling it again starts
     * fresh lists.
     */
    public void setupLayout(ViewGroup vg)
    {
        final int count = vg.getChildCount();
        myRadioBns = new ArrayList<>();
        checkedBns = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            View child = vg.getChildAt(i);
            if (child instanceof MyRadioBn)
            {
                add((MyRadioBn) child);
            }
        }
    }

    private void add(MyRadioBn bn)
    {
        myRadioBns.add(bn);
        bn.setOnChangedListener(this);
    }

    public  List<Integer> getCheckIds()
    {
        List<Integer> ret = new ArrayList<>();
        for (MyRadioBn b : checkedBns) {
            ret.add(b.getId());
        }
        return ret;
    }

    @Override
    public void onRadioBnCheckChanged(MyRadioBn radio, boolean check) {
        Log.d("check", check + "");
    }
}
