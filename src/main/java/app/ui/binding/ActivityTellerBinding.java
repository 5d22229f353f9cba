/*
 * Keeps the teller screen's views in step with a PayViewModel and a PayChoiceListener: setters and
 * LiveData callbacks OR bits into mDirtyFlags and request a rebind, and executeBindings later
 * takes those bits and pushes only the values they cover into the texts, the included pay-options
 * binding and the button. The two LiveData texts sit in observer slots 0 and 1, so their changes
 * come back through onFieldChange. The include is invalidated, given the lifecycle owner and
 * executed from here, so it rebinds in the same pass as its parent.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.pay.model.PayChoiceListener;
import app.pay.model.PayViewModel;

import cn.shuxiangmendi.user.R;

/**
 * Binds the teller screen (activity_teller): the countdown (PayViewModel.titleText), the amount
 * (amountText), the pay options include (view_pay_options, which gets both variables) and the pay
 * button (PayChoiceListener.onConfirm). Variables: 2 the PayChoiceListener, 3 the PayViewModel.
 * Dirty bits: 0x1 titleText, 0x2 amountText, 0x8 the listener, 0x10 the view
 * model, 0x20 the full rebind from invalidateAll.
 */
public class ActivityTellerBinding extends ViewDataBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 5 binding slots: the root, the countdown, the amount, the button, and the include at 4,
        // which hangs under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Row 0 makes the root the include's parent, and the three parallel arrays give the
        // include's tag, its slot in the bindings array and its layout, so mapBindings places a
        // PayOptionsBinding at bindings[4].
        sIncludes.setIncludes(0, new String[]{"view_pay_options"},
                new int[]{4}, new int[]{R.layout.view_pay_options});
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x20.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatTextView countDownText;
    @NonNull
    public final AppCompatTextView amountText;
    @NonNull
    public final AppCompatButton payButton;
    @NonNull
    public final PayOptionsBinding payOptions;
    @Nullable
    public PayChoiceListener listener;
    @Nullable
    public PayViewModel viewModel;
    @NonNull
    public final View.OnClickListener payListener;

    public ActivityTellerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityTellerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the two LiveData texts.
        super(bindingComponent, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each found view's binding tag is cleared once the view is held in a field.
        this.rootLayout.setTag(null);
        this.countDownText = (AppCompatTextView) bindings[1];
        this.countDownText.setTag(null);
        this.amountText = (AppCompatTextView) bindings[2];
        this.amountText.setTag(null);
        this.payButton = (AppCompatButton) bindings[3];
        this.payButton.setTag(null);
        this.payOptions = (PayOptionsBinding) bindings[4];
        // Registers the include as a child of this binding.
        setContainedBinding(this.payOptions);
        setRootTag(root);
        // The single handler gets source id 1; it is attached to the button only during a full
        // pass in executeBindings.
        this.payListener = new ClickListener(this, 1);
        // Queues the first full pass: both texts, both variables handed to the include, and the
        // click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 is part of every mask in executeBindings, so
            // this one bit already drives every step.
            mDirtyFlags = 0x20L;
        }
        payOptions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A parent with no bits of its own still reports pending work while the include has some.
        return payOptions.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setListener((PayChoiceListener) variable);
        } else if (3 == variableId) {
            setViewModel((PayViewModel) variable);
        } else {
            // False tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(@Nullable PayChoiceListener listener) {
        this.listener = listener;
        synchronized (this) {
            // 0x8 only meets the 0x28 mask, so a new listener reaches the include without
            // rereading either text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setViewModel(@Nullable PayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 meets the 0x31, 0x32 and 0x30 masks: both LiveData are re-registered on the new
            // model and the include gets it, while the 0x20-only button step is skipped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the include's own LiveData observers follow the same lifecycle.
        payOptions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, the whole-value change, marks a slot dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 0 is titleText and slot 1 amountText, matching the registrations in
            // executeBindings.
            switch (localFieldId) {
                case 0:
                    mDirtyFlags |= 0x1L;
                    return true;
                case 1:
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        // Any other slot id is not observed here and asks for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set while this pass runs are kept for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayViewModel viewModel = this.viewModel;
        CharSequence titleTextValue = null;
        CharSequence amountTextValue = null;
        // Example: a new titleText value sets 0x1, which meets 0x31 here and below, so only the
        // countdown is reread and set, while the amount and include steps are skipped.
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<CharSequence> titleText = viewModel != null ? viewModel.getTitleText() : null;
            // Registering before reading keeps slot 0 pointed at the current model's LiveData;
            // with no model the slot gets null and the countdown is set to null text.
            updateLiveDataRegistration(0, titleText);
            titleTextValue = titleText != null ? titleText.getValue() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<CharSequence> amount = viewModel != null ? viewModel.getAmountText() : null;
            updateLiveDataRegistration(1, amount);
            amountTextValue = amount != null ? amount.getValue() : null;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countDownText, titleTextValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amountTextValue);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The listener goes to the include through setPayOptionInfo, and the view model goes
            // through setSelectedPayOption just below.
            this.payOptions.setPayOptionInfo(this.listener);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.payOptions.setSelectedPayOption(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The handler itself never changes, so it is only set on a full pass.
            this.payButton.setOnClickListener(payListener);
        }
        // Runs the include's pending bindings now, in the same pass as its parent.
        ViewDataBinding.executeBindingsOn(payOptions);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored because the button is the only click source; with no listener the
        // tap does nothing.
        PayChoiceListener listener = this.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
