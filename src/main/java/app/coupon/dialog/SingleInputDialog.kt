/*
 * Inflates dialog_single_input and, once the view exists, looks up its two buttons and its edit
 * field. A subclass gives them their work afterwards.
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R

/**
 * A dialog with one input and two buttons (dialog_single_input); a subclass gives the buttons
 * their work in onViewCreated.
 */
open class SingleInputDialog : BaseDialogFragment() {

    /**
     * These stay unset until onViewCreated runs, so reading them earlier throws.
     */
    lateinit var leftButton: View
    lateinit var rightButton: View
    lateinit var editEt: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_single_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A subclass that overrides onViewCreated must call super before touching the three
        // fields.
        super.onViewCreated(view, savedInstanceState)
        leftButton = view.findViewById(R.id.left_tv)
        rightButton = view.findViewById(R.id.right_tv)
        editEt = view.findViewById(R.id.edit_et)
    }
}
