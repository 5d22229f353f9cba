/*
 * Holds the views of the activity_fill_invoice_more layout as final fields, two bindable
 * variables, and static factories that inflate or bind that layout. Each inflate or bind overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one. That overload calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id and casts the result to this type. The setters are abstract, so a concrete subclass
 * decides how a new value is stored and when views are rebound, while the getters only return the
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.invoice.InvoiceFillViewModel;
import app.invoice.RefreshCallback;

public abstract class ActivityFillInvoiceMoreBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView creditBalanceText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView creditDaysText;
    @NonNull
    public final androidx.cardview.widget.CardView infoCard;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton submitButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView orderMoneyTitle;
    @Bindable
    public RefreshCallback invoiceActions;
    @Bindable
    public InvoiceFillViewModel invoiceViewModel;
    /**
     * Receives views that the caller has already located. _localFieldCount is handed to
     * ViewDataBinding as the number of observable fields this binding will track.
     */
    public ActivityFillInvoiceMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView creditBalanceText
        , androidx.appcompat.widget.AppCompatTextView creditDaysText
        , androidx.cardview.widget.CardView infoCard
        , androidx.appcompat.widget.AppCompatButton submitButton
        , androidx.appcompat.widget.AppCompatTextView orderMoneyTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.creditBalanceText = creditBalanceText;
        this.creditDaysText = creditDaysText;
        this.infoCard = infoCard;
        this.submitButton = submitButton;
        this.orderMoneyTitle = orderMoneyTitle;
    }
    /**
     * Abstract so the subclass can mark its own dirty state and request a rebind when the listener
     * changes.
     */
    public abstract void setInvoiceActions(@Nullable RefreshCallback InvoiceActions);
    @Nullable
    public RefreshCallback getInvoiceActions() {
        return invoiceActions;
    }
    public abstract void setInvoiceViewModel(@Nullable InvoiceFillViewModel InvoiceViewModel);
    @Nullable
    public InvoiceFillViewModel getInvoiceViewModel() {
        return invoiceViewModel;
    }
    /**
     * Inflates with no parent, because the delegate passes null and false, so the returned root is
     * not attached to any view.
     */
    @NonNull
    public static ActivityFillInvoiceMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the layout is added to root. With false, root only supplies layout
     * parameters, as with LayoutInflater.
     */
    @NonNull
    public static ActivityFillInvoiceMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every other inflate overload ends here, where the layout id and the optional component reach
     * inflateInternal.
     */
    @Deprecated
    @NonNull
    public static ActivityFillInvoiceMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityFillInvoiceMoreBinding)ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.activity_fill_invoice_more, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityFillInvoiceMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityFillInvoiceMoreBinding)ViewDataBinding.inflateInternal(inflater, cn.shuxiangmendi.user.R.layout.activity_fill_invoice_more, null, false, component);
    }
    /**
     * Wraps a view tree already inflated from activity_fill_invoice_more instead of inflating a
     * new one.
     */
    public static ActivityFillInvoiceMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityFillInvoiceMoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFillInvoiceMoreBinding)ViewDataBinding.bind(component, view, cn.shuxiangmendi.user.R.layout.activity_fill_invoice_more);
    }
}
