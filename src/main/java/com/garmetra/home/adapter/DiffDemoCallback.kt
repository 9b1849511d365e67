/*
 * Lets DiffUtil match NewsList items by metadataid and treat them as unchanged when title,
 * summary, url and first list picture all compare equal.
 */
package com.garmetra.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.garmetra.common.bean.NewsList

class DiffDemoCallback : DiffUtil.ItemCallback<NewsList>() {
    override fun areItemsTheSame(oldItem: NewsList, newItem: NewsList): Boolean {
        return oldItem.metadataid == newItem.metadataid
    }

    override fun areContentsTheSame(oldItem: NewsList, newItem: NewsList): Boolean {
        return oldItem.title.equals(newItem.title) &&
                oldItem.summary.equals(newItem.summary) &&
                oldItem.url.equals(newItem.url) &&
                oldItem.listpics?.get(0).equals(newItem.listpics?.get(0))
    }
}
