// Stands in for androidx.multidex.MultiDex's private VM check and installer, which App.attachBaseContext
// copies inline. Android 5+ (ART) loads every dex file of the APK itself, as does Robolectric's emulated SDK, so
// nothing is installed there; an older VM hands on to the real MultiDex.
package multidex

import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import java.io.File

object MultiDexSupport {
    /** Whether the VM loads every dex file itself. */
    @JvmField
    var isVmMultidexCapable: Boolean = Build.VERSION.SDK_INT >= 21

    @JvmStatic
    fun install(context: Context, sourceDir: File, dataDir: File) {
        // Ignores both directories; MultiDex.install finds them itself.
        MultiDex.install(context)
    }
}
