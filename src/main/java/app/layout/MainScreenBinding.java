/*
 * Builds the main screen's binding from a 44-slot view array. Two RecyclerViews receive a category
 * adapter and a channel adapter, and twelve included item bindings (eight category, four channel)
 * hang under it. setChannelAdapter marks bit 4, and executeBindings reads the bits to decide which
 * list gets a new adapter before it drives every nested binding's pending work. requestRebind and
 * hasPendingBindings also fan out to all twelve nested bindings, so the screen counts as dirty
 * while any child is dirty.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.obtefen.tv.extra.ScrollTextView;

import binding.IncludedLayouts;
import binding.BindingBase;
import app.epg.CategoryAdapter;
import app.epg.ChannelAdapter;

public final class MainScreenBinding extends MainScreenBindingBase {
    /**
     * Says which slots hold included layouts; it is built once in the static block.
     */
    public static final IncludedLayouts sIncludes;
    /**
     * Keys mapped to slots 17 through 43, 27 in total.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 4 marks a new channel adapter and bit 8 a full rebind; executeBindings also treats bit 1
     * as a reason to set the category adapter.
     */
    public long mDirtyFlags;
    public final CategoryItemBindingBase categoryItem1;
    public final CategoryItemBindingBase categoryItem2;
    public final CategoryItemBindingBase categoryItem3;
    public final CategoryItemBindingBase categoryItem4;
    public final CategoryItemBindingBase categoryItem5;
    public final CategoryItemBindingBase categoryItem6;
    public final CategoryItemBindingBase categoryItem7;
    public final CategoryItemBindingBase categoryItem8;
    public final GridItemBindingBase channelItem1;
    public final GridItemBindingBase channelItem2;
    public final GridItemBindingBase channelItem3;
    public final GridItemBindingBase channelItem4;

    static {
        // 44 matches the slot count passed to mapBindings below, and slots 0 to 43 are all read by
        // the constructor or the tables.
        IncludedLayouts includedLayouts = new IncludedLayouts(44);
        sIncludes = includedLayouts;
        // Slot 2's layout includes eight copies of the same category item layout into slots 5 to
        // 12, and slot 4's layout includes four channel item layouts into slots 13 to 16. The
        // name, slot and id arrays line up by position.
        includedLayouts.setIncludes(2, new String[]{"item_category_dummy", "item_category_dummy", "item_category_dummy", "item_category_dummy", "item_category_dummy", "item_category_dummy", "item_category_dummy", "item_category_dummy"}, new int[]{5, 6, 7, 8, 9, 10, 11, 12}, new int[]{2131558469, 2131558469, 2131558469, 2131558469, 2131558469, 2131558469, 2131558469, 2131558469});
        sIncludes.setIncludes(4, new String[]{"item_channel_dummy", "item_channel_dummy", "item_channel_dummy", "item_channel_dummy"}, new int[]{13, 14, 15, 16}, new int[]{2131558471, 2131558471, 2131558471, 2131558471});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Every key maps to slot 17 or higher; slots 0 to 16 are the layouts, lists and includes
        // the constructor reads directly.
        sparseIntArray.put(2131362148, 17);
        sparseIntArray.put(2131362113, 18);
        sparseIntArray.put(2131362153, 19);
        sparseIntArray.put(2131362428, 20);
        sparseIntArray.put(2131362137, 21);
        sparseIntArray.put(2131362166, 22);
        sparseIntArray.put(2131362142, 23);
        sparseIntArray.put(2131362150, 24);
        sparseIntArray.put(2131362141, 25);
        sparseIntArray.put(2131361899, 26);
        sparseIntArray.put(2131362146, 27);
        sparseIntArray.put(2131361900, 28);
        sparseIntArray.put(2131361905, 29);
        sparseIntArray.put(2131362152, 30);
        sparseIntArray.put(2131361915, 31);
        sparseIntArray.put(2131361917, 32);
        sparseIntArray.put(2131361914, 33);
        sparseIntArray.put(2131361918, 34);
        sparseIntArray.put(2131361908, 35);
        sparseIntArray.put(2131362533, 36);
        sparseIntArray.put(2131362143, 37);
        sparseIntArray.put(2131362530, 38);
        sparseIntArray.put(2131362532, 39);
        sparseIntArray.put(2131362531, 40);
        sparseIntArray.put(2131362149, 41);
        sparseIntArray.put(2131362138, 42);
        sparseIntArray.put(2131362165, 43);
    }

    public MainScreenBinding(View view) {
        // The static include and key tables are handed to mapBindings, so the returned array is
        // indexed as laid out in the static block.
        this(view, BindingBase.mapBindings(view, 44, sIncludes, sViewsWithIds));
    }

    private MainScreenBinding(View view, Object[] objArr) {
        // Passes the mapped views to the base constructor by slot: buttons from 26, 28 and 29,
        // image buttons from 31 to 35, layouts from 17, 19, 25 and 27, shimmer layouts from 22 and
        // 43, RecyclerViews from 1 and 3, a spinner from 20, text views from 38 to 40 and the
        // scrolling text from 36.
        super(null, view, (Button) objArr[26], (Button) objArr[28], (Button) objArr[29], (ImageButton) objArr[35], (ImageButton) objArr[33], (ImageButton) objArr[31], (ImageButton) objArr[32], (ImageButton) objArr[34], (LinearLayout) objArr[25], (LinearLayout) objArr[27], (LinearLayout) objArr[17], (LinearLayout) objArr[19], (ShimmerFrameLayout) objArr[43], (ShimmerFrameLayout) objArr[22], (RecyclerView) objArr[1], (RecyclerView) objArr[3], (Spinner) objArr[20], (TextView) objArr[38], (TextView) objArr[40], (TextView) objArr[39], (ScrollTextView) objArr[36]);
        // Overwritten by requestRebind at the end of the constructor, which sets exactly bit 8.
        this.mDirtyFlags = -1L;
        ((LinearLayout) objArr[0]).setTag(null);
        ((LinearLayout) objArr[2]).setTag(null);
        // Each included binding is read from its slot and, when present, pointed back at this
        // binding through containingBinding. The same pattern repeats for all eight category items
        // and all four channel items.
        this.categoryItem1 = (CategoryItemBindingBase) objArr[5];
        CategoryItemBindingBase categoryItemBindingBase = this.categoryItem1;
        if (categoryItemBindingBase != null) {
            categoryItemBindingBase.containingBinding = this;
        }
        this.categoryItem2 = (CategoryItemBindingBase) objArr[6];
        CategoryItemBindingBase categoryItemBindingBase2 = this.categoryItem2;
        if (categoryItemBindingBase2 != null) {
            categoryItemBindingBase2.containingBinding = this;
        }
        this.categoryItem3 = (CategoryItemBindingBase) objArr[7];
        CategoryItemBindingBase categoryItemBindingBase3 = this.categoryItem3;
        if (categoryItemBindingBase3 != null) {
            categoryItemBindingBase3.containingBinding = this;
        }
        this.categoryItem4 = (CategoryItemBindingBase) objArr[8];
        CategoryItemBindingBase categoryItemBindingBase4 = this.categoryItem4;
        if (categoryItemBindingBase4 != null) {
            categoryItemBindingBase4.containingBinding = this;
        }
        this.categoryItem5 = (CategoryItemBindingBase) objArr[9];
        CategoryItemBindingBase categoryItemBindingBase5 = this.categoryItem5;
        if (categoryItemBindingBase5 != null) {
            categoryItemBindingBase5.containingBinding = this;
        }
        this.categoryItem6 = (CategoryItemBindingBase) objArr[10];
        CategoryItemBindingBase categoryItemBindingBase6 = this.categoryItem6;
        if (categoryItemBindingBase6 != null) {
            categoryItemBindingBase6.containingBinding = this;
        }
        this.categoryItem7 = (CategoryItemBindingBase) objArr[11];
        CategoryItemBindingBase categoryItemBindingBase7 = this.categoryItem7;
        if (categoryItemBindingBase7 != null) {
            categoryItemBindingBase7.containingBinding = this;
        }
        this.categoryItem8 = (CategoryItemBindingBase) objArr[12];
        CategoryItemBindingBase categoryItemBindingBase8 = this.categoryItem8;
        if (categoryItemBindingBase8 != null) {
            categoryItemBindingBase8.containingBinding = this;
        }
        ((LinearLayout) objArr[4]).setTag(null);
        this.channelItem1 = (GridItemBindingBase) objArr[13];
        GridItemBindingBase channelItemBinding2 = this.channelItem1;
        if (channelItemBinding2 != null) {
            channelItemBinding2.containingBinding = this;
        }
        this.channelItem2 = (GridItemBindingBase) objArr[14];
        GridItemBindingBase channelItemBinding22 = this.channelItem2;
        if (channelItemBinding22 != null) {
            channelItemBinding22.containingBinding = this;
        }
        this.channelItem3 = (GridItemBindingBase) objArr[15];
        GridItemBindingBase channelItemBinding23 = this.channelItem3;
        if (channelItemBinding23 != null) {
            channelItemBinding23.containingBinding = this;
        }
        this.channelItem4 = (GridItemBindingBase) objArr[16];
        GridItemBindingBase channelItemBinding24 = this.channelItem4;
        if (channelItemBinding24 != null) {
            channelItemBinding24.containingBinding = this;
        }
        // The two lists' tags are cleared like those of the plain layouts before the root tag is
        // set.
        categoryRecyclerView.setTag(null);
        channelRecyclerView.setTag(null);
        setRootTag(view);
        // Runs only after all twelve children are assigned, because requestRebind calls each of
        // them.
        requestRebind();
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        long j;
        CategoryAdapter categoryAdapter;
        ChannelAdapter channelAdapter;
        // Snapshot and clear under the lock, so updates that arrive mid-pass set new bits for the
        // next pass rather than being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CategoryAdapter categoryAdapter2 = this.categoryAdapter;
        ChannelAdapter channelAdapter2 = this.channelAdapter;
        // Mask 12 is bits 4 and 8, and mask 9 is bits 1 and 8. Example: after only
        // setChannelAdapter, j is 4, so 4 & 9 is 0 and the category list is left alone, while 4 &
        // 12 is 4 and the channel list gets its adapter. After requestRebind, j is 8 and both
        // lists are set.
        long j2 = j & 12;
        if ((j & 9) != 0) {
            categoryAdapter = categoryAdapter2;
            channelAdapter = channelAdapter2;
            this.categoryRecyclerView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter = categoryAdapter2;
            channelAdapter = channelAdapter2;
        }
        if (j2 != 0) {
            this.channelRecyclerView.setAdapter(channelAdapter);
        }
        // Children are flushed on every pass, whatever this binding's own bits were, in the fixed
        // order category 1 to 8 and then channel 1 to 4.
        this.categoryItem1.executePendingBindings();
        this.categoryItem2.executePendingBindings();
        this.categoryItem3.executePendingBindings();
        this.categoryItem4.executePendingBindings();
        this.categoryItem5.executePendingBindings();
        this.categoryItem6.executePendingBindings();
        this.categoryItem7.executePendingBindings();
        this.categoryItem8.executePendingBindings();
        this.channelItem1.executePendingBindings();
        this.channelItem2.executePendingBindings();
        this.channelItem3.executePendingBindings();
        this.channelItem4.executePendingBindings();
    }

    @Override // binding.BindingBase
    public final boolean hasPendingBindings() {
        // Checks its own word first under the lock, then asks each child in order and stops at the
        // first dirty one; the result is false only when all thirteen are clean.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.categoryItem1.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem2.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem3.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem4.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem5.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem6.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem7.hasPendingBindings()) {
            return true;
        }
        if (this.categoryItem8.hasPendingBindings()) {
            return true;
        }
        if (this.channelItem1.hasPendingBindings()) {
            return true;
        }
        if (this.channelItem2.hasPendingBindings()) {
            return true;
        }
        if (this.channelItem3.hasPendingBindings()) {
            return true;
        }
        return this.channelItem4.hasPendingBindings();
    }

    @Override // binding.BindingBase
    public final void requestRebind() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bit 1 or 4 is replaced by 8, which already
            // selects both adapters in executeBindings.
            this.mDirtyFlags = 8L;
        }
        // Every child is marked for a full rebind before this binding schedules its own pass.
        this.categoryItem1.requestRebind();
        this.categoryItem2.requestRebind();
        this.categoryItem3.requestRebind();
        this.categoryItem4.requestRebind();
        this.categoryItem5.requestRebind();
        this.categoryItem6.requestRebind();
        this.categoryItem7.requestRebind();
        this.categoryItem8.requestRebind();
        this.channelItem1.requestRebind();
        this.channelItem2.requestRebind();
        this.channelItem3.requestRebind();
        this.channelItem4.requestRebind();
        scheduleRebind();
    }

    @Override // app.layout.MainScreenBindingBase
    public final void setChannelAdapter(ChannelAdapter channelAdapter) {
        // The field is written before bit 4 is set under the lock that executeBindings takes
        // before reading it, so a pass that sees bit 4 also sees this adapter. notifyChange and
        // scheduleRebind run after the lock is released.
        this.channelAdapter = channelAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyChange();
        scheduleRebind();
    }
}
