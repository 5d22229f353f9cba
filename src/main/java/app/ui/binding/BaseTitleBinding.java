package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.shuxiangmendi.user.R;
import d.b.h0;
import d.b.i0;
import d.m.l_2;

/**
 * Binding for activity_base_binding_title. It has no variables and therefore no setters. It
 * exposes only container and divider.
 */
public abstract class BaseTitleBinding extends ViewDataBinding {
  @h0
  public final LinearLayout container;

  @h0
  public final View divider;

  /**
   * container and divider are final and are stored without null checks.
   */
  public BaseTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
  }

  /**
   * All factories use the same layout id. The variants without a component pass l_2.i() as the
   * component.
   */
  @h0
  public static BaseTitleBinding inflateFrom(@h0 LayoutInflater inflater) {
    return inflateFromWith(inflater, l_2.i());
  }

  @Deprecated
  @h0
  public static BaseTitleBinding inflateFromWith(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return (BaseTitleBinding) ViewDataBinding.r0(inflater, R.layout.activity_base_binding_title, null, false, component);
  }

  @h0
  public static BaseTitleBinding inflateFromGroup(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, l_2.i());
  }

  @Deprecated
  @h0
  public static BaseTitleBinding inflateFromGroupWith(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    return (BaseTitleBinding) ViewDataBinding.r0(inflater, R.layout.activity_base_binding_title, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with h0.
   */
  public static BaseTitleBinding bindView(@h0 View view) {
    return bindViewWith(view, l_2.i());
  }

  @Deprecated
  public static BaseTitleBinding bindViewWith(@h0 View view, @i0 Object component) {
    return (BaseTitleBinding) ViewDataBinding.q(component, view, R.layout.activity_base_binding_title);
  }
}
