/*
 * Abstract data-binding holder for activity_shop_address. It exposes seven of the layout's views
 * as final fields, among them an AMap MapView. It also holds two bindable variables, a
 * LocationViewModel and a ShopFormListener presenter, whose setters a subclass implements. Its
 * static inflate and bind factories pass R.layout.activity_shop_address to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.location.vm.LocationViewModel;
import app.location.vm.ShopFormListener;

import cn.shuxiangmendi.user.R;

import com.amap.api.maps.MapView;

public abstract class ActivityShopAddressBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout addressContainer;

    @NonNull
    public final AppCompatEditText detailEdit;

    @NonNull
    public final AppCompatTextView detailTitleText;

    @NonNull
    public final View gapView;

    @NonNull
    public final View guideView;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final AppCompatButton saveButton;

    /**
     * getViewModel returns the value last stored here. setViewModel is abstract, so the subclass
     * both stores it and flags the rebind.
     */
    @Bindable
    public LocationViewModel viewModel;

    @Bindable
    public ShopFormListener presenter;

    /**
     * The fields stay fixed to the views passed in, which must come from an inflated
     * activity_shop_address tree. _localFieldCount sizes the observed-field slots inside
     * ViewDataBinding.
     */
    public ActivityShopAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout addressContainer, AppCompatEditText detailEdit
        , AppCompatTextView detailTitleText, View gapView, View guideView, MapView mapView
        , AppCompatButton saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressContainer = addressContainer;
        this.detailEdit = detailEdit;
        this.detailTitleText = detailTitleText;
        this.gapView = gapView;
        this.guideView = guideView;
        this.mapView = mapView;
        this.saveButton = saveButton;
    }

    public abstract void setViewModel(@Nullable LocationViewModel viewModel);

    @Nullable
    public LocationViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setPresenter(@Nullable ShopFormListener presenter);

    @Nullable
    public ShopFormListener getPresenter() {
        return presenter;
    }

    @NonNull
    public static ActivityShopAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root gives layout parameters and receives the view only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShopAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for this layout is of another
        // type.
        return ((ActivityShopAddressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_address, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityShopAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShopAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent and no attach, the caller must add getRoot() to a window or group itself.
        return ((ActivityShopAddressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_address, null, false, component));
    }

    public static ActivityShopAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityShopAddressBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already-inflated root of this layout without inflating it again.
        return (ActivityShopAddressBinding)ViewDataBinding.bind(component, view, R.layout.activity_shop_address);
    }
}
