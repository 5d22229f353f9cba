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
import d.b.h0;
import d.b.i0;
import d.m.c_2;
import d.m.l_2;

/**
 * Abstract binding for activity_login. Only logoImage and hintText are exposed here. The remaining
 * views are held by the subclass.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @h0
  public final AppCompatImageView logoImage;

  @h0
  public final AppCompatTextView hintText;

  /**
   * Both variables start null. Their setters are abstract because the subclass must also set its
   * dirty bits when they change.
   */
  @c_2
  public ProgressListener handler;

  @c_2
  public TextVM viewModel;

  public LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView logoImage, AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.hintText = hintText;
  }

  /**
   * Assigning the handler field directly, without this setter, leaves the subclass dirty bits
   * unchanged.
   */
  public abstract void setHandler(@i0 ProgressListener handler);

  @i0
  public ProgressListener getHandler() {
    return handler;
  }

  public abstract void setViewModel(@i0 TextVM viewModel);

  @i0
  public TextVM getViewModel() {
    return viewModel;
  }

  /**
   * All factories use activity_login. The variants without a component pass l_2.i() as the
   * component.
   */
  @h0
  public static LoginBinding inflateFrom(@h0 LayoutInflater inflater) {
    return inflateFromWith(inflater, l_2.i());
  }

  @Deprecated
  @h0
  public static LoginBinding inflateFromWith(@h0 LayoutInflater inflater, @i0 Object component) {
    return (LoginBinding) ViewDataBinding.r0(inflater, R.layout.activity_login, null, false, component);
  }

  @h0
  public static LoginBinding inflateFromGroup(@h0 LayoutInflater inflater, @i0 ViewGroup root,
      boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, l_2.i());
  }

  @Deprecated
  @h0
  public static LoginBinding inflateFromGroupWith(@h0 LayoutInflater inflater, @i0 ViewGroup root,
      boolean attachToRoot, @i0 Object component) {
    return (LoginBinding) ViewDataBinding.r0(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  public static LoginBinding bindView(@h0 View view) {
    return bindViewWith(view, l_2.i());
  }

  @Deprecated
  public static LoginBinding bindViewWith(@h0 View view, @i0 Object component) {
    return (LoginBinding) ViewDataBinding.q(component, view, R.layout.activity_login);
  }
}
