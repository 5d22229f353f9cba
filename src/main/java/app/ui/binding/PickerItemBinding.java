/*
 * Drives a three-option payment picker from a PayViewModel through Android data binding.
 * setSelectedPayOption, or a change in any of ten watched LiveData fields, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then re-reads only the flagged fields, moves
 * each observer to the current LiveData, and writes text, visibility and selected state into the
 * views. Each option layout has its own ClickListener, and the source id it carries picks the
 * callback in onClick. Every change to mDirtyFlags happens inside synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.click.ClickListener;
import app.pay.model.PayChoiceListener;
import app.pay.model.PayViewModel;
import app.form.ViewBindingAdapters;

/**
 * Binds the LiveData fields of PayViewModel to a title, a subtitle and three options, and sends
 * clicks to PayChoiceListener: the right option is the credit (its texts leftText, rightText and
 * the "not enough" contentText as title, hidden while payEnabled), the left one WeChat, the bottom
 * one Alipay. Bits 0x1 to 0x200 are LiveData slots 0 to 9, 0x400 is
 * payOptionInfo, 0x800 is selectedPayOption and 0x1000 is a full rebind.
 */
public class PickerItemBinding extends PayOptionsBinding implements app.core.click.ClickListener.ClickHandler {

    /**
     * No included layouts and no id-only views, so both tables stay null and mapBindings finds
     * every view through its binding tag.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // one bit per observed field and variable; 0x1000 rebinds everything
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Clickable area for the credit option; its visibility follows creditAvailable (slot 2).
     */
    @NonNull
    public final LinearLayout rightOptionLayout;
    /**
     * Shows leftText (slot 6).
     */
    @NonNull
    public final AppCompatTextView titleText2;
    /**
     * Shows rightText (slot 8).
     */
    @NonNull
    public final AppCompatTextView subtitleText;
    /**
     * Selected state follows creditSelected (slot 5).
     */
    @NonNull
    public final AppCompatImageView rightIcon;
    /**
     * WeChat option area; its visibility follows wxAvailable (slot 1) and taps call onWxSelected.
     */
    @NonNull
    public final LinearLayout leftOptionLayout;
    /**
     * Selected state follows wxSelected (slot 3).
     */
    @NonNull
    public final AppCompatImageView leftIcon;
    /**
     * Alipay option area; its visibility follows aliAvailable (slot 9) and taps call
     * onAliSelected.
     */
    @NonNull
    public final LinearLayout bottomOptionLayout;
    /**
     * Selected state follows aliSelected (slot 7).
     */
    @NonNull
    public final AppCompatImageView bottomIcon;
    /**
     * Source id 1, set on rightOptionLayout, which onClick maps to onCreditSelected. The field
     * names and source ids do not line up, so the id given to ClickListener is what decides the
     * callback.
     */
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * Source id 2, set on leftOptionLayout and mapped to onWxSelected.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Source id 3, set on bottomOptionLayout and mapped to onAliSelected.
     */
    @Nullable
    public final View.OnClickListener mCallback2;

