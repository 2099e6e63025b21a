/*
 * Turns a root View into a binding object. Method b looks the incoming key up in LAYOUT_IDS to get
 * a case number from 1 to 20. It then requires the view to carry a non-null tag equal to the
 * string expected for that case, and builds the matching binding class. In twelve cases it asks
 * d_2.r0 for an array of child views, casts the entries it needs, passes them to the binding's
 * constructor, sets every bit of the binding's flag field, clears a tag, and calls t0 or setTag
 * and then p0. The other eight cases hand the root view to a one-argument constructor; a supplies
 * one extra mapper, and c only checks tags and yields null.
 */
package net.obtefen.tv;

import util.StringFormatter;

import a0.a_2;
import a0.d_2;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import java.util.ArrayList;
import java.util.List;

import app.layout.SearchResultsBinding;
import app.layout.SettingsBinding;
import app.layout.SwitchSettingsBinding;
import app.layout.TabPagerBinding;
import app.layout.SearchPanelBinding;
import app.layout.TitleBinding;
import app.layout.SearchBarBinding;
import app.layout.MainScreenBinding;
import app.layout.PlayerGridBinding;
import app.layout.ProgramInfoBinding;
import app.layout.LogoBinding;
import app.layout.PlayerControlsBinding;
import app.layout.DialogButtonsBinding;
import app.layout.CategoryBinding;
import app.layout.FooterItemBinding;
import app.layout.ListItemBinding;
import app.layout.GridItemBinding;
import app.layout.CardItemBinding;
import app.layout.BannerItemBinding;
import app.layout.ChannelItemBindingImpl;

import net.obtefen.tv.extra.ScrollTextView;

import strings.protect.runtime.kit.core.decoder.StringDecoder;

/**
 * Overrides a, b and c of a_2 and holds no instance state; the static LAYOUT_IDS table is the only
 * data shared by b and c.
 */
public class DataBinderMapperImpl extends a_2 {
    /**
     * Maps each accepted key to a dense case number from 1 to 20 for the switch in b.
     * SparseIntArray.get returns 0 for a key that is not stored, and both b and c treat 0 as
     * unknown. The field is public and the array is mutable, so any entry written elsewhere
     * changes which keys b and c accept.
     */
    public static final SparseIntArray LAYOUT_IDS;

    static {
        // An initial capacity of 20 matches the twenty puts below, so the array does not need to
        // grow during class initialization.
        SparseIntArray sparseIntArray = new SparseIntArray(20);
        LAYOUT_IDS = sparseIntArray;
        // Example: key 2131558428 maps to 1, so b(2131558428, view) runs case 1. The keys are not
        // contiguous, so the case number cannot be worked out by subtracting a base from the key.
        sparseIntArray.put(2131558428, 1);
        sparseIntArray.put(2131558429, 2);
        sparseIntArray.put(2131558430, 3);
        sparseIntArray.put(2131558431, 4);
        sparseIntArray.put(2131558432, 5);
        sparseIntArray.put(2131558433, 6);
        // After a gap the keys resume at 2131558467, while the case numbers carry on from 7
        // without a gap.
        sparseIntArray.put(2131558467, 7);
        sparseIntArray.put(2131558468, 8);
        sparseIntArray.put(2131558469, 9);
        sparseIntArray.put(2131558470, 10);
        sparseIntArray.put(2131558471, 11);
        sparseIntArray.put(2131558472, 12);
        sparseIntArray.put(2131558473, 13);
        sparseIntArray.put(2131558474, 14);
        // Another gap: 2131558559 maps to 15 and the next key is 2131558563, mapped to 16.
        sparseIntArray.put(2131558559, 15);
        sparseIntArray.put(2131558563, 16);
        sparseIntArray.put(2131558564, 17);
        sparseIntArray.put(2131558565, 18);
        sparseIntArray.put(2131558566, 19);
        sparseIntArray.put(2131558567, 20);
    }

