/*
 * Binds a goods-list header layout to a ShopCartViewModel. Four LiveData from it drive the title
 * text, the action text's label, end drawable and visibility, and the divider's visibility.
 * Setters and LiveData callbacks only set bits in mDirtyFlags. executeBindings takes and clears
 * those bits and updates just the views whose masks match. Views that have IDs but no expressions
 * are mapped through sViewsWithIds and handed to the base class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.core.click.ClickListener;
import app.coupon.pay.ChooseAddressListener;
import app.coupon.pay.ShopCartViewModel;
import app.form.ViewBindingAdapters;

import cn.shuxiangmendi.user.R;

public class GoodsListBindingImpl extends GoodsListBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have IDs but no binding expressions to slots 4–6 of the seven-slot bindings
     * array, so the title, gap and recycler view still reach the base constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.goods_list_title, 4);
        sViewsWithIds.put(R.id.top_gap, 5);
        sViewsWithIds.put(R.id.recycler, 6);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View goodsDivider;
    // listeners
    @Nullable
    public final View.OnClickListener itemClickListener1;

    /**
     * Seven is the bindings array size: slot 0 is the root, 1 the title text, 2 the action text
     * and 3 the divider, plus the three ID-mapped slots.
     */
    public GoodsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
                7, sIncludes, sViewsWithIds));
    }
    public GoodsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four LiveData slots are observed, matching localFieldId 0–3 in onFieldChange.
        super(bindingComponent, root, 4
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (RecyclerView) bindings[6]
                , (View) bindings[5]
                , (AppCompatTextView) bindings[1]
                );
        this.actionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.goodsDivider = (View) bindings[3];
        this.goodsDivider.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask that executeBindings tests, so this one bit forces a full
                // pass. The assignment also replaces the all-ones initial value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 3 are the variable ids for actions and viewModel; unknown ids return false.
        if (2 == variableId) {
            setActions((ChooseAddressListener) variable);
        }
        else if (3 == variableId) {
            setViewModel((ShopCartViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActions(@Nullable ChooseAddressListener Actions) {
        this.mActions = Actions;
        synchronized(this) {
            // No mask in executeBindings includes 0x10, so a new listener changes no view. The
            // action text's click toggles the list and does not call it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ShopCartViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in each of 0x61, 0x62, 0x64 and 0x68, so a new viewModel re-reads and
            // re-registers all four LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow updateLiveDataRegistration: 0 is countText, 1 hasMore, 2 toggleIcon and 3
        // toggleText. When its value changes (fieldId 0), each slot sets one dirty bit from 0x1 to
        // 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCode((LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCount((LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelLabel((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCode(LiveData<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelected(LiveData<java.lang.Boolean> ViewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(LiveData<java.lang.Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabel(LiveData<java.lang.String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and reset under the lock, so updates arriving mid-pass set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCodeGetValue = null;
        LiveData<java.lang.Integer> viewModelCount = null;
        java.lang.String viewModelLabelGetValue = null;
        boolean viewModelSelectedGet = false;
        LiveData<java.lang.Boolean> viewModelSelected1 = null;
        int viewModelCountGet1 = 0;
        LiveData<java.lang.String> viewModelLabel = null;
        LiveData<java.lang.String> viewModelCode = null;
        ShopCartViewModel viewModel = mViewModel;

        // 0x6f is the union of the four read masks. With only 0x10 (actions) set, the whole read
        // block and every view update are skipped.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Example: countText emits and sets bit 0x1. That bit matches only 0x61, so just
            // countText is re-read here and just titleText is set below.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.countText
                    viewModelCode = viewModel.getCountText();
                }
                updateLiveDataRegistration(0, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.countText.getValue()
                    viewModelCodeGetValue = viewModelCode.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasMore
                        viewModelSelected1 = viewModel.getHasMore();
                    }
                    // safeUnbox maps a missing Boolean to false, so with no viewModel both the
                    // action text and the divider get setVisible(false).
                    updateLiveDataRegistration(1, viewModelSelected1);


                    // read viewModel.hasMore.getValue()
                    viewModelSelectedGet = safeUnbox(viewModelSelected1 != null ? viewModelSelected1.getValue() : null);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toggleIcon
                        viewModelCount = viewModel.getToggleIcon();
                    }
                    // A missing Integer unboxes to 0, and setEndDrawable then receives that 0.
                    updateLiveDataRegistration(2, viewModelCount);


                    // read viewModel.toggleIcon.getValue()
                    viewModelCountGet1 = safeUnbox(viewModelCount != null ? viewModelCount.getValue() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toggleText
                        viewModelLabel = viewModel.getToggleText();
                    }
                    updateLiveDataRegistration(3, viewModelLabel);


                    // A null label leaves the text null for the setText call on the action text.
                    if (viewModelLabel != null) {
                        // read viewModel.toggleText.getValue()
                        viewModelLabelGetValue = viewModelLabel.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {

            ViewBindingAdapters.setEndDrawable(this.actionText, viewModelCountGet1);
        }
        // The click listener is attached only on a full pass. It reads mViewModel lazily, so a
        // change of viewModel needs no reattaching.
        if ((dirtyFlags & 0x40L) != 0) {

            this.actionText.setOnClickListener(itemClickListener1);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.actionText, viewModelLabelGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Both views follow the same hasMore value, so they appear and disappear together.
            ViewBindingAdapters.setVisible(this.actionText, viewModelSelectedGet);
            ViewBindingAdapters.setVisible(this.goodsDivider, viewModelSelectedGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelCodeGetValue);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // the toggle shows viewModel.toggleText / toggleIcon: it expands or collapses the list
        // (the address card has its own click)
        ShopCartViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Example: if expanded is null or false, equals(TRUE, value) is false and true is
            // stored; if expanded is true, false is stored. Reading the value right before setting
            // it makes each click flip the current state.
            viewModel.getExpanded().setValue(!Boolean.TRUE.equals(viewModel.getExpanded().getValue()));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.countText
        flag 1 (0x2L): viewModel.hasMore
        flag 2 (0x4L): viewModel.toggleIcon
        flag 3 (0x8L): viewModel.toggleText
        flag 4 (0x10L): actions
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
