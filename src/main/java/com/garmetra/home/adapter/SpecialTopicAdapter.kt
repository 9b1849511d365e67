/*
 * Shows a vertical list of topic groups, each with a title, a nested news list and a load-more
 * button, followed by one footer row. Each nested list starts from the news already inside its
 * group. Tapping load-more fetches that group's next page through HomeService and appends it to
 * the nested list. The next page number for each group is kept in arrayMap, keyed by adapter
 * position. It is seeded to 2 when item holders are created, reset to 2 on every bind, and raised
 * by one after each non-empty page arrives in the Retrofit callback.
 */
package com.garmetra.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmetra.common.bean.Groups
import com.garmetra.common.bean.NewsList
import com.garmetra.common.net.BaseResp
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.api.HomeService
import com.garmetra.home.provider.ProviderMultiAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpecialTopicAdapter(private val context: Context, data: List<Groups>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        private const val VIEW_TYPE_ITEM = 0x01
        private const val VIEW_TYPE_FOOTER = 0x02
    }
    //记录每个 item 下一次请求的页码
    internal val arrayMap = SparseIntArray()
    var dataList: List<Groups>? = null

    init {
        dataList = data
    }

    /**
     * One row per group plus one footer row; for example, 3 groups give 4 rows, with positions 0
     * to 2 as items and 3 as the footer.
     */
    override fun getItemCount(): Int {
        return (dataList?.size ?: 0) + 1
    }

    /**
     * The footer sits at the position equal to the group count, so with 3 groups only position 3
     * gets VIEW_TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == dataList?.size?: -1 ) {
            return VIEW_TYPE_FOOTER
        } else {
            return VIEW_TYPE_ITEM
        }
    }

    /**
     * Footer rows need no binding. Item rows build a new nested adapter on every bind, so pages
     * appended earlier on a recycled holder are dropped and the group starts again from its own
     * news.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            val itemViewHolder = holder as ItemViewHolder
            itemViewHolder.mTitle.text = dataList?.get(position)?.specialgroupname?: ""
            // Shown again on each bind, because an earlier empty reply on this recycled holder may
            // have hidden it.
            itemViewHolder.mLoadMore.visibility = View.VISIBLE
            val recyclerView = itemViewHolder.mChildRecyclerView
            // The nested list refuses vertical scrolling, so vertical drags are left to the outer
            // list.
            val layoutManger: LinearLayoutManager = object : LinearLayoutManager(recyclerView.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun onLayoutCompleted(state: RecyclerView.State) {
                    super.onLayoutCompleted(state)
                }
            }
            recyclerView.setLayoutManager(layoutManger)
            // 设置不可滑动
            recyclerView.setNestedScrollingEnabled(false)
            // The nested list grows as pages are appended, so fixed size is turned off.
            recyclerView.setHasFixedSize(false)
            val childAdapter = ProviderMultiAdapter(700001)
            childAdapter.setList(dataList?.get(position)?.news as MutableList<NewsList>)
            // The rebound list shows the group's first page again, so its next page is 2 again.
            arrayMap.put(position, 2)
            recyclerView.setAdapter(childAdapter)
            // 点击加载更多：按 arrayMap 中的页码请求下一页，返回为空时提示已到底
            itemViewHolder.mLoadMore.setOnThrottleClickListener {
                dataList?.let {
                    RetrofitManager.initRetrofit().getService(HomeService::class.java)
                            .getSpecialGroupNews(it[position].specialgroupid,
                                    arrayMap[position])
                            .enqueue(object : Callback<BaseResp<MutableList<NewsList>>> {
                                // On a network or parsing failure, the exception message is shown
                                // and both the page number and the list stay unchanged.
                                override fun onFailure(call: Call<BaseResp<MutableList<NewsList>>>, t: Throwable) {
                                    ToastUtils.showShort(t.message.toString())
                                }

                                override fun onResponse(call: Call<BaseResp<MutableList<NewsList>>>, response: Response<BaseResp<MutableList<NewsList>>>) {
                                    // Replies with any other errorCode are dropped without a
                                    // message or a page change.
                                    if (response.body()?.errorCode == 200) {
                                        // A null or empty data list means the group has no more
                                        // pages. The button is hidden with INVISIBLE, so its space
                                        // stays, a toast is shown, and the page number is kept.
                                        if (response.body()?.data == null || response.body()?.data != null && response.body()?.data!!.isEmpty()) {
                                            itemViewHolder.mLoadMore.visibility = View.INVISIBLE
                                            ToastUtils.showShort("没有更多内容了")
                                        } else {
                                            // Only a non-empty page advances the counter, so after
                                            // page 2 arrives the next click asks for page 3;
                                            // append replaces the value already stored for this
                                            // key.
                                            childAdapter.addData(response.body()?.data!!)
                                            //页码加一
                                            arrayMap.append(position, arrayMap[position] + 1)
                                        }
                                        // Runs after both the empty and the non-empty branch.
                                        childAdapter.notifyDataSetChanged()
                                    }
                                }
                            })
                }

            }
        }
    }

    /**
     * Creating an item holder also seeds a page entry for every current group index that lacks
     * one; footer holders only inflate their layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_speccial_item, parent, false)
            dataList?.let {
                // Runs on every item holder creation but only sets groups that have no page yet.
                for (i in 0 until it.size) {
                    //给每个item赋一个初始页码2
                    if (arrayMap.indexOfKey(i) < 0) arrayMap.append(i, 2)
                }
            }
            ItemViewHolder(itemView)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_speccial_foot, parent, false)
            FooterViewHolder(view)
        }
    }

    /**
     * Looks up the title, load-more button and nested list views once per inflated item row.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitle: TextView
        val mLoadMore: TextView
        val mChildRecyclerView: RecyclerView

        init {
            mTitle = itemView.findViewById(R.id.view_title_tv)
            mChildRecyclerView = itemView.findViewById(R.id.view_rl_item)
            mLoadMore = itemView.findViewById(R.id.view_add_more)
        }
    }

    class FooterViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)



}
