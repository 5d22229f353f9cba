/*
 * Shows a feedback form with four parts: a single-choice list of reasons from createReasons, a
 * horizontal strip of images with an add-picture placeholder, a text field and a submit button.
 * The two adapters wrap the activity's own lists, feedbackOptions and images, so click handlers
 * change those lists in place and then call notifyDataSetChanged to redraw. onCreate attaches both
 * adapters and wires the click handlers, then seeds the image strip with its placeholder.
 * submitFeedback reads the selected reason and the trimmed text, and stops with a toast when a
 * check fails.
 */
package app.feedback

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseTitleActivity2
import app.helper.setSelected
import app.helper.showToastText
import app.image.transform.GlideImageLoader
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.File

open class FeedbackActivity : BaseTitleActivity2(R.layout.activity_base_feed_back) {
    /**
     * One selectable reason. The reason list's click handler flips selected, and
     * ReasonAdapter.convert reads it to set the row's selected state. submitFeedback compares type
     * as a string.
     */
    class FeedbackOption(val content: String, val type: String) {
        var selected: Boolean = false
    }

    /**
     * An entry in the image strip. For any type other than 1, path is opened as a local File when
     * the row is bound.
     */
    class FeedbackImage(val path: String, val type: Int = 0) {
        var remark: String = ""
    }

    private class ReasonAdapter(layoutResId: Int, data: ArrayList<FeedbackOption>) :
        BaseQuickAdapter<FeedbackOption, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: FeedbackOption) {
            holder.setText(R.id.tvContent, item.content)
                .setSelected(R.id.tvContent, item.selected)
        }
    }

    /**
     * Built once from createReasons on first access. The same list instance goes to reasonAdapter,
     * so selection changes made here show up on the next notify.
     */
    private val feedbackOptions: ArrayList<FeedbackOption> by lazy {
        ArrayList(createReasons())
    }

    private val reasonAdapter: ReasonAdapter by lazy {
        ReasonAdapter(
            R.layout.item_list_feedback_reason,
            feedbackOptions
        )
    }

    private val images = ArrayList<FeedbackImage>()
    /**
     * Binds images. Child clicks on ivDelete are registered in init so that the delete listener
     * set in onCreate receives them.
     */
    private val imageAdapter: BaseQuickAdapter<FeedbackImage, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<FeedbackImage, BaseViewHolder>(R.layout.item_grid_feedback_image, images) {
            init {
                addChildClickViewIds(R.id.ivDelete)
            }

            override fun convert(holder: BaseViewHolder, item: FeedbackImage) {
                if (item.type == 1) {
                    holder.setImageResource(R.id.ivImage, R.mipmap.fb_czp)
                } else {
                    val loader = GlideImageLoader.Builder()
                    loader.model(File(item.path)).radius(2)
                        .imageView(holder.getView<ImageView>(R.id.ivImage))
                    loader.build()
                }
                // The placeholder hides its delete icon, so only real picture entries can be
                // removed through ivDelete.
                holder.setGone(R.id.ivDelete, item.type == 1)
            }
        }
    }

    // Type 1 is the "add picture" placeholder entry
    private fun addPlaceholderImage() {
        images.add(FeedbackImage("", 1))
        imageAdapter.notifyDataSetChanged()
    }

    private fun submitFeedback() {
        // Only the first selected option counts, and the click handler keeps at most one option
        // selected.
        val selectedOption = feedbackOptions.firstOrNull { it.selected }
        if (selectedOption == null) {
            showToastText(this, "请选择要反馈的问题点")
            return
        }
        val etContent = findViewById<EditText>(R.id.etContent)
        val content = etContent.text.toString().trim()
        // Reason type "4" requires text. For example, a field that is empty after trim with that
        // reason shows a toast and returns.
        if (selectedOption.type == "4" && content.isEmpty()) {
            showToastText(this, "请输入15字以上描述")
            return
        }
        // Text is optional for the other reasons, but when given it must be at least 15 characters
        // after trimming: "  short  " trims to 5 and is rejected, while 15 or more passes.
        if (content.isNotEmpty() && content.length < 15) {
            showToastText(this, "请输入15字以上描述")
            return
        }
    }

    /**
     * Open so a subclass can supply a different reason list. It is read once, when feedbackOptions
     * is first used.
     */
    open fun createReasons(): ArrayList<FeedbackOption> {
        return arrayListOf(
            FeedbackOption("功能异常：功能故障或者不可用", "1"),
            FeedbackOption("产品建议：功能用得不爽想提建议", "2"),
            FeedbackOption("安全问题：密码、数据、隐私等", "3"),
            FeedbackOption("其他问题", "4")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.rvList).apply {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FeedbackActivity)
        }.adapter = reasonAdapter

        findViewById<RecyclerView>(R.id.rvImages).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(
                this@FeedbackActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }.adapter = imageAdapter

        // Single selection: tapping the row that is already selected does nothing, otherwise every
        // row is cleared before the tapped one is marked.
        reasonAdapter.setOnItemClickListener { _, _, position ->
            val newOption = feedbackOptions[position]
            if (newOption.selected) return@setOnItemClickListener
            for (option in feedbackOptions) {
                if (option.selected) {
                    option.selected = false
                }
            }
            newOption.selected = true
            reasonAdapter.notifyDataSetChanged()
        }

        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivDelete -> {
                    // The adapter shares this list, so position removes the tapped row.
                    images.removeAt(position)
                    // If the removal left no placeholder, one is appended, and that also notifies
                    // the adapter. Otherwise a plain refresh is enough.
                    if (images.none { it.type == 1 }) {
                        addPlaceholderImage()
                    } else adapter.notifyDataSetChanged()
                }
            }
        }

        imageAdapter.setOnItemClickListener { _, _, position ->
            val item = images[position]
            when (item.type) {
                1 -> {

                }

                else -> {

                }
            }
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener { submitFeedback() }

        // Runs after the adapter is attached, so the strip starts with the placeholder visible.
        addPlaceholderImage()
    }
}
