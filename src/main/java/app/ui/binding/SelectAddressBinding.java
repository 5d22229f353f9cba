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
import d.b.h0;
import d.b.i0;
import d.m.c_2;
import d.m.l_2;

/**
 * Abstract binding for view_select_address. Its four view fields are final and set only in the
 * constructor.
 */
public abstract class SelectAddressBinding extends ViewDataBinding {
  @h0
  public final AppCompatTextView addressText;

  @h0
  public final AppCompatTextView subtitleText;

  @h0
  public final AppCompatImageView arrowImage;

  @h0
  public final ConstraintLayout rootLayout;

  /**
   * handler and viewModel start null. The abstract setters let the subclass set its dirty bits
   * alongside the field.
   */
  @c_2
  public LocationPickListener handler;

  @c_2
  public LocationViewModel viewModel;

  /**
   * The views are stored as passed, without null checks.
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

  public abstract void setHandler(@i0 LocationPickListener handler);

  @i0
  public LocationPickListener getHandler() {
    return handler;
  }

  public abstract void setViewModel(@i0 LocationViewModel viewModel);

  @i0
  public LocationViewModel getViewModel() {
    return viewModel;
  }

  /**
   * All factories use view_select_address. The variants without a component pass l_2.i() as the
   * component.
   */
  @h0
  public static SelectAddressBinding inflateFrom(@h0 LayoutInflater inflater) {
    return inflateFromWith(inflater, l_2.i());
  }

  @Deprecated
  @h0
  public static SelectAddressBinding inflateFromWith(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return (SelectAddressBinding) ViewDataBinding.r0(inflater, R.layout.view_select_address, null, false, component);
  }

  @h0
  public static SelectAddressBinding inflateFromGroup(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, l_2.i());
  }

  @Deprecated
  @h0
  public static SelectAddressBinding inflateFromGroupWith(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    return (SelectAddressBinding) ViewDataBinding.r0(inflater, R.layout.view_select_address, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with h0.
   */
  public static SelectAddressBinding bindView(@h0 View view) {
    return bindViewWith(view, l_2.i());
  }

  @Deprecated
  public static SelectAddressBinding bindViewWith(@h0 View view, @i0 Object component) {
    return (SelectAddressBinding) ViewDataBinding.q(component, view, R.layout.view_select_address);
  }
}
