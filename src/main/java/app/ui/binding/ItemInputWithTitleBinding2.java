/*
 * Binds a titled text input to a PickerViewModel in both directions: executeBindings registers
 * four LiveData and copies their values into the title, hint, length filter and text, while a
 * TextWatcher writes typed text back into content. Both directions compare values before writing,
 * which keeps the round trip from looping. Dirty bits 0 to 3 come from onFieldChange, 0x10 from
 * setViewModel and 0x20 from invalidateAll, and any one of them rereads everything.
 */
package app.ui.binding;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.location.edit.base.PickerViewModel;

/**
 * Binds item_input_with_title (the remark): PickerViewModel.title as the title, subtitle as the
 * hint, selectedIndex as the length limit, and content two-way with the input.
 */
public class ItemInputWithTitleBinding2 extends ItemInputWithTitleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout rootLayout;

    public ItemInputWithTitleBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three tagged views: the root at 0, the title at 1 and the input at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemInputWithTitleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observer slots: title, subtitle, selectedIndex, content.
        super(bindingComponent, root, 4, (AppCompatEditText) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each found view's binding tag is cleared once the view is held in a field.
        this.inputField.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // the input's text goes back to viewModel.content (the two-way half)
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Reads viewModel at call time, so text typed before any model is set is not written
            // anywhere.
            @Override public void afterTextChanged(Editable s) {
                PickerViewModel vm = viewModel;
                MutableLiveData<String> content = vm != null ? vm.getContent() : null;
                // Skipping equal values ends the loop: typing "ab" sets content to "ab", which
                // marks bit 0x8 and rebinds, and executeBindings then sees equal text and does not
                // call setText.
                if (content != null && !s.toString().equals(content.getValue())) {
                    content.setValue(s.toString());
                }
            }
        });
        // Queues the first full pass with 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x20 alone meets the 0x3f mask.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No includes here, so only the own bits count.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (3 == variableId) {
            setViewModel((PickerViewModel) variable);
            return true;
        }
        // Any other id is not a variable of this layout.
        return false;
    }

    @Override
    public void setViewModel(@Nullable PickerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 meets 0x3f, so all four LiveData are re-registered on the new model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 4) {
            synchronized(this) {
                // The slot number is the bit position: slot 2, selectedIndex, sets 1L << 2 = 0x4.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set during this pass survive until the
            // next one.
            mDirtyFlags = 0;
        }
        PickerViewModel vm = this.viewModel;
        // 0x3f covers bits 0 to 5, so any single change rereads and rewrites all four values.
        if ((dirtyFlags & 0x3fL) != 0) {
            LiveData<String> title = vm != null ? vm.getTitle() : null;
            // With no model each slot gets null and drops its earlier LiveData.
            updateLiveDataRegistration(0, title);
            LiveData<String> subtitle = vm != null ? vm.getSubtitle() : null;
            updateLiveDataRegistration(1, subtitle);
            LiveData<Integer> max = vm != null ? vm.getSelectedIndex() : null;
            updateLiveDataRegistration(2, max);
            LiveData<String> content = vm != null ? vm.getContent() : null;
            updateLiveDataRegistration(3, content);
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.getValue() : null);
            this.inputField.setHint(subtitle != null ? subtitle.getValue() : null);
            // safeUnbox turns a null value or missing LiveData into 0.
            int maxLength = safeUnbox(max != null ? max.getValue() : null);
            if (maxLength > 0) {
                // setFilters replaces every filter on the field; for 0 or below nothing is set, so
                // a filter installed earlier stays.
                this.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            String text = content != null ? content.getValue() : null;
            // A null content leaves the field as it is, and equal text is not set again, so typing
            // is not disturbed.
            if (text != null && !text.equals(String.valueOf(this.inputField.getText()))) {
                this.inputField.setText(text);
            }
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0-3 (0x1L-0x8L): viewModel.title, subtitle, selectedIndex, content
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
