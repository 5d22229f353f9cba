/*
 * Concrete binding for the order-confirmation screen. It holds five included item bindings
 * (address and time, goods list, price, other, input with title) and feeds them the sub view
 * models of a ConfirmViewModel plus one shared OrderCallback. LiveData slots 0 to 2 observe the
 * discount text, total text and hasAddress with dirty bits 0x1, 0x2 and 0x4. Slots 3 to 5 map to
 * the goods-list, address-and-time and price includes with bits 0x8, 0x10 and 0x20. setViewModel
 * stores the OrderCallback (0x40), setListener the ConfirmViewModel (0x80), and 0x100 marks a full
 * rebind. executeBindings swaps the flags out under a lock, re-reads only what the set bits
 * require and updates views before running each include's bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.coupon.pay.AddressViewModel;
import app.coupon.pay.EmergencyViewModel;
import app.coupon.pay.ShopCartViewModel;
import app.coupon.pay.CouponViewModel;
import app.location.edit.base.PickerViewModel;
import app.order.ConfirmViewModel;
import app.order.OrderCallback;
import app.core.click.ClickListener;

import cn.shuxiangmendi.user.R;

public class OrderConfirmBindingImpl extends OrderConfirmBinding implements app.core.click.ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are thirteen slots. Address-and-time (7) and other (10) are included inside the
        // view at slot 1, goods list (8) and price (9) inside slot 2, and input-with-title (11)
        // inside slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"item_order_confirm_address_and_time", "item_order_confirm_other"},
            new int[]{7, 10}, new int[]{R.layout.item_order_confirm_address_and_time,R.layout.item_order_confirm_other});
        sIncludes.setIncludes(2, new String[]{"item_order_confirm_goods_list", "item_order_confirm_price"},
            new int[]{8, 9}, new int[]{R.layout.item_order_confirm_goods_list,R.layout.item_order_confirm_price});
        sIncludes.setIncludes(3, new String[]{"item_input_with_title"},
            new int[]{11}, new int[]{R.layout.item_input_with_title});
        sViewsWithIds = new SparseIntArray();
        // Only the bottom bar is looked up by id without any bound expression.
        sViewsWithIds.put(R.id.bottom_bar, 12);
    }
    
    /**
     * Starts with all bits set. invalidateAll in the constructor replaces this with 0x100 before
     * the first pass.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LinearLayout containerTop;
    @Nullable
    public final ItemOrderConfirmOtherBinding otherItem;
    @NonNull
    public final LinearLayout containerBottom;
    @NonNull
    public final FrameLayout frameLayout;
    @Nullable
    public final ItemInputWithTitleBinding inputWithTitleItem;
    @NonNull
    public final AppCompatTextView totalText;
    @NonNull
    public final AppCompatButton submitButton;
    @Nullable
    public final android.view.View.OnClickListener submitListener;

    public OrderConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the 13-entry array that the other
        // constructor casts from.
        this(bindingComponent, root, ViewDataBinding.mapBindings
                (bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public OrderConfirmBindingImpl(DataBindingComponent bindingComponent, View root0
        ,Object[] bindings) {
        // 6 is the number of observed local slots that onFieldChange handles. The base class
        // receives slot 7 (address-and-time), 12 (bottom bar), 8 (goods list), 9 (price) and 4
        // (titleText), in that order.
        super(bindingComponent, root0, 6
            , (ItemOrderConfirmAddressAndTimeBinding) bindings[7]
            , (ConstraintLayout) bindings[12]
            , (GoodsListBinding) bindings[8]
            , (ItemBaseBinding) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.containerTop = (LinearLayout) bindings[1];
        this.containerTop.setTag(null);
        this.otherItem = (ItemOrderConfirmOtherBinding) bindings[10];
        // Contained includes route their rebind requests through this binding. executeBindings
        // runs them only after it has pushed their variables.
        setContainedBinding(this.otherItem);
        this.containerBottom = (LinearLayout) bindings[2];
        this.containerBottom.setTag(null);
        this.frameLayout = (FrameLayout) bindings[3];
        this.frameLayout.setTag(null);
        this.inputWithTitleItem = (ItemInputWithTitleBinding) bindings[11];
        setContainedBinding(this.inputWithTitleItem);
        this.totalText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.totalText.setTag(null);
        this.submitButton = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.submitButton.setTag(null);
        // titleText was assigned by the base constructor from slot 4, so its tag can be cleared
        // only here, after that call.
        this.titleText.setTag(null);
        setRootTag(root0);
        // listeners
        this.submitListener = new ClickListener(this, 1);
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 are the LiveData values registered in executeBindings, and 3 to 5 are cast
        // to the goods-list, address-and-time and price bindings. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleText((MutableLiveData<CharSequence>) object, fieldId);
            case 1 :
                return onChangeSubtitleText((MutableLiveData<CharSequence>) object, fieldId);
            case 2 :
                return onChangeSubmitEnabled((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeGoodsListItem((GoodsListBinding) object, fieldId);
            case 4 :
                return onChangeAddressAndTimeItem((ItemOrderConfirmAddressAndTimeBinding) object, fieldId);
            case 5 :
                return onChangePriceItem((ItemBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleText(MutableLiveData<CharSequence> TitleText, int fieldId) {
        // A change reported with field id 0 sets the slot's bit and returns true, so the base
        // class schedules a pass. Other field ids are ignored. Slots 1 to 5 repeat this pattern
        // with bits 0x2 to 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(MutableLiveData<CharSequence> SubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitEnabled(LiveData<Boolean> SubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoodsListItem(GoodsListBinding GoodsListItem, int fieldId) {
        // None of bits 0x8, 0x10 and 0x20 appears in any mask tested in executeBindings. A pass
        // they start only runs the includes' own bindings at its end.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddressAndTimeItem(ItemOrderConfirmAddressAndTimeBinding AddressAndTimeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePriceItem(ItemBaseBinding PriceItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 goes to setViewModel with an OrderCallback and id 3 to setListener with a
        // ConfirmViewModel. The casts throw ClassCastException if a caller passes another type for
        // these ids, and other ids return false.
        if (2 == variableId) {
            setViewModel((app.order.OrderCallback) variable);
        }
        else if (3 == variableId) {
            setListener((app.order.ConfirmViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.order.OrderCallback ViewModel) {
        this.orderCallback = ViewModel;
        synchronized(this) {
            // Bit 0x40 is tested only by mask 0x140. A new callback therefore reaches the four
            // includes that take it but triggers no LiveData reads.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable app.order.ConfirmViewModel Listener) {
        this.confirmViewModel = Listener;
        synchronized(this) {
            // Bit 0x80 is in every read mask (0x181, 0x182, 0x184, 0x180). With only 0x80 set, all
            // three LiveData slots are registered again on the new view model and all five sub
            // view models are re-read. Because 0x80 & 0x100 is zero, the click listener is not
            // attached again.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock means bits set while views update are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence titleTextGetValue = null;
        java.lang.CharSequence subtitleTextGetValue = null;
        ShopCartViewModel goodsListItemViewModel = null;
        java.lang.Boolean submitEnabledGetValue = null;
        CouponViewModel priceItemViewmodelViewModel = null;
        boolean submitEnabledGetValueI1 = false;
        PickerViewModel inputWithTitleItemViewModel = null;
        AddressViewModel addressAndTimeItemViewModel = null;
        EmergencyViewModel otherItemViewModel = null;
        OrderCallback viewModel = orderCallback;
        ConfirmViewModel confirmViewModelAddict = confirmViewModel;

        // 0x187 covers every bit that needs reads from the ConfirmViewModel. A pass caused only by
        // a new OrderCallback (0x40) skips all of them.
        if ((dirtyFlags & 0x187L) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                MutableLiveData<CharSequence> titleTextLiveData = null;
                if (confirmViewModelAddict != null) {
                    // read titleText
                    titleTextLiveData = confirmViewModelAddict.getDiscountText();
                }
                // Passing null when there is no view model unregisters the slot's previous
                // observer. A non-null LiveData is observed, so onFieldChange slot 0 fires on its
                // changes.
                updateLiveDataRegistration(0, titleTextLiveData);


                if (titleTextLiveData != null) {
                    // read titleText.getValue()
                    titleTextGetValue = titleTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                MutableLiveData<CharSequence> subtitleTextLiveData = null;
                if (confirmViewModelAddict != null) {
                    // read subtitleText
                    subtitleTextLiveData = confirmViewModelAddict.getTotalText();
                }
                updateLiveDataRegistration(1, subtitleTextLiveData);


                if (subtitleTextLiveData != null) {
                    // read subtitleText.getValue()
                    subtitleTextGetValue = subtitleTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<Boolean> submitEnabled = null;
                if (confirmViewModelAddict != null) {
                    // read submitEnabled
                    submitEnabled = confirmViewModelAddict.getHasAddress();
                }
                updateLiveDataRegistration(2, submitEnabled);


                if (submitEnabled != null) {
                    // read submitEnabled.getValue()
                    submitEnabledGetValue = submitEnabled.getValue();
                }


                submitEnabledGetValueI1 = ViewDataBinding.safeUnbox(submitEnabledGetValue);
            }
            // With a null ConfirmViewModel these all stay null, and the includes are given null
            // view models below.
            if ((dirtyFlags & 0x180L) != 0) {

                if (confirmViewModelAddict != null) {
                    // read confirmViewModel.priceVM (the urgent & carried-over fee card)
                    otherItemViewModel = confirmViewModelAddict.getPriceVM();
                    // read confirmViewModel.couponVM (prices and the coupon row)
                    priceItemViewmodelViewModel = confirmViewModelAddict.getCouponVM();
                    // read confirmViewModel.deliveryVM
                    goodsListItemViewModel = confirmViewModelAddict.getDeliveryVM();
                    // read confirmViewModel.addressVM
                    addressAndTimeItemViewModel = confirmViewModelAddict.getAddressVM();
                    // read confirmViewModel.inputTitleVM (the remark)
                    inputWithTitleItemViewModel = confirmViewModelAddict.getInputTitleVM();
                }
            }
        }
        // Only four includes take the callback; inputWithTitleItem is not given it.
        if ((dirtyFlags & 0x140L) != 0) {
                this.addressAndTimeItem.setViewModel(viewModel);
                this.goodsListItem.setActions(viewModel);
                this.priceItem.setGoodsSpec(viewModel);
                this.otherItem.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                this.addressAndTimeItem.setAddressViewModel(addressAndTimeItemViewModel);
                this.goodsListItem.setViewModel(goodsListItemViewModel);
                this.priceItem.setGoodsViewModel(priceItemViewmodelViewModel);
                this.otherItem.setPresenter(otherItemViewModel);
                this.inputWithTitleItem.setViewModel(inputWithTitleItemViewModel);
        }
        if ((dirtyFlags & 0x181L) != 0) {
                // totalText is given the getDiscountText value from slot 0. Further down,
                // titleText is given the getTotalText value from slot 1.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, titleTextGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // safeUnbox maps a null hasAddress value to false, so submit stays disabled until it
            // holds true.
            this.submitButton.setEnabled(submitEnabledGetValueI1);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Attached only on a full rebind, the one time invalidateAll sets 0x100.
            this.submitButton.setOnClickListener(submitListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, subtitleTextGetValue);
        }
        // Includes run last so they see the variables set above in this same pass.
        ViewDataBinding.executeBindingsOn(addressAndTimeItem);
        ViewDataBinding.executeBindingsOn(goodsListItem);
        ViewDataBinding.executeBindingsOn(priceItem);
        ViewDataBinding.executeBindingsOn(otherItem);
        ViewDataBinding.executeBindingsOn(inputWithTitleItem);
    }
    // callback impls
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        app.order.OrderCallback viewModel = orderCallback;


        // Callback id 1 is the only one, so callbackId is not checked. A submit click with no
        // OrderCallback set does nothing; otherwise it calls onRefresh2().
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onRefresh2();
        }
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
                // Each include gets the same owner so its LiveData observers follow this screen's
                // lifecycle.
                this.addressAndTimeItem.setLifecycleOwner(lifecycleOwner);
                this.goodsListItem.setLifecycleOwner(lifecycleOwner);
                this.priceItem.setLifecycleOwner(lifecycleOwner);
                this.otherItem.setLifecycleOwner(lifecycleOwner);
                this.inputWithTitleItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the includes in order and returns at the first one with pending work.
        if (addressAndTimeItem.hasPendingBindings()) {
            return true;
        }
        if (goodsListItem.hasPendingBindings()) {
            return true;
        }
        if (priceItem.hasPendingBindings()) {
            return true;
        }
        if (otherItem.hasPendingBindings()) {
            return true;
        }
        if (inputWithTitleItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x100 alone is enough because every mask tested in
                // executeBindings contains it.
                mDirtyFlags = 0x100L;
        }
        // Each include is invalidated as well, so the full pass also refreshes their views.
        this.addressAndTimeItem.invalidateAll();
        this.goodsListItem.invalidateAll();
        this.priceItem.invalidateAll();
        this.otherItem.invalidateAll();
        this.inputWithTitleItem.invalidateAll();
        requestRebind();
    }
}
