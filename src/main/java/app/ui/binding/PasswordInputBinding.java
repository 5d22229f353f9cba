/*
 * Stores the one view the layout exposes and three variables that a screen hands it. The subclass
 * reads the variables when it executes its bindings. From outside the package, the variables can
 * only be set through the abstract setters.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.location.edit.base.SmsCodeViewModel;
import app.location.vm.AddressTextVM;
import app.location.vm.DismissListener;

import com.velviren.core.widget.PasswordInputEdt;

/**
 * Base binding for activity_input_code: the code boxes (et_code) and the three variables whose
 * setters PasswordInputBindingImpl implements.
 */
public abstract class PasswordInputBinding extends ViewDataBinding {
    @NonNull
    public final PasswordInputEdt etCode;

    /**
     * These fields are protected and have no getters here, so the subclass is where they are read.
     */
    @Bindable
    protected SmsCodeViewModel mViewModel;
    @Bindable
    protected DismissListener mPresenter;
    @Bindable
    protected AddressTextVM mPasswordFields;

    protected PasswordInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PasswordInputEdt etCode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCode = etCode;
    }

    public abstract void setViewModel(@Nullable SmsCodeViewModel ViewModel);

    public abstract void setPresenter(@Nullable DismissListener Presenter);

    public abstract void setPasswordFields(@Nullable AddressTextVM PasswordFields);
}
