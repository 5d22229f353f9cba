/*
 * Maps layout resource ids and view tags to the binding class that wraps each inflated view. A
 * layout resource id is first turned into a dense local number (1 to 27) through a static table. A
 * switch on that number then checks the root view's tag and constructs the matching binding.
 * getLayoutId runs the other way, from a tag string back to a resource id, and convertBrIdToString
 * turns small property ids into names. All lookups read static tables that class initialization
 * fills before any method can run, and collectDependencies hands out three further mappers so
 * layouts defined outside this module can also be resolved.
 */
package com.pelvitec.yihecangtao.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.shuxiangmendi.user.R;

import app.ui.binding.ActivityApplyInvoiceBinding2;
import app.ui.binding.ActivityBaseBindingTitleBinding;
import app.ui.binding.ActivityBindPhoneBinding;
import app.ui.binding.ActivityChooseLocationBinding;
import app.ui.binding.OrderConfirmBindingImpl;
import app.ui.binding.ActivityCreateComplaintBinding2;
import app.ui.binding.ActivityFillInvoiceMoreBindingImpl;
import app.ui.binding.ActivityFillInvoiceMoreBinding2;
import app.ui.binding.ActivityForgetPayPwdCodeBinding;
import app.ui.binding.PasswordInputBindingImpl;
import app.ui.binding.ActivityInputPasswordBindingImpl;
import app.ui.binding.InvoiceDetailBinding;
import app.ui.binding.AddressEditBinding;
import app.ui.binding.LoginBindingImpl;
import app.ui.binding.ActivityLoginConfirmBinding;
import app.ui.binding.ActivityLoginPhoneBinding;
import app.ui.binding.ActivityRegisterShopBinding;
import app.ui.binding.ActivityResetPasswordBinding;
import app.ui.binding.ActivityShopAddressBindingImpl;
import app.ui.binding.ActivityTellerBinding;
import app.ui.binding.ItemInputWithTitleBinding2;
import app.ui.binding.ItemOrderConfirmAddressAndTimeBinding;
import app.ui.binding.GoodsListBindingImpl;
import app.ui.binding.ItemOrderConfirmOtherBinding2;
import app.ui.binding.OrderItemBinding;
import app.ui.binding.PickerItemBinding;
import app.ui.binding.SelectAddressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every instance gives the same answers. Adding a layout means
 * touching four places together: a new LAYOUT_ constant, an entry in LAYOUT_ID_BY_VIEW_TAG_INDEX,
 * a switch case in getDataBinder, and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers run densely from 1 to 27 with no gaps. Zero is left free on purpose,
     * because SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not
     * one of ours".
     */
    public static final int LAYOUT_ACTIVITY_APPLY_INVOICE = 1;

    public static final int LAYOUT_ACTIVITY_BASE_BINDING_TITLE = 2;

    public static final int LAYOUT_ACTIVITY_BIND_PHONE = 3;

    public static final int LAYOUT_ACTIVITY_CHOOSE_LOCATION = 4;

    public static final int LAYOUT_ACTIVITY_CONFIRM_ORDER = 5;

    public static final int LAYOUT_ACTIVITY_CREATE_COMPLAINT = 6;

    public static final int LAYOUT_ACTIVITY_CREDIT = 7;

    public static final int LAYOUT_ACTIVITY_FILL_INVOICE_MORE = 8;

    public static final int LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE = 9;

    public static final int LAYOUT_ACTIVITY_INPUT_CODE = 10;

    public static final int LAYOUT_ACTIVITY_INPUT_PASSWORD = 11;

    public static final int LAYOUT_ACTIVITY_INVOICE_DETAIL = 12;

    public static final int LAYOUT_ACTIVITY_LOCATION_EDIT = 13;

    public static final int LAYOUT_ACTIVITY_LOGIN = 14;

    public static final int LAYOUT_ACTIVITY_LOGIN_CONFIRM = 15;

    public static final int LAYOUT_ACTIVITY_LOGIN_PHONE = 16;

    public static final int LAYOUT_ACTIVITY_REGISTER_SHOP = 17;

    public static final int LAYOUT_ACTIVITY_RESET_PASSWORD = 18;

    public static final int LAYOUT_ACTIVITY_SHOP_ADDRESS = 19;

    public static final int LAYOUT_ACTIVITY_TELLER = 20;

    public static final int LAYOUT_ITEM_INPUT_WITH_TITLE = 21;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME = 22;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST = 23;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_OTHER = 24;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_PRICE = 25;

    public static final int LAYOUT_VIEW_PAY_OPTIONS = 26;

    public static final int LAYOUT_VIEW_SELECT_ADDRESS = 27;

    /**
     * Keyed by R.layout resource id, with one of the local numbers above as the value. The initial
     * capacity of 27 equals the number of entries put in the static block, so the array need not
     * grow.
     */
    public static final SparseIntArray LAYOUT_ID_BY_VIEW_TAG_INDEX = new SparseIntArray(27);

    static {
        // Runs once during class initialization, so the table is complete before getDataBinder can
        // read it. A resource id missing here falls through to a null result rather than an error.
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_apply_invoice, LAYOUT_ACTIVITY_APPLY_INVOICE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_base_binding_title, LAYOUT_ACTIVITY_BASE_BINDING_TITLE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITY_BIND_PHONE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_choose_location, LAYOUT_ACTIVITY_CHOOSE_LOCATION);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_confirm_order, LAYOUT_ACTIVITY_CONFIRM_ORDER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_create_complaint, LAYOUT_ACTIVITY_CREATE_COMPLAINT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_credit, LAYOUT_ACTIVITY_CREDIT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_fill_invoice_more, LAYOUT_ACTIVITY_FILL_INVOICE_MORE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_forget_pay_pwd_code, LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_input_code, LAYOUT_ACTIVITY_INPUT_CODE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_input_password, LAYOUT_ACTIVITY_INPUT_PASSWORD);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_invoice_detail, LAYOUT_ACTIVITY_INVOICE_DETAIL);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_location_edit, LAYOUT_ACTIVITY_LOCATION_EDIT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login, LAYOUT_ACTIVITY_LOGIN);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login_confirm, LAYOUT_ACTIVITY_LOGIN_CONFIRM);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login_phone, LAYOUT_ACTIVITY_LOGIN_PHONE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_register_shop, LAYOUT_ACTIVITY_REGISTER_SHOP);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_reset_password, LAYOUT_ACTIVITY_RESET_PASSWORD);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_shop_address, LAYOUT_ACTIVITY_SHOP_ADDRESS);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_teller, LAYOUT_ACTIVITY_TELLER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_input_with_title, LAYOUT_ITEM_INPUT_WITH_TITLE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_address_and_time, LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_goods_list, LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_other, LAYOUT_ITEM_ORDER_CONFIRM_OTHER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_price, LAYOUT_ITEM_ORDER_CONFIRM_PRICE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.view_pay_options, LAYOUT_VIEW_PAY_OPTIONS);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.view_select_address, LAYOUT_VIEW_SELECT_ADDRESS);
    }

    /**
     * Returns a fresh list with three new mapper instances on each call. These are the data
     * binding base adapters' mapper and two from other packages, so their layouts can be resolved
     * alongside this module's. The capacity of 3 matches the three adds.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.velviren.core.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a binding for a single root view. It first converts layoutId to a local number,
     * then requires the view tag to be exactly "layout/<name>_0" for that layout before
     * constructing the binding with the given component and view. Unknown layout ids yield null,
     * while known ids with a null or mismatched tag throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a resource id not put into the table, get returns 0, so the check below fails and
        // the method returns null without touching the view.
        int localizedLayoutId = LAYOUT_ID_BY_VIEW_TAG_INDEX.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only once the layout is known to be one of ours. So a tagless view
            // is an error only for these 27 layouts, and a RuntimeException is thrown instead of
            // returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns or throws, and the 27 cases cover every value the table
            // can hold. For example, R.layout.activity_login maps to 14, and tag
            // "layout/activity_login_0" yields a LoginBindingImpl. Any other non-null tag on that
            // view throws IllegalArgumentException with the received tag in the message.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITY_APPLY_INVOICE: {
                    if ("layout/activity_apply_invoice_0".equals(tag)) {
                        return new ActivityApplyInvoiceBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_apply_invoice is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_BASE_BINDING_TITLE: {
                    if ("layout/activity_base_binding_title_0".equals(tag)) {
                        return new ActivityBaseBindingTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_base_binding_title is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_BIND_PHONE: {
                    if ("layout/activity_bind_phone_0".equals(tag)) {
                        return new ActivityBindPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_CHOOSE_LOCATION: {
                    if ("layout/activity_choose_location_0".equals(tag)) {
                        return new ActivityChooseLocationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_choose_location is invalid. Received: " + tag);
                }
                // Binding class names do not track layout names here. activity_confirm_order
                // builds OrderConfirmBindingImpl, so when changing a binding class, locate its
                // case by the tag string rather than by name.
                case  LAYOUT_ACTIVITY_CONFIRM_ORDER: {
                    if ("layout/activity_confirm_order_0".equals(tag)) {
                        return new OrderConfirmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_confirm_order is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_CREATE_COMPLAINT: {
                    if ("layout/activity_create_complaint_0".equals(tag)) {
                        return new ActivityCreateComplaintBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_create_complaint is invalid. Received: " + tag);
                }
                // The activity_credit layout builds ActivityFillInvoiceMoreBindingImpl, while
                // activity_fill_invoice_more below builds ActivityFillInvoiceMoreBinding2. The two
                // cases are distinct, and swapping them would hand each screen the wrong field
                // set.
                case  LAYOUT_ACTIVITY_CREDIT: {
                    if ("layout/activity_credit_0".equals(tag)) {
                        return new ActivityFillInvoiceMoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_credit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_FILL_INVOICE_MORE: {
                    if ("layout/activity_fill_invoice_more_0".equals(tag)) {
                        return new ActivityFillInvoiceMoreBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fill_invoice_more is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE: {
                    if ("layout/activity_forget_pay_pwd_code_0".equals(tag)) {
                        return new ActivityForgetPayPwdCodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forget_pay_pwd_code is invalid. Received: " + tag);
                }
                // The activity_input_code layout is bound by PasswordInputBindingImpl, not by a
                // class named after input code. The activity_input_password layout just below has
                // its own ActivityInputPasswordBindingImpl.
                case  LAYOUT_ACTIVITY_INPUT_CODE: {
                    if ("layout/activity_input_code_0".equals(tag)) {
                        return new PasswordInputBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_input_code is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_INPUT_PASSWORD: {
                    if ("layout/activity_input_password_0".equals(tag)) {
                        return new ActivityInputPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_input_password is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_INVOICE_DETAIL: {
                    if ("layout/activity_invoice_detail_0".equals(tag)) {
                        return new InvoiceDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_invoice_detail is invalid. Received: " + tag);
                }
                // The activity_location_edit layout is wrapped by AddressEditBinding. The string
                // equals check is case sensitive, so the tag must match exactly.
                case  LAYOUT_ACTIVITY_LOCATION_EDIT: {
                    if ("layout/activity_location_edit_0".equals(tag)) {
                        return new AddressEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_location_edit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_LOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_LOGIN_CONFIRM: {
                    if ("layout/activity_login_confirm_0".equals(tag)) {
                        return new ActivityLoginConfirmBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_confirm is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_LOGIN_PHONE: {
                    if ("layout/activity_login_phone_0".equals(tag)) {
                        return new ActivityLoginPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_REGISTER_SHOP: {
                    if ("layout/activity_register_shop_0".equals(tag)) {
                        return new ActivityRegisterShopBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register_shop is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_RESET_PASSWORD: {
                    if ("layout/activity_reset_password_0".equals(tag)) {
                        return new ActivityResetPasswordBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_SHOP_ADDRESS: {
                    if ("layout/activity_shop_address_0".equals(tag)) {
                        return new ActivityShopAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_shop_address is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_TELLER: {
                    if ("layout/activity_teller_0".equals(tag)) {
                        return new ActivityTellerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_teller is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_INPUT_WITH_TITLE: {
                    if ("layout/item_input_with_title_0".equals(tag)) {
                        return new ItemInputWithTitleBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_input_with_title is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME: {
                    if ("layout/item_order_confirm_address_and_time_0".equals(tag)) {
                        return new ItemOrderConfirmAddressAndTimeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_address_and_time is invalid. Received: " + tag);
                }
                // The item_order_confirm_goods_list layout is bound by GoodsListBindingImpl. The
                // item_ layouts follow the same tag rule as the activity_ layouts: the prefix
                // "layout/" plus the layout name plus "_0".
                case  LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST: {
                    if ("layout/item_order_confirm_goods_list_0".equals(tag)) {
                        return new GoodsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_goods_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_OTHER: {
                    if ("layout/item_order_confirm_other_0".equals(tag)) {
                        return new ItemOrderConfirmOtherBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_other is invalid. Received: " + tag);
                }
                // The item_order_confirm_price layout maps to OrderItemBinding, and
                // view_pay_options below maps to PickerItemBinding. Both are chosen only by the
                // exact tag string.
                case  LAYOUT_ITEM_ORDER_CONFIRM_PRICE: {
                    if ("layout/item_order_confirm_price_0".equals(tag)) {
                        return new OrderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_price is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEW_PAY_OPTIONS: {
                    if ("layout/view_pay_options_0".equals(tag)) {
                        return new PickerItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_pay_options is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEW_SELECT_ADDRESS: {
                    if ("layout/view_select_address_0".equals(tag)) {
                        return new SelectAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_select_address is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup above returned 0, because every switch case for a non-zero
        // number returns or throws first.
        return null;
    }

    /**
     * Variant for layouts with several root views. A null or empty array gives null at once. For
     * one of the 27 known layouts, the first view's tag must be non-null or a RuntimeException is
     * thrown. After those checks the method returns null for every layout id, since no case builds
     * a binding from an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_BY_VIEW_TAG_INDEX.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is examined; tags on the remaining views are not read here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a view tag string to the R.layout resource id, using
     * InnerLayoutIdLookup. A null tag or a tag not in the map gives 0. For example,
     * "layout/activity_teller_0" yields R.layout.activity_teller, while "layout/activity_teller_1"
     * yields 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked first so a null never reaches HashMap.get. This keeps the "unknown gives 0"
        // contract uniform.
        if (tag == null) {
            return 0;
        }
        // The Integer is tested for null before unboxing, since unboxing a missing entry would
        // throw NullPointerException instead of returning 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks up the property name for a small id in InnerBrLookup. Ids 0 to 3 return "_all",
     * "codeViewModel", "view" or "viewModel". Any other id returns null, because SparseArray.get
     * returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Static nested holder whose table is filled the first time sKeys is accessed. The capacity of
     * 4 equals the four entries put below.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            // Id 0 is paired with "_all" and the others with property names in alphabetical order.
            // A new property name would need its own id added here to be resolvable.
            sKeys.put(0, "_all");
            sKeys.put(1, "codeViewModel");
            sKeys.put(2, "view");
            sKeys.put(3, "viewModel");
        }
    }

    /**
     * Inverse of the tag checks in getDataBinder. Each key is a tag string with "layout/" prefix
     * and "_0" suffix, and each value is the matching R.layout id. A key spelled differently from
     * the switch's string would make getLayoutId and getDataBinder disagree about that layout.
     * Like InnerBrLookup, it is initialized lazily on first access.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

        static {
            // There are 27 entries, one per layout in LAYOUT_ID_BY_VIEW_TAG_INDEX, so the HashMap
            // capacity of 27 is a sizing hint rather than a limit. The map may still resize at its
            // default load factor.
            sKeys.put("layout/activity_apply_invoice_0", R.layout.activity_apply_invoice);
            sKeys.put("layout/activity_base_binding_title_0", R.layout.activity_base_binding_title);
            sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
            sKeys.put("layout/activity_choose_location_0", R.layout.activity_choose_location);
            sKeys.put("layout/activity_confirm_order_0", R.layout.activity_confirm_order);
            sKeys.put("layout/activity_create_complaint_0", R.layout.activity_create_complaint);
            sKeys.put("layout/activity_credit_0", R.layout.activity_credit);
            sKeys.put("layout/activity_fill_invoice_more_0", R.layout.activity_fill_invoice_more);
            sKeys.put("layout/activity_forget_pay_pwd_code_0", R.layout.activity_forget_pay_pwd_code);
            sKeys.put("layout/activity_input_code_0", R.layout.activity_input_code);
            sKeys.put("layout/activity_input_password_0", R.layout.activity_input_password);
            sKeys.put("layout/activity_invoice_detail_0", R.layout.activity_invoice_detail);
            sKeys.put("layout/activity_location_edit_0", R.layout.activity_location_edit);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_login_confirm_0", R.layout.activity_login_confirm);
            sKeys.put("layout/activity_login_phone_0", R.layout.activity_login_phone);
            sKeys.put("layout/activity_register_shop_0", R.layout.activity_register_shop);
            sKeys.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
            sKeys.put("layout/activity_shop_address_0", R.layout.activity_shop_address);
            sKeys.put("layout/activity_teller_0", R.layout.activity_teller);
            sKeys.put("layout/item_input_with_title_0", R.layout.item_input_with_title);
            sKeys.put("layout/item_order_confirm_address_and_time_0", R.layout.item_order_confirm_address_and_time);
            sKeys.put("layout/item_order_confirm_goods_list_0", R.layout.item_order_confirm_goods_list);
            sKeys.put("layout/item_order_confirm_other_0", R.layout.item_order_confirm_other);
            sKeys.put("layout/item_order_confirm_price_0", R.layout.item_order_confirm_price);
            sKeys.put("layout/view_pay_options_0", R.layout.view_pay_options);
            sKeys.put("layout/view_select_address_0", R.layout.view_select_address);
        }
    }
}
