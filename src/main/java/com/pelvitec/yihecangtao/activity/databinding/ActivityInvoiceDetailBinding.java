/*
 * Declares the data-binding base for the invoice detail layout. The constructor receives the
 * eleven label views and passes the binding component, root view and local field count on to
 * ViewDataBinding. The two bindable variables, the click handler and the invoice view model, are
 * stored by the implementing class through the abstract setters.
 */
package com.pelvitec.yihecangtao.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.invoice.InvoiceDetailViewModel;
import app.invoice.InvoiceView;

/**
 * Binding for activity_invoice_detail as InvoiceDetailActivity sees it: the row labels and the two
 * variables (2 the click handler, 3 the view model). app.ui.binding.InvoiceDetailBinding binds them.
 */
public abstract class ActivityInvoiceDetailBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView addressPre;
    @NonNull
    public final AppCompatTextView applyTimePre;
    @NonNull
    public final AppCompatTextView areaPre;
    @NonNull
    public final AppCompatTextView contentPre;
    @NonNull
    public final AppCompatTextView emailPre;
    @NonNull
    public final AppCompatTextView phonePre;
    @NonNull
    public final AppCompatTextView pricePre;
    @NonNull
    public final AppCompatTextView receiptPre;
    @NonNull
    public final AppCompatTextView taxNumberPre;
    @NonNull
    public final AppCompatTextView titlePre;
    @NonNull
    public final AppCompatTextView tourPre;

    /**
     * Protected so the implementing setters can store them; both stay null until set.
     */
    @Bindable
    protected InvoiceView mClickHandler;
    @Bindable
    protected InvoiceDetailViewModel mInvoiceViewModel;

    /**
     * The label arguments are taken in alphabetical order, and callers must pass them in that same
     * order, since they are all the same type and a swap would compile.
     */
    protected ActivityInvoiceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView addressPre, AppCompatTextView applyTimePre, AppCompatTextView areaPre
        , AppCompatTextView contentPre, AppCompatTextView emailPre, AppCompatTextView phonePre
        , AppCompatTextView pricePre, AppCompatTextView receiptPre, AppCompatTextView taxNumberPre
        , AppCompatTextView titlePre, AppCompatTextView tourPre
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressPre = addressPre;
        this.applyTimePre = applyTimePre;
        this.areaPre = areaPre;
        this.contentPre = contentPre;
        this.emailPre = emailPre;
        this.phonePre = phonePre;
        this.pricePre = pricePre;
        this.receiptPre = receiptPre;
        this.taxNumberPre = taxNumberPre;
        this.titlePre = titlePre;
        this.tourPre = tourPre;
    }

    public abstract void setClickHandler(@Nullable InvoiceView ClickHandler);

    public abstract void setInvoiceViewModel(@Nullable InvoiceDetailViewModel InvoiceViewModel);
}
