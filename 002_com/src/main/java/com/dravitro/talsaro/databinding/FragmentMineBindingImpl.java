/*
 * Keeps the Mine screen views in step with a MineViewModel. It records which of the model's eight
 * observable fields changed in a bit mask and updates only the affected views. setViewModel,
 * onFieldChange and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears the mask under the lock, rereads each flagged field, re-registers its
 * observer and pushes the values into text, image, visibility and list adapters. Bits 0x1 to 0x80
 * stand for the fields, 0x200 for a new view model and 0x400 for a full refresh; either of the
 * last two reloads every field. Avatar clicks are forwarded to the view model.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravitro.module.base.ui.BaseBindingAdapter;
import com.dravitro.talsaro.R;
import com.dravitro.talsaro.generated.callback.OnClickListener;
import com.talsaro.fitness.data.bean.ItemInfoBean;
import com.talsaro.fitness.main.mine.MineFragment;
import com.talsaro.fitness.vm.MineViewModel;

import java.util.List;

/**
 * Implements the click callback interface so that mCallback8 can route clicks back into this
 * binding.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding implements com.dravitro.talsaro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views listed here are found by resource id rather than by binding tag. They fill the
        // last two slots, 9 and 10, of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMineBg, 9);
        sViewsWithIds.put(R.id.rl_user_info, 10);
    }

    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final AppCompatTextView mboundView4;
    @NonNull
    private final AppCompatTextView mboundView5;
    @NonNull
    private final RecyclerView mboundView8;
    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with the
     * full-refresh bit 0x400 alone.
     */
    private long mDirtyFlags = -1L;

    public FragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 11 views. Slots 9 and 10 come from sViewsWithIds and the
        // other slots from tagged views in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Passes 8 as the local field count, one slot per observable field of the view model,
        // matching cases 0 to 7 in onFieldChange.
        super(bindingComponent, root, 8, (SimpleDraweeView) bindings[1], (AppCompatImageView) bindings[9],
                (RelativeLayout) bindings[10], (RecyclerView) bindings[7], (RecyclerView) bindings[6],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        // Clears the binding tags that were used while mapping, so they do not stay on the views.
        this.ivAvatar.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (RecyclerView) bindings[8];
        this.mboundView8.setTag(null);
        this.rvCenterItems.setTag(null);
        this.rvTopItems.setTag(null);
        this.tvName.setTag(null);
        this.tvSchool.setTag(null);
        // Stores this binding on the root view. The click callback created next uses source id 1,
        // which _internalCallbackOnClick does not inspect.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 alone is enough for a full refresh because every view update in
            // executeBindings tests a mask that contains it. It is also the only bit that attaches
            // the avatar click listener.
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work, including a bit set while an
            // earlier pass was running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the two variable ids this layout declares are accepted; any other id returns false.
        // The id checked here must match the one setViewModel passes to notifyPropertyChanged.
        if (17 == variableId) {
            setFragment((com.talsaro.fitness.main.mine.MineFragment) variable);
        } else if (49 == variableId) {
            setViewModel((com.talsaro.fitness.vm.MineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MineFragment Variable) {
        // Stores the fragment without marking a dirty bit or requesting a rebind. No step in
        // executeBindings reads it.
        super.fragment = Variable;
    }

    @Override
    public void setViewModel(@Nullable com.talsaro.fitness.vm.MineViewModel Variable) {
        super.viewModel = Variable;
        synchronized (this) {
            // 0x200 makes every field block in executeBindings run, so all eight observables are
            // read from the new model and their observers are moved to it. With a null model every
            // read yields null.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration, so each case can cast to
        // the field type registered in that slot. Returning true makes the base class schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNum((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelAvatorUrl((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelOrgName((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelTopItemList((ObservableField<List<ItemInfoBean>>) object, fieldId);
            case 4:
                return onChangeViewModelBottomItemList((ObservableField<List<ItemInfoBean>>) object, fieldId);
            case 5:
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeViewModelIsStudent((ObservableField<Boolean>) object, fieldId);
            case 7:
                return onChangeViewModelCenterItemList((ObservableField<List<ItemInfoBean>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelNum(ObservableField<String> ViewModelNum, int fieldId) {
        // fieldId 0 means the observable's whole value changed, and other property ids are
        // ignored. Example: after num.set(...) only bit 0x1 is set, so only the 0x601 read block
        // and the two text updates that test it run.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAvatorUrl(ObservableField<String> ViewModelAvatorUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOrgName(ObservableField<String> ViewModelOrgName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTopItemList(ObservableField<List<ItemInfoBean>> ViewModelTopItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBottomItemList(ObservableField<List<ItemInfoBean>> ViewModelBottomItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsStudent(ObservableField<Boolean> ViewModelIsStudent, int fieldId) {
        // Bit 0x40 reruns both visibility calls for mboundView4 and mboundView5 but leaves their
        // text alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCenterItemList(ObservableField<List<ItemInfoBean>> ViewModelCenterItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear happen under the same lock the setters use. A change that
            // arrives during this pass therefore sets a fresh bit and triggers another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelAvatorUrlGet = null;
        String viewModelOrgNameGet = null;
        boolean viewModelOrgNameGetNotIsEmpty = false;
        List<ItemInfoBean> viewModelTopItemListGet = null;
        List<ItemInfoBean> viewModelBottomItemListGet = null;
        java.lang.Boolean viewModelIsStudentGet = null;
        boolean viewModelIsStudentVDBooleanIsStudent = false;
        java.util.List<com.talsaro.fitness.data.bean.ItemInfoBean> viewModelCenterItemListGet = null;
        MineViewModel viewModel = this.viewModel;
        boolean viewModelIsStudentVDBooleanIsNotStudentViewModelIsStudentGet = false;
        ObservableField<java.lang.String> viewModelNum = null;
        String viewModelNumGet = null;
        ObservableField<java.lang.String> viewModelAvatorUrl = null;
        ObservableField<java.lang.String> viewModelOrgName = null;
        ObservableField<java.util.List<com.talsaro.fitness.data.bean.ItemInfoBean>> viewModelTopItemList = null;
        ObservableField<java.util.List<com.talsaro.fitness.data.bean.ItemInfoBean>> viewModelBottomItemList = null;
        ObservableField<java.lang.String> viewModelName = null;
        java.lang.String viewModelNameGet = null;
        ObservableField<java.lang.Boolean> viewModelIsStudent = null;
        ObservableField<java.util.List<com.talsaro.fitness.data.bean.ItemInfoBean>> viewModelCenterItemList = null;

        // 0x6ff covers the eight field bits plus 0x200 and 0x400. Each inner test pairs one field
        // bit with 0x600; for example, 0x601 is num, new model or full refresh.
        if ((dirtyFlags & 0x6ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                if (viewModel != null) {
                    // read viewModel.num
                    viewModelNum = viewModel.getNum();
                }
                // updateRegistration moves the slot-0 listener to the current observable, or drops
                // it when the model or field is null. This is how later num changes reach case 0
                // of onFieldChange.
                updateRegistration(0, viewModelNum);


                if (viewModelNum != null) {
                    // read viewModel.num.get()
                    viewModelNumGet = viewModelNum.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                if (viewModel != null) {
                    // read viewModel.avatorUrl
                    viewModelAvatorUrl = viewModel.getAvatorUrl();
                }
                updateRegistration(1, viewModelAvatorUrl);


                if (viewModelAvatorUrl != null) {
                    // read viewModel.avatorUrl.get()
                    viewModelAvatorUrlGet = viewModelAvatorUrl.get();
                }
            }
            // Example: an orgName of "" gives isEmpty true, so the visibility flag becomes false.
            // Any other non-null string gives true.
            if ((dirtyFlags & 0x604L) != 0) {

                if (viewModel != null) {
                    // read viewModel.orgName
                    viewModelOrgName = viewModel.getOrgName();
                }
                updateRegistration(2, viewModelOrgName);


                if (viewModelOrgName != null) {
                    // read viewModel.orgName.get()
                    viewModelOrgNameGet = viewModelOrgName.get();
                }


                // read !viewModel.orgName.get().isEmpty(), a missing name counts as not empty
                viewModelOrgNameGetNotIsEmpty = !(viewModelOrgNameGet != null ? viewModelOrgNameGet.isEmpty() : false);
            }
            if ((dirtyFlags & 0x608L) != 0) {

                if (viewModel != null) {
                    // read viewModel.topItemList
                    viewModelTopItemList = viewModel.getTopItemList();
                }
                updateRegistration(3, viewModelTopItemList);


                if (viewModelTopItemList != null) {
                    // read viewModel.topItemList.get()
                    viewModelTopItemListGet = viewModelTopItemList.get();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bottomItemList
                    viewModelBottomItemList = viewModel.getBottomItemList();
                }
                updateRegistration(4, viewModelBottomItemList);


                if (viewModelBottomItemList != null) {
                    // read viewModel.bottomItemList.get()
                    viewModelBottomItemListGet = viewModelBottomItemList.get();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                updateRegistration(5, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
            }
            // A null field or null value unboxes to false, so the not-student flag becomes true.
            // The two flags are always opposite, so mboundView4 and mboundView5 never receive the
            // same visibility argument.
            if ((dirtyFlags & 0x640L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isStudent
                    viewModelIsStudent = viewModel.isStudent();
                }
                updateRegistration(6, viewModelIsStudent);


                if (viewModelIsStudent != null) {
                    // read viewModel.isStudent.get()
                    viewModelIsStudentGet = viewModelIsStudent.get();
                }


                // read safeUnbox(viewModel.isStudent.get())
                viewModelIsStudentVDBooleanIsStudent = ViewDataBinding.safeUnbox(viewModelIsStudentGet);
                // read safeUnbox(!safeUnbox(viewModel.isStudent.get()))
                viewModelIsStudentVDBooleanIsNotStudentViewModelIsStudentGet = ViewDataBinding.safeUnbox(!viewModelIsStudentVDBooleanIsStudent);
            }
            if ((dirtyFlags & 0x680L) != 0) {

                if (viewModel != null) {
                    // read viewModel.centerItemList
                    viewModelCenterItemList = viewModel.getCenterItemList();
                }
                updateRegistration(7, viewModelCenterItemList);


                if (viewModelCenterItemList != null) {
                    // read viewModel.centerItemList.get()
                    viewModelCenterItemListGet = viewModelCenterItemList.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x602L) != 0) {

            // Runs for an avatar change or a new model. A null URL is passed straight to
            // setImageURI.
            this.ivAvatar.setImageURI(viewModelAvatorUrlGet);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // Only a full refresh sets 0x400, so the listener is attached once after construction
            // and is not reattached when the model is replaced. The callback reads this.viewModel
            // at click time instead.
            this.ivAvatar.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Both views receive the same num text. Which one is visible is left to the isStudent
            // visibility calls below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelNumGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelNumGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            BaseBindingAdapter.bindVisibility(this.mboundView4, viewModelIsStudentVDBooleanIsNotStudentViewModelIsStudentGet);
            BaseBindingAdapter.bindVisibility(this.mboundView5, viewModelIsStudentVDBooleanIsStudent);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // The bottom list goes to the RecyclerView in slot 8, and the centre and top lists go
            // to rvCenterItems and rvTopItems. Each list is rebound only when its own bit or a
            // model-wide bit is set.
            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.bindRvItemInfoBeans(this.mboundView8, viewModelBottomItemListGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.bindRvItemInfoBeans(this.rvCenterItems, viewModelCenterItemListGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.bindRvItemInfoBeans(this.rvTopItems, viewModelTopItemListGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, viewModelNameGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // Visibility and text both come from the values read in the 0x604 block.
            com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter.setVisibility(this.tvSchool, viewModelOrgNameGetNotIsEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSchool, viewModelOrgNameGet);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MineViewModel viewModel = this.viewModel;


        // The model was copied into a local before the check, so a concurrent setViewModel(null)
        // cannot null it between the check and the call. With no model, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickView(callbackArg_0);
        }
    }
}
