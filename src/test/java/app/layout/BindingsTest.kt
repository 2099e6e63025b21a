/*
 * Robolectric tests of the data-binding mapper. Each of the twenty layouts in the table must
 * inflate into its own binding class, with every View field inside the root, the binding stored
 * under the root's keyed tag and the plain tag cleared. The test then checks that scheduled
 * binding passes run on the main looper, that the mapper refuses a root from another layout or one
 * without a tag, and that it returns null for an unmapped layout. A second test checks that the
 * main screen's twelve included bindings belong to it and are rebound along with it.
 */
package app.layout

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import binding.BindingBase
import androidx.databinding.DataBindingUtil
import net.obtefen.tv.DataBinderMapperImpl
import net.obtefen.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's DataBinderMapperImpl and its bindings, as DataBindingUtil joins them. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * The app theme is applied so that themed attributes in the layouts resolve during inflation.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /** Layout id → the binding the mapper must build for it (its twenty cases). */
    private val table = listOf(
        0x7f0d001c to SearchBarBinding::class.java, 0x7f0d001d to MainScreenBinding::class.java,
        0x7f0d001e to PlayerGridBinding::class.java, 0x7f0d001f to ProgramInfoBinding::class.java,
        0x7f0d0020 to LogoBinding::class.java, 0x7f0d0021 to PlayerControlsBinding::class.java,
        0x7f0d0043 to DialogButtonsBinding::class.java, 0x7f0d0044 to CategoryBinding::class.java,
        0x7f0d0045 to FooterItemBinding::class.java, 0x7f0d0046 to ListItemBinding::class.java,
        0x7f0d0047 to GridItemBinding::class.java, 0x7f0d0048 to CardItemBinding::class.java,
        0x7f0d0049 to BannerItemBinding::class.java, 0x7f0d004a to ChannelItemBindingImpl::class.java,
        0x7f0d009f to SearchResultsBinding::class.java, 0x7f0d00a3 to SettingsBinding::class.java,
        0x7f0d00a4 to SwitchSettingsBinding::class.java, 0x7f0d00a5 to TabPagerBinding::class.java,
        0x7f0d00a6 to SearchPanelBinding::class.java, 0x7f0d00a7 to TitleBinding::class.java,
    )

    /**
     * Walks up the parents until it reaches root or runs out; the root itself also counts as
     * within.
     */
    private fun within(view: View, root: View): Boolean {
        var v: View? = view
        while (v != null && v !== root) v = v.parent as? View
        return v === root
    }

    /**
     * Runs the tasks already posted to the main looper, which is where the scheduled binding
     * passes wait.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyMappedLayoutInflatesIntoItsBinding() {
        // Matching the mapper's layout count makes a mapped layout that is missing from the table
        // fail the test.
        assertEquals(table.size, DataBinderMapperImpl.LAYOUT_IDS.size())
        val bound = table.map { (id, cls) ->
            val name = inflater.context.resources.getResourceEntryName(id)
            val binding = DataBindingUtil.inflate<BindingBase>(id, inflater, null)
            assertSame(name, cls, binding.javaClass)
            val root = binding.root
            // With a null parent, the binding's root must stay unattached.
            assertNull("$name attached", root.parent)
            assertSame("$name root tag", binding, root.getTag(0x7f0a00ad))
            // The layout tag must be cleared once the root is bound; the plain inflations below
            // still carry it.
            assertNull("$name layout tag kept", root.tag)
            // Reflection checks every public View-typed field and skips fields of other types.
            for (f in cls.fields.filter { View::class.java.isAssignableFrom(it.type) }) {
                val view = f.get(binding) as View?
                assertTrue("$name.${f.name} missing or outside the root", view != null && within(view, root))
            }
            binding
        }
        // The pass each binding scheduled on inflating runs on the main looper.
        assertTrue(bound.all { it.hasPendingBindings() })
        // After idle, each binding's pending pass must have run.
        idle()
        bound.forEach { assertFalse("${it.javaClass.simpleName} still dirty", it.hasPendingBindings()) }

        // A root from another layout is refused with its tag named; an untagged root and an unknown layout too.
        val mapper = DataBinderMapperImpl()
        table.forEachIndexed { i, (id, _) ->
            val other = inflater.inflate(table[(i + 1) % table.size].first, null, false)
            // A plain inflation leaves the layout tag as a String, and the error message must end
            // with it.
            val tag = other.tag as String
            try {
                mapper.b(id, other)
                fail("${inflater.context.resources.getResourceEntryName(id)} took a root tagged $tag")
            } catch (e: IllegalArgumentException) {
                assertTrue(e.message!!.endsWith(tag))
            }
        }
        // The test requires a RuntimeException here that is not an IllegalArgumentException, which
        // keeps the two failures apart.
        val untagged = inflater.inflate(R.layout.activity_splash, null, false).apply { tag = null }
        try {
            mapper.b(R.layout.activity_splash, untagged)
            fail("untagged root taken")
        } catch (e: RuntimeException) {
            assertFalse(e is IllegalArgumentException)
        }
        // A layout outside the table must give null rather than throw.
        assertNull(mapper.b(R.layout.item_menu, inflater.inflate(R.layout.item_menu, null, false)))
    }

    @Test
    fun mainScreenBindsItsEightCategoryAndFourChannelIncludes() {
        val main = DataBindingUtil.inflate(R.layout.activity_main, inflater, null) as MainScreenBinding
        val categories = listOf(main.categoryItem1, main.categoryItem2, main.categoryItem3, main.categoryItem4,
            main.categoryItem5, main.categoryItem6, main.categoryItem7, main.categoryItem8)
        val channels = listOf(main.channelItem1, main.channelItem2, main.channelItem3, main.channelItem4)
        val includes: List<BindingBase> = categories + channels
        // Twelve distinct roots mean no two include fields share a view.
        assertEquals(12, includes.map { it.root }.toSet().size)
        // Category slots must be FooterItemBinding inside shimmerLayout, and channel slots
        // GridItemBinding inside shimmerLayout2.
        for ((items, cls, holder) in listOf(Triple(categories, FooterItemBinding::class.java, main.shimmerLayout),
                Triple(channels, GridItemBinding::class.java, main.shimmerLayout2))) {
            items.forEach {
                assertSame(cls, it.javaClass)
                assertSame(main, it.containingBinding)
                assertSame(it, it.root.getTag(0x7f0a00ad))
                assertTrue(within(it.root, holder))
            }
        }

        assertTrue(includes.all { it.hasPendingBindings() })
        // Running the main binding's pending pass must also flush every include.
        main.executePendingBindings()
        assertFalse(main.hasPendingBindings())
        assertTrue(includes.none { it.hasPendingBindings() })

        // requestRebind must mark all includes dirty again, and the looper pass must clear them
        // together with main.
        main.requestRebind()
        assertTrue(includes.all { it.hasPendingBindings() })
        idle()
        assertFalse(main.hasPendingBindings())
        assertTrue(includes.none { it.hasPendingBindings() })
    }
}
