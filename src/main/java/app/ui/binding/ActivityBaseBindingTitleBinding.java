/*
 * Gives BaseTitleActivity typed access to its title shell: the root LinearLayout becomes the
 * container and the divider is looked up by id, with no variables, observers or bound expressions,
 * so a rebind does nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.shuxiangmendi.user.R;

/**
 * Binding for activity_base_binding_title, the title shell of BaseTitleActivity. The root is the
 * container the page is added to; the divider is found by its id. Nothing is bound.
 */
public class ActivityBaseBindingTitleBinding extends BaseTitleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The divider has no binding expression, so it is located by id into slot 1 of the array
        // mapBindings fills; slot 0 holds the root.
        sViewsWithIds.put(R.id.divider, 1);
    }

    public ActivityBaseBindingTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of that array: root and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityBaseBindingTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since nothing is observed.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (View) bindings[1]
                );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings has no work to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
