/*
 * Builds the complaint form's binding from 14 views and wires every click and the content watcher
 * once in the constructor, so those listeners read presenter and viewModel only at the moment of
 * use. setViewModel and changes to any of the six observed LiveData set bits and request a rebind.
 * executeBindings then ignores which bits were set: it re-registers all six slots and redraws
 * every bound view from the current values.
 */
package app.ui.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.complaint.ComplaintActions;
import app.complaint.ComplaintCreateViewModel;
import app.order.constant.ComplaintStatus;

import cn.shuxiangmendi.user.BR;
import cn.shuxiangmendi.user.R;

/**
 * The binding of activity_create_complaint (the complaint form). The view model's six LiveData
 * (type, order summary, order-type flag, content, count label, submit enabled) are the local
 * fields 0..5; any change rebinds the form. The type row, the order row, the pictures' add and
 * remove marks and submit call the presenter; the clear mark empties the content, and the content
 * edit writes back into the content LiveData (two-way).
 */
public class ActivityCreateComplaintBinding2 extends ActivityCreateComplaintBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views without binding expressions are located by id into slots 4 to 13; slots 0 to 3 are
        // the root, the type row, the order row and the submit text.
        sViewsWithIds.put(R.id.add_image, 4);
        sViewsWithIds.put(R.id.remove_image, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.title_text, 8);
        sViewsWithIds.put(R.id.arrow_image, 9);
        sViewsWithIds.put(R.id.subtitle_text, 10);
        sViewsWithIds.put(R.id.clear_image, 11);
        sViewsWithIds.put(R.id.content_edit, 12);
        sViewsWithIds.put(R.id.count_text, 13);
    }

    @NonNull
    private final View mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final AppCompatTextView mboundView3;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCreateComplaintBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityCreateComplaintBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[5]
                , (View) bindings[6]
                , (RecyclerView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (AppCompatImageView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (AppCompatImageView) bindings[11]
                , (AppCompatEditText) bindings[12]
                , (AppCompatTextView) bindings[13]
                );
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);

        // Each lambda reads presenter when tapped, so setPresenter needs no rebind; until a
        // presenter is set the tap is ignored.
        mboundView1.setOnClickListener(v -> { if (presenter != null) presenter.onSelectTypeClick(); });
        mboundView2.setOnClickListener(v -> { if (presenter != null) presenter.onSelectOrderClick(); });
        mboundView3.setOnClickListener(v -> { if (presenter != null) presenter.onSubmitClick(); });
        addImageView.setOnClickListener(v -> { if (presenter != null) presenter.onPickImageClick(); });
        removeImageView.setOnClickListener(v -> { if (presenter != null) presenter.onCancelClick(); });
        // Clearing goes through the LiveData rather than the view: the change comes back on slot 3
        // and the next pass empties the edit.
        clearImage.setOnClickListener(v -> { if (viewModel != null) viewModel.getContentLiveData().setValue(""); });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The edit's text goes back into the view model unless it already holds it.
                if (viewModel == null) return;
                MutableLiveData<String> content = viewModel.getContentLiveData();
                String text = s.toString();
                // When a pass writes the LiveData's own text into the edit this watcher fires as
                // well; the check stops it from setting the same value back, which would notify
                // observers again and schedule another pass.
                if (!text.equals(content.getValue())) content.setValue(text);
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works here because executeBindings redraws everything; the bits
            // only matter to hasPendingBindings.
            mDirtyFlags = 0xffL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ComplaintCreateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ComplaintCreateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ComplaintActions presenter) {
        this.presenter = presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes (BR._all) on slots 0 to 5 count; the bit set, such as 0x8 for
        // content on slot 3, just marks the binding dirty.
        if (localFieldId < 0 || localFieldId > 5 || fieldId != BR._all) return false;
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Clearing before reading the view model lets a change that lands during the pass set a
        // new bit and schedule another pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ComplaintCreateViewModel vm = viewModel;
        LiveData<String> type = vm == null ? null : vm.getTypeLiveData();
        LiveData<String> summary = vm == null ? null : vm.getOrderSummary();
        LiveData<Boolean> orderType = vm == null ? null : vm.getOrderType();
        LiveData<String> content = vm == null ? null : vm.getContentLiveData();
        LiveData<String> count = vm == null ? null : vm.getTextCountLabel();
        LiveData<Boolean> enabled = vm == null ? null : vm.getSubmitEnabled();
        // Registration runs every pass, so after a view model swap each slot observes the new
        // LiveData; with no view model all six slots are emptied and every value below reads as
        // null.
        updateLiveDataRegistration(0, type);
        updateLiveDataRegistration(1, summary);
        updateLiveDataRegistration(2, orderType);
        updateLiveDataRegistration(3, content);
        updateLiveDataRegistration(4, count);
        updateLiveDataRegistration(5, enabled);

        String typeValue = type == null ? null : type.getValue();
        // The raw type value is a key into the labels map; a null type, or one missing from the
        // map, leaves the title showing the type hint string.
        String typeLabel = typeValue == null ? null : ComplaintStatus.INSTANCE.getTypeLabels().get(typeValue);
        titleText.setText(typeLabel != null ? typeLabel : getRoot().getContext().getString(R.string.complaint_create_type_hint));
        // Only an explicit TRUE shows the order row and its divider; false or a null value hides
        // both with GONE so they take no space.
        int orderVisibility = orderType != null && Boolean.TRUE.equals(orderType.getValue()) ? View.VISIBLE : View.GONE;
        mboundView2.setVisibility(orderVisibility);
        divider.setVisibility(orderVisibility);
        subtitleText.setText(summary == null ? null : summary.getValue());
        // The adapter skips text equal to what the edit holds, so the user's own typing, echoed
        // back through content, is not rewritten.
        TextViewBindingAdapter.setText(contentEdit, content == null ? null : content.getValue());
        countText.setText(count == null ? null : count.getValue());
        // Submit is disabled and half transparent unless the LiveData holds TRUE, which includes
        // the case of no view model.
        boolean on = enabled != null && Boolean.TRUE.equals(enabled.getValue());
        mboundView3.setEnabled(on);
        mboundView3.setAlpha(on ? 1f : 0.5f);
    }
}
