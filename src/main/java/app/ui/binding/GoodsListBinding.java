/*
 * Abstract base for the goods list item binding: it holds the five views as final fields and the
 * two @Bindable variables, while a concrete subclass locates the views, hands them to the
 * constructor and implements both setters.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.coupon.pay.ChooseAddressListener;
import app.coupon.pay.ShopCartViewModel;

/**
 * Binding of item_order_confirm_goods_list: the goods of the order (recycler, filled by the
 * screen), their count and the expand / collapse toggle (actionText).
 */
public abstract class GoodsListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatTextView goodsListTitle;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final View topGap;
    @NonNull
    public final AppCompatTextView titleText;
    @Bindable
    protected ChooseAddressListener mActions;
    @Bindable
    protected ShopCartViewModel mViewModel;

    /**
     * _localFieldCount is the number of observer slots the subclass may register; the views are
     * fixed once the constructor has stored them.
     */
    protected GoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView actionText, AppCompatTextView goodsListTitle, RecyclerView recycler,
            View topGap, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.goodsListTitle = goodsListTitle;
        this.recycler = recycler;
        this.topGap = topGap;
        this.titleText = titleText;
    }

    /**
     * The subclass decides how a new value reaches the views.
     */
    public abstract void setActions(@Nullable ChooseAddressListener actions);

    public abstract void setViewModel(@Nullable ShopCartViewModel viewModel);
}
