/*
 * Concrete binding for dialog_user_info_complete that shows the model's sex selection on the man
 * and woman images and sends clicks back to the model. setModel and changes to the model's sex
 * LiveData each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock, re-reads model.sex, moves the observer onto it and passes it
 * to MainBindingAdapter.setSelect for both images. Three click listeners with source ids 1 to 3
 * all funnel into _internalCallbackOnClick, which dispatches on the id to the current model.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.R;
import com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel;

public class DialogUserInfoCompleteBindingImpl extends DialogUserInfoCompleteBinding implements com.dravitro.talsaro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views have an id but no binding expression; mapBindings places title at index 4
        // and sub_title at index 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.sub_title, 5);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView contentText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener womanClickListener;
    @Nullable
    private final android.view.View.OnClickListener submitClickListener;
    @Nullable
    private final android.view.View.OnClickListener manClickListener;

    /**
     * Bit 0x1 is a change in model.sex, 0x2 a new model and 0x4 a full invalidation; the -1 start
     * value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DialogUserInfoCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogUserInfoCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow mapBindings for six views: 0 root, 1 man, 2 woman, 3 contentText, 4
        // title, 5 subTitle. The 1 passed to super reserves one observed field slot, used for
        // model.sex.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            );
        this.man.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.woman.setTag(null);
        setRootTag(root);
        // listeners
        this.womanClickListener = new com.dravitro.talsaro.generated.callback.OnClickListener(this, 2);
        this.submitClickListener = new com.dravitro.talsaro.generated.callback.OnClickListener(this, 3);
        this.manClickListener = new com.dravitro.talsaro.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the model.sex LiveData registered in executeBindings; returning true
                // lets the base class schedule a rebind.
                return onChangeModelSex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelSex, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 23, the model, is accepted; any other id returns false and leaves state
        // untouched.
        if (23 == variableId) {
            setModel((DialogUserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable DialogUserInfoViewModel Model) {
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a change that arrives
            // mid-bind sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelSex = null;
        com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel model = this.model;
        java.lang.Integer modelSexGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.sex
                    modelSex = model.getSex();
                }
                // Moves the slot 0 observer to the current model's LiveData, or drops it when
                // model or sex is null, so a replaced model stops driving these views.
                updateLiveDataRegistration(0, modelSex);


                if (modelSex != null) {
                    // read model.sex.get()
                    modelSexGet = modelSex.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.setSelect(this.man, modelSex);
            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.setSelect(this.woman, modelSex);
        }
        // Only a full invalidation attaches listeners; they reach the model at click time, so a
        // new model does not need them reattached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.man.setOnClickListener(this.manClickListener);
            this.contentText.setOnClickListener(this.submitClickListener);
            this.woman.setOnClickListener(this.womanClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel model = this.model;



        modelJavaLangObjectNull = (model) != (null);
        // With no model set, taps on all three views are ignored.
        if (modelJavaLangObjectNull) {



            switch(sourceId) {
                case 3: {
                    // model.submit()
                    model.submit();
                    break;
                }
                // Both images call onCheckRadio with the clicked view itself: tapping woman
                // arrives as source id 2 and passes the woman ImageView.
                case 2: {
                    // model.onCheckRadio(view)

                    model.onCheckRadio(callbackArg_0);
                    break;
                }
                case 1: {
                    // model.onCheckRadio(view)

                    model.onCheckRadio(callbackArg_0);
                    break;
                }
            }
        }
    }
}
