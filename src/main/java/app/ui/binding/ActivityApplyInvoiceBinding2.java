/*
 * Keeps the invoice form and its InvoiceFillViewModel in step. Each of fifteen LiveData slots has
 * one dirty bit, which onFieldChange sets when that value changes, while setting the view model or
 * invalidateAll sets the FULL bit. executeBindings then takes and clears the flags, re-reads and
 * re-registers every slot, and pushes the values into the views; only a FULL pass attaches click
 * listeners and text watchers. Typing flows back through writeBack into the matching
 * MutableLiveData, and taps reach the current InvoiceEditListener through onClick by the source
 * ids set there.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.form.ViewBindingAdapters;
import app.invoice.InvoiceEditListener;
import app.invoice.InvoiceFillViewModel;

/**
 * Binds activity_apply_invoice: the paper / electronic and personal / company tabs (feeAutoCalc,
 * isPersonal), the title and tax number, the receiver card of a paper invoice (receipt, phone,
 * area, address), the email of an electronic one, the more-options summary, the order amount
 * (companyAddressError), the postage text and the pay choice (shown while belowFullMoney), and the
 * submit button. The edit fields write back into their LiveData; taps go to the
 * InvoiceEditListener (variable 2), the view model is variable 3.
 */
public class ActivityApplyInvoiceBinding2 extends ActivityApplyInvoiceBinding implements ClickListener.ClickHandler {

