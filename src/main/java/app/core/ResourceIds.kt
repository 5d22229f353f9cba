package app.core

import cn.shuxiangmendi.user.R

/**
 * The view ids that screens and dialogs look up through ResourceIds.ViewIds instead of R.id.
 */
object ResourceIds {
    object ViewIds {
        val etConfirmPwd = R.id.etConfirmPwd
        val etContent = R.id.etContent
        val etNewPwd = R.id.etNewPwd
        val etOldPwd = R.id.etOldPwd
        val flOld = R.id.flOld
        val flVersion = R.id.flVersion
        val tvAccountSafe = R.id.tvAccountSafe
        val tvCancel = R.id.tvCancel
        val tvClearCache = R.id.tvClearCache
        val tvClose = R.id.tvClose
        val tvContent = R.id.tvContent
        val tvFreightRule = R.id.tvFreightRule
        val tvGoods = R.id.tvGoods
        val tvLogOff = R.id.tvLogOff
        val tvLogout = R.id.tvLogout
        val tvNotAgain = R.id.tvNotAgain
        val tvPlatform = R.id.tvPlatform
        val tvPrivacyClause = R.id.tvPrivacyClause
        val tvServiceRule = R.id.tvServiceRule
        val tvSubmit = R.id.tvSubmit
        val tvSure = R.id.tvSure
        val tvTitle = R.id.tvTitle
        val tvVersion = R.id.tvVersion
    }
}
