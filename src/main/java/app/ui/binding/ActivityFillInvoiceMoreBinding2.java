/*
 * Keeps the invoice extras form in step with InvoiceFillViewModel using nine observer slots plus
 * one extra full-pass bit, FULL. Setting the view model or calling invalidateAll sets FULL; a
 * LiveData change sets only its slot bit. Any nonzero flags make executeBindings re-register and
 * redraw all nine values, while FULL alone decides whether the click and text-change listeners are
 * attached anew. Edits flow back through writeBack, and the submit tap through onClick.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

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
import app.invoice.InvoiceFillViewModel;
import app.invoice.RefreshCallback;

/**
 * Binds activity_fill_invoice_more: the five optional fields (company address, phone, bank, bank
 * account, remark) two-way on their LiveData, the three counters (company address and phone in
 * creditBalanceText / creditDaysText, the remark in orderMoneyTitle), and the submit button,
 * enabled by canSubmit, whose tap goes to the RefreshCallback (variable 2). The view model is
 * variable 3.
 */
public class ActivityFillInvoiceMoreBinding2 extends ActivityFillInvoiceMoreBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so no view is looked up by id; mapBindings finds every view through its tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views: tags binding_1 to binding_10
    @NonNull
    public final AppCompatEditText companyAddressEdit;
    @NonNull
    public final AppCompatEditText companyPhoneEdit;
    @NonNull
    public final AppCompatEditText companyBankEdit;
    @NonNull
    public final AppCompatEditText bankAccountEdit;
    @NonNull
    public final AppCompatEditText moreMarkEdit;

    // slots of the observed LiveData: 0 companyAddress, 1 companyPhone, 2 companyBank,
    // 3 bankAccount, 4 moreMark, 5 companyAddressCounter, 6 companyPhoneCounter, 7 moreCounter,
    // 8 canSubmit
    private static final int SLOTS = 9;

    public ActivityFillInvoiceMoreBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 and the ten tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityFillInvoiceMoreBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // SLOTS sets how many LiveData observers the base keeps; it has to cover the slot numbers
        // read uses, 0 to 8.
        super(bindingComponent, root, SLOTS
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[5]
                , (CardView) bindings[1]
                , (AppCompatButton) bindings[10]
                , (AppCompatTextView) bindings[9]
                );
        this.companyAddressEdit = (AppCompatEditText) bindings[2];
        this.companyPhoneEdit = (AppCompatEditText) bindings[4];
        this.companyBankEdit = (AppCompatEditText) bindings[6];
        this.bankAccountEdit = (AppCompatEditText) bindings[7];
        this.moreMarkEdit = (AppCompatEditText) bindings[8];
        // Each of the 11 slots is cast and cleared, which relies on mapBindings having found a
        // view for every one.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // FULL is 1L << 9 = 0x200, the bit just above slots 0 to 8, so it never overlaps a
            // LiveData change bit.
            mDirtyFlags = FULL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (2 == variableId) {
            setInvoiceActions((RefreshCallback) variable);
        }
        else if (3 == variableId) {
            setInvoiceViewModel((InvoiceFillViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setInvoiceActions(@Nullable RefreshCallback InvoiceActions) {
        // Read only when a tap arrives, so no view changes here.
        this.invoiceActions = InvoiceActions;
        notifyPropertyChanged(2);
    }

    @Override
    public void setInvoiceViewModel(@Nullable InvoiceFillViewModel InvoiceViewModel) {
        this.invoiceViewModel = InvoiceViewModel;
        synchronized(this) {
            // FULL makes the next pass run even if no slot changed, and it also re-attaches the
            // click and text listeners.
            mDirtyFlags |= FULL;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only LiveData value changes (fieldId 0) on slots 0 to 8 count; for example a change on
        // slot 4, the remark, sets 0x10.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= SLOTS) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    private <T> T read(int slot, @Nullable LiveData<T> data) {
        // Registering before reading keeps the slot's observer on the LiveData just read; a null
        // LiveData empties the slot and yields null.
        updateLiveDataRegistration(slot, data);
        return data != null ? data.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no bits set, the views are left as they are.
        if (dirtyFlags == 0) {
            return;
        }
        InvoiceFillViewModel vm = this.invoiceViewModel;
        String address = read(0, vm != null ? vm.getCompanyAddress() : null);
        String phone = read(1, vm != null ? vm.getCompanyPhone() : null);
        String bank = read(2, vm != null ? vm.getCompanyBank() : null);
        String account = read(3, vm != null ? vm.getBankAccount() : null);
        String mark = read(4, vm != null ? vm.getMoreMark() : null);
        String addressCounter = read(5, vm != null ? vm.getCompanyAddressCounter() : null);
        String phoneCounter = read(6, vm != null ? vm.getCompanyPhoneCounter() : null);
        String moreCounter = read(7, vm != null ? vm.getMoreCounter() : null);
        // safeUnbox turns a null or missing canSubmit into false, keeping submit disabled without
        // a view model.
        boolean canSubmit = safeUnbox(read(8, vm != null ? vm.getCanSubmit() : null));

        // Listeners are attached only on a full pass; a slot change such as 0x10 leaves the
        // existing ones in place.
        if ((dirtyFlags & FULL) != 0) {
            this.submitButton.setOnClickListener(new ClickListener(this, 1));
            TextViewBindingAdapter.setTextWatcher(this.companyAddressEdit, null, null, null, writeBack(this.companyAddressEdit, 0));
            TextViewBindingAdapter.setTextWatcher(this.companyPhoneEdit, null, null, null, writeBack(this.companyPhoneEdit, 1));
            TextViewBindingAdapter.setTextWatcher(this.companyBankEdit, null, null, null, writeBack(this.companyBankEdit, 2));
            TextViewBindingAdapter.setTextWatcher(this.bankAccountEdit, null, null, null, writeBack(this.bankAccountEdit, 3));
            TextViewBindingAdapter.setTextWatcher(this.moreMarkEdit, null, null, null, writeBack(this.moreMarkEdit, 4));
        }
        // The adapter skips each setText whose text already matches, so a value the user just
        // typed and wrote back does not rewrite the field.
        TextViewBindingAdapter.setText(this.companyAddressEdit, address);
        TextViewBindingAdapter.setText(this.companyPhoneEdit, phone);
        TextViewBindingAdapter.setText(this.companyBankEdit, bank);
        TextViewBindingAdapter.setText(this.bankAccountEdit, account);
        TextViewBindingAdapter.setText(this.moreMarkEdit, mark);
        TextViewBindingAdapter.setText(this.creditBalanceText, addressCounter);
        TextViewBindingAdapter.setText(this.creditDaysText, phoneCounter);
        TextViewBindingAdapter.setText(this.orderMoneyTitle, moreCounter);
        this.submitButton.setEnabled(canSubmit);
    }

    /** Writes what is typed into [edit] back into the view model's LiveData of slot [slot]. */
    private InverseBindingListener writeBack(final AppCompatEditText edit, final int slot) {
        // The view model is fetched when the text changes, not when the listener is made, so edits
        // land in whichever view model is current; with none they are dropped.
        return () -> {
            InvoiceFillViewModel vm = this.invoiceViewModel;
            if (vm == null) {
                return;
            }
            MutableLiveData<String> target;
            switch (slot) {
                case 0: target = vm.getCompanyAddress(); break;
                case 1: target = vm.getCompanyPhone(); break;
                case 2: target = vm.getCompanyBank(); break;
                case 3: target = vm.getBankAccount(); break;
                // Slot 4, the remark, takes the default branch, which also catches any other
                // number.
                default: target = vm.getMoreMark(); break;
            }
            // setValue fires that slot's observer, so the next pass redraws the form.
            target.setValue(TextViewBindingAdapter.getTextString(edit));
        };
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked: the binding only ever creates ClickListeners with id 1, so any
        // tap means submit.
        RefreshCallback actions = this.invoiceActions;
        if (actions != null) {
            actions.onRefresh();
        }
    }

    private static final long FULL = 1L << SLOTS;
    public long mDirtyFlags = 0xffffffffffffffffL;
}
