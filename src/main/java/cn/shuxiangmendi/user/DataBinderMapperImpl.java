package cn.shuxiangmendi.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityBaseBindingTitleBinding;
import app.ui.binding.ActivityBindPhoneBinding;
import app.ui.binding.ActivityCreateComplaintBinding2;
import app.ui.binding.ActivityInputPasswordBindingImpl;
import app.ui.binding.ActivityLoginConfirmBinding;
import app.ui.binding.ActivityLoginPhoneBinding;
import app.ui.binding.ActivityResetPasswordBinding;
import app.ui.binding.ActivityFillInvoiceMoreBindingImpl;
import app.ui.binding.AddressEditBinding;
import app.ui.binding.LoginBindingImpl;
import app.ui.binding.PasswordInputBindingImpl;
import app.ui.binding.SelectAddressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's mapper: layout ids and root-view tags to binding classes, for the layouts that are
 * in the build so far (the title shell, the login screens and the complaint form). It keeps the local indices of the
 * full registry in com.pelvitec.yihecangtao.activity.DataBinderMapperImpl, which takes over once
 * all of its bindings are in. Layouts it does not know are answered with null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final int LAYOUT_ACTIVITY_BASE_BINDING_TITLE = 2;

    public static final int LAYOUT_ACTIVITY_BIND_PHONE = 3;

    public static final int LAYOUT_ACTIVITY_CREATE_COMPLAINT = 6;

    public static final int LAYOUT_ACTIVITY_INPUT_CODE = 10;

    public static final int LAYOUT_ACTIVITY_INPUT_PASSWORD = 11;

    public static final int LAYOUT_ACTIVITY_LOGIN = 14;

    public static final int LAYOUT_ACTIVITY_LOGIN_CONFIRM = 15;

    public static final int LAYOUT_ACTIVITY_LOGIN_PHONE = 16;

    public static final int LAYOUT_ACTIVITY_RESET_PASSWORD = 18;

    public static final int LAYOUT_ACTIVITY_LOCATION_EDIT = 13;

    public static final int LAYOUT_ACTIVITY_CREDIT = 7;

    public static final int LAYOUT_VIEW_SELECT_ADDRESS = 27;
    public static final int LAYOUT_ACTIVITY_CONFIRM_ORDER = 5;

    public static final int LAYOUT_ITEM_INPUT_WITH_TITLE = 21;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME = 22;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST = 23;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_OTHER = 24;

    public static final int LAYOUT_ITEM_ORDER_CONFIRM_PRICE = 25;

    public static final int LAYOUT_ACTIVITY_APPLY_INVOICE = 1;

    public static final int LAYOUT_ACTIVITY_FILL_INVOICE_MORE = 8;

    public static final int LAYOUT_ACTIVITY_INVOICE_DETAIL = 12;
    public static final int LAYOUT_ACTIVITY_TELLER = 20;

    public static final int LAYOUT_VIEW_PAY_OPTIONS = 26;

    public static final int LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE = 9;

    public static final SparseIntArray LAYOUT_ID_BY_VIEW_TAG_INDEX = new SparseIntArray(8);

    static {
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_base_binding_title, LAYOUT_ACTIVITY_BASE_BINDING_TITLE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITY_BIND_PHONE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_create_complaint, LAYOUT_ACTIVITY_CREATE_COMPLAINT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_input_code, LAYOUT_ACTIVITY_INPUT_CODE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_input_password, LAYOUT_ACTIVITY_INPUT_PASSWORD);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login, LAYOUT_ACTIVITY_LOGIN);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login_confirm, LAYOUT_ACTIVITY_LOGIN_CONFIRM);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_login_phone, LAYOUT_ACTIVITY_LOGIN_PHONE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_reset_password, LAYOUT_ACTIVITY_RESET_PASSWORD);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_location_edit, LAYOUT_ACTIVITY_LOCATION_EDIT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_credit, LAYOUT_ACTIVITY_CREDIT);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.view_select_address, LAYOUT_VIEW_SELECT_ADDRESS);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_confirm_order, LAYOUT_ACTIVITY_CONFIRM_ORDER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_input_with_title, LAYOUT_ITEM_INPUT_WITH_TITLE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_address_and_time, LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_goods_list, LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_other, LAYOUT_ITEM_ORDER_CONFIRM_OTHER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.item_order_confirm_price, LAYOUT_ITEM_ORDER_CONFIRM_PRICE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_apply_invoice, LAYOUT_ACTIVITY_APPLY_INVOICE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_fill_invoice_more, LAYOUT_ACTIVITY_FILL_INVOICE_MORE);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_invoice_detail, LAYOUT_ACTIVITY_INVOICE_DETAIL);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_teller, LAYOUT_ACTIVITY_TELLER);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.view_pay_options, LAYOUT_VIEW_PAY_OPTIONS);
        LAYOUT_ID_BY_VIEW_TAG_INDEX.put(R.layout.activity_forget_pay_pwd_code, LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_ID_BY_VIEW_TAG_INDEX.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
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
                case  LAYOUT_ACTIVITY_CREATE_COMPLAINT: {
                    if ("layout/activity_create_complaint_0".equals(tag)) {
                        return new ActivityCreateComplaintBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_create_complaint is invalid. Received: " + tag);
                }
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
                case  LAYOUT_ACTIVITY_RESET_PASSWORD: {
                    if ("layout/activity_reset_password_0".equals(tag)) {
                        return new ActivityResetPasswordBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_CREDIT: {
                    // activity_credit is bound by ActivityFillInvoiceMoreBindingImpl.
                    if ("layout/activity_credit_0".equals(tag)) {
                        return new ActivityFillInvoiceMoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_credit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_LOCATION_EDIT: {
                    if ("layout/activity_location_edit_0".equals(tag)) {
                        return new AddressEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_location_edit is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEW_SELECT_ADDRESS: {
                    if ("layout/view_select_address_0".equals(tag)) {
                        return new SelectAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_select_address is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_CONFIRM_ORDER: {
                    if ("layout/activity_confirm_order_0".equals(tag)) {
                        return new app.ui.binding.OrderConfirmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_confirm_order is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_INPUT_WITH_TITLE: {
                    if ("layout/item_input_with_title_0".equals(tag)) {
                        return new app.ui.binding.ItemInputWithTitleBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_input_with_title is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_ADDRESS_AND_TIME: {
                    if ("layout/item_order_confirm_address_and_time_0".equals(tag)) {
                        return new app.ui.binding.ItemOrderConfirmAddressAndTimeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_address_and_time is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_GOODS_LIST: {
                    if ("layout/item_order_confirm_goods_list_0".equals(tag)) {
                        return new app.ui.binding.GoodsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_goods_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_OTHER: {
                    if ("layout/item_order_confirm_other_0".equals(tag)) {
                        return new app.ui.binding.ItemOrderConfirmOtherBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_other is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEM_ORDER_CONFIRM_PRICE: {
                    if ("layout/item_order_confirm_price_0".equals(tag)) {
                        return new app.ui.binding.OrderItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_confirm_price is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_APPLY_INVOICE: {
                    if ("layout/activity_apply_invoice_0".equals(tag)) {
                        return new app.ui.binding.ActivityApplyInvoiceBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_apply_invoice is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_FILL_INVOICE_MORE: {
                    if ("layout/activity_fill_invoice_more_0".equals(tag)) {
                        return new app.ui.binding.ActivityFillInvoiceMoreBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fill_invoice_more is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_INVOICE_DETAIL: {
                    if ("layout/activity_invoice_detail_0".equals(tag)) {
                        return new app.ui.binding.InvoiceDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_invoice_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_TELLER: {
                    if ("layout/activity_teller_0".equals(tag)) {
                        return new app.ui.binding.ActivityTellerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_teller is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEW_PAY_OPTIONS: {
                    if ("layout/view_pay_options_0".equals(tag)) {
                        return new app.ui.binding.PickerItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_pay_options is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITY_FORGET_PAY_PWD_CODE: {
                    if ("layout/activity_forget_pay_pwd_code_0".equals(tag)) {
                        return new app.ui.binding.ActivityForgetPayPwdCodeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forget_pay_pwd_code is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts has a merge root, so there is never more than one root view.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.codeViewModel, "codeViewModel");
            sKeys.put(BR.view, "view");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/activity_base_binding_title_0", R.layout.activity_base_binding_title);
            sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
            sKeys.put("layout/activity_create_complaint_0", R.layout.activity_create_complaint);
            sKeys.put("layout/activity_input_code_0", R.layout.activity_input_code);
            sKeys.put("layout/activity_input_password_0", R.layout.activity_input_password);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_login_confirm_0", R.layout.activity_login_confirm);
            sKeys.put("layout/activity_login_phone_0", R.layout.activity_login_phone);
            sKeys.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
            sKeys.put("layout/activity_location_edit_0", R.layout.activity_location_edit);
            sKeys.put("layout/activity_credit_0", R.layout.activity_credit);
            sKeys.put("layout/view_select_address_0", R.layout.view_select_address);
            sKeys.put("layout/activity_confirm_order_0", R.layout.activity_confirm_order);
            sKeys.put("layout/item_input_with_title_0", R.layout.item_input_with_title);
            sKeys.put("layout/item_order_confirm_address_and_time_0", R.layout.item_order_confirm_address_and_time);
            sKeys.put("layout/item_order_confirm_goods_list_0", R.layout.item_order_confirm_goods_list);
            sKeys.put("layout/item_order_confirm_other_0", R.layout.item_order_confirm_other);
            sKeys.put("layout/item_order_confirm_price_0", R.layout.item_order_confirm_price);
            sKeys.put("layout/activity_apply_invoice_0", R.layout.activity_apply_invoice);
            sKeys.put("layout/activity_fill_invoice_more_0", R.layout.activity_fill_invoice_more);
            sKeys.put("layout/activity_invoice_detail_0", R.layout.activity_invoice_detail);
            sKeys.put("layout/activity_teller_0", R.layout.activity_teller);
            sKeys.put("layout/view_pay_options_0", R.layout.view_pay_options);
            sKeys.put("layout/activity_forget_pay_pwd_code_0", R.layout.activity_forget_pay_pwd_code);
        }
    }
}
