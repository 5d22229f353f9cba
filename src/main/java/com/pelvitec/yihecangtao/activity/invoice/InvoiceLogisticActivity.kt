/*
 * Shows a shipment's tracking entries for an invoice. launch passes the carrier name and tracking
 * number as extras, and onCreate puts them in the header views. onCreate then attaches an adapter
 * over a shared list to a paged list controller and starts one load. The loader fetches the track
 * by number, converts the body on the IO dispatcher and passes the data to the controller;
 * failures pass null data instead.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import app.order.adapter.LogisticAdapter
import com.pelvitec.yihecangtao.activity.model.LogisticModel
import app.ext.setupListPage
import app.form.PagedListController
import app.base.BaseTitleActivity2
import app.api.ApiRepository
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvoiceLogisticActivity : BaseTitleActivity2(R.layout.activity_invoice_logistic) {
  companion object {
    /**
     * The extra keys "express" and "number" must match the getStringExtra calls in onCreate and
     * the loader.
     */
    fun launch(ctx: Context, express: String, number: String) {
      ctx.startActivity(
        Intent(ctx, InvoiceLogisticActivity::class.java)
          .putExtra("express", express)
          .putExtra("number", number)
      )
    }
  }

  /**
   * One backing list, shared by the adapter and setupListPage, so both work on the same items.
   */
  private val list = ArrayList<LogisticModel>()
  private val adapter by lazy { LogisticAdapter(list) }
  private val expressName by lazy { findViewById<AppCompatTextView>(R.id.express_name) }
  private val expressNo by lazy { findViewById<AppCompatTextView>(R.id.express_no) }
  private val refreshList: PagedListController<LogisticModel> by lazy {
    // The whole track comes as one page (rest/invoice/logistics by the post number).
    setupListPage<LogisticModel>(this, list, R.string.empty_no_order, R.mipmap.kong_dd) { _, _, loader ->
      runInLifeCycleScope {
        val result: ZMResponse<List<LogisticModel>> = try {
          // A missing number extra becomes an empty string in the query map, not null.
          val body = ApiRepository.instance.coroutinesGet("rest/invoice/logistics", mapOf("number" to intent.getStringExtra("number").orEmpty()))
          withContext(Dispatchers.IO) { object : ZMResponseConverter<List<LogisticModel>>(body) {}.invoke(body) }
        } catch (e: Throwable) {
          e.printStackTrace()
          // Cancellation is only printed; other errors are also shown as a toast.
          if (e !is CancellationException) {
            Toast.makeText(this@InvoiceLogisticActivity, e.message ?: "No Message Error", Toast.LENGTH_SHORT).show()
          }
          // Failure response with null data, so the call below still runs on the error path.
          ZMResponse(e.message ?: "No Message Error", 110, null)
        }
        loader.onPageLoaded(result.data)
      }
    }
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setTitle(R.string.logistic_txt)
    expressName.setText(intent.getStringExtra("express"))
    expressNo.setText(getString(R.string.logistic_no_holder, intent.getStringExtra("number")))

    refreshList.recyclerView.adapter = adapter
    // Pull-to-refresh is turned off, so reload here is the only load this code starts.
    refreshList.disableRefresh()
    refreshList.reload()
  }
}
