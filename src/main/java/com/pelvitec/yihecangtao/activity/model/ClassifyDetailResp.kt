package com.pelvitec.yihecangtao.activity.model

import java.io.Serializable

/**
 * A category: a first-level one (rest/classify/firstLevel), a sub-category with its goods
 * (rest/classify/subClassify/{id}), or a first-level one holding its sub-categories
 * (rest/classifyList, the frequently-bought list).
 */
data class ClassifyDetailResp(
    var id: String? = null,
    var classifyName: String? = null,
    var mark: String? = null,
    var classifyId: String? = null,
    val goodsVoList: List<Goods>? = null,
    val secondClassifySets: List<ClassifyDetailResp>? = null
) : Serializable
