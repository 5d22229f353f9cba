/*
 * Declares the data-binding base for the bind-phone layout: one view reference fixed by the
 * constructor and three bindable variables, each written through an abstract setter that the
 * implementing binding provides.
 */
package com.pelvitec.yihecangtao.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.location.edit.base.SmsCodeViewModel;
import app.location.vm.ShopEventListener;
import app.location.vm.ShopTextVM;

/**
 * Binding for activity_bind_phone as BindPhoneActivity sees it: the phone field, which the
 * screen formats itself, and the three variables. app.ui.binding.ActivityBindPhoneBinding binds
 * them.
 */
public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
    /**
     * Final and set once in the constructor; the layout must contain this view.
     */
    @NonNull
    public final AppCompatEditText phoneEt;

    /**
     * Protected so the implementing setters can store them; all three start null until set.
     */
    @Bindable
    protected SmsCodeViewModel mCodeViewModel;
    @Bindable
    protected ShopEventListener mView;
    @Bindable
    protected ShopTextVM mViewModel;

    /**
     * The first three arguments go unchanged to ViewDataBinding.
     */
    protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText phoneEt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneEt = phoneEt;
    }

    public abstract void setCodeViewModel(@Nullable SmsCodeViewModel CodeViewModel);

    public abstract void setView(@Nullable ShopEventListener View);

    public abstract void setViewModel(@Nullable ShopTextVM ViewModel);
}
