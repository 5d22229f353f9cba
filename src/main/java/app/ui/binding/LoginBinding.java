/*
 * Abstract data binding class for the activity_login layout, exposing a logo image, a hint text
 * view and two bindable variables: handler, a ProgressListener, and viewModel, a TextVM. The
 * setters are abstract and left to a subclass, while the getters simply return the stored fields.
 * Static factories inflate or bind activity_login and cast the ViewDataBinding result to this
 * type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.location.vm.ProgressListener;
import app.location.vm.TextVM;
import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatTextView hintText;

  @Bindable
  public ProgressListener handler;

  @Bindable
  public TextVM viewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass registers; the
   * two views are stored as passed.
   */
  public LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView logoImage, AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.hintText = hintText;
  }

  /**
   * An implementation must assign the handler field, since getHandler returns it directly.
   */
  public abstract void setHandler(@Nullable ProgressListener handler);

  @Nullable
  public ProgressListener getHandler() {
    return handler;
  }

  public abstract void setViewModel(@Nullable TextVM viewModel);

  @Nullable
  public TextVM getViewModel() {
    return viewModel;
  }

  /**
   * All factories use activity_login. The variants without a component pass
   * DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static LoginBinding inflateFrom(@NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginBinding inflateFromWith(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, leaving the root detached for the caller to
    // add.
    return (LoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static LoginBinding inflateFromGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginBinding inflateFromGroupWith(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters, and attachToRoot true also adds the inflated
    // view to it.
    return (LoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Reuses an existing activity_login view hierarchy instead of inflating one; its return type
   * lacks the NonNull annotation the inflate factories carry.
   */
  public static LoginBinding bindView(@NonNull View view) {
    return bindViewWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginBinding bindViewWith(@NonNull View view, @Nullable Object component) {
    return (LoginBinding) ViewDataBinding.bind(component, view, R.layout.activity_login);
  }
}
