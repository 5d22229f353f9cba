/*
 * Binds the urgent-delivery and carried-over fee rows to an EmergencyViewModel and sends taps on
 * either row to an OrderConfirmListener. setPresenter and three LiveData observer slots set bits
 * in mDirtyFlags; executeBindings re-registers all three LiveData and rewrites both texts and the
 * fee row's visibility. Two click handlers with source ids 1 and 2 share onClick, which picks the
 * listener method by id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.core.click.ClickListener;
import app.coupon.pay.EmergencyViewModel;
import app.coupon.pay.OrderConfirmListener;
import app.form.ViewBindingAdapters;

/**
 * Binds item_order_confirm_other (急速送 & 上次补差 card): the urgent row shows
 * EmergencyViewModel.displayText, a tap goes to OrderConfirmListener.onConfirm (choose the
 * delivery); the carried-over fee row shows input while emergency is true, a tap goes to onDismiss
 * (the carried-over fee's detail).
 */
public class ItemOrderConfirmOtherBinding2 extends ItemOrderConfirmOtherBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout urgentLayout;
    @NonNull
    public final AppCompatTextView urgentText;
    @NonNull
    public final LinearLayout lastFeeLayout;
    @NonNull
    public final AppCompatTextView lastFeeText;
    // listeners
    @Nullable
    public final View.OnClickListener urgentClick;
    @Nullable
    public final View.OnClickListener lastFeeClick;

    public ItemOrderConfirmOtherBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five tagged views, indices 0 to 4; index 0 goes to the superclass
        // as the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemOrderConfirmOtherBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observer slots: presenter.displayText, presenter.input, presenter.emergency.
        super(bindingComponent, root, 3, (LinearLayout) bindings[0]);
        // Each found view's binding tag is cleared once the view is held in a field.
        this.rootLayout.setTag(null);
        this.urgentLayout = (LinearLayout) bindings[1];
        this.urgentLayout.setTag(null);
        this.urgentText = (AppCompatTextView) bindings[2];
        this.urgentText.setTag(null);
        this.lastFeeLayout = (LinearLayout) bindings[3];
        this.lastFeeLayout.setTag(null);
        this.lastFeeText = (AppCompatTextView) bindings[4];
        this.lastFeeText.setTag(null);
        setRootTag(root);
        this.urgentClick = new ClickListener(this, 1);
        // Source ids 1 and 2 tell onClick which row was tapped.
        this.lastFeeClick = new ClickListener(this, 2);
        // Queues the first full pass with 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x20 meets both masks in executeBindings.
            mDirtyFlags = 0x20L;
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
            setViewModel((OrderConfirmListener) variable);
        }
        else if (3 == variableId) {
            setPresenter((EmergencyViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout.
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable OrderConfirmListener viewModel) {
        // Read only when a tap arrives, so no view changes here.
        this.viewModel = viewModel;
        notifyPropertyChanged(2);
    }

    @Override
    public void setPresenter(@Nullable EmergencyViewModel presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x10 meets 0x37 only, so the LiveData are re-registered on the new presenter but the
            // click handlers are not set again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 3) {
            synchronized(this) {
                // The slot number is the bit position: slot 2, emergency, sets 1L << 2 = 0x4.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set during this pass survive until the
            // next one.
            mDirtyFlags = 0;
        }
        EmergencyViewModel presenter = this.presenter;
        // 0x37 is bits 0 to 2 plus 0x10 and 0x20, so any LiveData change, a new presenter or a
        // full pass rereads all three values.
        if ((dirtyFlags & 0x37L) != 0) {
            LiveData<CharSequence> display = presenter != null ? presenter.getDisplayText() : null;
            // With no presenter each slot gets null and drops its earlier LiveData.
            updateLiveDataRegistration(0, display);
            LiveData<CharSequence> input = presenter != null ? presenter.getInput() : null;
            updateLiveDataRegistration(1, input);
            LiveData<Boolean> emergency = presenter != null ? presenter.getEmergency() : null;
            updateLiveDataRegistration(2, emergency);
            TextViewBindingAdapter.setText(this.urgentText, display != null ? display.getValue() : null);
            TextViewBindingAdapter.setText(this.lastFeeText, input != null ? input.getValue() : null);
            // safeUnbox turns a null emergency value, or no presenter, into false before it
            // reaches setVisible.
            ViewBindingAdapters.setVisible(this.lastFeeLayout, safeUnbox(emergency != null ? emergency.getValue() : null));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Both handlers read viewModel when tapped, so they only have to be attached once.
            this.urgentLayout.setOnClickListener(urgentClick);
            this.lastFeeLayout.setOnClickListener(lastFeeClick);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        OrderConfirmListener viewModel = this.viewModel;
        // With no listener set, taps on either row do nothing.
        if (viewModel == null) {
            return;
        }
        // Any source id other than 1 or 2 falls through the switch with no call.
        switch(sourceId) {
            case 1:
                viewModel.onConfirm();
                break;
            case 2:
                viewModel.onDismiss();
                break;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0-2 (0x1L-0x4L): presenter.displayText, presenter.input, presenter.emergency
        flag 4 (0x10L): presenter
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
