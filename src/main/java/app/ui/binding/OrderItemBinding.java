/*
 * Concrete binding for one item layout: it mirrors six LiveData values of a CouponViewModel into
 * text, end-drawable and background setters and routes three click sources to a ShopCartListener.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose mask matches. A change in LiveData slot n becomes bit 1 << n through onFieldChange.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.form.ViewBindingAdapters;

/**
 * Implements the click-handler interface so the constructor's ClickListener instances can call
 * onClick. actionLayout, statusText, refreshText, payText, goodsSpec and goodsViewModel are not
 * declared here and are inherited.
 */
public class OrderItemBinding extends ItemBaseBinding implements app.core.click.ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: goods_price_title fills slot 9 and gap fills
     * slot 10 of the 11-slot array from mapBindings, and both slots go to the superclass
     * constructor.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.shuxiangmendi.user.R.id.goods_price_title, 9);
        sViewsWithIds.put(cn.shuxiangmendi.user.R.id.gap, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final AppCompatTextView quantityText;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener checkoutClickListener;
    /**
     * Built with source id 2, which onClick routes to onDelete, and attached to actionLayout;
     * checkoutClickListener, built with id 3, goes to quantityText and leads to onCheckout.
     */
    @Nullable
    public final android.view.View.OnClickListener addClickListener;
    /**
     * Built with source id 1, which onClick routes to onRefresh, and attached to refreshText.
     */
    @Nullable
    public final android.view.View.OnClickListener deleteClickListener;

    /**
     * Slot 5 callback: fieldId 0 sets 0x20, which only the 0x1a0 mask tests besides the outer
     * check, so the next pass updates badgeContainer alone; any other fieldId returns false and
     * requests nothing. The lock matches the one executeBindings uses to read and clear the flags.
     */
    private boolean onChangeGoodsViewModelBackgroundRes(androidx.lifecycle.MutableLiveData<Integer> goodsViewModelCurrency, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1: bit 0x2 matches only the 0x182 mask, which sets statusText's end drawable.
     */
    private boolean onChangeGoodsViewModelIconRes(androidx.lifecycle.MutableLiveData<Integer> goodsViewModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0: bit 0x1 drives the 0x181 mask, which sets statusText's text.
     */
    private boolean onChangeGoodsViewModelCouponStatusText(androidx.lifecycle.MutableLiveData<CharSequence> goodsViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3: bit 0x8 drives the 0x188 mask, which sets payText.
     */
    private boolean onChangeGoodsViewModelPayText(androidx.lifecycle.MutableLiveData<CharSequence> goodsViewModelInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2: bit 0x4 drives the 0x184 mask, which sets subtitleText.
     */
    private boolean onChangeGoodsViewModelDiscountText(androidx.lifecycle.MutableLiveData<CharSequence> goodsViewModelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4: bit 0x10 drives the 0x190 mask, which sets priceText.
     */
    private boolean onChangeGoodsViewModelPriceText(androidx.lifecycle.MutableLiveData<CharSequence> goodsViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The slot index is the one given to updateLiveDataRegistration, so each case and its cast
     * must match the LiveData registered in that slot in executeBindings. A true result makes the
     * base class request a rebind; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGoodsViewModelCouponStatusText((androidx.lifecycle.MutableLiveData<CharSequence>) object, fieldId);
            case 1 :
                return onChangeGoodsViewModelIconRes((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeGoodsViewModelDiscountText((androidx.lifecycle.MutableLiveData<CharSequence>) object, fieldId);
            case 3 :
                return onChangeGoodsViewModelPayText((androidx.lifecycle.MutableLiveData<CharSequence>) object, fieldId);
            case 4 :
                return onChangeGoodsViewModelPriceText((androidx.lifecycle.MutableLiveData<CharSequence>) object, fieldId);
            case 5 :
                return onChangeGoodsViewModelBackgroundRes((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Id 2 goes to setGoodsSpec and id 3 to setGoodsViewModel; a value of the wrong type throws
     * ClassCastException at the cast. Any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setGoodsSpec((app.coupon.pay.ShopCartListener) variable);
        }
        else if (3 == variableId) {
            setGoodsViewModel((app.coupon.pay.CouponViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x40 is in none of the masks executeBindings tests, so this rebind changes no view; the
     * new listener still applies because onClick reads goodsSpec at click time. Property id 2 is
     * the id setVariable maps to this setter.
     */
    @Override
    public void setGoodsSpec(@Nullable app.coupon.pay.ShopCartListener GoodsSpec) {
        this.goodsSpec = GoodsSpec;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in every per-value mask from 0x181 to 0x1a0, so the next pass re-reads all six
     * LiveData and re-registers each slot on the new model. With a null model the texts become
     * null and both resource ints become 0.
     */
    @Override
    public void setGoodsViewModel(@Nullable app.coupon.pay.CouponViewModel GoodsViewModel) {
        this.goodsViewModel = GoodsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Switches on the id each ClickListener was built with: 3 calls onCheckout, 2 calls onDelete,
     * 1 calls onRefresh, and any other id does nothing. Each case copies goodsSpec to a local so
     * the null check and the call use one reference; with no listener set, the click is ignored.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // goodsSpec
                app.coupon.pay.ShopCartListener goodsSpec = this.goodsSpec;
                // goodsSpec != null
                boolean goodsSpecJavaLangObjectNull = false;



                goodsSpecJavaLangObjectNull = (goodsSpec) != (null);
                if (goodsSpecJavaLangObjectNull) {



                    goodsSpec.onCheckout();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // goodsSpec
                app.coupon.pay.ShopCartListener goodsSpec = this.goodsSpec;
                // goodsSpec != null
                boolean goodsSpecJavaLangObjectNull = false;



                goodsSpecJavaLangObjectNull = (goodsSpec) != (null);
                if (goodsSpecJavaLangObjectNull) {



                    goodsSpec.onDelete();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // goodsSpec
                app.coupon.pay.ShopCartListener goodsSpec = this.goodsSpec;
                // goodsSpec != null
                boolean goodsSpecJavaLangObjectNull = false;



                goodsSpecJavaLangObjectNull = (goodsSpec) != (null);
                if (goodsSpecJavaLangObjectNull) {



                    goodsSpec.onRefresh();
                }
                break;
            }
        }
    }

    /**
     * True from construction, since the flags start with every bit set and invalidateAll leaves
     * 0x100. It is false only after executeBindings clears the flags and no bit has been set
     * since.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assignment instead of OR is enough because 0x100 is in every mask executeBindings tests, so
     * the next pass rereads every value, updates every view and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and reset in one locked step, so changes that arrive while views
        // are being updated set fresh bits for a later pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field goodsViewModel
        app.coupon.pay.CouponViewModel goodsViewModel = this.goodsViewModel;
        // goodsViewModel.couponStatusText.getValue()
        CharSequence goodsViewModelCouponStatusTextValue = null;
        // safeUnbox(goodsViewModel.iconRes.getValue())
        int goodsViewModelIconResValue = 0;
        // goodsViewModel.discountText.getValue()
        CharSequence goodsViewModelDiscountTextValue = null;
        // goodsViewModel.payText.getValue()
        CharSequence goodsViewModelPayTextValue = null;
        // goodsViewModel.priceText.getValue()
        CharSequence goodsViewModelPriceTextValue = null;
        // safeUnbox(goodsViewModel.backgroundRes.getValue())
        int goodsViewModelBackgroundResValue = 0;

        // 0x1bf covers bits 0 to 5, 7 and 8 but not 0x40, so a pass caused only by setGoodsSpec
        // reads no LiveData. Each inner block tests its own bit plus 0x80 and 0x100; for example,
        // flags of 0x4 match only 0x184 and re-read discountText alone.
        if ((dirtyFlags & 0x1bfL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    // read goodsViewModel.couponStatusText
                    LiveData<CharSequence> goodsViewModelCouponStatusText = goodsViewModel != null ? goodsViewModel.getCouponStatusText() : null;
                    // Slot 0 links later changes of this LiveData to case 0 of onFieldChange. A
                    // null LiveData, which occurs when the model is missing, drops the slot's
                    // earlier registration.
                    updateLiveDataRegistration(0, goodsViewModelCouponStatusText);


                    // read goodsViewModel.couponStatusText.getValue()
                    goodsViewModelCouponStatusTextValue = goodsViewModelCouponStatusText != null ? goodsViewModelCouponStatusText.getValue() : null;
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    // read goodsViewModel.iconRes
                    LiveData<Integer> goodsViewModelIconRes = goodsViewModel != null ? goodsViewModel.getIconRes() : null;
                    updateLiveDataRegistration(1, goodsViewModelIconRes);


                    // read safeUnbox(goodsViewModel.iconRes.getValue())
                    goodsViewModelIconResValue = ViewDataBinding.safeUnbox(goodsViewModelIconRes != null ? goodsViewModelIconRes.getValue() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    // read goodsViewModel.discountText
                    LiveData<CharSequence> goodsViewModelDiscountText = goodsViewModel != null ? goodsViewModel.getDiscountText() : null;
                    updateLiveDataRegistration(2, goodsViewModelDiscountText);


                    // read goodsViewModel.discountText.getValue()
                    goodsViewModelDiscountTextValue = goodsViewModelDiscountText != null ? goodsViewModelDiscountText.getValue() : null;
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    // read goodsViewModel.payText
                    LiveData<CharSequence> goodsViewModelPayText = goodsViewModel != null ? goodsViewModel.getPayText() : null;
                    updateLiveDataRegistration(3, goodsViewModelPayText);


                    // read goodsViewModel.payText.getValue()
                    goodsViewModelPayTextValue = goodsViewModelPayText != null ? goodsViewModelPayText.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    // read goodsViewModel.priceText
                    LiveData<CharSequence> goodsViewModelPriceText = goodsViewModel != null ? goodsViewModel.getPriceText() : null;
                    updateLiveDataRegistration(4, goodsViewModelPriceText);


                    // read goodsViewModel.priceText.getValue()
                    goodsViewModelPriceTextValue = goodsViewModelPriceText != null ? goodsViewModelPriceText.getValue() : null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    // read goodsViewModel.backgroundRes
                    LiveData<Integer> goodsViewModelBackgroundRes = goodsViewModel != null ? goodsViewModel.getBackgroundRes() : null;
                    updateLiveDataRegistration(5, goodsViewModelBackgroundRes);


                    // read safeUnbox(goodsViewModel.backgroundRes.getValue())
                    goodsViewModelBackgroundResValue = ViewDataBinding.safeUnbox(goodsViewModelBackgroundRes != null ? goodsViewModelBackgroundRes.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

            // Only the initial flags and invalidateAll set 0x100, so the listeners are attached on
            // the first pass and not on ordinary value changes.
            this.actionLayout.setOnClickListener(this.addClickListener);
            this.quantityText.setOnClickListener(this.checkoutClickListener);
            this.refreshText.setOnClickListener(this.deleteClickListener);
        }
        // Each update reuses the mask of its read above, so a view is written only with a value
        // re-read in this pass; statusText gets its text here and its drawable from the 0x182
        // block.
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, goodsViewModelCouponStatusTextValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            ViewBindingAdapters.setEndDrawable(this.statusText, goodsViewModelIconResValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, goodsViewModelPriceTextValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, goodsViewModelDiscountTextValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            ViewBindingAdapters.setBackground(this.badgeContainer, goodsViewModelBackgroundResValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.payText, goodsViewModelPayTextValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goodsViewModel.couponStatusText
        flag 1 (0x2L): goodsViewModel.iconRes
        flag 2 (0x4L): goodsViewModel.discountText
        flag 3 (0x8L): goodsViewModel.payText
        flag 4 (0x10L): goodsViewModel.priceText
        flag 5 (0x20L): goodsViewModel.backgroundRes
        flag 6 (0x40L): goodsSpec
        flag 7 (0x80L): goodsViewModel
        flag 8 (0x100L): null
    flag mapping end*/
    public OrderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the root's view tree into an 11-slot array, placing tagged views at
        // their tag index and the two sViewsWithIds entries at 9 and 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public OrderItemBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Six is the local field count, one for each LiveData slot from 0 to 5; array slots 4, 6,
        // 10, 9, 2 and 7 go to the superclass in its parameter order.
        super(bindingComponent, root, 6, (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.actionLayout.setTag(null);
        this.statusText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.priceText.setTag(null);
        this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.subtitleText.setTag(null);
        this.badgeContainer = (android.widget.FrameLayout) bindings[5];
        this.badgeContainer.setTag(null);
        this.quantityText = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.quantityText.setTag(null);
        this.refreshText.setTag(null);
        this.payText.setTag(null);
        setRootTag(root);
        // listeners
        this.checkoutClickListener = new app.core.click.ClickListener(this, 3);
        this.addClickListener = new app.core.click.ClickListener(this, 2);
        this.deleteClickListener = new app.core.click.ClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x100 and requests the first rebind, which
        // reads every value and attaches the listeners.
        invalidateAll();
    }
}