    /**
     * Both are null: the layout has no included layouts and no views looked up by id, so every
     * view comes from its binding_ tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views: tags binding_1 to binding_20
    @NonNull
    public final AppCompatTextView paperTab;
    @NonNull
    public final AppCompatTextView digitalTab;
    @NonNull
    public final AppCompatTextView personalTab;
    @NonNull
    public final AppCompatTextView companyTab;
    @NonNull
    public final AppCompatEditText titleEdit;
    @NonNull
    public final LinearLayout taxLayout;
    @NonNull
    public final AppCompatEditText taxEdit;
    @NonNull
    public final AppCompatEditText receiptEdit;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final AppCompatTextView areaText;
    @NonNull
    public final AppCompatEditText addressEdit;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final AppCompatEditText emailEdit;
    @NonNull
    public final AppCompatTextView moreText;

    // slots of the observed LiveData, in this order
    private static final int SLOTS = 15;

    /**
     * The 21 entries of the bindings array are the root at index 0 and the tagged views at 1 to
     * 20.
     */
    public ActivityApplyInvoiceBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActivityApplyInvoiceBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 8, 16, 17, 18, 19 and 20 go to the superclass constructor, which holds those
        // views; the other tagged views are kept as fields here.
        super(bindingComponent, root, SLOTS
                , (AppCompatTextView) bindings[16]
                , (CardView) bindings[8]
                , (AppCompatButton) bindings[20]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[19]
                , (AppCompatTextView) bindings[17]
                );
        ((View) bindings[0]).setTag(null);
        this.paperTab = (AppCompatTextView) bindings[1];
        this.digitalTab = (AppCompatTextView) bindings[2];
        this.personalTab = (AppCompatTextView) bindings[3];
        this.companyTab = (AppCompatTextView) bindings[4];
        this.titleEdit = (AppCompatEditText) bindings[5];
        this.taxLayout = (LinearLayout) bindings[6];
        this.taxEdit = (AppCompatEditText) bindings[7];
        this.receiptEdit = (AppCompatEditText) bindings[9];
        this.phoneEdit = (AppCompatEditText) bindings[10];
        this.areaText = (AppCompatTextView) bindings[11];
        this.addressEdit = (AppCompatEditText) bindings[12];
        this.emailLayout = (LinearLayout) bindings[13];
        this.emailEdit = (AppCompatEditText) bindings[14];
        this.moreText = (AppCompatTextView) bindings[15];
        // Clears the tag of each mapped view from 1 to 20, so no layout tag stays on a view once
        // it is bound.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Ties the root view to this binding; invalidateAll then schedules the first, full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than added to, which loses nothing because a FULL pass
            // re-reads every slot anyway.
            mDirtyFlags = FULL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a pass is still due, so a new binding counts as pending until its
            // first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable ids 2 and 3 are handled; any other id answers false, telling the caller
        // this layout has no such variable.
        if (2 == variableId) {
            setTitle((InvoiceEditListener) variable);
        }
        else if (3 == variableId) {
            setInvoice((InvoiceFillViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable InvoiceEditListener title) {
        // Read only when a tap arrives, so no view changes here.
        this.title = title;
        notifyPropertyChanged(2);
    }

    @Override
    public void setInvoice(@Nullable InvoiceFillViewModel invoice) {
        this.invoice = invoice;
        synchronized(this) {
            // A new view model marks a FULL pass, so the next pass registers all fifteen slots on
            // the new LiveData and attaches listeners and watchers again.
            mDirtyFlags |= FULL;
        }
        notifyPropertyChanged(3);
        // The rebind is requested only after the flags are set, so the pass it schedules sees
        // FULL.
        super.requestRebind();
    }

    /**
     * Answering true makes ViewDataBinding schedule a rebind, while false ignores the event.
     * Example: the phone LiveData (slot 5) changing sets bit 1L << 5 = 32, and the pass that
     * follows runs without FULL.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot is a LiveData, whose value changes arrive with fieldId 0.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= SLOTS) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /** Registers slot [slot] on [data] and answers its value. */
    private <T> T read(int slot, @Nullable LiveData<T> data) {
        // Registering a null LiveData drops the observer on that slot, so LiveData of a previous
        // view model stop triggering passes.
        updateLiveDataRegistration(slot, data);
        return data != null ? data.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during the
            // pass sets fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        // The view model is read once. When it is null every slot reads null and safeUnbox turns
        // the Boolean slots into false, so the form shows the paper tab selected, the receiver
        // card visible and the email row hidden.
        InvoiceFillViewModel vm = this.invoice;
        // Every pass re-reads all slots: the form is small, and setText skips unchanged text, so
        // an edit field being typed into keeps its cursor.
        boolean digital = safeUnbox(read(0, vm != null ? vm.getFeeAutoCalc() : null));
        // personal stays a nullable Boolean, and null leaves both the personal and the company tab
        // unselected.
        Boolean personal = read(1, vm != null ? vm.isPersonal() : null);
        String titleText = read(2, vm != null ? vm.getTitle() : null);
        String taxNum = read(3, vm != null ? vm.getTaxNum() : null);
        String receipt = read(4, vm != null ? vm.getReceipt() : null);
        String phone = read(5, vm != null ? vm.getPhone() : null);
        String area = read(6, vm != null ? vm.getArea() : null);
        String address = read(7, vm != null ? vm.getAddress() : null);
        String email = read(8, vm != null ? vm.getEmail() : null);
        String more = read(9, vm != null ? vm.getMoreOptionsText() : null);
        CharSequence amount = read(10, vm != null ? vm.getCompanyAddressError() : null);
        CharSequence postFee = read(11, vm != null ? vm.getPostFeeText() : null);
        boolean below = safeUnbox(read(12, vm != null ? vm.getBelowFullMoney() : null));
        boolean wx = safeUnbox(read(13, vm != null ? vm.getWxSelected() : null));
        boolean ali = safeUnbox(read(14, vm != null ? vm.getAliSelected() : null));

        // FULL is bit 15, value 32768. A pass caused only by a slot change, such as 32 for phone,
        // leaves it clear and skips this block.
        if ((dirtyFlags & FULL) != 0) {
            // listeners and text watchers are attached once, on a full pass
            this.paperTab.setOnClickListener(new ClickListener(this, 1));
            this.digitalTab.setOnClickListener(new ClickListener(this, 2));
            this.personalTab.setOnClickListener(new ClickListener(this, 3));
            this.companyTab.setOnClickListener(new ClickListener(this, 4));
            this.areaText.setOnClickListener(new ClickListener(this, 5));
            this.moreText.setOnClickListener(new ClickListener(this, 6));
            this.amountText.setOnClickListener(new ClickListener(this, 7));
            this.leftLayout.setOnClickListener(new ClickListener(this, 8));
            this.rightLayout.setOnClickListener(new ClickListener(this, 9));
            this.submitButton.setOnClickListener(new ClickListener(this, 10));
            // Only the last argument is set, the attribute-changed listener, which fires on each
            // change of the text.
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, writeBack(this.titleEdit, 2));
            TextViewBindingAdapter.setTextWatcher(this.taxEdit, null, null, null, writeBack(this.taxEdit, 3));
            TextViewBindingAdapter.setTextWatcher(this.receiptEdit, null, null, null, writeBack(this.receiptEdit, 4));
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, writeBack(this.phoneEdit, 5));
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, null, writeBack(this.addressEdit, 7));
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, writeBack(this.emailEdit, 8));
        }
        this.paperTab.setSelected(!digital);
        this.digitalTab.setSelected(digital);
        this.personalTab.setSelected(personal != null && personal);
        this.companyTab.setSelected(personal != null && !personal);
        // The tax number row is shown unless personal is true, so it also shows while that choice
        // is still null.
        ViewBindingAdapters.setVisible(this.taxLayout, personal == null || !personal);
        ViewBindingAdapters.setVisible(this.card, !digital);
        ViewBindingAdapters.setVisible(this.emailLayout, digital);
        TextViewBindingAdapter.setText(this.titleEdit, titleText);
        TextViewBindingAdapter.setText(this.taxEdit, taxNum);
        TextViewBindingAdapter.setText(this.receiptEdit, receipt);
        TextViewBindingAdapter.setText(this.phoneEdit, phone);
        TextViewBindingAdapter.setText(this.areaText, area);
        TextViewBindingAdapter.setText(this.addressEdit, address);
        TextViewBindingAdapter.setText(this.emailEdit, email);
        TextViewBindingAdapter.setText(this.moreText, more);
        TextViewBindingAdapter.setText(this.amountText, amount);
        TextViewBindingAdapter.setText(this.hintText, postFee);
        // belowFullMoney alone decides whether the postage text and both pay choices are shown.
        ViewBindingAdapters.setVisible(this.hintText, below);
        ViewBindingAdapters.setVisible(this.leftLayout, below);
        ViewBindingAdapters.setVisible(this.rightLayout, below);
        this.leftLayout.setSelected(wx);
        this.rightLayout.setSelected(ali);
    }

    /** Writes what is typed into [edit] back into the view model's LiveData of slot [slot]. */
    private InverseBindingListener writeBack(final AppCompatEditText edit, final int slot) {
        return () -> {
            // The view model is looked up when the text changes, not when the watcher was made.
            // Typing before setInvoice is dropped, and later typing goes to the current model.
            InvoiceFillViewModel vm = this.invoice;
            if (vm == null) {
                return;
            }
            MutableLiveData<String> target;
            // Slot numbers match the dirty bits, and slot 8 falls to default and writes the email.
            // Example: typing in taxEdit uses slot 3 and sets vm.getTaxNum(); that change sets bit
            // 3, and the rebind finds the same text already in taxEdit.
            switch (slot) {
                case 2: target = vm.getTitle(); break;
                case 3: target = vm.getTaxNum(); break;
                case 4: target = vm.getReceipt(); break;
                case 5: target = vm.getPhone(); break;
                case 7: target = vm.getAddress(); break;
                default: target = vm.getEmail(); break;
            }
            target.setValue(TextViewBindingAdapter.getTextString(edit));
        };
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The listener is the one last given to setTitle; with none set, taps do nothing.
        InvoiceEditListener listener = this.title;
        if (listener == null) {
            return;
        }
        // Source ids are the ones given to each ClickListener in executeBindings; an id outside 1
        // to 10 is ignored.
        switch (sourceId) {
            case 1: listener.onPaper(); break;
            case 2: listener.onDigital(); break;
            case 3: listener.onPersonal(); break;
            case 4: listener.onCompany(); break;
            case 5: listener.onAddress(); break;
            case 6: listener.onMoreOption(); break;
            case 7: listener.onViewOrders(); break;
            case 8: listener.onWx(); break;
            case 9: listener.onAli(); break;
            case 10: listener.onSubmit(); break;
        }
    }

    // dirty flags: bit n for LiveData slot n (0 feeAutoCalc, 1 isPersonal, 2 title, 3 taxNum,
    // 4 receipt, 5 phone, 6 area, 7 address, 8 email, 9 moreOptionsText, 10 companyAddressError,
    // 11 postFeeText, 12 belowFullMoney, 13 wxSelected, 14 aliSelected), FULL for a full pass
    private static final long FULL = 1L << SLOTS;
    /**
     * It starts with every bit set, FULL included, so the binding reads as pending before the
     * constructor's invalidateAll sets it to FULL.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
