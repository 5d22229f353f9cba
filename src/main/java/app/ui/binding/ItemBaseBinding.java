/*
 * Abstract base for the order price item binding: it keeps the six views as final fields and two
 * @Bindable variables, goodsSpec and goodsViewModel, while a concrete subclass finds the views,
 * passes them to the constructor and implements both setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.coupon.pay.CouponViewModel;
import app.coupon.pay.ShopCartListener;

/**
 * Binding of item_order_confirm_price: goods price, delivery fee (refreshText opens its detail),
 * the coupon row (actionLayout, statusText), the fee note (quantityText) and the amount to pay.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final AppCompatTextView refreshText;
    @NonNull
    public final View gap;
    @NonNull
    public final AppCompatTextView goodsPriceTitle;
    @NonNull
    public final AppCompatTextView statusText;
    @NonNull
    public final AppCompatTextView payText;
    @Bindable
    protected ShopCartListener goodsSpec;
    @Bindable
    protected CouponViewModel goodsViewModel;

    /**
     * _localFieldCount sets how many observer slots the subclass may register; the views are fixed
     * once the constructor has stored them.
     */
    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout actionLayout, AppCompatTextView refreshText, View gap,
            AppCompatTextView goodsPriceTitle, AppCompatTextView statusText, AppCompatTextView payText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.refreshText = refreshText;
        this.gap = gap;
        this.goodsPriceTitle = goodsPriceTitle;
        this.statusText = statusText;
        this.payText = payText;
    }

    /**
     * The subclass decides how a new value reaches the views.
     */
    public abstract void setGoodsSpec(@Nullable ShopCartListener goodsSpec);

    public abstract void setGoodsViewModel(@Nullable CouponViewModel goodsViewModel);
}
