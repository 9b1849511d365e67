/*
 * Answers, per adapter position, whether an item ends its column, row or page.
 */
package com.garmetra.common.utils

/**
 * RecyclerView item 装饰n条件下，最后一个判断依据接口
 */
interface PageDecorationLastJudge {
    fun isLastColumn(position: Int): Boolean
    fun isLastRow(position: Int): Boolean
    fun isPageLast(position: Int): Boolean
}
