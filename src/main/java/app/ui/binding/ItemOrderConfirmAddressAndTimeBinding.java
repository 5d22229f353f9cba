/*
 * Fills the address and delivery card from an AddressViewModel and sends taps on the address card
 * to an OrderCallback. setAddressViewModel and six LiveData observer slots set bits in
 * mDirtyFlags; executeBindings then re-registers all six LiveData and rewrites every view in one
 * pass. The OrderCallback is kept only for onClick and never causes a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.core.click.ClickListener;
import app.coupon.pay.AddressViewModel;
import app.form.ViewBindingAdapters;
import app.order.OrderCallback;

/**
 * Binds item_order_confirm_address_and_time: the address card (area, name and detail or the
 * choose-address prompt, receiver and phone) from AddressViewModel, and the delivery row
 * (warehouse as hintText, time as inputText, shown while enabled). A tap on the address card goes
 * to OrderCallback.onAddressChosen.
 */
public class ItemOrderConfirmAddressAndTimeBinding extends ViewDataBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout addressLayout;
    @NonNull
    public final AppCompatTextView areaText;
    @NonNull
    public final AppCompatTextView nameDetailText;
    @NonNull
    public final AppCompatTextView phoneText;
    @NonNull
    public final AppCompatTextView warehouseText;
    @NonNull
    public final AppCompatTextView timeText;
    @Bindable
    protected OrderCallback viewModel;
    @Bindable
    protected AddressViewModel addressViewModel;
    // listeners
    @Nullable
    public final View.OnClickListener addressClick;

    public ItemOrderConfirmAddressAndTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects seven tagged views, indices 0 to 6, assigned in that order below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemOrderConfirmAddressAndTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observer slots: areaText, nameDetailText, phoneText, hintText, inputText, enabled.
        super(bindingComponent, root, 6);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each found view's binding tag is cleared once the view is held in a field.
        this.rootLayout.setTag(null);
        this.addressLayout = (LinearLayout) bindings[1];
        this.addressLayout.setTag(null);
        this.areaText = (AppCompatTextView) bindings[2];
        this.areaText.setTag(null);
        this.nameDetailText = (AppCompatTextView) bindings[3];
        this.nameDetailText.setTag(null);
        this.phoneText = (AppCompatTextView) bindings[4];
        this.phoneText.setTag(null);
        this.warehouseText = (AppCompatTextView) bindings[5];
        this.warehouseText.setTag(null);
        this.timeText = (AppCompatTextView) bindings[6];
        this.timeText.setTag(null);
        setRootTag(root);
        // The single handler gets source id 1; it is attached to the address card only on a full
        // pass.
        this.addressClick = new ClickListener(this, 1);
        // Queues the first full pass with 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x100 meets both masks in executeBindings.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No includes here, so only the own bits count.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (2 == variableId) {
            setViewModel((OrderCallback) variable);
        }
        else if (3 == variableId) {
            setAddressViewModel((AddressViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout.
            return false;
        }
        return true;
    }

    public void setViewModel(@Nullable OrderCallback viewModel) {
        // Read only when a tap arrives, so no view changes here.
        this.viewModel = viewModel;
        notifyPropertyChanged(2);
    }

    public void setAddressViewModel(@Nullable AddressViewModel addressViewModel) {
        this.addressViewModel = addressViewModel;
        synchronized(this) {
            // 0x80 meets 0x1bf only, so the texts are rebound but the click handler is not set
            // again.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 6) {
            synchronized(this) {
                // The slot number is the bit position: slot 4, inputText, sets 1L << 4 = 0x10.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T> T observe(int slot, LiveData<T> liveData) {
        updateLiveDataRegistration(slot, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass survive until the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressViewModel vm = this.addressViewModel;
        // every value is read again on any change: the card is small
        if ((dirtyFlags & 0x1bfL) != 0) {
            TextViewBindingAdapter.setText(this.areaText, observe(0, vm != null ? vm.getAreaText() : null));
            TextViewBindingAdapter.setText(this.nameDetailText, observe(1, vm != null ? vm.getNameDetailText() : null));
            TextViewBindingAdapter.setText(this.phoneText, observe(2, vm != null ? vm.getPhoneText() : null));
            TextViewBindingAdapter.setText(this.warehouseText, observe(3, vm != null ? vm.getHintText() : null));
            TextViewBindingAdapter.setText(this.timeText, observe(4, vm != null ? vm.getInputText() : null));
            // safeUnbox turns a null enabled value, or no model at all, into false before it
            // reaches setVisible.
            ViewBindingAdapters.setVisible(this.timeText, safeUnbox(observe(5, vm != null ? vm.getEnabled() : null)));
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The handler reads viewModel when tapped, so it only has to be attached once.
            this.addressLayout.setOnClickListener(addressClick);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored because the address card is the only click source; with no callback
        // the tap does nothing.
        OrderCallback viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onAddressChosen();
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0-5 (0x1L-0x20L): addressViewModel.areaText, nameDetailText, phoneText, hintText, inputText, enabled
        flag 7 (0x80L): addressViewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
