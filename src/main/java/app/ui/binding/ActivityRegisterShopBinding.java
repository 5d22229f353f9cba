package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The mapper's binding for activity_register_shop; RegisterShopActivity finds its views itself. */
public class ActivityRegisterShopBinding extends RootViewBinding {

    public ActivityRegisterShopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