    /**
     * Builds a new one-element list on every call, holding a fresh androidx.databinding
     * base-adapters DataBinderMapperImpl. Nothing is cached, so each caller gets its own list and
     * instance.
     */
    @Override
    public final List a() {
        // A capacity of 1 matches the single add below.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Returns null for keys not in LAYOUT_IDS before touching view, so a null view only causes a
     * NullPointerException for known keys. For a known key, a null tag raises RuntimeException and
     * a wrong tag raises IllegalArgumentException. The caller therefore gets a prepared binding,
     * null, or an exception.
     */
    @Override
    public final d_2 b(int layoutId, View view) {
        // The table stores only 1 through 20, so index <= 0 means the key is not handled here.
        // Example: b(2131558500, v) finds no entry, gets 0 and returns null.
        int index = LAYOUT_IDS.get(layoutId);
        if (index <= 0) {
            return null;
        }
        // The tag is read only after the key check has passed.
        Object tag = view.getTag();
        // Unlike an unknown key, which gives null, a missing tag on a known layout is a hard
        // error.
        if (tag == null) {
            throw new RuntimeException(StringDecoder.decode("ScKit-972bc4a92b539621addf1e1f860e3ff5478c00879d3d63e0af1c467af40eada1", "ScKit-9eabad9ecfb8c223"));
        }
        // Every case first calls equals on its expected string with the tag as argument. A tag
        // that is not an equal String fails that check, and the tag is then passed into the
        // exception message.
        switch (index) {
            case 1: {
                // StringDecoder.decode runs on each call, so the expected value is produced again
                // every time b reaches this case.
                if (!StringDecoder.decode("ScKit-ea8935a1bb7d89120e96da01ab0d66df4681c1605aa5dc1edc553e259b5ed5e5", "ScKit-f34f64b6a3377459").equals(tag)) {
                    // The offending tag is the first argument to StringFormatter.format, so the
                    // exception text is built from the actual tag value.
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-3cf68be650c6b863b59761c9c9c2f3c77696d2a73503e5fd877583faa36d9fa300b9d2099afb59b7cb555d4b2026dda2477f7cbade1aa68385f0a12ca2382719", "ScKit-9eabad9ecfb8c223")));
                }
                Object viewsWithIds = SearchBarBinding.sViewsWithIds;
                // Seven slots are requested and the casts below read indices 1 to 6. Each slot
                // must hold the cast type, or a ClassCastException is thrown before any binding
                // exists.
                Object[] bindings = d_2.r0(view, 7, null, SearchBarBinding.sViewsWithIds);
                Button button4 = (Button) bindings[4];
                Button button3 = (Button) bindings[3];
                ImageView image1 = (ImageView) bindings[1];
                EditText edit2 = (EditText) bindings[2];
                TextView text5 = (TextView) bindings[5];
                TextView text6 = (TextView) bindings[6];
                // The constructor takes button4, button3, image1, edit2, text5, text6 in that
                // order, so the argument order must match the constructor's parameters, not the
                // slot numbers.
                SearchBarBinding binding = new SearchBarBinding(null, view, button4, button3, image1, edit2, text5, text6);
                // -1L sets all 64 bits of the flag field, and this happens before t0 and p0 run.
                binding.dirtyFlags = -1L;
                ((FrameLayout) bindings[0]).setTag(null);
                // The order is t0 on the root, then p0. Cases 4, 5, 7 and 15 to 20 follow the same
                // order; cases 3 and 6 replace t0 with setTag.
                binding.t0(view);
                binding.p0();
                return binding;
            }
            // No child array is built here; the root view alone goes to the constructor, and no
            // flags or tags are set in this method.
            case 2:
                if (!StringDecoder.decode("ScKit-ea8935a1bb7d89120e96da01ab0d66df676be9facf94f1edcd535b364bc9bc07", "ScKit-f34f64b6a3377459").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-e38e69ec3645ad0168bb6734ea7cf9bf2eb0411814a499e484b162ad16da53877c0cb8f2810ff28b4a55e2214117487103c55325a17608557d18716dfb078fb7", "ScKit-f34f64b6a3377459")));
                }
                return new MainScreenBinding(view);
            case 3: {
                if (!StringDecoder.decode("ScKit-db71abdacac397de76b61bd847b1de2c419c92722f953bb66aa9b115dc2fea92", "ScKit-3642f72619929a7f").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-e38e69ec3645ad0168bb6734ea7cf9bf41e2805310de17eec23bebec253630a4abd35baf8d5f06bbffe2ff6f4f39ae017414416fa8e7a711cb54585cdefd5ca8", "ScKit-f34f64b6a3377459")));
                }
                Object viewsWithIds = PlayerGridBinding.sViewsWithIds;
                // Case 3 requests 21 slots and casts every index from 0 to 20. Four groups of
                // FrameLayout, PlayerView, LinearLayout, ImageButton and TextView repeat with a
                // stride of five: 1 to 5, 6 to 10, 11 to 15 and 16 to 20.
                Object[] bindings = d_2.r0(view, 21, null, PlayerGridBinding.sViewsWithIds);
                FrameLayout frame1 = (FrameLayout) bindings[1];
                FrameLayout frame6 = (FrameLayout) bindings[6];
                FrameLayout frame11 = (FrameLayout) bindings[11];
                FrameLayout frame16 = (FrameLayout) bindings[16];
                LinearLayout linear3 = (LinearLayout) bindings[3];
                LinearLayout linear8 = (LinearLayout) bindings[8];
                LinearLayout linear13 = (LinearLayout) bindings[13];
                LinearLayout linear18 = (LinearLayout) bindings[18];
                TextView text5 = (TextView) bindings[5];
                TextView text10 = (TextView) bindings[10];
                TextView text15 = (TextView) bindings[15];
                TextView text20 = (TextView) bindings[20];
                PlayerView player2 = (PlayerView) bindings[2];
                PlayerView player7 = (PlayerView) bindings[7];
                PlayerView player12 = (PlayerView) bindings[12];
                PlayerView player17 = (PlayerView) bindings[17];
                ImageButton imageButton4 = (ImageButton) bindings[4];
                ImageButton imageButton9 = (ImageButton) bindings[9];
                ImageButton imageButton14 = (ImageButton) bindings[14];
                ImageButton imageButton19 = (ImageButton) bindings[19];
                // As in case 6, slot 0 is cast and passed into the constructor, rather than only
                // having its tag cleared.
                LinearLayout linear0 = (LinearLayout) bindings[0];
                PlayerGridBinding binding = new PlayerGridBinding(null, view, frame1, frame6, frame11, frame16, linear3, linear8, linear13,
                        linear18, text5, text10, text15, text20, player2, player7, player12, player17, imageButton4, imageButton9,
                        imageButton14, imageButton19, linear0);
                // This binding class names its flag field mDirtyFlags, as the classes in cases 4
                // to 7 do; the other array cases write dirtyFlags, so each write must use its own
                // class's field name.
                binding.mDirtyFlags = -1L;
                // The tag is cleared through a binding field, not on a cast slot, and the root is
                // then registered with setTag in place of the t0 call that other cases make.
                binding.footerPanel.setTag(null);
                // Stores the binding on the root view.
                view.setTag(2131361965, binding);
                binding.p0();
                return binding;
            }
            case 4: {
                if (!StringDecoder.decode("ScKit-19be6d099d392a43e4438e55286fcde513840ca9f3785eb7e227a8b30d2e3467", "ScKit-e4ca6f24aad6af52").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-19cd313dbd98362f522be2f951c627c24f343386b3f17f0471252440851fded74218e991e6f5128db97c76345311431b8a0fd74ceb2260596ea66900df9e22bc", "ScKit-3642f72619929a7f")));
                }
                Object viewsWithIds = ProgramInfoBinding.sViewsWithIds;
                // Sixteen slots are requested; indices 1 to 15 are cast here, and slot 0 is cast
                // to ConstraintLayout when its tag is cleared.
                Object[] bindings = d_2.r0(view, 16, null, ProgramInfoBinding.sViewsWithIds);
                ScrollTextView scrollText4 = (ScrollTextView) bindings[4];
                ScrollTextView scrollText5 = (ScrollTextView) bindings[5];
                Guideline guideline6 = (Guideline) bindings[6];
                LinearLayout linear3 = (LinearLayout) bindings[3];
                SurfaceView surface1 = (SurfaceView) bindings[1];
                LinearLayout linear9 = (LinearLayout) bindings[9];
                LinearLayout linear12 = (LinearLayout) bindings[12];
                HorizontalScrollView scroller11 = (HorizontalScrollView) bindings[11];
                TextView text10 = (TextView) bindings[10];
                ScrollTextView scrollText15 = (ScrollTextView) bindings[15];
                PlayerView player2 = (PlayerView) bindings[2];
                ImageView image13 = (ImageView) bindings[13];
                TextView text14 = (TextView) bindings[14];
                TextView text7 = (TextView) bindings[7];
                TextView text8 = (TextView) bindings[8];
                // The arguments follow the constructor's order, not the slot order: scrollText4
                // and scrollText5 come first, and text7 and text8 come last.
                ProgramInfoBinding binding = new ProgramInfoBinding(null, view, scrollText4, scrollText5, linear3, linear9, linear12,
                        scroller11, text10, scrollText15, player2, image13, text14, text7, text8);
                binding.mDirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 5: {
                if (!StringDecoder.decode("ScKit-0f46fa50ebf2070eb5672674dc6adf1e6c1c77527ad4405d127e83c05eae587a", "ScKit-f5f71af2abecbeab").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-f813b8dea3ce0ead86ae17186f95aebb6a4a3085ee6c55bcd38e21d46248d758c04fc74ed74395a3e50271d3232f235cbb1b5f5999cd99c108610ff5865714ff", "ScKit-f5f71af2abecbeab")));
                }
                Object viewsWithIds = LogoBinding.sViewsWithIds;
                // Four slots are requested; slot 0 must be a FrameLayout, because it is cast to
                // one for the tag clear below.
                Object[] bindings = d_2.r0(view, 4, null, LogoBinding.sViewsWithIds);
                ImageView image1 = (ImageView) bindings[1];
                ScrollTextView scrollText3 = (ScrollTextView) bindings[3];
                ScrollTextView scrollText2 = (ScrollTextView) bindings[2];
                LogoBinding binding = new LogoBinding(null, view, image1);
                binding.mDirtyFlags = -1L;
                ((FrameLayout) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 6: {
                if (!StringDecoder.decode("ScKit-f880be2b4434f333cba96291aa1f60001e51af46d2b8f314dd08222f49884223", "ScKit-1f925c9f1449bc65").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-c7100c3a6880cb5af2a37602e83b6f161d76480f9ca16ccf8ea68439260d7df8aa013e230c5a241ac1ef83547ded5a471d954dce2fb8df87d4552e674b810ca1", "ScKit-f5f71af2abecbeab")));
                }
                Object viewsWithIds = PlayerControlsBinding.sViewsWithIds;
                // Case 6 casts all 21 slots from 0 to 20. The seek bar wrapper at 19 and the seek
                // bar at 20 are the last two constructor arguments.
                Object[] bindings = d_2.r0(view, 21, null, PlayerControlsBinding.sViewsWithIds);
                ImageButton imageButton1 = (ImageButton) bindings[1];
                ImageButton imageButton8 = (ImageButton) bindings[8];
                ImageButton imageButton14 = (ImageButton) bindings[14];
                ImageButton imageButton12 = (ImageButton) bindings[12];
                ImageButton imageButton9 = (ImageButton) bindings[9];
                ImageButton imageButton4 = (ImageButton) bindings[4];
                ImageButton imageButton5 = (ImageButton) bindings[5];
                ImageButton imageButton3 = (ImageButton) bindings[3];
                ConstraintLayout constraint0 = (ConstraintLayout) bindings[0];
                TextView text18 = (TextView) bindings[18];
                ImageButton imageButton7 = (ImageButton) bindings[7];
                ImageButton imageButton6 = (ImageButton) bindings[6];
                TextView text16 = (TextView) bindings[16];
                View view17 = (View) bindings[17];
                LinearLayout linear2 = (LinearLayout) bindings[2];
                LinearLayout linear15 = (LinearLayout) bindings[15];
                ImageButton imageButton13 = (ImageButton) bindings[13];
                View view10 = (View) bindings[10];
                ImageButton imageButton11 = (ImageButton) bindings[11];
                VerticalSeekBarWrapper seekBarWrapper19 = (VerticalSeekBarWrapper) bindings[19];
                VerticalSeekBar seekBar20 = (VerticalSeekBar) bindings[20];
                PlayerControlsBinding binding = new PlayerControlsBinding(null, view, imageButton1, imageButton8, imageButton14,
                        imageButton12, imageButton9, imageButton4, imageButton5, imageButton3, constraint0, imageButton7,
                        imageButton6, linear2, linear15, imageButton13, view10, imageButton11, seekBarWrapper19, seekBar20);
                binding.mDirtyFlags = -1L;
                // As in case 3, the tag is cleared through a binding field and the root receives
                // the binding through setTag; t0 is not called.
                binding.controlsLayout.setTag(null);
                // Stores the binding on the root view.
                view.setTag(2131361965, binding);
                binding.p0();
                return binding;
            }
            case 7: {
                if (!StringDecoder.decode("ScKit-0b0502ff23d2265a420f1b0cc66c08034edd514cc8a87d19a83db7d38f5b2287", "ScKit-79ce74f1537c0d73").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-d409177c7f43571ebb78fab0710656adaf07d1369c53d6bb35c27f031d655295b945ffb6392a5e502540a257d914436f", "ScKit-1f925c9f1449bc65")));
                }
                Object viewsWithIds = DialogButtonsBinding.sViewsWithIds;
                // Eighteen slots are requested. The constructor receives the buttons at 16 and 17
                // and the texts at 6 and 7, and slot 0 is cast to LinearLayout for its tag clear.
                Object[] bindings = d_2.r0(view, 18, null, DialogButtonsBinding.sViewsWithIds);
                LinearLayout linear2 = (LinearLayout) bindings[2];
                Button button16 = (Button) bindings[16];
                Button button17 = (Button) bindings[17];
                ConstraintLayout constraint15 = (ConstraintLayout) bindings[15];
                NestedScrollView scroll1 = (NestedScrollView) bindings[1];
                TextView text4 = (TextView) bindings[4];
                TextView text5 = (TextView) bindings[5];
                TextView text8 = (TextView) bindings[8];
                TextView text3 = (TextView) bindings[3];
                TextView text9 = (TextView) bindings[9];
                TextView text10 = (TextView) bindings[10];
                TextView text11 = (TextView) bindings[11];
                TextView text12 = (TextView) bindings[12];
                TextView text13 = (TextView) bindings[13];
                TextView text14 = (TextView) bindings[14];
                TextView text6 = (TextView) bindings[6];
                TextView text7 = (TextView) bindings[7];
                DialogButtonsBinding binding = new DialogButtonsBinding(null, view, button16, button17, text6, text7);
                binding.mDirtyFlags = -1L;
                ((LinearLayout) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            // Cases 8 to 14 follow the pattern of case 2: a tag check, then a one-argument
            // constructor given only the root view.
            case 8:
                if (!StringDecoder.decode("ScKit-d1a2db01447da970cf15e5d8e6daacd1ce74f53126f97bd449c6684bd7b246b5", "ScKit-79ce74f1537c0d73").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-ffba4c0355300596d566cc35d2ae9e1f8cdfebdeebdab49c1effa703e9cc15b921b7a83647e5b8a70f2eaee98088dc2924e45981ddd30edc26eb719462ec6c50", "ScKit-79ce74f1537c0d73")));
                }
                // A mismatched tag never reaches this constructor, because the check above throws
                // first.
                return new CategoryBinding(view);
            case 9:
                if (!StringDecoder.decode("ScKit-409280c93e53b5239b0ae47244eaf3103d935e43b6143e08af6153025b9fd829", "ScKit-5092a9e2516b4176").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-ffba4c0355300596d566cc35d2ae9e1f70ff7fbf6367becb8e55eede98491cfccc0ed70d729edefeff8435e2fcf83fcba8c0ffe72576a291d31a4813bdacd280", "ScKit-79ce74f1537c0d73")));
                }
                return new FooterItemBinding(view);
            case 10:
                if (!StringDecoder.decode("ScKit-7efda670d7f942c387d3b704681eab22b9e04a995b301f5ecf89338067448b20", "ScKit-5092a9e2516b4176").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-c0f297933eff15584ba9263ccc04eefb6ab608adf74e1d1e91620cdfbf5e704bf94db28299e6b4c763fda15851642e6f", "ScKit-5092a9e2516b4176")));
                }
                return new ListItemBinding(view);
            case 11:
                if (!StringDecoder.decode("ScKit-7efda670d7f942c387d3b704681eab22e0125588466fd0e89f76a5e9f783d2a8", "ScKit-5092a9e2516b4176").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-c0f297933eff15584ba9263ccc04eefb065d32cca223c3daea811aac4774c805f8826177e8c29a1c0f7522122d23de08ba79a7692fd90db32a87db37133de6ed", "ScKit-5092a9e2516b4176")));
                }
                return new GridItemBinding(view);
            case 12:
                if (!StringDecoder.decode("ScKit-0acf4994e3ab37a9bab81dc6de468879536d710bf57a196fea19b07d11c0e4f7", "ScKit-2821409455b9b353").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-ece586773886fe5086254066a1f7ef79b05c0e65c61b40649e940a7e03cf54791368e0ab2d809e765ccc462316050d76", "ScKit-2821409455b9b353")));
                }
                return new CardItemBinding(view);
            case 13:
                if (!StringDecoder.decode("ScKit-0acf4994e3ab37a9bab81dc6de4688794e0ef29323d0c0b20008693e77e20460", "ScKit-2821409455b9b353").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-ece586773886fe5086254066a1f7ef7945cb9014e6b5dc147b139024d8cf889b7dee9770c8f8a02bb96c5de3d8b37634f5f242ea5fa14c07563c0bc8fd428995", "ScKit-2821409455b9b353")));
                }
                return new BannerItemBinding(view);
            // Same shape as cases 8 to 13: each case has its own expected tag and error text, and
            // the root view alone goes to the constructor.
            case 14:
                if (!StringDecoder.decode("ScKit-54ca24d07b777e9bd5019afd5108c33981c82a601168298c22aa2b3420892971", "ScKit-ef057db3a25f198e").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-ece586773886fe5086254066a1f7ef79faab41700d40c262c31e5ceb1ed158160ecb53f11976915526f45cf1bc03baa9", "ScKit-2821409455b9b353")));
                }
                return new ChannelItemBindingImpl(view);
            case 15: {
                if (!StringDecoder.decode("ScKit-7c8abdab10bfed703c5b38a08f620f54ea3f05048e679a85aaed72ba6ff4219a", "ScKit-ef057db3a25f198e").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-d0c6e6fe1ffebcc68652ddddd10f63adc7ddbdee515a3512cc80f9bd3e5807f9e6fd433006433b40752a89311ef685396847bcc0d0a3db89fe9575c41d3d2d6e", "ScKit-ef057db3a25f198e")));
                }
                Object viewsWithIds = SearchResultsBinding.sViewsWithIds;
                // Six slots are requested. Besides the RelativeLayout root at slot 0, resultsList
                // also has its tag cleared, so two views lose their tags before t0 runs.
                Object[] bindings = d_2.r0(view, 6, null, SearchResultsBinding.sViewsWithIds);
                Button button5 = (Button) bindings[5];
                EditText edit3 = (EditText) bindings[3];
                ConstraintLayout constraint2 = (ConstraintLayout) bindings[2];
                RecyclerView recycler1 = (RecyclerView) bindings[1];
                ImageView image4 = (ImageView) bindings[4];
                SearchResultsBinding binding = new SearchResultsBinding(null, view, button5, edit3, recycler1, image4);
                binding.dirtyFlags = -1L;
                ((RelativeLayout) bindings[0]).setTag(null);
                binding.resultsList.setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 16: {
                if (!StringDecoder.decode("ScKit-34ec80ab45f500784e062735cd9ec91d1a40ef89306c2287c26e426933d134ce", "ScKit-2b1e11e8e5b59a5f").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-f3ccf0a32094c3a3fabf9ca7258d86b67fd43ac190c3626d78a6319cb02e26a22c0c65bc088d9c1ac72fc3bd0321092feb6cc1eb52a3d1f779b29e4ecd0a1b73", "ScKit-ef057db3a25f198e")));
                }
                Object viewsWithIds = SettingsBinding.sViewsWithIds;
                // Eight slots are requested and indices 1 to 7 are cast. The constructor takes the
                // buttons in descending slot order 7, 6, 5, then text3 before text2.
                Object[] bindings = d_2.r0(view, 8, null, SettingsBinding.sViewsWithIds);
                Button button7 = (Button) bindings[7];
                Button button6 = (Button) bindings[6];
                Button button5 = (Button) bindings[5];
                LinearLayout linear4 = (LinearLayout) bindings[4];
                LinearLayout linear1 = (LinearLayout) bindings[1];
                TextView text3 = (TextView) bindings[3];
                TextView text2 = (TextView) bindings[2];
                SettingsBinding binding = new SettingsBinding(null, view, button7, button6, button5, text3, text2);
                binding.dirtyFlags = -1L;
                ((NestedScrollView) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 17: {
                if (!StringDecoder.decode("ScKit-34ec80ab45f500784e062735cd9ec91d4c29ea2e3a833be5ffac7d45443be675", "ScKit-2b1e11e8e5b59a5f").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-b6ff83eb4721750bb9e12dce83865c4db2c920712d4edd950e713e0107dd532b67938a8f45f747cbf83dbd419669c372cd871ddb173b1447eb74197de33bae66", "ScKit-2b1e11e8e5b59a5f")));
                }
                Object viewsWithIds = SwitchSettingsBinding.sViewsWithIds;
                // Nine slots are requested. The eight SwitchCompat entries at 1 to 8 are passed in
                // the order 1, 2, 6, 7, 8, 4, 5, 3, so any change to either list must keep the two
                // aligned.
                Object[] bindings = d_2.r0(view, 9, null, SwitchSettingsBinding.sViewsWithIds);
                SwitchCompat toggle1 = (SwitchCompat) bindings[1];
                SwitchCompat toggle2 = (SwitchCompat) bindings[2];
                SwitchCompat toggle6 = (SwitchCompat) bindings[6];
                SwitchCompat toggle7 = (SwitchCompat) bindings[7];
                SwitchCompat toggle8 = (SwitchCompat) bindings[8];
                SwitchCompat toggle4 = (SwitchCompat) bindings[4];
                SwitchCompat toggle5 = (SwitchCompat) bindings[5];
                SwitchCompat toggle3 = (SwitchCompat) bindings[3];
                SwitchSettingsBinding binding = new SwitchSettingsBinding(null, view, toggle1, toggle2, toggle6, toggle7, toggle8,
                        toggle4, toggle5, toggle3);
                binding.dirtyFlags = -1L;
                ((NestedScrollView) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 18: {
                if (!StringDecoder.decode("ScKit-ff18a42968549e019414dcd9a980fd3591135c30effa0f34c983af12a4a55ecc", "ScKit-7dfdfd0eff196726").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-e34bc5c62459decd90ee10f63c7ffaeac84c51a66778953b5200a837ae20aa0111f930e83659a4fdaeca248a96cc7d2722944a997c7025d6e8d83f6c4c08baa4", "ScKit-7dfdfd0eff196726")));
                }
                Object viewsWithIds = TabPagerBinding.sViewsWithIds;
                // Five slots are requested: ViewPager at 1, TabLayout at 2, buttons at 3 and 4,
                // and the LinearLayout root at 0. The constructor takes them in the order 3, 4, 2,
                // 1.
                Object[] bindings = d_2.r0(view, 5, null, TabPagerBinding.sViewsWithIds);
                Button button3 = (Button) bindings[3];
                Button button4 = (Button) bindings[4];
                TabLayout tabs2 = (TabLayout) bindings[2];
                ViewPager pager1 = (ViewPager) bindings[1];
                TabPagerBinding binding = new TabPagerBinding(null, view, button3, button4, tabs2, pager1);
                binding.dirtyFlags = -1L;
                ((LinearLayout) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 19: {
                if (!StringDecoder.decode("ScKit-dbd9ef46c2f209c43211ebbb5bd7ee4306f52ea7c2966bf9eeb5cefe20d37d8f62ebe4a5ec579d130d5a57bdd0f1cd1b", "ScKit-7dfdfd0eff196726").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-e34bc5c62459decd90ee10f63c7ffaea1fac2d465c06633a08e24bddb21cef52f8a0abec9037db474bdeef436b43664de76c729b3184a8faf302162abc53741c", "ScKit-7dfdfd0eff196726")));
                }
                Object viewsWithIds = SearchPanelBinding.sViewsWithIds;
                // Seven slots are requested. Only recycler1 reaches the constructor, and both the
                // root and recyclerView have their tags cleared before t0.
                Object[] bindings = d_2.r0(view, 7, null, SearchPanelBinding.sViewsWithIds);
                ImageButton imageButton4 = (ImageButton) bindings[4];
                ImageButton imageButton3 = (ImageButton) bindings[3];
                TextInputEditText input6 = (TextInputEditText) bindings[6];
                RelativeLayout relative2 = (RelativeLayout) bindings[2];
                RecyclerView recycler1 = (RecyclerView) bindings[1];
                TextInputLayout inputLayout5 = (TextInputLayout) bindings[5];
                SearchPanelBinding binding = new SearchPanelBinding(null, view, recycler1);
                binding.dirtyFlags = -1L;
                ((RelativeLayout) bindings[0]).setTag(null);
                binding.recyclerView.setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            case 20: {
                if (!StringDecoder.decode("ScKit-a833b491c9897c1342f5eca769f5c10023ea4491456ec177dc3af89a5b494ba7", "ScKit-fdbeb1c4c501ccff").equals(tag)) {
                    throw new IllegalArgumentException(StringFormatter.format(tag, StringDecoder.decode("ScKit-595b7de27f808dc55ea759d06150c7a1661897ea9bb6c129cc5e0a67c4b6469f191474797d68d87bf5ee54921425dc73", "ScKit-fdbeb1c4c501ccff")));
                }
                Object viewsWithIds = TitleBinding.sViewsWithIds;
                // Two slots are requested: the FrameLayout root at 0 and a TextView at 1. The
                // constructor's third argument is the literal 0.
                Object[] bindings = d_2.r0(view, 2, null, TitleBinding.sViewsWithIds);
                TextView text1 = (TextView) bindings[1];
                TitleBinding binding = new TitleBinding(null, view, 0);
                binding.dirtyFlags = -1L;
                ((FrameLayout) bindings[0]).setTag(null);
                binding.t0(view);
                binding.p0();
                return binding;
            }
            // Reached only for a positive index outside 1 to 20, which the static block never
            // stores.
            default:
                return null;
        }
    }

    /**
     * Never builds a binding: an empty array gives null, and a non-empty one either throws or
     * returns null. Only views[0] is inspected, and the key comes second here, unlike in b.
     * Example: c(new View[]{v}, 2131558428) with v untagged throws RuntimeException, while the
     * same call with a key missing from LAYOUT_IDS returns null without reading the tag.
     */
    @Override
    public final d_2 c(View[] views, int layoutId) {
        // The length check keeps views[0] in range for an empty array. A null array throws
        // NullPointerException here.
        if (views.length != 0) {
            // The key is checked first, so an untagged view is an error only for keys in the
            // table. A present tag is not compared with any expected string here, unlike in b.
            if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException(StringDecoder.decode("ScKit-2ac9822c40183f76a611648c616be83977847781b2851415f8054a725b0060fd", "ScKit-b3ed52cfcaf0bb30"));
            }
            // Reached for unknown keys, and for known keys whose first view carries a tag.
            return null;
        }
        return null;
    }
}
