package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.invoice.InvoiceEditListener;
import app.invoice.InvoiceFillViewModel;
import cn.shuxiangmendi.user.R;
import d.b.h0;
import d.b.i0;
import d.m.c_2;
import d.m.l_2;

/**
 * Abstract binding for activity_apply_invoice. The six view fields are final, set once in the
 * constructor and never reassigned.
 */
public abstract class ActivityApplyInvoiceBinding extends ViewDataBinding {
  @h0
  public final AppCompatTextView amountText;

  @h0
  public final CardView card;

  @h0
  public final AppCompatButton submitButton;

  @h0
  public final LinearLayout leftLayout;

  @h0
  public final LinearLayout rightLayout;

  @h0
  public final AppCompatTextView hintText;

  /**
   * title and invoice start null and stay null until the subclass setters store them. The getters
   * may return null.
   */
  @c_2
  public InvoiceEditListener title;

  @c_2
  public InvoiceFillViewModel invoice;

  /**
   * The view arguments are stored exactly as passed. No null check is made here.
   */
  public ActivityApplyInvoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView amountText, CardView card, AppCompatButton submitButton,
      LinearLayout leftLayout, LinearLayout rightLayout, AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.card = card;
    this.submitButton = submitButton;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.hintText = hintText;
  }

  /**
   * Abstract so the subclass can record the change for its own refresh logic. Assigning the field
   * directly skips that step.
   */
  public abstract void setTitle(@i0 InvoiceEditListener title);

  @i0
  public InvoiceEditListener getTitle() {
    return title;
  }

  public abstract void setInvoice(@i0 InvoiceFillViewModel invoice);

  @i0
  public InvoiceFillViewModel getInvoice() {
    return invoice;
  }

  /**
   * Every factory below uses the same layout id. The variants without a component pass l_2.i() in
   * its place.
   */
  @h0
  public static ActivityApplyInvoiceBinding inflateFrom(@h0 LayoutInflater inflater) {
    return inflateFromWith(inflater, l_2.i());
  }

  @Deprecated
  @h0
  public static ActivityApplyInvoiceBinding inflateFromWith(@h0 LayoutInflater inflater,
      @i0 Object component) {
    return (ActivityApplyInvoiceBinding) ViewDataBinding.r0(inflater, R.layout.activity_apply_invoice, null, false, component);
  }

  @h0
  public static ActivityApplyInvoiceBinding inflateFromGroup(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, l_2.i());
  }

  @Deprecated
  @h0
  public static ActivityApplyInvoiceBinding inflateFromGroupWith(@h0 LayoutInflater inflater,
      @i0 ViewGroup root, boolean attachToRoot, @i0 Object component) {
    return (ActivityApplyInvoiceBinding) ViewDataBinding.r0(inflater, R.layout.activity_apply_invoice, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with h0.
   */
  public static ActivityApplyInvoiceBinding bindView(@h0 View view) {
    return bindViewWith(view, l_2.i());
  }

  @Deprecated
  public static ActivityApplyInvoiceBinding bindViewWith(@h0 View view, @i0 Object component) {
    return (ActivityApplyInvoiceBinding) ViewDataBinding.q(component, view, R.layout.activity_apply_invoice);
  }
}
