/*
 * Holds one ad record whose only constructor property is id, so equals, hashCode, toString and
 * copy consider id alone.
 */
package com.pelvitec.yihecangtao.activity.model

data class AdModel(
        val id: Int
) {
        var `bannerImg`: String? = ""
        val `cityCode`: String? = ""
        val `content`: String? = ""
        val `goodsId`: String? = ""
        val `goodsNo`: String? = ""
        val `linkAddress`: String? = ""
        val `orderby`: String? = ""
        val `remark`: String? = ""
        val `resources`: String? = ""
        val `coverImg`: String? = ""
        val `title`: String? = ""
        val urlType: Int = 0
        val `urlHtml`: String? = ""
        val `urlPage`: String? = ""
        val `firstClassificationName`: String? = ""
        val `firstClassification`: String? = ""
        val `secondClassificationName`: String? = ""
        val `secondClassification`: String? = ""
        val `topImg`: String? = ""
        /**
         * Mutable and defaulting to 1; copy() resets it and bannerImg to their defaults.
         */
        var layoutSpan: Int = 1
}
