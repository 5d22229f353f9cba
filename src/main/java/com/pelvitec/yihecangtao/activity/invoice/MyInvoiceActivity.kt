/*
 * A menu screen whose four buttons open two invoice screens and two titled web pages. onCreate
 * sets the title and passes each button id to setClickEvent, and onClick then routes by view id;
 * clicks from any other id, or a null view, do nothing.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.helper.setClickEvent
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.base.WebActivity

class MyInvoiceActivity : BaseTitleActivity2(R.layout.activity_my_inovice),View.OnClickListener {

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.sp_bt->{
                startActivity(Intent(this,InvoiceSelectActivity::class.java))
            }
            R.id.hi_bt->{
                startActivity(Intent(this,InvoiceHistoryActivity::class.java))
            }
            // The rule and help buttons both go through WebActivity.startWebFromActivity with a
            // localized title; only the string resource and the AppUrls value differ.
            R.id.rule_bt->{
                val title = getString(R.string.invoice_rule)
                WebActivity.startWebFromActivity(this, title, AppUrls.html9Url)
            }
            R.id.help_bt->{
                val title = getString(R.string.invoice_help)
                WebActivity.startWebFromActivity(this, title, AppUrls.html8Url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_title)
        setClickEvent(R.id.sp_bt)
        setClickEvent(R.id.hi_bt)
        setClickEvent(R.id.rule_bt)
        setClickEvent(R.id.help_bt)
    }


}
