/*
 * Abstract data binding class for the activity_base_binding_title layout, holding a LinearLayout
 * container and a divider view passed to its constructor, with no bindable variables. Its static
 * factories inflate the layout, with or without a parent, or bind an existing view, each casting
 * what ViewDataBinding returns to this type; the component-free variants delegate to the ones
 * taking a component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.shuxiangmendi.user.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class BaseTitleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  /**
   * Subclasses supply views that are already located; they are stored unchecked and never
   * reassigned, since both fields are final.
   */
  public BaseTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
  }

  /**
   * All factories use the same layout id. The variants without a component pass
   * DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static BaseTitleBinding inflateFrom(@NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseTitleBinding inflateFromWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root stays detached until the caller adds
    // it.
    return (BaseTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_base_binding_title, null, false, component);
  }

  @NonNull
  public static BaseTitleBinding inflateFromGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseTitleBinding inflateFromGroupWith(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout parameters for the inflated view, and attachToRoot true also
    // adds the view to that root.
    return (BaseTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_base_binding_title, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with NonNull.
   */
  public static BaseTitleBinding bindView(@NonNull View view) {
    return bindViewWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseTitleBinding bindViewWith(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from activity_base_binding_title instead of creating new
    // views.
    return (BaseTitleBinding) ViewDataBinding.bind(component, view, R.layout.activity_base_binding_title);
  }
}
