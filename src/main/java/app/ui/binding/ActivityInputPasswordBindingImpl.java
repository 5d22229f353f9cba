/*
 * Binds the password-input layout to two objects: presenter (a PasswordVM) supplies the password
 * text and a valid flag as LiveData, and viewModel (a LifecycleCallbacks) receives three button
 * clicks. Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and touches only the views whose masks match. Text typed
 * into inputEdit flows back into presenter.password through inputTextWatcher, which closes a
 * two-way loop with the setText branch. The LiveData are observed only once a lifecycle owner is
 * set on the binding.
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
import app.location.vm.LifecycleCallbacks;
import app.location.vm.PasswordVM;

/**
 * Implementing ClickHandler lets the three ClickListener instances route every click into onClick
 * along with their fixed source id.
 */
public class ActivityInputPasswordBindingImpl extends ActivityInputPasswordBinding implements ClickListener.ClickHandler {

    /**
     * Both are null: no included layouts and no views mapped by ID alone are needed to fill the
     * five binding slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final AppCompatButton confirmButton;
    @NonNull
    public final AppCompatTextView hintText;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback3;

    /**
     * Five is the size of the bindings array: slot 0 is the root container, 1 the edit text, 2 the
     * button, 3 the title and 4 the hint.
     */
    public ActivityInputPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                5, sIncludes, sViewsWithIds));
    }
    public ActivityInputPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two is the number of LiveData slots the base class tracks; they match localFieldId 0 and
        // 1 in onFieldChange.
        super(bindingComponent, root, 2
                , (AppCompatTextView) bindings[3]
                , (AppCompatEditText) bindings[1]
                );
        // The tags that the layout used to locate views are cleared once mapped; setRootTag then
        // ties this binding to root so it can be found from the view.
        this.titleView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.confirmButton = (AppCompatButton) bindings[2];
        this.confirmButton.setTag(null);
        this.hintText = (AppCompatTextView) bindings[4];
        this.hintText.setTag(null);
        this.inputEdit.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback2 = new ClickListener(this, 2);
        this.clickCallback1 = new ClickListener(this, 1);
        this.clickCallback3 = new ClickListener(this, 3);
        // Replaces the all-ones start value with the invalidate-all bit, so the first
        // executeBindings attaches the listeners and reads both LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed in. 0x10 lies in every mask tested in
                // executeBindings, so this one bit forces a complete pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change not yet applied to the views; executeBindings resets the
            // field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 3 are the variable ids for viewModel and presenter. Any other id returns
        // false, so the caller learns that the variable is not part of this layout.
        if (2 == variableId) {
            setViewModel((LifecycleCallbacks) variable);
        }
        else if (3 == variableId) {
            setPresenter((PasswordVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LifecycleCallbacks ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, so a new viewModel updates no view; onClick
            // reads this.viewModel at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable PasswordVM Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x8 falls in both 0x19 and 0x1a, so replacing presenter re-reads and re-registers
            // both LiveData and refreshes both the button and the edit text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for passwordValid, 1 for
        // password. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
        // fieldId 0 signals that the LiveData value itself changed; other ids are ignored and
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(MutableLiveData<String> ViewModelPassword, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change arriving during this pass
            // sets a fresh bit and is handled by a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPasswordGetValue = null;
        boolean viewModelEnabledGet = false;
        MutableLiveData<java.lang.String> viewModelPassword1 = null;
        LiveData<java.lang.Boolean> viewModelEnabled1 = null;
        PasswordVM presenter = this.presenter;

        // 0x1b is the union of what the two reads depend on: passwordValid 0x1, password 0x2,
        // presenter 0x8 and invalidate-all 0x10.
        if ((dirtyFlags & 0x1bL) != 0) {


            // Example: passwordValid emits and onFieldChange sets 0x1. Since 0x1 & 0x19 is nonzero
            // and 0x1 & 0x1a is 0, only the enabled state is read and only the button is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (presenter != null) {
                        // read presenter.passwordValid
                        viewModelEnabled1 = presenter.getPasswordValid();
                    }
                    // Re-registering slot 0 keeps onFieldChange tied to the LiveData of the
                    // current presenter. With no presenter the value stays null, and safeUnbox
                    // turns it into false, which disables the confirm button.
                    updateLiveDataRegistration(0, viewModelEnabled1);


                // read presenter.passwordValid.getValue()
                viewModelEnabledGet = safeUnbox(viewModelEnabled1 != null ? viewModelEnabled1.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (presenter != null) {
                        // read presenter.password
                        viewModelPassword1 = presenter.getPassword();
                    }
                    updateLiveDataRegistration(1, viewModelPassword1);


                    // A null LiveData and a null value both leave the text null for the setText
                    // call below.
                    if (viewModelPassword1 != null) {
                        // read presenter.password.getValue()
                        viewModelPasswordGetValue = viewModelPassword1.getValue();
                    }
            }
        }
        // Only a full invalidation attaches the listeners and the text watcher. Both read their
        // targets when fired, so later variable changes need no re-attachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.titleView.setOnClickListener(clickCallback2);
            this.confirmButton.setOnClickListener(clickCallback1);
            this.hintText.setOnClickListener(clickCallback3);
                    // The three nulls skip the before, on and after text callbacks; only the
                    // inverse listener is installed, so each edit calls inputTextWatcher.onChange.
                    TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, inputTextWatcher);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.confirmButton.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // This also receives the value that inputTextWatcher just stored.
            // TextViewBindingAdapter.setText returns early when the text is unchanged, which ends
            // that loop.
            TextViewBindingAdapter.setText(this.inputEdit, viewModelPasswordGetValue);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each branch copies viewModel into a local and skips the call when none is set, so clicks
        // before setViewModel do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                LifecycleCallbacks viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onLogin();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                LifecycleCallbacks viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onForgetPassword();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                LifecycleCallbacks viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onCodeLogin();
                }
                break;
            }
        }
    }
    // inverse listener: writes the edited text back into presenter.password
    public InverseBindingListener inputTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // localize variables for thread safety
            // presenter
            PasswordVM presenter = ActivityInputPasswordBindingImpl.this.presenter;
            // presenter.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // presenter.password
            MutableLiveData<java.lang.String> viewModelPassword = null;
            // callbackArg_0
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputEdit);
            // presenter != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (presenter) != (null);
            if (viewModelJavaLangObjectNull) {


                // An edit is dropped when presenter or its password LiveData is null. Otherwise
                // setValue can fire onFieldChange slot 1 and schedule the setText branch.
                viewModelPassword = presenter.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.passwordValid
        flag 1 (0x2L): presenter.password
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): presenter
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
