/*
 * Abstract data binding for the view_pay_options layout: it exposes one title text view and two
 * bindable variables, a PayViewModel and a PayChoiceListener, whose setters a concrete subclass
 * implements. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, optionally into a parent, and bind wraps a view that is already
 * inflated. The shorter forms supply DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.shuxiangmendi.user.R;

import app.pay.model.PayChoiceListener;
import app.pay.model.PayViewModel;

public abstract class PayOptionsBinding extends ViewDataBinding {

    /**
     * Public and writable: assigning selectedPayOption or payOptionInfo directly skips the
     * abstract setters, so any change handling in the subclass does not run.
     */
    @Bindable
    public PayViewModel selectedPayOption;

    @Bindable
    public PayChoiceListener payOptionInfo;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The local field count goes to ViewDataBinding, and the title view is stored once in a final
     * field.
     */
    public PayOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    @Nullable
    public PayChoiceListener getPayOptionInfo() {
        return payOptionInfo;
    }

    @Nullable
    public PayViewModel getSelectedPayOption() {
        return selectedPayOption;
    }

    public abstract void setPayOptionInfo(@Nullable PayChoiceListener payOptionInfo);

    public abstract void setSelectedPayOption(@Nullable PayViewModel selectedPayOption);

    @NonNull
    public static PayOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PayOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.view_pay_options, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static PayOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attaching, the caller must place the returned binding's root view
        // itself.
        return ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.view_pay_options, null, false, component);
    }

    public static PayOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PayOptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the view's binding is of another class.
        return (PayOptionsBinding) ViewDataBinding.bind(component, view, R.layout.view_pay_options);
    }
}
