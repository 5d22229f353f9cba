/*
 * Declares the data-binding base for the reset-password layout: the password and repeated-password
 * fields fixed by the constructor, and two bindable variables that the implementing class stores
 * through abstract setters.
 */
package com.pelvitec.yihecangtao.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.location.vm.ClickListener;
import app.location.vm.PasswordMatchVM;

/**
 * Binding for activity_reset_password as ResetPasswordActivity sees it: the two password fields
 * and the two variables. app.ui.binding.ActivityResetPasswordBinding binds them.
 */
public abstract class ActivityResetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText passwordEt;
    @NonNull
    public final AppCompatEditText rePasswordEt;

    /**
     * Protected so the implementing setters can store them; null until set.
     */
    @Bindable
    protected ClickListener mView;
    @Bindable
    protected PasswordMatchVM mViewModel;

    protected ActivityResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText passwordEt
        , AppCompatEditText rePasswordEt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordEt = passwordEt;
        this.rePasswordEt = rePasswordEt;
    }

    public abstract void setView(@Nullable ClickListener View);

    public abstract void setViewModel(@Nullable PasswordMatchVM ViewModel);
}
