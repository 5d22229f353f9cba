/*
 * Abstract data-binding holder for the activity_create_complaint layout. It exposes ten of the
 * layout's views as final fields, set once in the constructor. It also holds two bindable
 * variables, a ComplaintCreateViewModel and a ComplaintActions presenter, whose setters a concrete
 * subclass implements. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_create_complaint
 * and casts the result. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.complaint.ComplaintActions;
import app.complaint.ComplaintCreateViewModel;

import cn.shuxiangmendi.user.R;

public abstract class ActivityCreateComplaintBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView addImageView;

    @NonNull
    public final AppCompatImageView removeImageView;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView clearImage;

    @NonNull
    public final AppCompatEditText contentEdit;

    @NonNull
    public final AppCompatTextView countText;

    /**
     * getViewModel returns whatever was last stored here. setViewModel is abstract, so the
     * subclass decides how storing a new value leads to a rebind.
     */
    @Bindable
    public ComplaintCreateViewModel viewModel;

    @Bindable
    public ComplaintActions presenter;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes its slots for observed fields.
     * The view arguments must come from an inflated activity_create_complaint tree, because the
     * final fields stay tied to them for the binding's whole life.
     */
    public ActivityCreateComplaintBinding(Object _bindingComponent, View _root
        , int _localFieldCount, AppCompatImageView addImageView, AppCompatImageView removeImageView
        , View divider, RecyclerView recyclerView, AppCompatTextView titleText
        , AppCompatImageView arrowImage, AppCompatTextView subtitleText
        , AppCompatImageView clearImage, AppCompatEditText contentEdit
        , AppCompatTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addImageView = addImageView;
        this.removeImageView = removeImageView;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.subtitleText = subtitleText;
        this.clearImage = clearImage;
        this.contentEdit = contentEdit;
        this.countText = countText;
    }

    public abstract void setViewModel(@Nullable ComplaintCreateViewModel viewModel);

    @Nullable
    public ComplaintCreateViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setPresenter(@Nullable ComplaintActions presenter);

    @Nullable
    public ComplaintActions getPresenter() {
        return presenter;
    }

    @NonNull
    public static ActivityCreateComplaintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and receives the new view only when attachToRoot is
        // true, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCreateComplaintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding produced for this layout is not an
        // ActivityCreateComplaintBinding.
        return ((ActivityCreateComplaintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_create_complaint, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityCreateComplaintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCreateComplaintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must add getRoot() to a window or
        // view group itself.
        return ((ActivityCreateComplaintBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_create_complaint, null, false, component));
    }

    public static ActivityCreateComplaintBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCreateComplaintBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Wraps a view that is already inflated instead of inflating again. The view must be the
        // root of activity_create_complaint.
        return (ActivityCreateComplaintBinding)ViewDataBinding.bind(component, view, R.layout.activity_create_complaint);
    }
}
