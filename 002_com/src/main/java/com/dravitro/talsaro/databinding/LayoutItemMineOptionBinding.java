package com.dravitro.talsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravitro.talsaro.R;
import com.talsaro.fitness.bean.ui.MineOptionUiBean;

/**
 * Typed view handles for the layout_item_mine_option layout (icon and name of one Mine option), with a single bindable optionInfo.
 */
public abstract class LayoutItemMineOptionBinding extends ViewDataBinding {

    // items
    @NonNull
    public final SimpleDraweeView svOptionIcon;
    @NonNull
    public final AppCompatTextView tvOptionName;

    // variables
    @Bindable
    protected MineOptionUiBean optionInfo;

    /**
     * The views arrive already located from the inflated layout. The subclass passes 0 for
     * _localFieldCount because it watches no observable fields.
     */
    protected LayoutItemMineOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   SimpleDraweeView svOptionIcon,
                                   AppCompatTextView tvOptionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.svOptionIcon = svOptionIcon;
        this.tvOptionName = tvOptionName;
    }

    /**
     * Abstract so that the subclass can schedule the rebind that shows the new bean.
     */
    public abstract void setOptionInfo(@Nullable MineOptionUiBean optionInfo);

    @Nullable
    public MineOptionUiBean getOptionInfo() {
        return this.optionInfo;
    }

    @NonNull
    public static LayoutItemMineOptionBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutItemMineOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container. This suits
        // callers that attach the view themselves.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutItemMineOptionBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return (LayoutItemMineOptionBinding) inflateInternal(inflater, R.layout.layout_item_mine_option, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutItemMineOptionBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        return (LayoutItemMineOptionBinding) inflateInternal(inflater, R.layout.layout_item_mine_option, null,
                false, component);
    }

    /**
     * view must be the root of an inflated item_mine_tab layout, because the result is cast to
     * this type.
     */
    public static LayoutItemMineOptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutItemMineOptionBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutItemMineOptionBinding) bind(component, view, R.layout.layout_item_mine_option);
    }

}
