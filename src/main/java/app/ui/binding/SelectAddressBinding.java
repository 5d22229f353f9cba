/*
 * Abstract data binding class for the view_select_address layout. It keeps two text views, an
 * arrow image and the ConstraintLayout root handed to its constructor, plus two bindable
 * variables: handler, a LocationPickListener, and viewModel, a LocationViewModel. The setters are
 * abstract and implemented by a subclass, while the getters return the fields directly. Static
 * factories inflate view_select_address or bind an existing view, casting the ViewDataBinding
 * result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.location.edit.base.LocationPickListener;
import app.location.edit.base.LocationViewModel;
import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class SelectAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addressText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  public LocationPickListener handler;

  @Bindable
  public LocationViewModel viewModel;

  /**
   * Views arrive in the order address text, subtitle, arrow, root and are stored unchecked;
   * _localFieldCount sizes the observable fields a subclass tracks.
   */
  public SelectAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView addressText, AppCompatTextView subtitleText, AppCompatImageView arrowImage,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.subtitleText = subtitleText;
    this.arrowImage = arrowImage;
    this.rootLayout = rootLayout;
  }

  /**
   * Implementations must assign the field, because getHandler returns it directly.
   */
  public abstract void setHandler(@Nullable LocationPickListener handler);

  @Nullable
  public LocationPickListener getHandler() {
    return handler;
  }

  public abstract void setViewModel(@Nullable LocationViewModel viewModel);

  @Nullable
  public LocationViewModel getViewModel() {
    return viewModel;
  }

  /**
   * All factories use view_select_address. The variants without a component pass DataBindingUtil.getDefaultComponent() as the
   * component.
   */
  @NonNull
  public static SelectAddressBinding inflateFrom(@NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectAddressBinding inflateFromWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: with no parent and attachToRoot false, the caller must attach the root.
    return (SelectAddressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_select_address, null, false, component);
  }

  @NonNull
  public static SelectAddressBinding inflateFromGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectAddressBinding inflateFromGroupWith(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides layout parameters; attachToRoot true also adds the view to it.
    return (SelectAddressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_select_address, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from view_select_address; unlike the inflate factories, the
   * return type has no NonNull annotation.
   */
  public static SelectAddressBinding bindView(@NonNull View view) {
    return bindViewWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectAddressBinding bindViewWith(@NonNull View view, @Nullable Object component) {
    return (SelectAddressBinding) ViewDataBinding.bind(component, view, R.layout.view_select_address);
  }
}
