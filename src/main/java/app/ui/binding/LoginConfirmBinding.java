/*
 * Abstract data binding class for the activity_login_confirm layout that holds no view references,
 * only two bindable variables: viewModel of type ActionHandler and handler of type CityPickerVM.
 * The setters are abstract for a subclass to implement, and the getters return the fields as
 * stored. Static factories inflate the layout or bind an existing view and cast the
 * ViewDataBinding result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.location.vm.ActionHandler;
import app.location.vm.CityPickerVM;
import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class LoginConfirmBinding extends ViewDataBinding {
  /**
   * Holds an ActionHandler; null until a subclass setter assigns it, and getViewModel reads it
   * directly.
   */
  @Bindable
  public ActionHandler viewModel;

  /**
   * Holds a CityPickerVM; null until the subclass setter runs.
   */
  @Bindable
  public CityPickerVM handler;

  /**
   * Only forwards to ViewDataBinding, as this layout exposes no views through fields.
   */
  public LoginConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ActionHandler viewModel);

  @Nullable
  public ActionHandler getViewModel() {
    return viewModel;
  }

  public abstract void setHandler(@Nullable CityPickerVM handler);

  @Nullable
  public CityPickerVM getHandler() {
    return handler;
  }

  /**
   * All factories use activity_login_confirm. The variants without a component pass
   * DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static LoginConfirmBinding inflateFrom(@NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginConfirmBinding inflateFromWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must add the returned root itself.
    return (LoginConfirmBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_confirm, null, false, component);
  }

  @NonNull
  public static LoginConfirmBinding inflateFromGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginConfirmBinding inflateFromGroupWith(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent, inflation takes its layout parameters; attachToRoot decides whether the view
    // is also added to that parent.
    return (LoginConfirmBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_confirm, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with NonNull.
   */
  public static LoginConfirmBinding bindView(@NonNull View view) {
    return bindViewWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginConfirmBinding bindViewWith(@NonNull View view, @Nullable Object component) {
    return (LoginConfirmBinding) ViewDataBinding.bind(component, view, R.layout.activity_login_confirm);
  }
}
