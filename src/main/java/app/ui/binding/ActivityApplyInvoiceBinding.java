/*
 * Abstract data binding class for the activity_apply_invoice layout. It stores six view references
 * handed in by a subclass constructor and two bindable variables: title, which holds an
 * InvoiceEditListener, and invoice, which holds an InvoiceFillViewModel. A subclass must supply
 * the setters for both variables. The static factories either inflate the layout or bind an
 * existing view through ViewDataBinding, then cast the result to this type; the variants without a
 * component all funnel into the ones that take one.
 */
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ActivityApplyInvoiceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * Null until a subclass setter stores a listener; getTitle returns this field directly.
   */
  @Bindable
  public InvoiceEditListener title;

  @Bindable
  public InvoiceFillViewModel invoice;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass will
   * track; the views are stored as given, with no null check.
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
   * Because getTitle and getInvoice read the fields directly, an implementation that does not
   * assign the field leaves the getter returning the old value.
   */
  public abstract void setTitle(@Nullable InvoiceEditListener title);

  @Nullable
  public InvoiceEditListener getTitle() {
    return title;
  }

  public abstract void setInvoice(@Nullable InvoiceFillViewModel invoice);

  @Nullable
  public InvoiceFillViewModel getInvoice() {
    return invoice;
  }

  /**
   * Every factory below uses the same layout id. The variants without a component pass DataBindingUtil.getDefaultComponent() in
   * its place.
   */
  @NonNull
  public static ActivityApplyInvoiceBinding inflateFrom(@NonNull LayoutInflater inflater) {
    return inflateFromWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityApplyInvoiceBinding inflateFromWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a root view not yet added to any hierarchy, so
    // the caller must attach it.
    return (ActivityApplyInvoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_apply_invoice, null, false, component);
  }

  @NonNull
  public static ActivityApplyInvoiceBinding inflateFromGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateFromGroupWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityApplyInvoiceBinding inflateFromGroupWith(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a parent lets inflation use its layout parameters; attachToRoot true also adds the
    // new root to that parent.
    return (ActivityApplyInvoiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_apply_invoice, root, attachToRoot, component);
  }

  /**
   * Unlike the inflate factories, this result is not marked with NonNull.
   */
  public static ActivityApplyInvoiceBinding bindView(@NonNull View view) {
    return bindViewWith(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApplyInvoiceBinding bindViewWith(@NonNull View view, @Nullable Object component) {
    return (ActivityApplyInvoiceBinding) ViewDataBinding.bind(component, view, R.layout.activity_apply_invoice);
  }
}
