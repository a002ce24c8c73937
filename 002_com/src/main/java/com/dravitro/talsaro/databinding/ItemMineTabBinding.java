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
import com.talsaro.fitness.data.bean.ItemInfoBean;

/**
 * Typed view handles for the item_mine_tab layout (a grid cell: icon over title), with a single bindable itemInfoBean.
 */
public abstract class ItemMineTabBinding extends ViewDataBinding {

    // items
    @NonNull
    public final SimpleDraweeView svMineIcon;
    @NonNull
    public final AppCompatTextView tvMineName;

    // variables
    @Bindable
    protected ItemInfoBean itemInfoBean;

    /**
     * The views arrive already located from the inflated layout. The subclass passes 0 for
     * _localFieldCount because it watches no observable fields.
     */
    protected ItemMineTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   SimpleDraweeView svMineIcon,
                                   AppCompatTextView tvMineName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.svMineIcon = svMineIcon;
        this.tvMineName = tvMineName;
    }

    /**
     * Abstract so that the subclass can schedule the rebind that shows the new bean.
     */
    public abstract void setItemInfoBean(@Nullable ItemInfoBean itemInfoBean);

    @Nullable
    public ItemInfoBean getItemInfoBean() {
        return this.itemInfoBean;
    }

    @NonNull
    public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container. This suits
        // callers that attach the view themselves.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return (ItemMineTabBinding) inflateInternal(inflater, R.layout.item_mine_tab, root,
                attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        return (ItemMineTabBinding) inflateInternal(inflater, R.layout.item_mine_tab, null,
                false, component);
    }

    /**
     * view must be the root of an inflated item_mine_tab layout, because the result is cast to
     * this type.
     */
    public static ItemMineTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMineTabBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMineTabBinding) bind(component, view, R.layout.item_mine_tab);
    }

}
