package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The mapper's binding for activity_choose_location; SelectLocationActivity finds its views itself. */
public class ActivityChooseLocationBinding extends RootViewBinding {

    public ActivityChooseLocationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
