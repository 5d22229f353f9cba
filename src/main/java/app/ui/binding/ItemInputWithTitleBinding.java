/*
 * Holds the two views of the item_input_with_title layout, an input field and a title, plus one
 * bindable PickerViewModel variable. Inflate and bind overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. Those overloads call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id and cast the result.
 * setViewModel is abstract, so a concrete subclass stores the value and schedules the rebind,
 * while getViewModel only returns the field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.location.edit.base.PickerViewModel;

public abstract class ItemInputWithTitleBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText inputField;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @Bindable
    public PickerViewModel viewModel;
    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the concrete binding
     * tracks.
     */
    public ItemInputWithTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatEditText inputField
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable PickerViewModel ViewModel);
    @Nullable
    public PickerViewModel getViewModel() {
        return viewModel;
    }
    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static ItemInputWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInputWithTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every other inflate overload ends here, passing the layout id and optional component to
     * inflateInternal.
     */
    @Deprecated
    @NonNull
    public static ItemInputWithTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemInputWithTitleBinding)ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.item_input_with_title, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemInputWithTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemInputWithTitleBinding)ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.item_input_with_title, null, false, component);
    }
    /**
     * Wraps a view tree already inflated from item_input_with_title instead of inflating a new
     * one.
     */
    public static ItemInputWithTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInputWithTitleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemInputWithTitleBinding)ViewDataBinding.bind(component, view, cn.shuxiangmendi.user.R.layout.item_input_with_title);
    }
}
