/*
 * Abstract data binding for the activity_location_edit layout: it keeps final references to the
 * layout's views and two bindable variables, a LocationEditListener and a LocationEditViewModel.
 * The views are supplied once through the constructor, and a concrete subclass implements the two
 * setters. The static inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, optionally into a parent, and the bind overloads wrap a view
 * that is already inflated. The shorter forms fill in DataBindingUtil's default component and
 * delegate to the longer ones.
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

import com.amap.api.maps.MapView;

import app.location.edit.LocationEditListener;
import app.location.edit.LocationEditViewModel;

public abstract class LocationEditBinding extends ViewDataBinding {

    /**
     * Public and writable: assigning it directly skips setLocationData, so whatever the subclass
     * setter does on change does not run; the same holds for addressData and setAddressData.
     */
    @Bindable
    public LocationEditListener locationData;

    @Bindable
    public LocationEditViewModel addressData;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final AppCompatEditText addressEdit;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final LinearLayout cityLayout;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final AppCompatButton saveButton;

    /**
     * The local field count is forwarded to ViewDataBinding; each view is stored once, since the
     * fields are final.
     */
    public LocationEditBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutContainer, AppCompatEditText addressEdit, AppCompatTextView titleText, View divider1, View divider2, View divider3, View divider4, AppCompatTextView hintText, LinearLayout cityLayout, LinearLayout detailLayout, MapView mapView, AppCompatButton saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.addressEdit = addressEdit;
        this.titleText = titleText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.hintText = hintText;
        this.cityLayout = cityLayout;
        this.detailLayout = detailLayout;
        this.mapView = mapView;
        this.saveButton = saveButton;
    }

    /**
     * Returns null until the setter or a direct assignment has set the field.
     */
    @Nullable
    public LocationEditListener getLocationData() {
        return locationData;
    }

    @Nullable
    public LocationEditViewModel getAddressData() {
        return addressData;
    }

    public abstract void setLocationData(@Nullable LocationEditListener locationData);

    public abstract void setAddressData(@Nullable LocationEditViewModel addressData);

    @NonNull
    public static LocationEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LocationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LocationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated layout is added to root; with a null root it is
        // neither attached nor given layout parameters from a parent.
        return ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.activity_location_edit, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LocationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the overload above with a null root and attachToRoot false, so the caller must
        // place the returned binding's root view.
        return ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.activity_location_edit, null, false, component);
    }

    public static LocationEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LocationEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this abstract type; if the view's binding is another class, the
        // cast throws ClassCastException.
        return (LocationEditBinding) ViewDataBinding.bind(component, view, cn.shuxiangmendi.user.R.layout.activity_location_edit);
    }
}