    /**
     * 10 is the number of binding slots, indices 0 to 9, each a tagged view; index 4 is the title
     * passed to the base class.
     */
    public PickerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public PickerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 10 is the count of LiveData slots (0 to 9, matching onFieldChange), separate from
        // the view-slot count although both are 10.
        super(bindingComponent, root, 10
                , (AppCompatTextView) bindings[4]
        );
        // Clears the tag mapBindings used to find the title view; each view below gets the same
        // treatment.
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightOptionLayout = (LinearLayout) bindings[1];
        this.rightOptionLayout.setTag(null);
        this.titleText2 = (AppCompatTextView) bindings[2];
        this.titleText2.setTag(null);
        this.subtitleText = (AppCompatTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.rightIcon = (AppCompatImageView) bindings[5];
        this.rightIcon.setTag(null);
        this.leftOptionLayout = (LinearLayout) bindings[6];
        this.leftOptionLayout.setTag(null);
        this.leftIcon = (AppCompatImageView) bindings[7];
        this.leftIcon.setTag(null);
        this.bottomOptionLayout = (LinearLayout) bindings[8];
        this.bottomOptionLayout.setTag(null);
        this.bottomIcon = (AppCompatImageView) bindings[9];
        this.bottomIcon.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        this.mCallback3 = new ClickListener(this, 1);
        this.mCallback1 = new ClickListener(this, 2);
        this.mCallback2 = new ClickListener(this, 3);
        // Sets the flags to 0x1000 so the first pass reads every field and attaches the three
        // click listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs because every mask in executeBindings contains 0x1000, so that bit
     * alone refreshes everything. There is no included binding to invalidate.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags count, since it holds no child binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 takes the click listener and id 3 the view model; any other id returns false and
     * changes nothing. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setPayOptionInfo((PayChoiceListener) variable);
        } else if (3 == variableId) {
            setSelectedPayOption((PayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x400 appears in no mask in executeBindings, so a new listener changes no view. onClick
     * reads payOptionInfo at tap time, so the new listener applies from the next tap.
     */
    @Override
    public void setPayOptionInfo(@Nullable PayChoiceListener PayOptionInfo) {
        this.payOptionInfo = PayOptionInfo;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 0x800 is in every read mask, so a new view model re-reads all ten LiveData fields and
     * moves their observers to the new instances.
     */
    @Override
    public void setSelectedPayOption(@Nullable PayViewModel SelectedPayOption) {
        this.selectedPayOption = SelectedPayOption;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Slots map to fields as 0 payEnabled, 1 wxAvailable, 2 creditAvailable, 3 wxSelected, 4
     * contentText, 5 creditSelected, 6 leftText, 7 aliSelected, 8 rightText, 9 aliAvailable, each
     * with bit 1 << slot. fieldId 0 means the whole LiveData changed; true asks for a rebind, and
     * an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHideTitle((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelLeftVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelRightVisible((LiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelLeftChecked((LiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelTitle((MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 5:
                return onChangeViewModelRightChecked((LiveData<java.lang.Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelSecondTitle((MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 7:
                return onChangeViewModelBottomChecked((LiveData<java.lang.Boolean>) object, fieldId);
            case 8:
                return onChangeViewModelSubtitle((MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 9:
                return onChangeViewModelBottomVisible((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 holds payEnabled; its bit 0x1 drives only the title's visibility.
     */
    private boolean onChangeViewModelHideTitle(MutableLiveData<Boolean> ViewModelHideTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLeftVisible(LiveData<Boolean> ViewModelLeftVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRightVisible(LiveData<Boolean> ViewModelRightVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLeftChecked(LiveData<Boolean> ViewModelLeftChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds contentText, which becomes titleText's text.
     */
    private boolean onChangeViewModelTitle(MutableLiveData<CharSequence> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRightChecked(LiveData<Boolean> ViewModelRightChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds leftText, shown in titleText2.
     */
    private boolean onChangeViewModelSecondTitle(MutableLiveData<CharSequence> ViewModelSecondTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBottomChecked(LiveData<Boolean> ViewModelBottomChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 holds rightText, shown in subtitleText.
     */
    private boolean onChangeViewModelSubtitle(MutableLiveData<CharSequence> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBottomVisible(LiveData<Boolean> ViewModelBottomVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock before touching views, so a change during the pass
     * sets new bits for the next rebind instead of being lost. Each mask is the slot bit plus
     * 0x800 and 0x1000. Example: setSelectedPayOption leaves 0x800, and 0x800 & 0x1801 is
     * non-zero, so payEnabled is re-read.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayViewModel selectedPayOption = this.selectedPayOption;
        boolean viewModelTitleVisible = false;
        boolean viewModelLeftVisibleGetValue = false;
        boolean viewModelRightVisibleGetValue = false;
        boolean viewModelLeftCheckedGetValue = false;
        java.lang.CharSequence viewModelTitleGet = null;
        boolean viewModelRightCheckedGetValue = false;
        java.lang.CharSequence viewModelSecondTitleGet = null;
        boolean viewModelBottomCheckedGetValue = false;
        java.lang.CharSequence viewModelSubtitleGet = null;
        boolean viewModelBottomVisibleGetValue = false;

        // 0x1bff covers every bit except 0x400, so a listener change alone skips all reads and
        // view updates.
        if ((dirtyFlags & 0x1bffL) != 0) {
            if ((dirtyFlags & 0x1801L) != 0) {
                LiveData<java.lang.Boolean> viewModelHideTitle = null;
                if (selectedPayOption != null) {
                    // read viewModel.payEnabled: the credit is enough, so the "not enough" title hides
                    viewModelHideTitle = selectedPayOption.getPayEnabled();
                }
                // Suppose payEnabled is null or holds null. The inner safeUnbox then yields false
                // and the negation makes the title visible. Only an explicit true hides it.
                updateLiveDataRegistration(0, viewModelHideTitle);

                // the title is shown unless viewModel.payEnabled is true
                viewModelTitleVisible = safeUnbox(!safeUnbox(viewModelHideTitle != null ? viewModelHideTitle.getValue() : null));
            }
            // Each slot follows the same steps: fetch the LiveData when a view model exists, move
            // the slot's observer to it (null drops the observer), then read its value.
            if ((dirtyFlags & 0x1802L) != 0) {
                LiveData<java.lang.Boolean> viewModelLeftVisible = null;
                if (selectedPayOption != null) {
                    // read viewModel.wxAvailable
                    viewModelLeftVisible = selectedPayOption.getWxAvailable();
                }
                updateLiveDataRegistration(1, viewModelLeftVisible);

                // safeUnbox turns a null LiveData or null value into false. Example: with no view
                // model set, the WeChat option gets visibility false, the same as an explicit
                // false.
                viewModelLeftVisibleGetValue = safeUnbox(viewModelLeftVisible != null ? viewModelLeftVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<java.lang.Boolean> viewModelRightVisible = null;
                if (selectedPayOption != null) {
                    // read viewModel.creditAvailable
                    viewModelRightVisible = selectedPayOption.getCreditAvailable();
                }
                updateLiveDataRegistration(2, viewModelRightVisible);

                viewModelRightVisibleGetValue = safeUnbox(viewModelRightVisible != null ? viewModelRightVisible.getValue() : null);
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                LiveData<java.lang.Boolean> viewModelLeftChecked = null;
                if (selectedPayOption != null) {
                    // read viewModel.wxSelected
                    viewModelLeftChecked = selectedPayOption.getWxSelected();
                }
                updateLiveDataRegistration(3, viewModelLeftChecked);

                viewModelLeftCheckedGetValue = safeUnbox(viewModelLeftChecked != null ? viewModelLeftChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                LiveData<java.lang.CharSequence> viewModelTitle = null;
                if (selectedPayOption != null) {
                    // read viewModel.contentText
                    viewModelTitle = selectedPayOption.getContentText();
                }
                updateLiveDataRegistration(4, viewModelTitle);

                // CharSequence values stay null when there is no view model, and the later setText
                // then clears the text.
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<java.lang.Boolean> viewModelRightChecked = null;
                if (selectedPayOption != null) {
                    // read viewModel.creditSelected
                    viewModelRightChecked = selectedPayOption.getCreditSelected();
                }
                updateLiveDataRegistration(5, viewModelRightChecked);

                viewModelRightCheckedGetValue = safeUnbox(viewModelRightChecked != null ? viewModelRightChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData<java.lang.CharSequence> viewModelSecondTitle = null;
                if (selectedPayOption != null) {
                    // read viewModel.leftText
                    viewModelSecondTitle = selectedPayOption.getLeftText();
                }
                updateLiveDataRegistration(6, viewModelSecondTitle);

                if (viewModelSecondTitle != null) {
                    viewModelSecondTitleGet = viewModelSecondTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData<java.lang.Boolean> viewModelBottomChecked = null;
                if (selectedPayOption != null) {
                    // read viewModel.aliSelected
                    viewModelBottomChecked = selectedPayOption.getAliSelected();
                }
                updateLiveDataRegistration(7, viewModelBottomChecked);

                viewModelBottomCheckedGetValue = safeUnbox(viewModelBottomChecked != null ? viewModelBottomChecked.getValue() : null);
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                LiveData<java.lang.CharSequence> viewModelSubtitle = null;
                if (selectedPayOption != null) {
                    // read viewModel.rightText
                    viewModelSubtitle = selectedPayOption.getRightText();
                }
                updateLiveDataRegistration(8, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<java.lang.Boolean> viewModelBottomVisible = null;
                if (selectedPayOption != null) {
                    // read viewModel.aliAvailable
                    viewModelBottomVisible = selectedPayOption.getAliAvailable();
                }
                updateLiveDataRegistration(9, viewModelBottomVisible);

                viewModelBottomVisibleGetValue = safeUnbox(viewModelBottomVisible != null ? viewModelBottomVisible.getValue() : null);
            }
        }
        // The title's text and visibility come from different slots (4 and 0), so each is updated
        // on its own bit.
        if ((dirtyFlags & 0x1810L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            ViewBindingAdapters.setVisible(this.titleText, viewModelTitleVisible);
        }
        // Click listeners are attached only on a full rebind, not on each data change.
        if ((0x1000L & dirtyFlags) != 0) {
            this.rightOptionLayout.setOnClickListener(mCallback3);
            this.leftOptionLayout.setOnClickListener(mCallback1);
            this.bottomOptionLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            ViewBindingAdapters.setVisible(this.rightOptionLayout, viewModelRightVisibleGetValue);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, viewModelSecondTitleGet);
        }
        if ((0x1900L & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
        if ((0x1820L & dirtyFlags) != 0) {
            // Each icon's selected state comes independently from its own LiveData: slot 5 for the
            // credit icon, 3 for WeChat, 7 for Alipay.
            ViewBindingAdapters.setSelected(this.rightIcon, viewModelRightCheckedGetValue);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            ViewBindingAdapters.setVisible(this.leftOptionLayout, viewModelLeftVisibleGetValue);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            ViewBindingAdapters.setSelected(this.leftIcon, viewModelLeftCheckedGetValue);
        }
        if ((0x1a00L & dirtyFlags) != 0) {
            ViewBindingAdapters.setVisible(this.bottomOptionLayout, viewModelBottomVisibleGetValue);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            ViewBindingAdapters.setSelected(this.bottomIcon, viewModelBottomCheckedGetValue);
        }
    }

    /**
     * The switch maps source id 1 to credit, 2 to WeChat and 3 to Alipay. Each case checks for a
     * null listener, so taps before setPayOptionInfo do nothing, and an unknown id matches no
     * case.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel.click != null
        boolean viewModelClickJavaLangObjectNull = false;
        // viewModel.click
        PayChoiceListener payOptionInfo = this.payOptionInfo;

        switch (sourceId) {
            case 1:
                viewModelClickJavaLangObjectNull = (payOptionInfo) != (null);
                if (viewModelClickJavaLangObjectNull) {

                    payOptionInfo.onCreditSelected();
                }
                break;
            case 2:
                viewModelClickJavaLangObjectNull = (payOptionInfo) != (null);
                if (viewModelClickJavaLangObjectNull) {

                    payOptionInfo.onWxSelected();
                }
                break;
            case 3:
                viewModelClickJavaLangObjectNull = (payOptionInfo) != (null);
                if (viewModelClickJavaLangObjectNull) {

                    payOptionInfo.onAliSelected();
                }
                break;
        }
    }
}
