/*
 * Holds one screen's seven title and value text views as final fields, set once by the
 * constructor, plus two bindable variable fields that subclasses fill through the two abstract
 * setters. The views arrive already looked up, so nothing here searches the layout, and the view
 * fields keep the same objects for the binding's whole life.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.credit.CreditListener;
import app.credit.CreditViewModel;

/**
 * Views of activity_credit and its two variables (2: listener, 3: view model), as
 * ActivityFillInvoiceMoreBindingImpl builds and binds them: the credit left, the account period
 * and the bill, each under its title.
 */
public abstract class ActivityFillInvoiceMoreBindingBase extends ViewDataBinding {

    @Bindable
    public CreditListener listener;

    @Bindable
    public CreditViewModel viewModel;

    @NonNull
    public final AppCompatTextView amountText;

    @NonNull
    public final AppCompatTextView creditBalanceTitle;

    @NonNull
    public final AppCompatTextView periodText;

    @NonNull
    public final AppCompatTextView creditDaysTitle;

    @NonNull
    public final AppCompatTextView infoPrefix;

    @NonNull
    public final AppCompatTextView billAmountText;

    @NonNull
    public final AppCompatTextView orderMoneyTitle;

    /**
     * The observer-slot count goes straight to ViewDataBinding, which sizes its registrations by
     * it. Each view argument is stored as given, with no null check.
     */
    public ActivityFillInvoiceMoreBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView amountText, AppCompatTextView creditBalanceTitle, AppCompatTextView periodText,
            AppCompatTextView creditDaysTitle, AppCompatTextView infoPrefix, AppCompatTextView billAmountText,
            AppCompatTextView orderMoneyTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.creditBalanceTitle = creditBalanceTitle;
        this.periodText = periodText;
        this.creditDaysTitle = creditDaysTitle;
        this.infoPrefix = infoPrefix;
        this.billAmountText = billAmountText;
        this.orderMoneyTitle = orderMoneyTitle;
    }

    /**
     * Each subclass decides whether storing a variable also schedules a rebind.
     */
    public abstract void setInvoiceActions(@Nullable CreditListener listener);

    public abstract void setInvoiceViewModel(@Nullable CreditViewModel viewModel);
}
