/*
 * Keeps an address-editing screen in step with a LocationEditViewModel and a LocationEditListener
 * through Android data binding. Setting either variable, or a change in one of six watched
 * LiveData fields (address, receiver, saveText, phone, detail, saveEnabled), sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then copies only the flagged values into the
 * views and passes the map view model and the listener on to the included select-address binding.
 * Text typed into the detail, receiver and phone fields flows back into the matching LiveData
 * through three InverseBindingListener fields, and a tap on the save button ends in
 * LocationEditListener.onSave. Every change to mDirtyFlags happens inside synchronized(this).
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.MapView;

import app.core.click.ClickListener;
import app.location.edit.LocationEditListener;
import app.location.edit.LocationEditViewModel;
import app.location.edit.base.LocationViewModel;
import cn.shuxiangmendi.user.R;
import app.form.ViewBindingAdapters;

/**
 * Bits of mDirtyFlags: 0x1 to 0x20 are the LiveData slots 0 to 5 (address, receiver, saveText,
 * phone, detail, saveEnabled), 0x40 is locationData and 0x80 is addressData. A setter or a
 * LiveData change only sets its bit, and the next executeBindings decides from the bits which
 * views to touch.
 */
public class AddressEditBinding extends LocationEditBinding implements app.core.click.ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression; mapBindings puts them at indices 8 to 15
     * so the constructor can pass them to the base class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 16 is the total number of binding slots, indices 0 to 15, and must match the count given
        // to mapBindings in the two-argument constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The view at index 1 (layoutContainer) holds the view_select_address layout, whose own
        // binding is stored at index 7 of the mapped array.
        sIncludes.setIncludes(1,
                new String[]{"view_select_address"},
                new int[]{7},
                new int[]{R.layout.view_select_address});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide, 8);
        sViewsWithIds.put(R.id.map, 9);
        sViewsWithIds.put(R.id.detail_title, 10);
        sViewsWithIds.put(R.id.gap, 11);
        sViewsWithIds.put(R.id.input_receiver, 12);
        sViewsWithIds.put(R.id.gap_1, 13);
        sViewsWithIds.put(R.id.input_phone, 14);
        sViewsWithIds.put(R.id.gap_2, 15);
    }

    // one bit per observed field and variable; 0x100 rebinds everything
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatEditText phoneEdit;
    @NonNull
    public final AppCompatEditText receiverEdit;
    /**
     * Click listener for the save button. The 1 it is built with is the sourceId that onClick
     * receives, and onClick does not check it because this is the only click source.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Binding of the included select-address layout; this class forwards invalidation, the
     * lifecycle owner, pending-binding checks and two variables to it.
     */
    @Nullable
    public final SelectAddressBinding selectAddressBinding;

    public AddressEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 16-slot array by binding tag or by
        // sViewsWithIds; the second constructor then unpacks that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public AddressEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of LiveData slots, matching cases 0 to 5 of onFieldChange and the slots
        // passed to updateLiveDataRegistration.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[1]
                , (AppCompatEditText) bindings[2]
                , (AppCompatTextView) bindings[10]
                , (View) bindings[11]
                , (View) bindings[13]
                , (View) bindings[15]
                , (View) bindings[8]
                , (AppCompatTextView) bindings[6]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[12]
                , (MapView) bindings[9]
                , (AppCompatButton) bindings[5]
        );
        // Clears the tag mapBindings used to locate each bound view, leaving the view's tag free
        // for other code.
        this.layoutContainer.setTag(null);
        this.addressEdit.setTag(null);
        this.hintText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectAddressBinding = (SelectAddressBinding) bindings[7];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.selectAddressBinding);
        this.receiverEdit = (AppCompatEditText) bindings[3];
        this.receiverEdit.setTag(null);
        this.phoneEdit = (AppCompatEditText) bindings[4];
        this.phoneEdit.setTag(null);
        this.saveButton.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        this.mCallback1 = new ClickListener(this, 1);
        // invalidateAll sets the flags to 0x100, so the first executeBindings reads every field
        // and also attaches the text watchers and the click listener, which later passes only do
        // when 0x100 is set again.
        invalidateAll();
    }

    /**
     * Uses plain assignment rather than OR because every mask tested in executeBindings contains
     * 0x100, so that bit alone refreshes everything. The included binding is invalidated too, so
     * both layouts redraw completely.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        selectAddressBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work for this binding or for the included one; either alone is enough to
     * return true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (selectAddressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 2 and 3 select the two layout variables; any other id returns false and changes nothing.
     * A value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setLocationData((LocationEditListener) variable);
        } else if (3 == variableId) {
            setAddressData((LocationEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * In executeBindings, bit 0x40 only feeds the handler passed to the included binding, so
     * swapping the listener re-reads no LiveData. onClick reads this field at tap time, so a new
     * listener applies from the next tap.
     */
    @Override
    public void setLocationData(@Nullable LocationEditListener LocationData) {
        this.locationData = LocationData;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 0x80 is in every mask that reads the view model, so a new view model re-reads all six
     * LiveData fields, moves their observers to the new instances and refreshes hintVisible and
     * the map view model.
     */
    @Override
    public void setAddressData(@Nullable LocationEditViewModel AddressData) {
        this.addressData = AddressData;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Passes the owner on so the included binding's LiveData observers follow the same lifecycle
     * as this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        selectAddressBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration, and fieldId 0 means the
     * whole LiveData changed. Returning true tells the base class a rebind is needed; an unknown
     * slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAddress((MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelReceiver((MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelSaveText((MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelPhone((MutableLiveData<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewModelDetail((MutableLiveData<java.lang.String>) object, fieldId);
            case 5:
                return onChangeViewModelSaveEnabled((MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Each of these six handlers only sets its slot's bit; reading the value and updating views
     * wait for executeBindings.
     */
    private boolean onChangeViewModelAddress(MutableLiveData<String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelReceiver(MutableLiveData<String> ViewModelReceiver, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSaveText(MutableLiveData<String> ViewModelSaveText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPhone(MutableLiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDetail(MutableLiveData<String> ViewModelDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSaveEnabled(MediatorLiveData<Boolean> ViewModelSaveEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock before touching views, so a change that arrives
     * mid-pass sets fresh bits and causes another pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationEditListener locationData = this.locationData;
        LocationEditViewModel addressData = this.addressData;
        // 0x140 is the locationData bit plus the full-rebind bit.
        long locationDataDirtyFlags = 0x140L & dirtyFlags;
        java.lang.String viewModelAddressGet = null;
        java.lang.String viewModelReceiverGet = null;
        LocationViewModel viewModelMapGet = null;
        boolean viewModelHintVisible = false;
        java.lang.String viewModelSaveTextGet = null;
        java.lang.String viewModelPhoneGet = null;
        java.lang.String viewModelDetailGet = null;
        boolean viewModelSaveEnabledGet = false;

        // Each inner mask is one slot bit plus 0x80 (new view model) plus 0x100 (full rebind).
        // Example: after setAddressData dirtyFlags is 0x80, and 0x80 & 0x181 is non-zero, so
        // address is re-read; a phone change alone (0x8) skips it. 0x1bf covers every bit except
        // 0x40, so a listener change alone skips all reads.
        if ((dirtyFlags & 0x1bfL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<java.lang.String> viewModelAddress = null;
                if (addressData != null) {
                    // read viewModel.address
                    viewModelAddress = addressData.getAddress();
                }
                // Moves slot 0's observer to this LiveData, or drops it when there is no view
                // model, so the old LiveData no longer marks this binding dirty.
                updateLiveDataRegistration(0, viewModelAddress);

                if (viewModelAddress != null) {
                    viewModelAddressGet = viewModelAddress.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<java.lang.String> viewModelReceiver = null;
                if (addressData != null) {
                    // read viewModel.receiver
                    viewModelReceiver = addressData.getReceiver();
                }
                updateLiveDataRegistration(1, viewModelReceiver);

                if (viewModelReceiver != null) {
                    viewModelReceiverGet = viewModelReceiver.getValue();
                }
            }
            // locationViewModel and hintVisible come from plain getters, not LiveData, so a change
            // in them is only seen when the view model is set again or on a full rebind.
            if ((dirtyFlags & 0x180L) != 0 && addressData != null) {
                // read viewModel.locationViewModel and viewModel.hintVisible
                viewModelMapGet = addressData.getLocationViewModel();
                viewModelHintVisible = addressData.getHintVisible();
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<java.lang.String> viewModelSaveText = null;
                if (addressData != null) {
                    // read viewModel.saveText
                    viewModelSaveText = addressData.getSaveText();
                }
                updateLiveDataRegistration(2, viewModelSaveText);

                if (viewModelSaveText != null) {
                    viewModelSaveTextGet = viewModelSaveText.getValue();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                LiveData<java.lang.String> viewModelPhone = null;
                if (addressData != null) {
                    // read viewModel.phone
                    viewModelPhone = addressData.getPhone();
                }
                updateLiveDataRegistration(3, viewModelPhone);

                if (viewModelPhone != null) {
                    viewModelPhoneGet = viewModelPhone.getValue();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<java.lang.String> viewModelDetail = null;
                if (addressData != null) {
                    // read viewModel.detail
                    viewModelDetail = addressData.getDetail();
                }
                updateLiveDataRegistration(4, viewModelDetail);

                if (viewModelDetail != null) {
                    viewModelDetailGet = viewModelDetail.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData<java.lang.Boolean> viewModelSaveEnabled = null;
                if (addressData != null) {
                    // read viewModel.saveEnabled
                    viewModelSaveEnabled = addressData.getSaveEnabled();
                }
                updateLiveDataRegistration(5, viewModelSaveEnabled);

                // safeUnbox turns a missing view model or a null value into false, which leaves
                // the save button disabled.
                viewModelSaveEnabledGet = safeUnbox(viewModelSaveEnabled != null ? viewModelSaveEnabled.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // addressEdit shows the detail text, and hintText further down shows the address. With
            // no view model the value is null and the field is cleared.
            TextViewBindingAdapter.setText(this.addressEdit, viewModelDetailGet);
        }
        // Watchers and the click listener are attached only on the first pass and after
        // invalidateAll, not on each data change. Each watcher's InverseBindingListener writes the
        // edited text back into the view model.
        if ((dirtyFlags & 0x100L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.addressEdit, null, null, null, detailCallback);
            TextViewBindingAdapter.setTextWatcher(this.receiverEdit, null, null, null, receiverCallback);
            TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, phoneCallback);
            this.saveButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, viewModelAddressGet);
        }
        // The hint's visibility and the included layout's map view model change only with a new
        // view model or a full rebind.
        if ((dirtyFlags & 0x180L) != 0) {
            ViewBindingAdapters.INSTANCE.setVisible(this.hintText, viewModelHintVisible);
            this.selectAddressBinding.setViewModel(viewModelMapGet);
        }
        if (locationDataDirtyFlags != 0) {
            // The included binding gets this same listener as its handler.
            this.selectAddressBinding.setHandler(locationData);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.receiverEdit, viewModelReceiverGet);
        }
        if ((0x188L & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText returns early when the field already shows the same
            // content, so the round trip of typing, phoneCallback, setValue, slot 3 turning dirty
            // and setText leaves text and cursor alone.
            TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGet);
        }
        if ((0x1a0L & dirtyFlags) != 0) {
            this.saveButton.setEnabled(viewModelSaveEnabledGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.saveButton, viewModelSaveTextGet);
        }
        // Runs the included binding's pending work now, after its variables were set above, so
        // both layouts update in the same pass.
        executeBindingsOn(selectAddressBinding);
    }

    /**
     * sourceId is ignored because mCallback1 is the only listener built here. With no listener
     * set, a tap does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // locationData != null
        boolean locationDataJavaLangObjectNull = false;
        // locationData
        LocationEditListener locationData = this.locationData;

        locationDataJavaLangObjectNull = (locationData) != (null);
        if (locationDataJavaLangObjectNull) {
            locationData.onSave();
        }
    }

    // Listeners
    public InverseBindingListener phoneCallback = new InverseBindingListener() {
        // Runs when phoneEdit's text changes. Only when both the view model and its phone LiveData
        // exist is the text stored with setValue, which fires slot 3 and brings the value back
        // through executeBindings.
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.phone
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEdit);
            // localize variables for thread safety
            // viewModel.getPhone() != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel.getPhone()
            MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel
            LocationEditViewModel AddressEditsAddressViewModel = addressData;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (AddressEditsAddressViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // The local is typed MutableLiveData, so getPhone must return a writable LiveData
                // for this assignment to compile.
                viewModelPhone = AddressEditsAddressViewModel.getPhone();

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {

                    viewModelPhone.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * addressEdit displays detail, so its write-back goes to getDetail rather than getAddress; a
     * null view model or LiveData drops the edit.
     */
    public InverseBindingListener detailCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.detail
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(addressEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            LocationEditViewModel AddressEditsAddressViewModel = addressData;
            // viewModel.getDetail() != null
            boolean viewModelDetailJavaLangObjectNull = false;
            // viewModel.getDetail()
            MutableLiveData<java.lang.String> viewModelDetail = null;

            viewModelJavaLangObjectNull = (AddressEditsAddressViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDetail = AddressEditsAddressViewModel.getDetail();

                viewModelDetailJavaLangObjectNull = (viewModelDetail) != (null);
                if (viewModelDetailJavaLangObjectNull) {

                    viewModelDetail.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back for receiverEdit into the receiver LiveData, guarded by the same two null
     * checks.
     */
    public InverseBindingListener receiverCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.receiver
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(receiverEdit);
            // localize variables for thread safety
            // viewModel.getReceiver() != null
            boolean viewModelReceiverJavaLangObjectNull = false;
            // viewModel.getReceiver()
            MutableLiveData<java.lang.String> viewModelReceiver = null;
            // viewModel
            LocationEditViewModel AddressEditsAddressViewModel = addressData;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (AddressEditsAddressViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelReceiver = AddressEditsAddressViewModel.getReceiver();

                viewModelReceiverJavaLangObjectNull = (viewModelReceiver) != (null);
                if (viewModelReceiverJavaLangObjectNull) {

                    viewModelReceiver.setValue(callbackArg_0);
                }
            }
        }
    };
}
