/*
 * Binds an invoice detail screen's views to fifteen LiveData values of
 * app.invoice.InvoiceDetailViewModel, and passes two view clicks to an app.invoice.InvoiceView
 * handler. Setters and LiveData change callbacks only OR bits into mDirtyFlags under the object
 * lock and then ask for a rebind. executeBindings() later takes and clears those bits, re-reads
 * and re-registers only the LiveData whose bits are set, and writes text or visibility to the
 * matching views. Bits 0x1 to 0x4000 belong to observed slots 0 to 14, 0x8000 to the click
 * handler, 0x10000 to the ViewModel and 0x20000 to a full invalidation. The constructor ends with
 * invalidateAll(), so the first pass writes every view and attaches both click listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.core.click.ClickListener;
import cn.shuxiangmendi.user.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

/**
 * Each ClickListener is built with this object and an id, 1 or 2, and onClick switches on that id.
 * The eleven views at binding indexes 20 to 30 carry no expressions and go straight to the
 * superclass constructor.
 */
public class InvoiceDetailBinding extends com.pelvitec.yihecangtao.activity.databinding.ActivityInvoiceDetailBinding implements ClickListener.ClickHandler {

    /**
     * Each onChange handler sets one bit, 1 << its slot number in onFieldChange (slot 14 here
     * gives 0x4000), and only when fieldId is 0. Any other fieldId returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeExpanded(MutableLiveData<String> modelExpanded, int fieldId) {
        if (fieldId == 0) {
            // The lock is the same one executeBindings() holds while it reads and clears
            // mDirtyFlags, so an OR made during that swap is never lost between the read and the
            // reset.
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            // A true result tells the base class the change matters, and that is what leads it to
            // schedule executeBindings().
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, which executeBindings() fills with moneyLiveData. Bit 0x4 makes the next
     * pass re-read that value and write it to titleText.
     */
    private boolean onChangeReceipt(MutableLiveData<String> modelReceipt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 8, which holds taxNumberLiveData. Bit 0x100 leads the next pass to re-read it
     * and write addressText.
     */
    private boolean onChangeTaxNumber(MutableLiveData<String> modelTaxNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 7, which holds contactLiveData. Bit 0x80 leads the next pass to refresh
     * emailText.
     */
    private boolean onChangeTitle(MutableLiveData<String> modelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 6, which holds headingLiveData. Bit 0x40 leads the next pass to rewrite
     * nameText.
     */
    private boolean onChangeContent(MutableLiveData<String> modelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 5, which holds subtitleLiveData. Bit 0x20 leads the next pass to rewrite
     * phoneLabel.
     */
    private boolean onChangeAddress(MutableLiveData<String> modelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 0, which holds paperLiveData. Bit 0x1 re-unboxes its value into hasPost and
     * resets the visibility of receiptLayout, emailLayout, tourLayout and statusLayout together.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> modelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, which holds hasPostLiveData. Bit 0x2 recomputes only the visibility of
     * expandButton.
     */
    private boolean onChangeEnabled(MutableLiveData<Boolean> modelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3, which holds emailLiveData. Bit 0x8 leads the next pass to rewrite phoneText.
     */
    private boolean onChangePhone(MutableLiveData<String> modelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 4, which holds titleLiveData. Bit 0x10 leads the next pass to rewrite areaText.
     */
    private boolean onChangeArea(MutableLiveData<String> modelArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 10, which holds orderCountLiveData. Bit 0x400 leads the next pass to rewrite
     * priceText.
     */
    private boolean onChangeApplyTime(MutableLiveData<String> modelApplyTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 11, which holds areaLiveData. Bit 0x800 leads the next pass to rewrite
     * tourText.
     */
    private boolean onChangeEmail(MutableLiveData<String> modelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 12, which holds createTimeLiveData. Bit 0x1000 leads the next pass to rewrite
     * taxNumberText.
     */
    private boolean onChangeTour(MutableLiveData<String> modelTour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 9, which holds addressLiveData. Bit 0x200 leads the next pass to rewrite
     * receiptText.
     */
    private boolean onChangePrice(MutableLiveData<String> modelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 13, which holds markLiveData. Bit 0x2000 leads the next pass to rewrite
     * contentText.
     */
    private boolean onChangeStatus(MutableLiveData<String> modelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the R.id of each view that has an id but no binding expression to its index in the
     * bindings array. The constructor reads indexes 20 to 30 through this table.
     */
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each index put here must be below 31, the array size passed to mapBindings, or the
        // lookup would fall outside the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.receipt_pre, 20);
        sViewsWithIds.put(R.id.phone_pre, 21);
        sViewsWithIds.put(R.id.area_pre, 22);
        sViewsWithIds.put(R.id.address_pre, 23);
        sViewsWithIds.put(R.id.email_pre, 24);
        sViewsWithIds.put(R.id.title_pre, 25);
        sViewsWithIds.put(R.id.tax_number_pre, 26);
        sViewsWithIds.put(R.id.content_pre, 27);
        sViewsWithIds.put(R.id.price_pre, 28);
        sViewsWithIds.put(R.id.apply_time_pre, 29);
        sViewsWithIds.put(R.id.tour_pre, 30);
    }
    /**
     * Starts at all bits set, but the constructor ends in invalidateAll(), which replaces this with 0x20000
     * before the first pass of executeBindings().
     */
    public long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;
    @androidx.annotation.NonNull
    public final AppCompatTextView nameText;
    @androidx.annotation.NonNull
    public final ConstraintLayout receiptLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView receiptText;
    @androidx.annotation.NonNull
    public final AppCompatTextView phoneText;
    @androidx.annotation.NonNull
    public final AppCompatTextView areaText;
    @androidx.annotation.NonNull
    public final AppCompatTextView addressText;
    @androidx.annotation.NonNull
    public final AppCompatTextView contentText;
    @androidx.annotation.NonNull
    public final AppCompatTextView titleText;
    @androidx.annotation.NonNull
    public final AppCompatTextView taxNumberText;
    @androidx.annotation.NonNull
    public final ConstraintLayout receiptButtonLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView priceText;
    @androidx.annotation.NonNull
    public final AppCompatTextView phoneLabel;
    @androidx.annotation.NonNull
    public final AppCompatTextView expandButton;
    @androidx.annotation.NonNull
    public final ConstraintLayout emailLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView applyTimeText;
    @androidx.annotation.NonNull
    public final ConstraintLayout tourLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView emailText;
    @androidx.annotation.NonNull
    public final ConstraintLayout statusLayout;
    @androidx.annotation.NonNull
    public final AppCompatTextView tourText;
    @androidx.annotation.Nullable
    public final View.OnClickListener mExpandClickListener;
    @androidx.annotation.Nullable
    public final View.OnClickListener mReceiptClickListener;

    /**
     * mapBindings walks the inflated root and fills a 31-entry array: indexes 0 to 19 are views
     * found by their binding tags, and 20 to 30 come from sViewsWithIds.
     */
    public InvoiceDetailBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the array filled by mapBindings. The eleven superclass arguments are indexes 20 to 30
     * in the order the superclass constructor expects them, so reordering them hands the wrong
     * view to the wrong field.
     */
    public InvoiceDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observed slots. It must match cases 0 to 14 in onFieldChange and the
        // dirty bits 0x1 to 0x4000.
        super(bindingComponent, root, 15
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            );
        // Indexes 0 to 19 are the views that carry expressions or listeners. Each cast throws
        // ClassCastException if the layout puts a different view type at that index.
        this.scrollView = (NestedScrollView) bindings[0];
        // The binding tag has served mapBindings, so clearing it leaves each view's tag free for
        // other code.
        this.scrollView.setTag(null);
        this.nameText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.nameText.setTag(null);
        this.receiptLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.receiptLayout.setTag(null);
        this.receiptText = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.receiptText.setTag(null);
        this.phoneText = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.phoneText.setTag(null);
        this.areaText = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.areaText.setTag(null);
        this.addressText = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.addressText.setTag(null);
        this.contentText = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.contentText.setTag(null);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.titleText.setTag(null);
        this.taxNumberText = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.taxNumberText.setTag(null);
        this.receiptButtonLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        this.receiptButtonLayout.setTag(null);
        this.priceText = (androidx.appcompat.widget.AppCompatTextView) bindings[19];
        this.priceText.setTag(null);
        this.phoneLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.phoneLabel.setTag(null);
        this.expandButton = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.expandButton.setTag(null);
        this.emailLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.emailLayout.setTag(null);
        this.applyTimeText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.applyTimeText.setTag(null);
        this.tourLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.tourLayout.setTag(null);
        this.emailText = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.emailText.setTag(null);
        this.statusLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.statusLayout.setTag(null);
        this.tourText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.tourText.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mExpandClickListener = new ClickListener(this, 1);
        // The ids 1 and 2 are the cases in onClick: 1 calls onViewLogistic and is attached to
        // expandButton, and 2 calls onOrderList and is attached to receiptButtonLayout.
        mReceiptClickListener = new ClickListener(this, 2);
        // Has to come after the listeners exist, because the 0x20000 pass it schedules is the only
        // pass that calls setOnClickListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending bits, but that loses nothing. 0x20000 alone
                // passes every mask in executeBindings(), for example 0x30001 & 0x20000 != 0.
                mDirtyFlags = 0x20000L;
        }
        // Schedules executeBindings() rather than running it here, so several changes made in a
        // row are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change has not yet been applied by executeBindings(). Reading under the same lock as
        // the writers keeps this from racing a half-done update.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 2 must be an InvoiceView and 3 an InvoiceDetailViewModel, and a
     * wrong type throws ClassCastException at the cast. For example, setVariable(3, vm) stores vm,
     * sets 0x10000 and returns true, while setVariable(7, x) changes nothing and returns false.
     * Null is accepted for both ids.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setClickHandler((app.invoice.InvoiceView) variable);
        }
        else if (3 == variableId) {
            setInvoiceViewModel((app.invoice.InvoiceDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@androidx.annotation.Nullable app.invoice.InvoiceView ClickHandler) {
        // The field is stored before its bit is set, so the next pass of executeBindings() sees the new handler.
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // 0x8000 is outside the 0x37fff mask in executeBindings(), so a handler change reads no LiveData and
            // writes no view. The listeners read mClickHandler only when clicked.
            mDirtyFlags |= 0x8000L;
        }
        // Id 2 is the same id setVariable maps to the click handler, so observers of this binding
        // learn which variable changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setInvoiceViewModel(@androidx.annotation.Nullable app.invoice.InvoiceDetailViewModel InvoiceViewModel) {
        // Stored before its bit is set, so a pass that sees 0x10000 always reads the new
        // ViewModel.
        this.mInvoiceViewModel = InvoiceViewModel;
        synchronized(this) {
            // 0x10000 is part of every per-slot mask in executeBindings(). A new ViewModel therefore re-reads
            // all 15 LiveData and rewrites every dependent view, but it does not reattach
            // listeners.
            mDirtyFlags |= 0x10000L;
        }
        // Id 3 matches the setVariable case for the ViewModel.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that executeBindings() passed to updateLiveDataRegistration.
     * Each case casts to MutableLiveData and sets bit 1 << localFieldId. For example, a change in
     * emailLiveData arrives as slot 3, goes to onChangePhone and sets 0x8. Slots outside 0 to 14
     * fall through to false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
        case 1 :
            return onChangeEnabled((MutableLiveData<Boolean>) object, fieldId);
        case 2 :
            return onChangeReceipt((MutableLiveData<String>) object, fieldId);
        case 3 :
            return onChangePhone((MutableLiveData<String>) object, fieldId);
        case 4 :
            return onChangeArea((MutableLiveData<String>) object, fieldId);
        case 5 :
            return onChangeAddress((MutableLiveData<String>) object, fieldId);
        case 6 :
            return onChangeContent((MutableLiveData<String>) object, fieldId);
        case 7 :
            return onChangeTitle((MutableLiveData<String>) object, fieldId);
        case 8 :
            return onChangeTaxNumber((MutableLiveData<String>) object, fieldId);
        case 9 :
            return onChangePrice((MutableLiveData<String>) object, fieldId);
        case 10 :
            return onChangeApplyTime((MutableLiveData<String>) object, fieldId);
        case 11 :
            return onChangeEmail((MutableLiveData<String>) object, fieldId);
        case 12 :
            return onChangeTour((MutableLiveData<String>) object, fieldId);
        case 13 :
            return onChangeStatus((MutableLiveData<String>) object, fieldId);
        case 14 :
            return onChangeExpanded((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Called with the id each ClickListener was built with. Any id other than 1 or 2 does nothing.
     */
    @Override
    public final void onClick(int _id, android.view.View _view) {
        switch(_id) {
        case 1: {
            // ClickHandler.onViewLogistic()
            app.invoice.InvoiceView ClickHandler = mClickHandler;
            boolean ClickHandlerJavaLangObjectNull = false;
            // mClickHandler is copied into a local and tested for null, so a click made before
            // setClickHandler, or after it is given null, is ignored rather than throwing.
            ClickHandlerJavaLangObjectNull = (ClickHandler) != ((app.invoice.InvoiceView) null);
            if (ClickHandlerJavaLangObjectNull) {
                ClickHandler.onViewLogistic();
            }
            break;
        }
        case 2: {
            // ClickHandler.onOrderList()
            app.invoice.InvoiceView ClickHandler1 = mClickHandler;
            boolean ClickHandler1JavaLangObjectNull = false;
            // The same null guard as case 1, here for the onOrderList call.
            ClickHandler1JavaLangObjectNull = (ClickHandler1) != ((app.invoice.InvoiceView) null);
            if (ClickHandler1JavaLangObjectNull) {
                ClickHandler1.onOrderList();
            }
            break;
        }
        }
    }

    /**
     * Runs on the pass scheduled by requestRebind(). Each section is guarded by the same mask in
     * both its read phase and its write phase. That keeps a view from ever receiving the null
     * default of a local whose LiveData was not read in this pass.
     */
    @Override
    public void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while this pass runs
        // sets fresh bits and triggers another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every section in this pass works from the same ViewModel even if the
        // setter runs meanwhile.
        app.invoice.InvoiceDetailViewModel InvoiceViewModel = mInvoiceViewModel;
        // Every local starts as null or false. With no ViewModel, each read section registers null
        // and leaves its value null, so text views are given null and visibility adapters are
        // given false.
        boolean hasPostInvoiceViewModelHasPostLiveData = false;
        java.lang.String InvoiceViewModelEmailLiveDataGet = null;
        java.lang.String InvoiceViewModelAreaLiveDataGet = null;
        java.lang.String InvoiceViewModelContactLiveDataGet = null;
        java.lang.String InvoiceViewModelTaxNumberLiveDataGet = null;
        java.lang.String InvoiceViewModelHeadingLiveDataGet = null;
        java.lang.String InvoiceViewModelAddressLiveDataGet = null;
        LiveData<java.lang.Boolean> InvoiceViewModelPaperLiveData = null;
        java.lang.String InvoiceViewModelMoneyLiveDataGet = null;
        boolean hasPost = false;
        java.lang.String InvoiceViewModelCreateTimeLiveDataGet = null;
        java.lang.String InvoiceViewModelOrderCountLiveDataGet = null;
        java.lang.String InvoiceViewModelMarkLiveDataGet = null;
        java.lang.Boolean InvoiceViewModelHasPostLiveDataGet = null;
        java.lang.String InvoiceViewModelSubtitleLiveDataGet = null;
        LiveData<java.lang.String> InvoiceViewModelContactLiveData = null;
        java.lang.String InvoiceViewModelTitleLiveDataGet = null;
        LiveData<java.lang.String> InvoiceViewModelTaxNumberLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelHeadingLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelAreaLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelAddressLiveData = null;
        java.lang.Boolean InvoiceViewModelPaperLiveDataGet = null;
        LiveData<java.lang.String> InvoiceViewModelMoneyLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelCreateTimeLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelOrderCountLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelMarkLiveData = null;
        LiveData<java.lang.Boolean> InvoiceViewModelHasPostLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelSubtitleLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelReceiverLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelEmailLiveData = null;
        LiveData<java.lang.String> InvoiceViewModelTitleLiveData = null;
        java.lang.String InvoiceViewModelReceiverLiveDataGet = null;

        // 0x37fff covers the slot bits 0x1 to 0x4000 plus 0x10000 and 0x20000. A pass with only
        // 0x8000 set, from a handler change, skips all reads.
        if ((dirtyFlags & 0x37fffL) != 0) {


            // Slot 0 holds paperLiveData. The first argument of updateLiveDataRegistration below and
            // case 0 in onFieldChange (bit 0x1) must name the same slot.
            if ((dirtyFlags & 0x30001L) != 0) {

                    // When the ViewModel is null, the LiveData stays null and the registration
                    // below is made with null for this slot.
                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.paperLiveData
                        InvoiceViewModelPaperLiveData = InvoiceViewModel.isPaperLiveData();
                    }
                    // Registers the current LiveData in slot 0 before reading its value, so a
                    // later change to it is reported through onFieldChange case 0. A new
                    // ViewModel's LiveData replaces the one that was observed in this slot.
                    updateLiveDataRegistration(0, InvoiceViewModelPaperLiveData);


                    if (InvoiceViewModelPaperLiveData != null) {
                        // read invoiceViewModel.paperLiveData.value
                        InvoiceViewModelPaperLiveDataGet = InvoiceViewModelPaperLiveData.getValue();
                    }


                    // unbox invoiceViewModel.paperLiveData.value
                    hasPost = safeUnbox(InvoiceViewModelPaperLiveDataGet);
            }
            // Slot 1 follows the same pattern with hasPostLiveData and feeds only expandButton's
            // visibility.
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.hasPostLiveData
                        InvoiceViewModelHasPostLiveData = InvoiceViewModel.getHasPostLiveData();
                    }
                    // Must use slot 1 to match bit 0x2 and case 1 in onFieldChange, or changes
                    // would set the wrong bit.
                    updateLiveDataRegistration(1, InvoiceViewModelHasPostLiveData);


                    if (InvoiceViewModelHasPostLiveData != null) {
                        // read invoiceViewModel.hasPostLiveData.value
                        InvoiceViewModelHasPostLiveDataGet = InvoiceViewModelHasPostLiveData.getValue();
                    }


                    // unbox invoiceViewModel.hasPostLiveData.value
                    hasPostInvoiceViewModelHasPostLiveData = safeUnbox(InvoiceViewModelHasPostLiveDataGet);
            }
            // Slot 2 reads moneyLiveData, and its value is written to titleText in the write
            // phase.
            if ((dirtyFlags & 0x30004L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.moneyLiveData
                        InvoiceViewModelMoneyLiveData = InvoiceViewModel.getMoneyLiveData();
                    }
                    updateLiveDataRegistration(2, InvoiceViewModelMoneyLiveData);


                    if (InvoiceViewModelMoneyLiveData != null) {
                        // read invoiceViewModel.moneyLiveData.value
                        InvoiceViewModelMoneyLiveDataGet = InvoiceViewModelMoneyLiveData.getValue();
                    }
            }
            // Slot 3 reads emailLiveData, and its value goes to phoneText.
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.emailLiveData
                        InvoiceViewModelEmailLiveData = InvoiceViewModel.getEmailLiveData();
                    }
                    updateLiveDataRegistration(3, InvoiceViewModelEmailLiveData);


                    if (InvoiceViewModelEmailLiveData != null) {
                        // read invoiceViewModel.emailLiveData.value
                        InvoiceViewModelEmailLiveDataGet = InvoiceViewModelEmailLiveData.getValue();
                    }
            }
            // Slot 4 reads titleLiveData, and its value goes to areaText.
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.titleLiveData
                        InvoiceViewModelTitleLiveData = InvoiceViewModel.getTitleLiveData();
                    }
                    updateLiveDataRegistration(4, InvoiceViewModelTitleLiveData);


                    if (InvoiceViewModelTitleLiveData != null) {
                        // read invoiceViewModel.titleLiveData.value
                        InvoiceViewModelTitleLiveDataGet = InvoiceViewModelTitleLiveData.getValue();
                    }
            }
            // Slot 5 reads subtitleLiveData, and its value goes to phoneLabel.
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.subtitleLiveData
                        InvoiceViewModelSubtitleLiveData = InvoiceViewModel.getSubtitleLiveData();
                    }
                    updateLiveDataRegistration(5, InvoiceViewModelSubtitleLiveData);


                    if (InvoiceViewModelSubtitleLiveData != null) {
                        // read invoiceViewModel.subtitleLiveData.value
                        InvoiceViewModelSubtitleLiveDataGet = InvoiceViewModelSubtitleLiveData.getValue();
                    }
            }
            // Slot 6 reads headingLiveData, and its value goes to nameText.
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.headingLiveData
                        InvoiceViewModelHeadingLiveData = InvoiceViewModel.getHeadingLiveData();
                    }
                    updateLiveDataRegistration(6, InvoiceViewModelHeadingLiveData);


                    if (InvoiceViewModelHeadingLiveData != null) {
                        // read invoiceViewModel.headingLiveData.value
                        InvoiceViewModelHeadingLiveDataGet = InvoiceViewModelHeadingLiveData.getValue();
                    }
            }
            // Slot 7 reads contactLiveData, and its value goes to emailText.
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.contactLiveData
                        InvoiceViewModelContactLiveData = InvoiceViewModel.getContactLiveData();
                    }
                    updateLiveDataRegistration(7, InvoiceViewModelContactLiveData);


                    if (InvoiceViewModelContactLiveData != null) {
                        // read invoiceViewModel.contactLiveData.value
                        InvoiceViewModelContactLiveDataGet = InvoiceViewModelContactLiveData.getValue();
                    }
            }
            // Slot 8 reads taxNumberLiveData, and its value goes to addressText.
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.taxNumberLiveData
                        InvoiceViewModelTaxNumberLiveData = InvoiceViewModel.getTaxNumberLiveData();
                    }
                    updateLiveDataRegistration(8, InvoiceViewModelTaxNumberLiveData);


                    if (InvoiceViewModelTaxNumberLiveData != null) {
                        // read invoiceViewModel.taxNumberLiveData.value
                        InvoiceViewModelTaxNumberLiveDataGet = InvoiceViewModelTaxNumberLiveData.getValue();
                    }
            }
            // Slot 9 reads addressLiveData, and its value goes to receiptText.
            if ((dirtyFlags & 0x30200L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.addressLiveData
                        InvoiceViewModelAddressLiveData = InvoiceViewModel.getAddressLiveData();
                    }
                    updateLiveDataRegistration(9, InvoiceViewModelAddressLiveData);


                    if (InvoiceViewModelAddressLiveData != null) {
                        // read invoiceViewModel.addressLiveData.value
                        InvoiceViewModelAddressLiveDataGet = InvoiceViewModelAddressLiveData.getValue();
                    }
            }
            // Slot 10 reads orderCountLiveData, and its value goes to priceText.
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.orderCountLiveData
                        InvoiceViewModelOrderCountLiveData = InvoiceViewModel.getOrderCountLiveData();
                    }
                    updateLiveDataRegistration(10, InvoiceViewModelOrderCountLiveData);


                    if (InvoiceViewModelOrderCountLiveData != null) {
                        // read invoiceViewModel.orderCountLiveData.value
                        InvoiceViewModelOrderCountLiveDataGet = InvoiceViewModelOrderCountLiveData.getValue();
                    }
            }
            // Slot 11 reads areaLiveData, and its value goes to tourText.
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.areaLiveData
                        InvoiceViewModelAreaLiveData = InvoiceViewModel.getAreaLiveData();
                    }
                    updateLiveDataRegistration(11, InvoiceViewModelAreaLiveData);


                    if (InvoiceViewModelAreaLiveData != null) {
                        // read invoiceViewModel.areaLiveData.value
                        InvoiceViewModelAreaLiveDataGet = InvoiceViewModelAreaLiveData.getValue();
                    }
            }
            // Slot 12 reads createTimeLiveData, and its value goes to taxNumberText.
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.createTimeLiveData
                        InvoiceViewModelCreateTimeLiveData = InvoiceViewModel.getCreateTimeLiveData();
                    }
                    updateLiveDataRegistration(12, InvoiceViewModelCreateTimeLiveData);


                    if (InvoiceViewModelCreateTimeLiveData != null) {
                        // read invoiceViewModel.createTimeLiveData.value
                        InvoiceViewModelCreateTimeLiveDataGet = InvoiceViewModelCreateTimeLiveData.getValue();
                    }
            }
            // Slot 13 reads markLiveData, and its value goes to contentText.
            if ((dirtyFlags & 0x32000L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.markLiveData
                        InvoiceViewModelMarkLiveData = InvoiceViewModel.getMarkLiveData();
                    }
                    updateLiveDataRegistration(13, InvoiceViewModelMarkLiveData);


                    if (InvoiceViewModelMarkLiveData != null) {
                        // read invoiceViewModel.markLiveData.value
                        InvoiceViewModelMarkLiveDataGet = InvoiceViewModelMarkLiveData.getValue();
                    }
            }
            // Slot 14 reads receiverLiveData, and its value goes to applyTimeText.
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (InvoiceViewModel != null) {
                        // read invoiceViewModel.receiverLiveData
                        InvoiceViewModelReceiverLiveData = InvoiceViewModel.getReceiverLiveData();
                    }
                    updateLiveDataRegistration(14, InvoiceViewModelReceiverLiveData);


                    if (InvoiceViewModelReceiverLiveData != null) {
                        // read invoiceViewModel.receiverLiveData.value
                        InvoiceViewModelReceiverLiveDataGet = InvoiceViewModelReceiverLiveData.getValue();
                    }
            }
        }
        // The write phase starts here. Each view is touched only when its section's mask matched.
        // For example, dirtyFlags 0x40 rewrites nameText alone, while 0x10000 rewrites every bound
        // view but attaches no listeners.
        if ((dirtyFlags & 0x30040L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, InvoiceViewModelHeadingLiveDataGet);
        }
        // One boolean drives four layouts, so they are always shown or hidden together.
        if ((dirtyFlags & 0x30001L) != 0) {

            app.form.ViewBindingAdapters.setVisible(this.receiptLayout, hasPost);
            app.form.ViewBindingAdapters.setVisible(this.emailLayout, hasPost);
            app.form.ViewBindingAdapters.setVisible(this.tourLayout, hasPost);
            app.form.ViewBindingAdapters.setVisible(this.statusLayout, hasPost);
        }
        // receiptText shows the value from addressLiveData, read under the same 0x30200 mask as
        // this write.
        if ((dirtyFlags & 0x30200L) != 0) {

            TextViewBindingAdapter.setText(this.receiptText, InvoiceViewModelAddressLiveDataGet);
        }
        // phoneText shows the value from emailLiveData, read under the same 0x30008 mask.
        if ((dirtyFlags & 0x30008L) != 0) {

            TextViewBindingAdapter.setText(this.phoneText, InvoiceViewModelEmailLiveDataGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            TextViewBindingAdapter.setText(this.areaText, InvoiceViewModelTitleLiveDataGet);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            TextViewBindingAdapter.setText(this.addressText, InvoiceViewModelTaxNumberLiveDataGet);
        }
        // contentText shows the value from markLiveData, read under the same 0x32000 mask.
        if ((dirtyFlags & 0x32000L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, InvoiceViewModelMarkLiveDataGet);
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, InvoiceViewModelMoneyLiveDataGet);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            TextViewBindingAdapter.setText(this.taxNumberText, InvoiceViewModelCreateTimeLiveDataGet);
        }
        // Only a full invalidation sets 0x20000, so listeners are attached once, after
        // construction or after invalidateAll(), and not on each data change. They need no
        // re-attachment when the handler changes, because onClick reads mClickHandler at click
        // time.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.receiptButtonLayout.setOnClickListener(mReceiptClickListener);
            this.expandButton.setOnClickListener(mExpandClickListener);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, InvoiceViewModelOrderCountLiveDataGet);
        }
        if ((dirtyFlags & 0x30020L) != 0) {

            TextViewBindingAdapter.setText(this.phoneLabel, InvoiceViewModelSubtitleLiveDataGet);
        }
        // Uses its own boolean from slot 1, so expandButton can be shown or hidden apart from the
        // four layouts driven by slot 0.
        if ((dirtyFlags & 0x30002L) != 0) {

            app.form.ViewBindingAdapters.setVisible(this.expandButton, hasPostInvoiceViewModelHasPostLiveData);
        }
        // applyTimeText shows the value from receiverLiveData, read under the same 0x34000 mask.
        if ((dirtyFlags & 0x34000L) != 0) {

            TextViewBindingAdapter.setText(this.applyTimeText, InvoiceViewModelReceiverLiveDataGet);
        }
        if ((dirtyFlags & 0x30080L) != 0) {

            TextViewBindingAdapter.setText(this.emailText, InvoiceViewModelContactLiveDataGet);
        }
        // The last write. tourText shows the value from areaLiveData, read under the same 0x30800
        // mask.
        if ((dirtyFlags & 0x30800L) != 0) {

            TextViewBindingAdapter.setText(this.tourText, InvoiceViewModelAreaLiveDataGet);
        }
    }
}
