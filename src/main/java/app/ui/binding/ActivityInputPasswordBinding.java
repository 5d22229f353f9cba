/*
 * Declares the binding contract for the password-input screen layout: two view references supplied
 * by a concrete subclass, two bindable variables, and static factories. The plain inflate and bind
 * overloads only fill in DataBindingUtil's default component and forward to the deprecated
 * overloads. Those overloads inflate or bind R.layout.activity_input_password. The getters return
 * the stored fields directly, and rebinding on a set is left to the subclass's setters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.location.vm.LifecycleCallbacks;
import app.location.vm.PasswordVM;

import cn.shuxiangmendi.user.R;

public abstract class ActivityInputPasswordBinding extends ViewDataBinding {
    // views
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatEditText inputEdit;
    // variables
    @Bindable
    public LifecycleCallbacks viewModel;
    @Bindable
    public PasswordVM presenter;

    /**
     * The local field count tells the base class how many observable slots the subclass watches.
     * The views come in already looked up, so they are final and set only here.
     */
    public ActivityInputPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , AppCompatEditText inputEdit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.inputEdit = inputEdit;
    }

    @Nullable
    public LifecycleCallbacks getViewModel() {
        return this.viewModel;
    }
    @Nullable
    public PasswordVM getPresenter() {
        return this.presenter;
    }
    /**
     * Implementations must store the value and schedule a rebind; the getters above only read the
     * field.
     */
    public abstract void setViewModel(@Nullable LifecycleCallbacks ViewModel);
    public abstract void setPresenter(@Nullable PasswordVM Presenter);

    @NonNull
    public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityInputPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters, as with LayoutInflater.
        return ViewDataBinding.<ActivityInputPasswordBinding>inflateInternal(inflater, R.layout.activity_input_password, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment: the caller must add the returned binding's root view to the
        // screen itself.
        return ViewDataBinding.<ActivityInputPasswordBinding>inflateInternal(inflater, R.layout.activity_input_password, null, false, component);
    }
    @Deprecated
    public static ActivityInputPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_input_password; a view from another
        // layout yields a different binding type.
        return (ActivityInputPasswordBinding)ViewDataBinding.bind(component, view, R.layout.activity_input_password);
    }
}
