package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.location.vm.ActionHandler;
import app.location.vm.CityPickerVM;
import cn.shuxiangmendi.user.R;
import d.b.h0;
import d.b.i0;
import d.m.c_2;
import d.m.l_2;

/**
 * Binding for activity_login_confirm with no view fields, only the two variables.
 */
public abstract class LoginConfirmBinding extends ViewDataBinding {
  /**
   * viewModel is declared as ActionHandler and handler as CityPickerVM. The setters and getters
   * use these types.
   */
  @c_2
  public ActionHandler viewModel;

  @c_2
  public CityPickerVM handler;

  /**
   * Takes no views, so subclasses pass only the base arguments.
   */
  public LoginConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@i0 ActionHandler viewModel);

  @i0
  public ActionHandler getViewModel() {
    return viewModel;
  }

  public abstract void setHandler(@i0 CityPickerVM handler);

  @i0
  public CityPickerVM getHandler() {
    return handler;
  }

  /**
   * All factories use activity_login_confirm. The variants without a component pass l_2.i() as the
   * component.
   */
  @h0
  public static LoginConfirmBinding inflateFrom(@h0 LayoutInflater inflater) {
    return inflateFromWith(inflater, l_2.i());
  }

  @Deprecated
  @h0
  public static LoginConfirmBinding inflateFromWith(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return (LoginConfirmBinding) ViewDataBinding.r0(inflater, R.layout.activity_login_confirm, null, false, component);
  }

  @h0
  public static LoginConfirmBinding inflateFromGroup(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, l_2.i());
  }

  @Deprecated
  @h0
  public static LoginConfirmBinding inflateFromGroupWith(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    return (LoginConfirmBinding) ViewDataBinding.r0(inflater, R.layout.activity_login_confirm, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with h0.
   */
  public static LoginConfirmBinding bindView(@h0 View view) {
    return bindViewWith(view, l_2.i());
  }

  @Deprecated
  public static LoginConfirmBinding bindViewWith(@h0 View view, @i0 Object component) {
    return (LoginConfirmBinding) ViewDataBinding.q(component, view, R.layout.activity_login_confirm);
  }
}
