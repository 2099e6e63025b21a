/*
 * Lets one class stand in for many callback and wrapper roles, with the constructor fixing kind
 * and the object held in target. Each method casts target to the type its role needs, so calling a
 * method that belongs to another role throws. The ClipData constructor holds a builder, and its
 * setters and build() act on it. build() hands back a new kind-6 wrapper whose accessors read a
 * ContentInfo. Other roles forward menu hover and close events to a cascading popup or presenter,
 * apply window insets for a CoordinatorLayout, and turn an OkHttp release check into a
 * SplashActivity decision.
 */
package app.holder

import contentinfo.ContentInfoHelper

import viewcompat.ContentInfoBuilderOps
import viewcompat.ContentInfoOps
import viewcompat.ContentInfoValue
import viewcompat.InsetsCompat
import viewcompat.InsetsListener
import androidx.core.view.ViewCompat

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.NodeProviderBridge
import accessibility.NodeProviderBridgeApi26
import accessibility.ViewCommand

import actions.ActionCallback
import androidx.core.util.Preconditions
import completion.CompletionCallback
import diagnostics.ResultCallback
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.util.ObjectsCompat
import app.tasks.TaggedRunnable
import support.UriContentInfo
import androidx.emoji2.viewsintegration.EmojiTextViewHelper

import android.animation.Animator
import android.content.ClipData
import android.content.ClipDescription
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.Gson

import engine.HostComponent
import engine.Operation

import java.io.IOException
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

import net.obtefen.tv.PlayerActivity
import net.obtefen.tv.SplashActivity
import net.obtefen.tv.extra.PlayerCallback
import net.obtefen.tv.model.Release

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

import menu.CascadingPopup
import menu.HoverEnterRunnable
import menu.MenuCallback
import menu.MenuItemModel
import menu.MenuModel
import menu.MenuModelCallback
import menu.PopupMenuInfo
import menu.SubMenuModel

import popup.ActionPresenter
import popup.ItemHoverListener
import popup.PopupListener

/**
 * Multi-purpose wrapper: [kind] selects which role the instance plays and what [target] holds.
 */
