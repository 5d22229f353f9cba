/*
 * Holds the views of the order confirm layout and its two bindable variables, and leaves the
 * setters and the binding logic to a concrete subclass. The constructor stores each view and
 * passes each of the three included layouts' bindings to setContainedBinding. That way each
 * included binding knows that this one contains it, and a rebind it asks for goes through this
 * binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.order.ConfirmViewModel;
import app.order.OrderCallback;

/**
 * Binding of activity_confirm_order (the order confirm screen): the address-and-time, goods-list
 * and price includes, the bottom bar and its total; variables 2 the screen (OrderCallback) and 3
 * its ConfirmViewModel.
 */
public abstract class OrderConfirmBinding extends ViewDataBinding {
    @Nullable
    public final ItemOrderConfirmAddressAndTimeBinding addressAndTimeItem;
    @NonNull
    public final ConstraintLayout bottomBar;
    @Nullable
    public final GoodsListBinding goodsListItem;
    @Nullable
    public final ItemBaseBinding priceItem;
    @NonNull
    public final AppCompatTextView titleText;
    @Bindable
    public OrderCallback orderCallback;
    @Bindable
    public ConfirmViewModel confirmViewModel;

    protected OrderConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ItemOrderConfirmAddressAndTimeBinding addressAndTimeItem, ConstraintLayout bottomBar,
            GoodsListBinding goodsListItem, ItemBaseBinding priceItem, AppCompatTextView titleText) {
        // _localFieldCount sizes the table of observable fields that the subclass listens to.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressAndTimeItem = addressAndTimeItem;
        setContainedBinding(this.addressAndTimeItem);
        this.bottomBar = bottomBar;
        this.goodsListItem = goodsListItem;
        setContainedBinding(this.goodsListItem);
        this.priceItem = priceItem;
        setContainedBinding(this.priceItem);
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable OrderCallback viewModel);

    public abstract void setListener(@Nullable ConfirmViewModel listener);
}
