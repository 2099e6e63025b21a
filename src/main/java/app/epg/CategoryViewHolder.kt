package app.epg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.layout.CategoryBinding

/** Row of the category list; the adapter sets [binding] right after creating it. */
class CategoryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    /**
     * Reading this before the adapter sets it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: CategoryBinding
}
