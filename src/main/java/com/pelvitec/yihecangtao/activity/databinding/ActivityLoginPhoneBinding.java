/*
 * Declares the data-binding base for the phone login layout: the agree image and protocol text
 * views fixed by the constructor, and two bindable variables that the implementing class stores
 * through abstract setters.
 */
package com.pelvitec.yihecangtao.activity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.location.vm.ListActionHandler;
import app.location.vm.PhoneVM;

/**
 * Binding for activity_login_phone as LoginPhoneActivity sees it: the agree box, the protocol
 * text and the two variables. app.ui.binding.ActivityLoginPhoneBinding binds them.
 */
public abstract class ActivityLoginPhoneBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView agree;
    @NonNull
    public final AppCompatTextView protocolText;

    /**
     * Protected so the implementing setters can store them; null until set.
     */
    @Bindable
    protected ListActionHandler mView;
    @Bindable
    protected PhoneVM mViewModel;

    protected ActivityLoginPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView agree
        , AppCompatTextView protocolText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agree = agree;
        this.protocolText = protocolText;
    }

    public abstract void setView(@Nullable ListActionHandler View);

    public abstract void setViewModel(@Nullable PhoneVM ViewModel);
}
