/*
 * Concrete binding for activity_shop_address. It keeps the detail edit text, the save button and
 * an included address-selection layout in step with a LocationViewModel and a ShopFormListener
 * presenter. Setters and LiveData observers only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits in one locked swap and re-reads only the values whose
 * mask bits are set. The query text uses slot 0 and bit 0x1, canSubmit uses slot 1 and bit 0x2,
 * presenter and view model use 0x4 and 0x8, and 0x10 marks a full rebind. Edits flow back to the
 * query through textWatcher, and save clicks reach onClick with callback id 1.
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

import app.location.vm.LocationViewModel;
import app.location.vm.ShopFormListener;
import app.core.click.ClickListener;

import cn.shuxiangmendi.user.R;

import com.amap.api.maps.MapView;

public class ActivityShopAddressBindingImpl extends ActivityShopAddressBinding implements app.core.click.ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are nine binding slots. The address-selection layout is included inside the view
        // at slot 1, and its binding is stored at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"view_select_address"},
            new int[]{4}, new int[]{R.layout.view_select_address});
        // Views that have ids but no bound expressions take slots 5 to 8. They are only looked up
        // and are never updated in executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide, 5);
        sViewsWithIds.put(R.id.map, 6);
        sViewsWithIds.put(R.id.detail_title, 7);
        sViewsWithIds.put(R.id.gap, 8);
    }
    
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x10 before any
     * pass runs.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final SelectAddressBinding selectAddressItem;
    @Nullable
    public final android.view.View.OnClickListener clickListener;

    public ActivityShopAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-entry array indexed as in
        // sIncludes and sViewsWithIds. The second constructor then casts each entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityShopAddressBindingImpl(DataBindingComponent bindingComponent, View root0
        ,Object[] bindings) {
        // The 2 is the number of LiveData slots this class observes, query and canSubmit. Slots go
        // to the base class as 1 addressContainer, 2 detailEdit, 7 detailTitleText, 8 gapView, 5
        // guideView, 6 mapView and 3 saveButton.
        super(bindingComponent, root0, 2
            , (LinearLayout) bindings[1]
            , (AppCompatEditText) bindings[2]
            , (AppCompatTextView) bindings[7]
            , (View) bindings[8]
            , (View) bindings[5]
            , (MapView) bindings[6]
            , (AppCompatButton) bindings[3]);
        // Bound views have their tag cleared after lookup. setRootTag then marks the root so this
        // binding can be found from it later.
        this.addressContainer.setTag(null);
        this.detailEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectAddressItem = (SelectAddressBinding) bindings[4];
        // Makes the include a child of this binding, so any rebind it requests is routed through
        // this binding's pass.
        setContainedBinding(this.selectAddressItem);
        this.saveButton.setTag(null);
        setRootTag(root0);
        // listeners
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the query LiveData and slot 1 is canSubmit, matching the
        // updateLiveDataRegistration calls in executeBindings. Any other slot returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelText((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewmodelEnabled((MediatorLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelText(MutableLiveData<String> viewmodelText, int fieldId) {
        // LiveData changes arrive with field id 0. Returning true lets the base class request a
        // rebind, and bit 0x1 makes the next pass re-read only the query text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEnabled(MediatorLiveData<Boolean> viewmodelEnabled, int fieldId) {
        // Bit 0x2 makes the next pass re-read canSubmit and reset the button's enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 stores the presenter and id 3 the view model. Any other id returns false, so the
        // caller knows the variable was not taken.
        if (2 == variableId) {
            setPresenter((ShopFormListener) variable);
        }
        else if (3 == variableId) {
            setViewModel((LocationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable ShopFormListener Presenter) {
        this.presenter = Presenter;
        // The bit is set under the same lock that executeBindings uses to swap flags, so a bit set
        // during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable LocationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Bit 0x8 makes the next pass re-read query, locator and canSubmit. With only 0x8 set, 0x8
        // & 0x19, 0x8 & 0x18 and 0x8 & 0x1a are all non-zero while 0x8 & 0x10 is zero. So values
        // refresh, but the text watcher and click listener are not attached again.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes that arrive while views update set
        // fresh bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> viewmodelText = null;
        app.location.edit.base.LocationViewModel selectAddressItemLocator = null;
        boolean viewmodelEnabledGetValueI1 = false;
        LiveData<Boolean> viewmodelEnabled = null;
        Boolean viewmodelEnabledGetValue = null;
        String viewmodelTextGetValue = null;
        app.ui.binding.SelectAddressBinding selectAddressItem = this.selectAddressItem;
        ShopFormListener presenter = this.presenter;
        LocationViewModel viewModel = this.viewModel;

        // 0x1b joins every bit that needs a view-model read (0x1, 0x2, 0x8, 0x10). A pass caused
        // only by a new presenter (0x4) skips all reads.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.query
                    viewmodelText = viewModel.getQuery();
                }
                // This runs even with null, which drops the observer on a previous view model's
                // query. A non-null LiveData is observed, so changes come back through
                // onFieldChange slot 0.
                updateLiveDataRegistration(0, viewmodelText);


                if (viewmodelText != null) {
                    // read viewModel.query.getValue()
                    viewmodelTextGetValue = viewmodelText.getValue();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.locator
                    selectAddressItemLocator = viewModel.getLocator();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.canSubmit
                    viewmodelEnabled = viewModel.getCanSubmit();
                }
                updateLiveDataRegistration(1, viewmodelEnabled);


                if (viewmodelEnabled != null) {
                    // read viewModel.canSubmit.getValue()
                    viewmodelEnabledGetValue = viewmodelEnabled.getValue();
                }


                // safeUnbox turns a null Boolean into false, so the save button stays disabled
                // until canSubmit holds true.
                viewmodelEnabledGetValueI1 = ViewDataBinding.safeUnbox(viewmodelEnabledGetValue);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // With no view model, or a null query value, the edit text is set to null.
            TextViewBindingAdapter.setText(this.detailEdit, viewmodelTextGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The watcher and the click listener are attached only when 0x10 is set, which happens
            // only through invalidateAll. They are installed once rather than on every value
            // change.
            TextViewBindingAdapter.setTextWatcher(this.detailEdit, null, null, null, textWatcher);
            this.saveButton.setOnClickListener(clickListener);
        }
        // 0x14 is the full rebind plus a new presenter, which the include receives as its
        // handler; the locator is its viewModel.
        if ((dirtyFlags & 0x14L) != 0) {
                this.selectAddressItem.setHandler(presenter);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // With a null view model the include is given a null locator.
                this.selectAddressItem.setViewModel(selectAddressItemLocator);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.saveButton.setEnabled(viewmodelEnabledGetValueI1);
        }
        // Runs the include's pending bindings only after its handler and view model were pushed
        // above, so both layouts update in the same pass.
        ViewDataBinding.executeBindingsOn(selectAddressItem);
    }
    // callback impls
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ShopFormListener presenter = this.presenter;


        // The only click callback is id 1, the save button, so callbackId is not inspected. With
        // no presenter the click is ignored; otherwise presenter.onClear() runs.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClear();
        }
    }
    // writes the edited detail text back into viewModel.query
    public InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // callbackArg_0
            String callbackArg0 = TextViewBindingAdapter.getTextString(detailEdit);
            // viewModel
            LocationViewModel viewModel = ActivityShopAddressBindingImpl.this.viewModel;

            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            // The edit is dropped when no view model or no query LiveData is set. Otherwise
            // setValue changes the query, whose observer sets bit 0x1, and the next pass writes
            // that text to detailEdit.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.query
                MutableLiveData<String> viewModelText = viewModel.getQuery();
                if (viewModelText != null) {
                    viewModelText.setValue(callbackArg0);
                }
            }
        }
    };
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
                // Passes the owner on to the include so its LiveData observers follow the same
                // lifecycle.
                this.selectAddressItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, since executeBindings runs it at the end of each
        // pass.
        if (selectAddressItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone is enough because every mask tested in
                // executeBindings contains it, so the next pass re-reads and re-attaches
                // everything.
                mDirtyFlags = 0x10L;
        }
        this.selectAddressItem.invalidateAll();
        requestRebind();
    }
}
