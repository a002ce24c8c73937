/*
 * Keeps a set of MyRadioBn views so that at most one is checked at a time. Buttons join through
 * addRadioBn, either directly or when sutepLayout scans a view tree, and each is given this object
 * as its change listener. Taps then come back through onRadioBnCheckChanged, which unchecks the
 * previous button, records the new one and tells the OnCheckChangedListener. setCheckedId picks a
 * button by view id from code instead, and setCheckMode lets the checked button be unchecked.
 */
package com.talsaro.fitness.base.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.utils.YDAssert;

import java.util.Iterator;
import java.util.LinkedList;

public class RadioControl implements MyRadioChangedListener {

    private MyRadioBn checkedBn = null;
    /**
     * Buttons are kept in registration order, and setCheckedId searches them front to back, so
     * with duplicate ids the first added button wins.
     */
    private LinkedList<MyRadioBn> bns = new LinkedList<MyRadioBn>();
    private OnCheckChangedListener onCheckChangedListener;
    private boolean checkMode;

    /**
     * Outside check mode bChecked is not consulted, so every report counts as a check. Re-checking
     * the current button still notifies the listener. In check mode an unchecked button leaves none
     * checked.
     */
    @Override public void onRadioBnCheckChanged(MyRadioBn bn, boolean bChecked) {
        if (checkMode && !bChecked) {
            if (checkedBn == bn) {
                checkedBn = null;
            }
            return;
        }
        if (checkedBn == bn) {
            if (onCheckChangedListener != null) {
                onCheckChangedListener.onCheckChanged(bn.getId());
            }
            return;
        }

        // The previous button is unchecked before checkedBn moves, so at most one button stays
        // checked.
        if (checkedBn != null) {
            checkedBn.setChecked(false);
        }

        checkedBn = bn;
        if (onCheckChangedListener != null) {
            onCheckChangedListener.onCheckChanged(bn.getId());
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(int checkedBnId);
    }

    public void addRadioBn(MyRadioBn bn) {
        bns.add(bn);
        bn.setOnChangedListener(this);
    }

    public int getCheckedBnId() {
        return checkedBn.getId();
    }

    public MyRadioBn getCheckedBn() {
        return checkedBn;
    }

    public void setCheckedId(int bnId) {
        // Asking for the id already checked does nothing, so its button is not unchecked and
        // checked again.
        if (checkedBn != null && checkedBn.getId() == bnId) {
            return;
        }

        Iterator<MyRadioBn> iterator = bns.iterator();
        while (iterator.hasNext()) {
            MyRadioBn bn = iterator.next();
            if (bn.getId() == bnId) {
                if (checkedBn != null) {
                    checkedBn.setChecked(false);
                }
                checkedBn = bn;
                checkedBn.setChecked(true);
                return;
            }
        }
        // Reached only when no registered button has bnId, and checkedBn is left as it was.
        YDAssert.assertTrue(false);
    }

    /** In check mode a tap on the checked button unchecks it, so none may be checked. */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Only buttons already added get the mode here, because addRadioBn does not pass it on, so
        // call this after registering the buttons.
        for (MyRadioBn bn : bns) {
            bn.setCheckMode(checkMode);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    /**
     * Scans only direct children unless bRecursivly is set. A MyRadioBn is registered and its own
     * children are not scanned, and with bRecursivly other ViewGroups are searched depth first.
     */
    public void sutepLayout(ViewGroup viewGroup, boolean bRecursivly) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i != childCount; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof MyRadioBn) {
                addRadioBn((MyRadioBn) child);
            } else if (bRecursivly && child instanceof ViewGroup) {
                sutepLayout((ViewGroup) child, bRecursivly);
            }
        }
    }
}
