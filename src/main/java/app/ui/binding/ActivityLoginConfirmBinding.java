/*
 * Shows a city name taken from the handler variable's LiveData, and forwards taps on the city row
 * and the confirm button to the view-model variable. Only setHandler requests a rebind. A handler
 * swap or a cityName change marks bits that the 0xd mask in executeBindings turns into fresh text,
 * while the two click listeners are attached only on a full pass.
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

import app.core.click.ClickListener;
import app.location.vm.ActionHandler;
import app.location.vm.CityPickerVM;

/**
 * Binds activity_login_confirm: CityPickerVM.cityName into the city row. A tap on the city row
 * goes to ActionHandler.onRefresh, a tap on confirm to onLoad.
 */
public class ActivityLoginConfirmBinding extends LoginConfirmBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatTextView cityText;
    @NonNull
    public final AppCompatButton confirmButton;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;

    public ActivityLoginConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped, at indexes 0 to 2, matching the three casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityLoginConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observer slot: 0 handler.cityName.
        super(bindingComponent, root, 1);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.cityText = (AppCompatTextView) bindings[1];
        this.cityText.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[2];
        this.confirmButton.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that onClick dispatches on.
        this.clickCallback1 = new ClickListener(this, 1);
        this.clickCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
            // Id 2 carries the CityPickerVM stored as handler, and id 3 the ActionHandler stored
            // as viewModel. A value of the wrong type fails with a ClassCastException here.
            setHandler((CityPickerVM) variable);
        }
        else if (3 == variableId) {
            setViewModel((ActionHandler) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ActionHandler viewModel) {
        // Read only when a tap arrives, so no view changes here.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
    }

    @Override
    public void setHandler(@Nullable CityPickerVM handler) {
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        // This rebind request is what lets a new handler's city reach the view; bit 0x4 is part of
        // the 0xd mask.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the cityName LiveData, is the only registration, and its value changes arrive
        // with fieldId 0; anything else is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets changes that arrive during the pass
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CityPickerVM handler = this.handler;
        String cityName = null;

        // 0xd combines 0x8 (full pass), 0x4 (new handler) and 0x1 (cityName changed). With no
        // handler, the slot is emptied and the text is set to null.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<String> liveData = handler != null ? handler.getCityName() : null;
            updateLiveDataRegistration(0, liveData);
            cityName = liveData != null ? liveData.getValue() : null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listeners are set once, on the full pass that invalidateAll requests from the
            // constructor.
            this.cityText.setOnClickListener(clickCallback1);
            this.confirmButton.setOnClickListener(clickCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.cityText, cityName);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ActionHandler viewModel = this.viewModel;
        // A tap before a view model is set does nothing.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                // sourceId 1 is the city row, so tapping the city calls onRefresh; 2 is the
                // confirm button.
                viewModel.onRefresh();
                break;
            case 2:
                viewModel.onLoad();
                break;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.cityName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): handler
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
