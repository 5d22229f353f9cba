/*
 * Binds a confirmation layout that holds a PasswordInputEdt to two independent sources. viewModel
 * (a SmsCodeViewModel) drives the confirm button's enabled state and text, and passwordFields (an
 * AddressTextVM) drives the price and title texts. Each source has its own group of dirty bits and
 * masks, so a change in one never re-reads the other's LiveData. Setters and LiveData callbacks
 * mark bits, and executeBindings takes them and applies only the matching views.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.location.edit.base.SmsCodeViewModel;
import app.location.vm.AddressTextVM;
import app.location.vm.DismissListener;

import cn.shuxiangmendi.user.R;

import com.velviren.core.widget.PasswordInputEdt;

public class PasswordInputBindingImpl extends PasswordInputBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * et_code has an ID but no expression, so it is mapped to slot 4 and passed to the base class
     * as the password input view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.et_code, 4);
    }
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatButton confirmButton;

    public PasswordInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }
    public PasswordInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed LiveData slots: 0 is regionText, 1 streetText, 2 sendEnabled and 3
        // buttonText.
        super(bindingComponent, root, 4
                , (PasswordInputEdt) bindings[4]
                );
        // Slots 0–3 hold the root container, title, price and button; their tags are cleared once
        // mapped.
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.priceText = (AppCompatTextView) bindings[2];
        this.priceText.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[3];
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 appears in every mask below, so on its own it forces all reads and view
                // updates.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1–3 map to viewModel, presenter and passwordFields; other ids return false.
        if (1 == variableId) {
            setViewModel((SmsCodeViewModel) variable);
        }
        else if (2 == variableId) {
            setPresenter((DismissListener) variable);
        }
        else if (3 == variableId) {
            setPasswordFields((AddressTextVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SmsCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in 0x94 and 0x98, so a new viewModel re-reads sendEnabled and buttonText and
            // updates only the confirm button.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable DismissListener Presenter) {
        // Stores the reference without marking a bit or requesting a rebind. executeBindings never
        // reads mPresenter, so no view changes.
        this.mPresenter = Presenter;
    }
    @Override
    public void setPasswordFields(@Nullable AddressTextVM PasswordFields) {
        this.mPasswordFields = PasswordFields;
        synchronized(this) {
            // 0x40 is in 0xc1 and 0xc2, so a new passwordFields refreshes the price and title
            // texts but leaves the button alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 2 is cast to MediatorLiveData. When its value changes, each slot sets the bit for
        // its number: 0x1, 0x2, 0x4 or 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMessage((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(MutableLiveData<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock; bits set during the pass survive for
            // the next one.
            mDirtyFlags = 0;
        }
        LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelPasswordGetValue = null;
        boolean viewModelLoadingGet = false;
        LiveData<java.lang.String> viewModelPassword = null;
        SmsCodeViewModel viewModel = mViewModel;
        AddressTextVM passwordFields = mPasswordFields;
        LiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.String viewModelTitleGetValue = null;
        LiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGetValue = null;

        // 0x9c groups the viewModel side: sendEnabled 0x4, buttonText 0x8, viewModel 0x10 and
        // invalidate-all 0x80.
        if ((dirtyFlags & 0x9cL) != 0) {

            if ((dirtyFlags & 0x94L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sendEnabled
                    viewModelLoading = viewModel.getSendEnabled();
                }
                updateLiveDataRegistration(2, viewModelLoading);


                // With no viewModel or no LiveData, viewModelLoadingGet stays false and the
                // confirm button is disabled; a null value also unboxes to false.
                if (viewModelLoading != null) {
                    // read viewModel.sendEnabled.getValue()
                    viewModelLoadingGet = safeUnbox(viewModelLoading.getValue());
                }
            }
            if ((dirtyFlags & 0x98L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buttonText
                    viewModelPassword = viewModel.getButtonText();
                }
                updateLiveDataRegistration(3, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.buttonText.getValue()
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }
            }
        }
        // 0xc3 groups the passwordFields side: regionText 0x1, streetText 0x2, passwordFields 0x40
        // and invalidate-all 0x80.
        if ((dirtyFlags & 0xc3L) != 0) {

            // Example: streetText emits and sets bit 0x2. Since 0x2 & 0xc1 is 0 and 0x2 & 0xc2 is
            // nonzero, only streetText is read and only titleText is set.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (passwordFields != null) {
                    // read passwordFields.regionText
                    viewModelTitle = passwordFields.getRegionText();
                }
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read passwordFields.regionText.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (passwordFields != null) {
                    // read passwordFields.streetText
                    viewModelMessage = passwordFields.getStreetText();
                }
                updateLiveDataRegistration(1, viewModelMessage);


                if (viewModelMessage != null) {
                    // read passwordFields.streetText.getValue()
                    viewModelMessageGetValue = viewModelMessage.getValue();
                }
            }
        }
        // regionText feeds priceText and streetText feeds titleText; a null value passes null to
        // setText.
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            this.confirmButton.setEnabled(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x98L) != 0) {

            TextViewBindingAdapter.setText(this.confirmButton, viewModelPasswordGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): passwordFields.regionText
        flag 1 (0x2L): passwordFields.streetText
        flag 2 (0x4L): viewModel.sendEnabled
        flag 3 (0x8L): viewModel.buttonText
        flag 4 (0x10L): viewModel
        flag 6 (0x40L): passwordFields
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