open class TaggedWrapper : InsetsListener, ViewCommand, ActionCallback, ContentInfoBuilderOps, ContentInfoOps, ResultCallback,
    PlayerCallback, Callback, ItemHoverListener, CompletionCallback, MenuCallback, MenuModelCallback, PopupListener {
    /**
     * Fixed at construction; only finish and toString branch on it, and every other method trusts
     * the caller to match the role.
     */
    @JvmField
    val kind: Int

    /**
     * The delegate whose type depends on the constructor used; a wrong type surfaces as a cast
     * failure inside the method called.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 9 picks the node-provider bridge by API level. Any other kind starts with an empty
     * CopyOnWriteArrayList as target.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> if (Build.VERSION.SDK_INT >= 26) {
                target = NodeProviderBridgeApi26(this)
            } else {
                target = NodeProviderBridge(this)
            }
            else -> {
                target = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
            }
        }
    }

    /**
     * The caller must pass a value whose type matches what the methods used with this kind cast
     * to.
     */
    constructor(kind: Int, value: Any?) {
        this.kind = kind
        target = value
    }

    /**
     * Leaves target null, so only methods that never read target fit this instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(data: ClipData, flags: Int) {
        kind = 5
        target = ContentInfoHelper.createBuilder(data, flags)
    }

    /**
     * Kind 10 holds InputContentInfoCompat on API 25 and up, and UriContentInfo on older versions.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 10
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoCompat(uri, description, linkUri)
        } else {
            UriContentInfo(uri, description, linkUri, 2)
        }
    }

    /**
     * Kind 6 backs clip, flags, source, contentInfo and toString.
     */
    constructor(info: ContentInfo) {
        kind = 6
        target = info
    }

    constructor(text: EditText) {
        kind = 16
        // Throws with this message before any helper is built.
        Preconditions.checkNotNull(text, "editText cannot be null")
        target = EmojiEditTextHelper(text)
    }

    constructor(view: TextView) {
        kind = 17
        Preconditions.checkNotNull(view, "textView cannot be null")
        target = EmojiTextViewHelper(view)
    }

    /**
     * Kind 18 ends an Animator, and every other kind completes an Operation.
     */
    override fun finish() {
        when (kind) {
            18 -> (target as Animator).end()
            else -> (target as Operation).complete()
        }
    }

    override fun onAction() {
        (target as PlayerActivity).refreshUi(true)
    }

    override fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes the root of its parent menu, then the presenter's
        // callback, if set, is told.
        if (menu is SubMenuModel) menu.parentMenu.rootMenu().close(false)
        (target as ActionPresenter).callback?.onMenuClosed(menu, allMenusAreClosing)
    }

    override fun clip(): ClipData = (target as ContentInfo).clip

    override fun perform(view: View): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        // Returns true only when the behavior allows dismissing this view, and the listener may be
        // absent.
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            // Made fully transparent so the dismissed view no longer shows before the listener is
            // notified.
            view.alpha = 0f

            swipeDismissBehavior.listener?.onDismiss(view)
            return true
        }
        return false
    }

    open fun findFocus(focus: Int): AccessibilityNodeInfoCompat? = null

    open fun createNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? = null

    open fun updateManager() {
        (target as HostComponent).manager.update()
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = false

    /**
     * Wraps the built ContentInfo in a fresh kind-6 instance so the result answers clip, flags and
     * source.
     */
    override fun build(): ContentInfoValue = ContentInfoValue(TaggedWrapper((target as ContentInfo.Builder).build()))

    override fun onResultReceived(code: Int, data: Serializable?) {
        // Codes 6 to 8 cast data to Throwable. Every code, those included, is then stored as the
        // receiver's resultCode.
        when (code) {
            6, 7, 8 -> {
                val throwable = data as Throwable?
            }
        }
        (target as ProfileInstallReceiver)?.resultCode = code
    }

    /**
     * Cancels only callbacks posted with this menu as token, which is the delayed hover runnable
     * from onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuModel, item: MenuItemModel) =
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)

    override fun notifyValue(value: Int) {}

    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, bundle)
    }

    override fun notifyState(state: Int) {}

    override fun onApplyInsets(view: View, insets: InsetsCompat): InsetsCompat {

        val coordinatorLayout = target as CoordinatorLayout
        // The work runs only when the insets differ from the layout's lastWindowInsets. The given
        // insets are always returned unchanged.
        if (!ObjectsCompat.equals(coordinatorLayout.lastWindowInsets, insets.impl)) {
            val hasTopInset: Boolean = insets.topInset() > 0
            // With no top inset and no background, the layout skips drawing; a top inset of 24
            // keeps drawing on.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
            var impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = coordinatorLayout.childCount
                // Children are tried in index order, and only those that fit system windows and
                // have a behavior take part.
                for (i in 0 until childCount) {
                    val childAt = coordinatorLayout.getChildAt(i)
                    if (ViewCompat.getFitsSystemWindows(childAt)) {
                        if ((childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior != null) {
                            // A child's behavior takes the insets first and may consume them.
                            impl = (childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior!!.onApplyWindowInsets(coordinatorLayout, childAt, impl)
                            if (impl.isConsumed()) {
                                break
                            }
                        }
                    }
                }
            }
            // Relayout so children pick up the new insets.
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    override fun flags(): Int = (target as ContentInfo).flags

    override fun contentInfo(): ContentInfo = target as ContentInfo

    override fun onMenuModeChange(menu: MenuModel) {
    }

    /**
     * A network failure still lets the splash screen move on.
     */
    override fun onFailure(call: Call, e: IOException) {
        (target as SplashActivity).proceed()
    }

    override fun onResponse(call: Call, response: Response) {
        val body: ResponseBody? = response.body
        // The body is read fully before close, and a missing body leaves content null.
        val content = body?.string()
        response.close()
        val successful = response.isSuccessful
        val splashActivity = target as SplashActivity
        // An unsuccessful status or an empty or blank body skips parsing and proceeds.
        if (successful && content != null && !content.isBlank()) {
            val release = Gson().fromJson(content, Release::class.java)
            // Offer the update only when it is newer than this build and was not ignored before
            if (release.versionCode > 7 &&
                release.versionCode > (splashActivity.settings.target as SharedPreferences).getInt("IGNORED_VERSION", 0)
            ) {
                // Posted to the UI thread because OkHttp calls back on a worker thread. The return
                // keeps proceed from running as well. For example, versionCode 9 with 8 ignored
                // shows the offer, but 9 ignored proceeds.
                splashActivity.runOnUiThread(TaggedRunnable(14, splashActivity, release))
                return
            }
            splashActivity.proceed()
            return
        }
        response.message
        splashActivity.proceed()
    }

    override fun notifyPosition(position: Int) {}

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun source(): Int = (target as ContentInfo).source

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel) {
        val cascadingPopup = target as CascadingPopup
        // A null token clears every pending hover runnable, not just this menu's.
        cascadingPopup.handler.removeCallbacksAndMessages(null)
        // The menu is matched by identity; a menu not being shown gets no delayed action.
        val index = cascadingPopup.showingMenus.indexOfFirst { menu === (it as PopupMenuInfo).menu }
        if (index == -1) {
            return
        }
        // The entry after this menu, or null when it is the last shown.
        val nextCallback = cascadingPopup.showingMenus.getOrNull(index + 1) as PopupMenuInfo?

        val stateUpdater = HoverEnterRunnable(this, nextCallback, item, menu)
        val enforcementDelay = 200L
        val postTime = SystemClock.uptimeMillis() +
                enforcementDelay

        // Posted with the menu as token so onItemHoverExit can cancel it; at uptime 10000 it runs
        // at 10200.
        cascadingPopup.handler.postAtTime(stateUpdater, menu, postTime)
    }

    override fun toString(): String = when (kind) {
        6 -> "ContentInfoCompat{" + target as ContentInfo + "}"
        else -> super.toString()
    }

    /**
     * The presenter's own menu gives false. Any other menu must be a SubMenuModel and is passed to
     * the callback, or gives false when there is none.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean =
        if (menu === (target as ActionPresenter).menu) false
        else {
            val presenter = target as ActionPresenter
            (menu as SubMenuModel).menuItem.javaClass
            val listener = presenter.callback
            if (listener != null) listener.onOpenSubMenu(menu) else false
        }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

}
