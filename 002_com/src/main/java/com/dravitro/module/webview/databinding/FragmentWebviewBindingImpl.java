/*
 * Concrete binding for fragment_webview that drives pull-to-refresh from the view model.
 * setViewModel marks the model dirty and schedules a rebind. executeBindings then reads
 * viewModel.isRefreshable, registers that LiveData in observed slot 0 and passes its value to
 * setEnableRefresh. Later changes to that LiveData come back through onFieldChange, which sets bit
 * 0x1 so that the next pass applies the value again.
 */
package com.dravitro.module.webview.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.webview.BR;
import com.dravitro.module.webview.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the WebView needs an id. The refresh layout is the root and takes index 0 of the
        // two-slot array.
        sViewsWithIds.put(R.id.webView, 1);
    }
    // views
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the isRefreshable LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.talsaro.common.widget.refreshlayout.TwinklingRefreshLayout) bindings[0]
            , (com.dravitro.module.webview.YDWebView) bindings[1]
            );
        this.trRefreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit. The 0x7 mask in executeBindings includes
                // it, so the next pass reads everything again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.dravitro.module.webview.WebViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dravitro.module.webview.WebViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new model. notifyPropertyChanged then tells observers of this
            // binding that viewModel changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one executeBindings registers. Any other slot is not observed and
                // reports no change.
                return onChangeViewModelIsRefreshable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshable, int fieldId) {
        // A LiveData change arrives with fieldId _all. Returning true makes the base class
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshable = null;
        java.lang.Boolean viewModelIsRefreshableGetValue = null;
        // Starts false, so a null model or a null LiveData value unboxes to false and
        // pull-to-refresh is turned off.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshableGetValue = false;
        com.dravitro.module.webview.WebViewViewModel viewModel = this.viewModel;

        // Any of the three bits triggers the read: a LiveData change (0x1), a new model (0x2) or
        // invalidateAll (0x4). For example, setViewModel alone gives 0x2 & 0x7, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isRefreshable
                    viewModelIsRefreshable = viewModel.isRefreshable();
                }
                // Registering on every pass moves the observation to the current model's LiveData,
                // or drops it when the model is null.
                updateLiveDataRegistration(0, viewModelIsRefreshable);


                if (viewModelIsRefreshable != null) {
                    // read viewModel.isRefreshable.getValue()
                    viewModelIsRefreshableGetValue = viewModelIsRefreshable.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isRefreshable.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshableGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.trRefreshLayout.setEnableRefresh(androidxDatabindingViewDataBindingSafeUnboxViewModelIsRefreshableGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isRefreshable
        flag 1 (0x2L): viewModel
        flag 2 (0x3L): null
    flag mapping end*/
    //end
}
