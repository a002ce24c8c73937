/*
 * Declares the typed view handle for the fragment_mine layout. It holds seven view references that
 * are fixed at construction, two bindable variables (a MineFragment and a MineViewModel) whose
 * setters are left abstract, and static factories. Callers either inflate the layout or bind a
 * view that was already inflated from it. Both routes go through ViewDataBinding, and the result
 * is cast here, so the object returned must be a subclass of this type. The factories without a
 * component argument pass the process-wide default binding component.
 */
package com.dravitro.talsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravitro.talsaro.R;
import com.talsaro.fitness.main.mine.MineFragment;
import com.talsaro.fitness.vm.MineViewModel;

public abstract class FragmentMineBinding extends ViewDataBinding {

    // items
    @NonNull
    public final SimpleDraweeView ivAvatar;
    @NonNull
    public final AppCompatImageView ivMineBg;
    @NonNull
    public final RelativeLayout rlUserInfo;
    @NonNull
    public final RecyclerView rvCenterItems;
    @NonNull
    public final RecyclerView rvTopItems;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvSchool;

    // variables
    @Bindable
    protected MineFragment fragment;
    /**
     * Both variables are protected so that only subclass setters write them. The getters below
     * return whatever was last stored, which is null until a setter runs.
     */
    @Bindable
    protected MineViewModel viewModel;

    /**
     * Receives views the subclass has already resolved. _localFieldCount tells the base class how
     * many observable slots it tracks for change listeners.
     */
    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  SimpleDraweeView ivAvatar, AppCompatImageView ivMineBg, RelativeLayout rlUserInfo,
                                  RecyclerView rvCenterItems, RecyclerView rvTopItems, AppCompatTextView tvName,
                                  AppCompatTextView tvSchool) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivMineBg = ivMineBg;
        this.rlUserInfo = rlUserInfo;
        this.rvCenterItems = rvCenterItems;
        this.rvTopItems = rvTopItems;
        this.tvName = tvName;
        this.tvSchool = tvSchool;
    }

    /**
     * Abstract so the subclass decides whether assigning the variable also marks dirty state and
     * schedules a rebind.
     */
    public abstract void setFragment(@Nullable MineFragment fragment);

    @Nullable
    public MineFragment getFragment() {
        return this.fragment;
    }

    public abstract void setViewModel(@Nullable MineViewModel viewModel);

    @Nullable
    public MineViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * attachToRoot keeps the usual LayoutInflater meaning: with true the inflated view is added to
     * root, and with false root only supplies layout parameters.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and does not attach, so no parent layout parameters are applied.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        return (FragmentMineBinding) inflateInternal(inflater, R.layout.fragment_mine, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        return (FragmentMineBinding) inflateInternal(inflater, R.layout.fragment_mine, null,
                false, component);
    }

    /**
     * Wraps a view that was already inflated from fragment_mine. The cast holds only for views of
     * that layout.
     */
    public static FragmentMineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMineBinding) bind(component, view, R.layout.fragment_mine);
    }

}
