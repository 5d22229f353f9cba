package com.pelvitec.yihecangtao.activity.model

/**
 * A row of the search page's record list (SearchRecordAdapter): type 1 a title ("历史搜索", whose
 * titleType 1 shows the delete button, or "热门搜索"), type 0 a history entry or hot word.
 */
class SearchRecord(val type: Int, val content: String) {
    var titleType: Int = 0
}
