// Stand-in: the obfuscated name under which BindingListAdapter imports RecyclerView's DiffUtil
// (d.b0.b.i_2); d_2 is DiffUtil.ItemCallback, which it extends unchanged.
package d.b0.b;

import androidx.recyclerview.widget.DiffUtil;

public class i_2 {
    public abstract static class d_2<T> extends DiffUtil.ItemCallback<T> {
    }
}
