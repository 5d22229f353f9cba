/*
 * Declares the binding contract for the "other" row of the order-confirm layout: one root
 * LinearLayout, two bindable variables, and static factories. The plain inflate and bind overloads
 * supply DataBindingUtil's default component and forward to the deprecated overloads. Those
 * overloads inflate or bind R.layout.item_order_confirm_other. The getters read the fields
 * directly, and storing and rebinding on a set is left to the subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.coupon.pay.EmergencyViewModel;
import app.coupon.pay.OrderConfirmListener;

import cn.shuxiangmendi.user.R;

public abstract class ItemOrderConfirmOtherBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LinearLayout rootLayout;
    // variables
    @Bindable
    public OrderConfirmListener viewModel;
    @Bindable
    public EmergencyViewModel presenter;

    /**
     * The subclass passes its observable-slot count and the root view it looked up; the view is
     * final and assigned only here.
     */
    public ItemOrderConfirmOtherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @Nullable
    public OrderConfirmListener getViewModel() {
        return this.viewModel;
    }
    @Nullable
    public EmergencyViewModel getPresenter() {
        return this.presenter;
    }
    /**
     * Implementations must store the value and schedule a rebind so that the views reflect it.
     */
    public abstract void setViewModel(@Nullable OrderConfirmListener ViewModel);
    public abstract void setPresenter(@Nullable EmergencyViewModel Presenter);

    @NonNull
    public static ItemOrderConfirmOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderConfirmOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemOrderConfirmOtherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemOrderConfirmOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the row to root; false uses root only for layout parameters, as
        // with LayoutInflater.
        return ViewDataBinding.<ItemOrderConfirmOtherBinding>inflateInternal(inflater, R.layout.item_order_confirm_other, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ItemOrderConfirmOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root view has no layout parameters from a container
        // until the caller adds it.
        return ViewDataBinding.<ItemOrderConfirmOtherBinding>inflateInternal(inflater, R.layout.item_order_confirm_other, null, false, component);
    }
    @Deprecated
    public static ItemOrderConfirmOtherBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from item_order_confirm_other; any other layout gives a
        // different binding type.
        return (ItemOrderConfirmOtherBinding)ViewDataBinding.bind(component, view, R.layout.item_order_confirm_other);
    }
}
