/*
 * Keeps a phone-login screen in step with three LiveData values of a PhoneVM, and sends taps on
 * the next button and the WeChat area to a ListActionHandler. Setting the view model, or a
 * LiveData change, marks bits in mDirtyFlags. executeBindings takes them and refreshes only the
 * views whose masks they hit, attaching the listeners and the text watcher on the full pass. Typed
 * text returns to PhoneVM.phone through phoneEditTextWatcher.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.location.vm.ListActionHandler;
import app.location.vm.PhoneVM;
import cn.shuxiangmendi.user.R;

/**
 * Binds activity_login_phone: PhoneVM.phone two-way into the phone field, phoneValid into the
 * next button, phoneError (the protocol sentence) into the protocol text. Taps on next and on
 * WeChat login go to the ListActionHandler.
 */
public class ActivityLoginPhoneBinding extends com.pelvitec.yihecangtao.activity.databinding.ActivityLoginPhoneBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the view with id agree at index 5 of the array that mapBindings returns, which is
        // why the count passed there is 6.
        sViewsWithIds.put(R.id.agree, 5);
    }
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final AppCompatButton confirmButton;
    @NonNull
    public final FrameLayout wxLoginLayout;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;

    public ActivityLoginPhoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * bindings[5] and bindings[3] are passed to the superclass constructor rather than stored
     * here; protocolText, cleared below, is an inherited field.
     */
    private ActivityLoginPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observer slots: 0 phone, 1 phoneValid, 2 phoneError.
        super(bindingComponent, root, 3
                , (AppCompatImageView) bindings[5]
                , (AppCompatTextView) bindings[3]
                );
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.phoneEdit = (AppCompatEditText) bindings[1];
        this.phoneEdit.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[2];
        this.confirmButton.setTag(null);
        this.protocolText.setTag(null);
        this.wxLoginLayout = (FrameLayout) bindings[4];
        this.wxLoginLayout.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that onClick dispatches on: 1 is the confirm button
        // and 2 the WeChat layout.
        this.clickCallback1 = new ClickListener(this, 1);
        this.clickCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops pending bits without loss, since 0x20 is in every mask that
            // executeBindings uses.
            mDirtyFlags = 0x20L;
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
            // Id 2 is the ListActionHandler for taps and id 3 the PhoneVM; any other id is refused
            // with false.
            setView((ListActionHandler) variable);
        }
        else if (3 == variableId) {
            setViewModel((PhoneVM) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setView(@Nullable ListActionHandler View) {
        // Read only when a tap arrives, so no view changes here.
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
    }

    @Override
    public void setViewModel(@Nullable PhoneVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        // 0x10 is in all three value masks, so a new view model re-registers each LiveData and
        // rewrites all three views on the next pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot is a LiveData, whose value changes arrive with fieldId 0.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized(this) {
            // Slot n sets bit 1<<n, so a phoneError change on slot 2 marks 0x4 and only the
            // protocol text is refreshed.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under the lock lets changes that arrive during the
            // pass schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhoneVM viewModel = mViewModel;
        String phone = null;
        boolean phoneValid = false;
        CharSequence phoneError = null;

        // 0x31 combines 0x20 (full pass), 0x10 (new view model) and 0x1 (phone changed).
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> phoneLiveData = viewModel != null ? viewModel.getPhone() : null;
            updateLiveDataRegistration(0, phoneLiveData);
            phone = phoneLiveData != null ? phoneLiveData.getValue() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            LiveData<Boolean> validLiveData = viewModel != null ? viewModel.getPhoneValid() : null;
            updateLiveDataRegistration(1, validLiveData);
            // A null or unset phoneValid unboxes to false, leaving the next button disabled until
            // the view model reports true.
            phoneValid = safeUnbox(validLiveData != null ? validLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<CharSequence> errorLiveData = viewModel != null ? viewModel.getPhoneError() : null;
            updateLiveDataRegistration(2, errorLiveData);
            // phoneError is a CharSequence, so styled text from the view model reaches
            // protocolText with its spans.
            phoneError = errorLiveData != null ? errorLiveData.getValue() : null;
        }
        // Listeners and the text watcher are attached once, on a full pass.
        if ((dirtyFlags & 0x20L) != 0) {
            this.confirmButton.setOnClickListener(clickCallback1);
            this.wxLoginLayout.setOnClickListener(clickCallback2);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneEditTextWatcher);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEdit, phone);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.confirmButton.setEnabled(phoneValid);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.protocolText, phoneError);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ListActionHandler view = this.mView;
        // A tap before the handler is set is dropped.
        if (view == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                view.onConfirm();
                break;
            case 2:
                view.onWxLogin();
                break;
        }
    }

    // inverse listener: writes the edited text back into viewModel.phone
    public InverseBindingListener phoneEditTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            PhoneVM viewModel = ActivityLoginPhoneBinding.this.mViewModel;
            // Both the view model and its phone LiveData are checked before writing, so typing
            // before either exists is not recorded.
            if (viewModel != null && viewModel.getPhone() != null) {
                viewModel.getPhone().setValue(TextViewBindingAdapter.getTextString(phoneEdit));
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.phoneValid
        flag 2 (0x4L): viewModel.phoneError
        flag 3 (0x8L): view
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
