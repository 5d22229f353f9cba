/*
 * Keeps five views of a phone-and-code screen in step with five LiveData values of a view model,
 * and sends two button taps to a callback. Setting the view model, or a change in any observed
 * LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and refreshes only the views whose masks they hit. Text typed into the two fields
 * flows back through the inverse listeners into the same LiveData, and clicks arrive in onClick
 * with ClickListener ids 1 and 2.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.location.edit.AddressCallback;
import app.location.edit.base.SmsCodeViewModel;

/**
 * Binds activity_forget_pay_pwd_code (CheckPhoneActivity): SmsCodeViewModel.phoneInput and
 * codeInput two-way into the two fields, sendEnabled and buttonText into the send button,
 * submitEnabled into the next-step button. Taps go to the AddressCallback: send to onFailure, next
 * step to onSuccess. Variables: 2 the callback, 3 the SmsCodeViewModel.
 */
public class ActivityForgetPayPwdCodeBinding extends ViewDataBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final AppCompatEditText codeEdit;
    @NonNull
    public final AppCompatTextView sendButton;
    @NonNull
    public final AppCompatButton nextButton;
    @Nullable
    public AddressCallback callback;
    @Nullable
    public SmsCodeViewModel viewModel;
    @NonNull
    public final View.OnClickListener sendListener;
    @NonNull
    public final View.OnClickListener nextListener;

    public ActivityForgetPayPwdCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the five tagged views at layout indexes 0 to 4,
        // which the private constructor casts by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityForgetPayPwdCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observer slots: 0 phoneInput, 1 codeInput, 2 sendEnabled, 3 buttonText, 4 submitEnabled.
        super(bindingComponent, root, 5);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.phoneEdit = (AppCompatEditText) bindings[1];
        this.phoneEdit.setTag(null);
        this.codeEdit = (AppCompatEditText) bindings[2];
        this.codeEdit.setTag(null);
        this.sendButton = (AppCompatTextView) bindings[3];
        this.sendButton.setTag(null);
        this.nextButton = (AppCompatButton) bindings[4];
        this.nextButton.setTag(null);
        setRootTag(root);
        // The numbers 1 and 2 are the sourceId values that onClick switches on, so a new button
        // needs a new id and a matching case.
        this.sendListener = new ClickListener(this, 1);
        this.nextListener = new ClickListener(this, 2);
        // This runs after the field initializers that follow super(), so the inverse listeners
        // already exist when the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits. Nothing is lost, because 0x100
            // is part of every mask in executeBindings.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 2 and 3 are the layout's two variables; any other id is refused with false.
        if (2 == variableId) {
            // Read only when a tap arrives, so no view changes here.
            this.callback = (AddressCallback) variable;
            notifyPropertyChanged(2);
        } else if (3 == variableId) {
            this.viewModel = (SmsCodeViewModel) variable;
            synchronized (this) {
                // 0x80 is in every value mask, so a new view model makes the next pass re-register
                // all five LiveData and rewrite every view.
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot is a LiveData, whose value changes arrive with fieldId 0.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 4) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1<<n. For example, a buttonText change on slot 3 sets 0x8, which
            // only the 0x188 mask picks up, so just the send button's text is rewritten.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the bits under the lock means a change that lands during the
            // pass sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SmsCodeViewModel viewModel = this.viewModel;
        String phone = null;
        String code = null;
        boolean sendEnabled = false;
        String buttonText = null;
        boolean submitEnabled = false;

        // 0x181 combines 0x100 (full pass), 0x80 (new view model) and 0x1 (phoneInput changed);
        // any one of them re-reads the phone value.
        if ((dirtyFlags & 0x181L) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getPhoneInput() : null;
            // Re-points slot 0 at the current view model's LiveData, so after a view model swap
            // the old phoneInput no longer triggers rebinds.
            updateLiveDataRegistration(0, liveData);
            phone = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x182L) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getCodeInput() : null;
            updateLiveDataRegistration(1, liveData);
            code = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x184L) != 0) {
            LiveData<Boolean> liveData = viewModel != null ? viewModel.getSendEnabled() : null;
            updateLiveDataRegistration(2, liveData);
            // safeUnbox turns a null or unset Boolean into false, so the send button stays
            // disabled until the view model supplies true.
            sendEnabled = safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getButtonText() : null;
            updateLiveDataRegistration(3, liveData);
            buttonText = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x190L) != 0) {
            LiveData<Boolean> liveData = viewModel != null ? viewModel.getSubmitEnabled() : null;
            updateLiveDataRegistration(4, liveData);
            submitEnabled = safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        // Listeners and the text watchers are attached once, on a full pass.
        if ((dirtyFlags & 0x100L) != 0) {
            // The views keep these listeners, so they are set only when 0x100 is present rather
            // than on every partial pass.
            this.sendButton.setOnClickListener(sendListener);
            this.nextButton.setOnClickListener(nextListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeEditTextWatcher);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phone);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.codeEdit, code);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.sendButton.setEnabled(sendEnabled);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.sendButton, buttonText);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.nextButton.setEnabled(submitEnabled);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        AddressCallback callback = this.callback;
        // A tap that arrives before the callback is set is dropped.
        if (callback == null) {
            return;
        }
        switch (sourceId) {
            // sourceId 1 is the send button and 2 is the next button, as wired in the constructor.
            case 1:
                callback.onFailure();
                break;
            case 2:
                callback.onSuccess();
                break;
        }
    }

    // inverse listeners: write the edited texts back into phoneInput and codeInput
    public InverseBindingListener phoneEditTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            SmsCodeViewModel viewModel = ActivityForgetPayPwdCodeBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.getPhoneInput().setValue(TextViewBindingAdapter.getTextString(phoneEdit));
            }
        }
    };
    public InverseBindingListener codeEditTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The view model is read on each keystroke, so the watcher follows a view model that
            // was replaced after binding.
            SmsCodeViewModel viewModel = ActivityForgetPayPwdCodeBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.getCodeInput().setValue(TextViewBindingAdapter.getTextString(codeEdit));
            }
        }
    };
    // dirty flag: 0x1..0x10 the LiveData slots, 0x80 viewModel, 0x100 invalidate all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
