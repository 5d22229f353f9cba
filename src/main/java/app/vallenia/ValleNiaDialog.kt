/*
 * Shows a centered 280dp-wide dialog holding a vertical RecyclerView of goods rows. The window is
 * sized in onActivityCreated and the list is wired in onViewCreated. There, four default Goods are
 * appended to goodsList, the list the lazy adapter was built with.
 */
package app.vallenia

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base2.BaseDialogFragment
import app.helper.dipToPxFragment
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods

class ValleNiaDialog : BaseDialogFragment() {

    private val goodsList = arrayListOf<Goods>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width of 280dp is converted to pixels and the height wraps the content; the ?. calls
        // skip sizing when no dialog or window exists.
        dialog?.window?.setLayout(
            this.dipToPxFragment(280),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        // Tapping outside the dialog dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_goods_store_tip,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView must exist in dialog_goods_store_tip under R.id.rvList,
        // or this lookup fails.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context)
        // First access here creates the lazy adapter around goodsList.
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        goodsList.add(Goods())
        goodsList.add(Goods())
        goodsList.add(Goods())
        goodsList.add(Goods())
        // This is needed because items were appended straight to goodsList after the adapter was
        // attached, so the RecyclerView has to be told about them.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val adapter by lazy {
        object : BaseListAdapter<Goods>(R.layout.item_list_goods_store_tip, goodsList) {
            override fun convert(holder: BaseViewHolder, item: Goods) {

            }
        }
    }

}
