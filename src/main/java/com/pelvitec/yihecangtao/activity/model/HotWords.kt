package com.pelvitec.yihecangtao.activity.model

/**
 * 搜索热词
 * id 热词id
 * hotWord 热词
 */
class HotWords(val id: String? = "") {

    /**
     * Not a constructor parameter, so code-built instances keep this default.
     */
    val hotWord: String? = ""
}
