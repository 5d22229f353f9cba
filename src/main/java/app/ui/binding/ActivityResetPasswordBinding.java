/*
 * Keeps a reset-password screen's two fields and confirm button in step with three LiveData values
 * of a PasswordMatchVM, and passes a confirm tap to the view variable. Bits set by setViewModel or
 * by a LiveData change are taken and cleared in executeBindings, which rewrites only the views
 * whose masks they hit. The two inverse listeners send typed text back into password and
 * confirmPassword, and the full pass attaches them together with the click listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.location.vm.PasswordMatchVM;

/**
 * Binds activity_reset_password: PasswordMatchVM.password and confirmPassword two-way into the
 * two fields and matchResult into the confirm button, whose tap goes to the screen.
 */
public class ActivityResetPasswordBinding extends com.pelvitec.yihecangtao.activity.databinding.ActivityResetPasswordBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatButton confirmButton;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;

    public ActivityResetPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are mapped. The private constructor stores indexes 0 and 3 and hands 1 and 2
        // to the superclass as the two password fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observer slots: 0 password, 1 confirmPassword, 2 matchResult.
        super(bindingComponent, root, 3
                , (AppCompatEditText) bindings[1]
                , (AppCompatEditText) bindings[2]
                );
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.passwordEt.setTag(null);
        this.rePasswordEt.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[3];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // Only id 1 exists; onClick ignores any other sourceId.
        this.clickCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops pending bits without loss, because 0x20 is part of every mask in
            // executeBindings.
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
            // Id 2 is cast to app.location.vm.ClickListener, not the app.core.click.ClickListener
            // used for wiring taps; id 3 is the PasswordMatchVM.
            setView((app.location.vm.ClickListener) variable);
        }
        else if (3 == variableId) {
            setViewModel((PasswordMatchVM) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setView(@Nullable app.location.vm.ClickListener View) {
        // Read only when a tap arrives, so no view changes here.
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
    }

    @Override
    public void setViewModel(@Nullable PasswordMatchVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        // 0x10 is in all three value masks, so a new view model re-registers every LiveData and
        // rewrites both fields and the button.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every slot is a LiveData, whose value changes arrive with fieldId 0.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized(this) {
            // Slot n sets bit 1<<n. A matchResult change on slot 2 sets 0x4, which only the 0x34
            // mask reads, so just the button's enabled state is redone.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under the lock lets changes that arrive mid-pass
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PasswordMatchVM viewModel = mViewModel;
        String password = null;
        String confirmPassword = null;
        boolean matchResult = false;

        // 0x31 combines 0x20 (full pass), 0x10 (new view model) and 0x1 (password changed). With
        // no view model, the field is set to null text.
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getPassword() : null;
            updateLiveDataRegistration(0, liveData);
            password = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<String> liveData = viewModel != null ? viewModel.getConfirmPassword() : null;
            updateLiveDataRegistration(1, liveData);
            confirmPassword = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<Boolean> liveData = viewModel != null ? viewModel.getMatchResult() : null;
            updateLiveDataRegistration(2, liveData);
            // A null or unset matchResult unboxes to false, so confirm stays disabled until the
            // view model reports true.
            matchResult = safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        // Listeners and the text watchers are attached once, on a full pass.
        if ((dirtyFlags & 0x20L) != 0) {
            // The listeners stay on the views, so they are attached only when the 0x20 full-pass
            // bit is set.
            this.confirmButton.setOnClickListener(clickCallback1);
            TextViewBindingAdapter.setTextWatcher(this.passwordEt, null, null, null, passwordEtTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.rePasswordEt, null, null, null, rePasswordEtTextWatcher);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEt, password);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.rePasswordEt, confirmPassword);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.confirmButton.setEnabled(matchResult);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        app.location.vm.ClickListener view = this.mView;
        // Without a view variable, or for any id other than 1, the tap is dropped.
        if (view != null && sourceId == 1) {
            view.onConfirm();
        }
    }

    // inverse listeners: write the edited text back into viewModel.password / confirmPassword
    public InverseBindingListener passwordEtTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            PasswordMatchVM viewModel = ActivityResetPasswordBinding.this.mViewModel;
            // The view model is read on each keystroke, so the text goes to whichever view model
            // is current.
            if (viewModel != null) {
                viewModel.getPassword().setValue(TextViewBindingAdapter.getTextString(passwordEt));
            }
        }
    };
    public InverseBindingListener rePasswordEtTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            PasswordMatchVM viewModel = ActivityResetPasswordBinding.this.mViewModel;
            if (viewModel != null) {
                viewModel.getConfirmPassword().setValue(TextViewBindingAdapter.getTextString(rePasswordEt));
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.password
        flag 1 (0x2L): viewModel.confirmPassword
        flag 2 (0x4L): viewModel.matchResult
        flag 3 (0x8L): view
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
