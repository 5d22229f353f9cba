/*
 * Connects the bind-phone screen's views to two view models and a tap listener through dirty bits.
 * Setters and LiveData changes set bits in mDirtyFlags and request a rebind; executeBindings takes
 * and clears those bits, re-registers each affected LiveData on its observer slot and pushes only
 * the values whose mask it hit. Taps reach onClick through two ClickListeners, and typing in the
 * code field flows back through codeEditTextWatcher into codeInput, whose change then returns
 * through slot 2.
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

import app.core.click.ClickListener;
import app.location.edit.base.SmsCodeViewModel;
import app.location.vm.ShopEventListener;
import app.location.vm.ShopTextVM;
import cn.shuxiangmendi.user.R;

/**
 * Binds activity_bind_phone: the two ShopTextVM lines into the heading and the confirm button,
 * SmsCodeViewModel.codeInput two-way into the code field, and sendEnabled, buttonText and
 * submitEnabled into the two buttons. Taps on send and confirm go to the ShopEventListener. The
 * phone field is left to the screen, which formats it and feeds phoneInput.
 */
public class ActivityBindPhoneBinding extends com.pelvitec.yihecangtao.activity.databinding.ActivityBindPhoneBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the phone field has no binding expression, so it alone is located by id, at slot 2;
        // mapBindings fills the other slots without this table.
        sViewsWithIds.put(R.id.phone_et, 2);
    }
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatEditText codeEdit;
    @NonNull
    public final AppCompatTextView sendButton;
    @NonNull
    public final AppCompatButton confirmButton;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;

    public ActivityBindPhoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of view slots: root, title, phone, code, send and confirm, indexed as
        // the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityBindPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observer slots: 0 primaryText, 1 secondaryText, 2 codeInput, 3 sendEnabled,
        // 4 buttonText, 5 submitEnabled.
        super(bindingComponent, root, 6
                , (AppCompatEditText) bindings[2]
                );
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.codeEdit = (AppCompatEditText) bindings[3];
        this.codeEdit.setTag(null);
        this.sendButton = (AppCompatTextView) bindings[4];
        this.sendButton.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[5];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // The second argument is the sourceId that onClick switches on: 1 for send, 2 for confirm.
        this.clickCallback1 = new ClickListener(this, 1);
        this.clickCallback2 = new ClickListener(this, 2);
        // Field initializers have already set mDirtyFlags to all ones; invalidateAll narrows it to
        // the full-pass bit 0x800, which every mask in executeBindings contains.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than OR-ed: 0x800 is part of every mask in executeBindings, so any
            // bits it overwrites would be redrawn anyway.
            mDirtyFlags = 0x800L;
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
        // The ids match the notifyPropertyChanged calls in the three setters; an unknown id
        // returns false so the caller can tell the variable does not belong to this layout.
        if (1 == variableId) {
            setCodeViewModel((SmsCodeViewModel) variable);
        }
        else if (2 == variableId) {
            setView((ShopEventListener) variable);
        }
        else if (3 == variableId) {
            setViewModel((ShopTextVM) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCodeViewModel(@Nullable SmsCodeViewModel CodeViewModel) {
        this.mCodeViewModel = CodeViewModel;
        synchronized(this) {
            // 0x40 is in the masks of slots 2 to 5, so a new code view model re-registers and
            // redraws all four of its LiveData on the next pass.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setView(@Nullable ShopEventListener View) {
        // Read only when a tap arrives, so no view changes here.
        this.mView = View;
        // 0x80 appears in none of the masks, so this bit only keeps hasPendingBindings true until
        // the next pass clears it.
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
    }

    @Override
    public void setViewModel(@Nullable ShopTextVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot is a LiveData, whose value changes arrive with fieldId 0.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        // Slot n maps to bit 1 << n; for example a sendEnabled change on slot 3 sets 0x8, which
        // only the 0x848 mask catches, so just the send button's enabled state is redrawn.
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopTextVM viewModel = mViewModel;
        SmsCodeViewModel codeViewModel = mCodeViewModel;
        String primaryText = null;
        String secondaryText = null;
        String code = null;
        boolean sendEnabled = false;
        String buttonText = null;
        boolean submitEnabled = false;

        // Each mask combines the full-pass bit, the owning view model's bit and the LiveData's own
        // bit: 0x901 = 0x800 | 0x100 | 0x1.
        if ((dirtyFlags & 0x901L) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getPrimaryText() : null;
            // Re-registering moves the slot's observer to the current view model's LiveData; with
            // no view model the slot observes nothing, primaryText stays null and the title is
            // cleared.
            updateLiveDataRegistration(0, liveData);
            primaryText = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x902L) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getSecondaryText() : null;
            updateLiveDataRegistration(1, liveData);
            secondaryText = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x844L) != 0) {
            LiveData<String> liveData = codeViewModel != null ? codeViewModel.getCodeInput() : null;
            updateLiveDataRegistration(2, liveData);
            code = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x848L) != 0) {
            LiveData<Boolean> liveData = codeViewModel != null ? codeViewModel.getSendEnabled() : null;
            updateLiveDataRegistration(3, liveData);
            // safeUnbox turns a missing or null value into false, so the send button stays
            // disabled until the view model says otherwise.
            sendEnabled = safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        if ((dirtyFlags & 0x850L) != 0) {
            LiveData<String> liveData = codeViewModel != null ? codeViewModel.getButtonText() : null;
            updateLiveDataRegistration(4, liveData);
            buttonText = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x860L) != 0) {
            LiveData<Boolean> liveData = codeViewModel != null ? codeViewModel.getSubmitEnabled() : null;
            updateLiveDataRegistration(5, liveData);
            submitEnabled = safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        // Listeners and the text watcher are attached once, on a full pass.
        if ((dirtyFlags & 0x800L) != 0) {
            this.sendButton.setOnClickListener(clickCallback1);
            this.confirmButton.setOnClickListener(clickCallback2);
            TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, codeEditTextWatcher);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, primaryText);
        }
        if ((dirtyFlags & 0x902L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, secondaryText);
        }
        if ((dirtyFlags & 0x844L) != 0) {
            // The adapter leaves the field alone when its text already matches, so the round trip
            // from typing to codeInput and back stops here.
            TextViewBindingAdapter.setText(this.codeEdit, code);
        }
        if ((dirtyFlags & 0x848L) != 0) {
            this.sendButton.setEnabled(sendEnabled);
        }
        if ((dirtyFlags & 0x850L) != 0) {
            TextViewBindingAdapter.setText(this.sendButton, buttonText);
        }
        if ((dirtyFlags & 0x860L) != 0) {
            this.confirmButton.setEnabled(submitEnabled);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ShopEventListener view = this.mView;
        // With no listener set, taps on either button are dropped.
        if (view == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                view.onSendCode();
                break;
            case 2:
                view.onConfirm();
                break;
        }
    }

    // inverse listener: writes the edited text back into codeViewModel.codeInput
    public InverseBindingListener codeEditTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The view model is read when the text changes, so a later setCodeViewModel redirects
            // the writes; with none set the typed text is not stored.
            SmsCodeViewModel codeViewModel = ActivityBindPhoneBinding.this.mCodeViewModel;
            if (codeViewModel != null) {
                // setValue fires the slot 2 observer, which marks 0x4 and schedules a pass that
                // finds the field's text unchanged.
                codeViewModel.getCodeInput().setValue(TextViewBindingAdapter.getTextString(codeEdit));
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.primaryText
        flag 1 (0x2L): viewModel.secondaryText
        flag 2 (0x4L): codeViewModel.codeInput
        flag 3 (0x8L): codeViewModel.sendEnabled
        flag 4 (0x10L): codeViewModel.buttonText
        flag 5 (0x20L): codeViewModel.submitEnabled
        flag 6 (0x40L): codeViewModel
        flag 7 (0x80L): view
        flag 8 (0x100L): viewModel
        flag 11 (0x800L): invalidate all
    flag mapping end*/
}
