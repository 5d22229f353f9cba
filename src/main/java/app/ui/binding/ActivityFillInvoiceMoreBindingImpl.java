/*
 * Binds the invoice screen: it observes five LiveData values of a CreditViewModel and copies them
 * into three text views, the info container's visibility and the submit button's enabled state. It
 * also routes two clicks to a CreditListener. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and refreshes only the views whose bits are set. Bits 0x1 to 0x10 stand for the five
 * LiveData slots, 0x20 for the listener, 0x40 for the view model and 0x80 for a full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.core.click.ClickListener;
import app.credit.CreditListener;
import app.credit.CreditViewModel;
import app.form.ViewBindingAdapters;
import cn.shuxiangmendi.user.R;

/**
 * Implements ClickHandler so both ClickListener objects call back into onClick with their own
 * source id.
 */
public class ActivityFillInvoiceMoreBindingImpl extends ActivityFillInvoiceMoreBindingBase implements ClickListener.ClickHandler {

    /**
     * No included layouts carry bindings, so mapBindings has none to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, keyed to their slots 7 to 10 in the array
     * built by mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.info_prefix, 7);
        sViewsWithIds.put(R.id.credit_balance_title, 8);
        sViewsWithIds.put(R.id.credit_days_title, 9);
        sViewsWithIds.put(R.id.order_money_title, 10);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView invoiceTitle;
    @NonNull
    public final android.widget.FrameLayout infoContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton submitButton;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    /**
     * mCallback3 (source id 2) is attached to submitButton and mCallback4 (source id 1) to
     * invoiceTitle. Each is created once and attached only when the 0x80 bit is set.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    /**
     * mapBindings fills an 11-slot array, indexes 0 to 10, from tagged views and from
     * sViewsWithIds.
     */
    public ActivityFillInvoiceMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityFillInvoiceMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching the slots 0 to 4 handled in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.amountText.setTag(null);
        this.periodText.setTag(null);
        // Slots 0, 1, 5 and 6 are views that this class holds itself, taken from the same array.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.invoiceTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.invoiceTitle.setTag(null);
        this.infoContainer = (android.widget.FrameLayout) bindings[5];
        this.infoContainer.setTag(null);
        this.submitButton = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.submitButton.setTag(null);
        this.billAmountText.setTag(null);
        // Associates the root view with this binding.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 1);
        // Forces a first full bind: the initial -1 is replaced with 0x80, which every mask in
        // executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 alone is enough because every mask tested in
                // executeBindings contains it, and it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a listener-only 0x20 that executeBindings
            // never tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 3 are the ones the two setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (2 == variableId) {
            setInvoiceActions((CreditListener) variable);
        }
        else if (3 == variableId) {
            setInvoiceViewModel((CreditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInvoiceActions(@Nullable CreditListener InvoiceActions) {
        // Marks only 0x20. onClick reads the listener at click time, so a new listener takes
        // effect on the next click even before any rebind.
        this.listener = InvoiceActions;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setInvoiceViewModel(@Nullable CreditViewModel InvoiceViewModel) {
        // Setting 0x40 makes every LiveData block in executeBindings match, so all five values are
        // re-read and their observers move to the new model. With null, each registration is
        // cleared and the views get null text, a visible container and a disabled button.
        this.viewModel = InvoiceViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 refreshEnabled, 1
        // loading, 2 amountText, 3 periodText, 4 billAmountText. Returning true makes
        // ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHasItemsFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEnabledFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeTitleText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 3 :
                return onChangeCreditText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeTotalText((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    /**
     * Serves slot 2 (amountText) and sets 0x4. Only fieldId 0, which LiveData observers report,
     * marks the bit; any other id returns false.
     */
    private boolean onChangeTitleText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 3 (periodText) and sets 0x8, which the 0xc8 blocks test.
     */
    private boolean onChangeCreditText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelCreditText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 4 (billAmountText) and sets 0x10, which the 0xd0 blocks test.
     */
    private boolean onChangeTotalText(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelTotalText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 0 (refreshEnabled) and sets 0x1.
     */
    private boolean onChangeHasItemsFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasItemsFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 1 (loading) and sets 0x2.
     */
    private boolean onChangeEnabledFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change arriving while views are
        // being set adds fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence viewModelTitleTextGet = null;
        java.lang.CharSequence viewModelCreditTextGet = null;
        java.lang.Boolean viewModelHasItemsFlagBoolGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasItemsFlag = null;
        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelTitleText = null;
        boolean viewModelHasItemsFlagBoolToBooleanViewModelEnabledFlagBool = false;
        java.lang.CharSequence viewModelTotalTextGet = null;
        java.lang.Boolean viewModelEnabledFlagBoolGet = null;
        boolean viewModelEnabledFlagBool = false;
        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelCreditText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabledFlag = null;
        app.credit.CreditViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.CharSequence> viewModelTotalText = null;

        // 0xdf is every bit except the listener's 0x20, so a listener-only change skips all view
        // model reads.
        if ((dirtyFlags & 0xdfL) != 0) {

            // Each LiveData block runs for its own bit or for 0x40 or 0x80. For example, a
            // periodText update sets only 0x8, so only the 0xc8 blocks run and only periodText's
            // view is updated.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.refreshEnabled
                    viewModelHasItemsFlag = viewModel.getRefreshEnabled();
                }
                // Called even with null, so a removed or replaced view model stops being observed
                // in slot 0.
                updateLiveDataRegistration(0, viewModelHasItemsFlag);


                // A null LiveData or a null value gives safeUnbox(null) = false, which the
                // negation turns into true.
                if (viewModelHasItemsFlag != null) {
                    // read viewModel.refreshEnabled.getValue()
                    viewModelHasItemsFlagBoolGet = viewModelHasItemsFlag.getValue();
                }
                // the container is shown while refreshEnabled is not true
                viewModelHasItemsFlagBoolToBooleanViewModelEnabledFlagBool = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelHasItemsFlagBoolGet));
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelEnabledFlag = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, viewModelEnabledFlag);


                if (viewModelEnabledFlag != null) {
                    // read viewModel.loading.getValue()
                    viewModelEnabledFlagBoolGet = viewModelEnabledFlag.getValue();
                }
                // A missing or null loading value unboxes to false.
                viewModelEnabledFlagBool = ViewDataBinding.safeUnbox(viewModelEnabledFlagBoolGet);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amountText
                    viewModelCreditText = viewModel.getAmountText();
                }
                updateLiveDataRegistration(2, viewModelCreditText);


                if (viewModelCreditText != null) {
                    // read viewModel.amountText.getValue()
                    viewModelCreditTextGet = viewModelCreditText.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.periodText
                    viewModelTotalText = viewModel.getPeriodText();
                }
                updateLiveDataRegistration(3, viewModelTotalText);


                if (viewModelTotalText != null) {
                    // read viewModel.periodText.getValue()
                    viewModelTotalTextGet = viewModelTotalText.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.billAmountText
                    viewModelTitleText = viewModel.getBillAmountText();
                }
                updateLiveDataRegistration(4, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.billAmountText.getValue()
                    viewModelTitleTextGet = viewModelTitleText.getValue();
                }
            }
        }
        // View writes use the same masks as the reads above, so each view is set only from a value
        // read in this pass.
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, viewModelCreditTextGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.periodText, viewModelTotalTextGet);
        }
        // Listeners are fixed objects, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {

            this.invoiceTitle.setOnClickListener(mCallback4);
            this.submitButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            ViewBindingAdapters.INSTANCE.setVisible(this.infoContainer, viewModelHasItemsFlagBoolToBooleanViewModelEnabledFlagBool);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Enabled state follows loading directly: true enables the button and false or null
            // disables it.
            this.submitButton.setEnabled(viewModelEnabledFlagBool);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.billAmountText, viewModelTitleTextGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the ClickListener constructors: 1 for invoiceTitle and 2 for
        // submitButton.
        switch(sourceId) {
            case 1: {
                // invoiceActions
                app.credit.CreditListener invoiceActions = listener;
                // InvoiceActions != null
                boolean invoiceActionsJavaLangObjectNull = false;



                // A click that arrives before any listener is set does nothing.
                invoiceActionsJavaLangObjectNull = (invoiceActions) != (null);
                if (invoiceActionsJavaLangObjectNull) {



                    invoiceActions.onCancel2();
                }
                break;
            }
            case 2: {
                // invoiceActions
                app.credit.CreditListener invoiceActions = listener;
                // InvoiceActions != null
                boolean invoiceActionsJavaLangObjectNull = false;



                invoiceActionsJavaLangObjectNull = (invoiceActions) != (null);
                if (invoiceActionsJavaLangObjectNull) {



                    invoiceActions.onConfirm();
                }
                break;
            }
        }
    }
}
