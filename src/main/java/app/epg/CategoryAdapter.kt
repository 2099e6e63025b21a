/*
 * Shows categories as rows and drives the channel grid on the shared main-screen binding from
 * them. onCreateViewHolder inflates each row and records the Context that binding later needs to
 * read the screen width. Each bound row gets a CategoryKeyListener for DPAD moves and a
 * CategoryClickListener that swaps in a ChannelAdapter for that category. Binding position 0 also
 * fills the grid at once, so the first category's channels show without a click, and every bind
 * stops and hides the loading shimmer.
 */
package app.epg

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.layout.CategoryBinding
import app.layout.MainScreenBindingBase
import binding.BindingBase
import net.obtefen.tv.R
import net.obtefen.tv.extra.ChannelHelper
import net.obtefen.tv.model.Category
import preferences.PreferenceStore
import util.DeviceInfo

class CategoryAdapter(
    val categories: ArrayList<Category?>?,
    val preferences: PreferenceStore,
    val helper: ChannelHelper,
    val binding: MainScreenBindingBase?,
    initialCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CategoryListener {
    /**
     * Set in onCreateViewHolder; onBindViewHolder can read it because RecyclerView creates a
     * holder before binding it.
     */
    lateinit var context: Context

    fun clear() {
        // The count is read before clearing so the removal notice covers the old rows; with a null
        // list it is 0.
        val count: Int = getItemCount()
        val categoryList = this.categories
        if (categoryList != null) {
            categoryList.clear()
        }
        notifyItemRangeRemoved(0, count)
    }

    override fun getItemCount(): Int {
        val categoryList = this.categories
        return categoryList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val categoryViewHolder = holder as CategoryViewHolder
        val category: Category?
        val categoryList = this.categories
        if (categoryList != null) {
            // A null list binds a null category, so the row's name text is set to null.
            category = categoryList[i]
        } else {
            category = null
        }
        val dataBinding = categoryViewHolder.binding
        dataBinding.setCategory(category)
        dataBinding.executePendingBindings()
        dataBinding.nameText.setText(category?.name)
        // Kind 0 selects the category-row branch of the key listener.
        val onKeyListener = CategoryKeyListener(this, categoryViewHolder, 0)
        val rootLayout = dataBinding.rootLayout
        rootLayout.setOnKeyListener(onKeyListener)
        // Both flags can be true only for the first row, whatever DeviceInfo reports for other
        // categories.
        val isPinned = DeviceInfo.isPinned(category) && i == 0
        val isHighlighted = DeviceInfo.isHighlighted(category) && i == 0
        // Channel grid columns follow the screen width, between 4 and 8
        val screenWidthDp = context.resources.configuration.screenWidthDp
        // Example: a 1280 dp screen gives (1280 - 220) / 155 = 6 columns; narrow screens hit the
        // 600 floor, giving 3, which the next step raises to 4, and 1460 dp or more reaches 8.
        var spanCount = (screenWidthDp - 220).coerceAtLeast(600) / 155
        spanCount = 8.coerceAtMost(4.coerceAtLeast(spanCount))
        // A new manager is built on each bind and handed to the click listener, so a click
        // reapplies it to the grid.
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        val mainScreenBindingBase = this.binding
        // The first category fills the channel grid right away
        if (i == 0) {
            if (mainScreenBindingBase != null) {
                mainScreenBindingBase.setChannelAdapter(
                    ChannelAdapter(
                        if (category != null) category.channels else null,
                        preferences,
                        helper,
                        mainScreenBindingBase,
                        i,
                        isPinned,
                        isHighlighted
                    )
                )
            }
            val channelList = if (mainScreenBindingBase != null) mainScreenBindingBase.channelList else null
            if (channelList != null) {
                channelList.setLayoutManager(gridLayoutManager)
            }
        }
        rootLayout.setOnClickListener(
            CategoryClickListener(
                this,
                category,
                i,
                isPinned,
                isHighlighted,
                gridLayoutManager
            )
        )
        // Any bound row means data has arrived, so the shimmer is stopped and set to GONE (8).
        if (mainScreenBindingBase != null) {
            val shimmerFrameLayout = mainScreenBindingBase.shimmerLayout
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.stopShimmer()
            }
        }
        val shimmerView = if (mainScreenBindingBase != null) mainScreenBindingBase.shimmerLayout else null
        if (shimmerView != null) {
            shimmerView.setVisibility(8)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val inflater = LayoutInflater.from(context)
        val baseBinding = DataBindingUtil.inflate<BindingBase>(R.layout.category_row, inflater, viewGroup)
        // This cast throws ClassCastException if category_row yields another binding type.
        val dataBinding = baseBinding as CategoryBinding
        val root = dataBinding.root
        val categoryViewHolder = CategoryViewHolder(root)
        categoryViewHolder.binding = dataBinding
        return categoryViewHolder
    }
}
