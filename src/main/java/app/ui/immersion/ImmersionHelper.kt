/*
 * Wraps the ImmersionBar library for chained system bar setup: forActivity or forFragment creates
 * an ImmersionBar for the screen and hands it to a new BarBuilder. Every BarBuilder method
 * forwards to one call on that shared ImmersionBar and returns the builder itself, so calls chain
 * in any order. A method's effect is set by the ImmersionBar call it makes, which its doc comment
 * names. Settings are collected first and applied when clearBarHide calls init, so configuration
 * calls belong before it.
 */
package app.ui.immersion

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import androidx.annotation.ColorRes
import androidx.annotation.FloatRange

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnBarListener
import com.gyf.immersionbar.OnKeyboardListener
import com.gyf.immersionbar.OnNavigationBarListener

/**
 * @Description: 沉浸式状态栏辅助类
 * 封装ImmersionBar库的API，提供更简洁的使用方式
 */
object ImmersionHelper {

    /**
     * 为Activity初始化沉浸式状态栏
     * @param activity 当前Activity
     * @return 返回ImmersionBar构建器
     */
    fun forActivity(activity: Activity): BarBuilder {
        // Each call builds a new BarBuilder that keeps nothing beyond the object ImmersionBar.with
        // returns.
        val immersionBar = ImmersionBar.with(activity)
        return BarBuilder(immersionBar)
    }

    /**
     * 为Fragment初始化沉浸式状态栏
     * @param fragment 当前Fragment
     * @return 返回ImmersionBar构建器
     */
    fun forFragment(fragment: Fragment, isOnly: Boolean = false): BarBuilder {
        // isOnly is passed straight to ImmersionBar.with alongside the fragment; its default is
        // false.
        val immersionBar = ImmersionBar.with(fragment, isOnly)
        return BarBuilder(immersionBar)
    }

    /**
     * 沉浸式状态栏构建器类
     */
    class BarBuilder(immerBar: ImmersionBar) {

        /**
         * The one ImmersionBar every method below mutates; getImmersionBar hands out this same
         * object, so changes made on it directly mix with the builder's.
         */
        private val immersionBar: ImmersionBar = immerBar

        /**
         * 设置导航栏图标是否为深色（navigationBarDarkIcon）
         */
        fun setStatusDarkFont(flag: Boolean): BarBuilder {
            // Only the navigation bar icon darkness changes here; status bar font darkness is set
            // by setStatusAlpha.
            immersionBar.navigationBarDarkIcon(flag)
            // Returning this is what lets calls chain; every setter in this class ends the same
            // way.
            return this
        }

        /**
         * 设置是否可以修改导航栏颜色（navigationBarEnable）
         */
        fun setNavigationDarkFont(flag: Boolean): BarBuilder {
            // Governs whether the navigation bar color settings below are applied at all.
            immersionBar.navigationBarEnable(flag)
            return this
        }

        /**
         * 设置EMUI3.x上是否修改导航栏颜色（navigationBarWithEMUI3Enable）
         */
        fun toggleBarOption(flag: Boolean): BarBuilder {
            immersionBar.navigationBarWithEMUI3Enable(flag)
            return this
        }

        /**
         * 设置Android 4.4上是否修改导航栏颜色（navigationBarWithKitkatEnable）
         */
        fun toggleBarMode(flag: Boolean): BarBuilder {
            // Same kind of switch as toggleBarOption, but for Android 4.4 instead of EMUI3.x.
            immersionBar.navigationBarWithKitkatEnable(flag)
            return this
        }

        /**
         * 移除所有支持颜色变换的View（removeSupportAllView）
         */
        fun reset(): BarBuilder {
            // Drops every view registered through attachView, attachViewWithId or
            // attachViewWithIds; setStatusBarView removes just one.
            immersionBar.removeSupportAllView()
            return this
        }

        /**
         * 移除一个支持颜色变换的View（removeSupportView）
         */
        fun setStatusBarView(view: View): BarBuilder {
            immersionBar.removeSupportView(view)
            return this
        }

        /**
         * 重置ImmersionBar的参数（reset）
         */
        fun clearStatusBarView(): BarBuilder {
            // Calls ImmersionBar.reset on the collected bar parameters, unlike reset, which only
            // drops support views.
            immersionBar.reset()
            return this
        }

        /**
         * 设置OnBarListener用来监听系统栏的变化
         */
        fun setOnBarListener(onBarListener: OnBarListener): BarBuilder {
            immersionBar.setOnBarListener(onBarListener)
            return this
        }

        /**
         * 设置OnKeyboardListener用来监听软件盘的变化
         */
        fun setOnKeyboardListener(onKeyboardListener: OnKeyboardListener): BarBuilder {
            immersionBar.setOnKeyboardListener(onKeyboardListener)
            return this
        }

        /**
         * 设置OnNavigationBarListener用来监听虚拟导航栏的显示与隐藏
         */
        fun setOnNavigationBarListener(onNavigationBarListener: OnNavigationBarListener): BarBuilder {
            immersionBar.setOnNavigationBarListener(onNavigationBarListener)
            return this
        }

        /**
         * 状态栏的颜色透明值（statusBarAlpha）
         */
        fun setBarAlpha(f: Float): BarBuilder {
            // f sets the status bar alpha alone; setFullAlpha covers both bars and
            // setBarAlphaValue the navigation bar.
            immersionBar.statusBarAlpha(f)
            return this
        }

        /**
         * 设置状态栏的颜色
         */
        fun setStatusBarColor(@ColorRes color: Int): BarBuilder {
            // Takes a color resource ID such as R.color.x, not an ARGB value.
            immersionBar.statusBarColor(color)
            return this
        }

        /**
         * 设置状态栏变换后的颜色（statusBarColorTransform）
         */
        fun setNavigationBarColor(@ColorRes color: Int): BarBuilder {
            // Sets the status bar color used after a transform; setTitleBarColorRes does the
            // navigation bar and setNavigationBarResId both bars.
            immersionBar.statusBarColorTransform(color)
            return this
        }

        /**
         * 设置状态栏字体是否为深色，不支持深色字体时状态栏使用f透明度（statusBarDarkFont）
         * @param f 颜色alpha值
         */
        fun setStatusAlpha(flag: Boolean, @FloatRange(from = 0.0, to = 1.0) f: Float = 0.2f): BarBuilder {
            // f, default 0.2, is the status bar alpha used where dark font isn't supported;
            // @FloatRange is only checked by lint, so values outside 0 to 1 still reach the
            // library.
            immersionBar.statusBarDarkFont(flag, f)
            return this
        }

        /**
         * 设置状态栏View（statusBarView）
         */
        fun setTitleBarView(titleBar: View): BarBuilder {
            // Passes titleBar to statusBarView, while setNavigationBarView passes its view to
            // titleBar.
            immersionBar.statusBarView(titleBar)
            return this
        }

        /**
         * 设置是否支持ActionBar（supportActionBar）
         */
        fun setFullScreenFlag(haveShadow: Boolean): BarBuilder {
            immersionBar.supportActionBar(haveShadow)
            return this
        }

        /**
         * 设置标题栏View（titleBar）
         */
        fun setNavigationBarView(view: View): BarBuilder {
            immersionBar.titleBar(view)
            return this
        }

        /**
         * 把View的marginTop设为状态栏高度（titleBarMarginTop）
         */
        fun setFitsView(view: View): BarBuilder {
            immersionBar.titleBarMarginTop(view)
            return this
        }

        /**
         * 透明状态栏和导航栏（transparentBar）
         */
        fun resetPadding(): BarBuilder {
            // Makes both bars transparent; setBarDisplayEnabled and setBarToggled do the
            // navigation or status bar alone.
            immersionBar.transparentBar()
            return this
        }

        /**
         * 透明导航栏（transparentNavigationBar）
         */
        fun setBarDisplayEnabled(): BarBuilder {
            immersionBar.transparentNavigationBar()
            return this
        }

        /**
         * 透明状态栏（transparentStatusBar）
         */
        fun setBarToggled(): BarBuilder {
            immersionBar.transparentStatusBar()
            return this
        }

        /**
         * 添加标签，保存当前参数（addTag）
         */
        fun setTag(tag: String): BarBuilder {
            // Saves the current parameters under tag so removeTag with the same tag can ask for
            // them back.
            immersionBar.addTag(tag)
            return this
        }

        /**
         * 添加支持颜色变换的View（addViewSupportTransformColor）
         */
        fun attachView(view: View): BarBuilder {
            // Registers view for color transform without colors of its own; the two overloads
            // below add a target color, then both an initial and a target color.
            immersionBar.addViewSupportTransformColor(view)
            return this
        }

        /**
         * 添加支持颜色变换的View，附带变换后的颜色
         */
        fun attachViewWithId(view: View, @ColorRes windowId: Int): BarBuilder {
            immersionBar.addViewSupportTransformColor(view, windowId)
            return this
        }

        /**
         * 添加支持颜色变换的View，附带变换前和变换后的颜色
         */
        fun attachViewWithIds(view: View, @ColorRes parentId: Int, @ColorRes windowId: Int): BarBuilder {
            // parentId is the color before the transform and windowId the color after, both
            // resource IDs.
            immersionBar.addViewSupportTransformColor(view, parentId, windowId)
            return this
        }

        /**
         * 设置是否按状态栏和导航栏的颜色自动切换深色字体和图标（autoDarkModeEnable）
         */
        fun setOrientationLock(flag: Boolean): BarBuilder {
            // autoDarkModeEnable covers both bars; setBarAlphaFlag and setNavigationAlpha switch
            // the navigation and status bar alone.
            immersionBar.autoDarkModeEnable(flag)
            return this
        }

        /**
         * 设置是否按导航栏颜色自动切换深色图标，不支持时使用f透明度（autoNavigationBarDarkModeEnable）
         */
        fun setBarAlphaFlag(flag: Boolean, @FloatRange(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            // f, default 0, is the alpha used where dark navigation icons aren't supported.
            immersionBar.autoNavigationBarDarkModeEnable(flag, f)
            return this
        }

        /**
         * 设置是否按状态栏颜色自动切换深色字体，不支持时使用f透明度（autoStatusBarDarkModeEnable）
         */
        fun setNavigationAlpha(flag: Boolean, @FloatRange(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            immersionBar.autoStatusBarDarkModeEnable(flag, f)
            return this
        }

        /**
         * 设置状态栏和导航栏的透明度（barAlpha）
         */
        fun setFullAlpha(@FloatRange(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            immersionBar.barAlpha(f)
            return this
        }

        /**
         * 用resId设置状态栏和导航栏的颜色（barColor）
         */
        fun setStatusBarResId(@ColorRes colorResId: Int): BarBuilder {
            immersionBar.barColor(colorResId)
            return this
        }

        /**
         * 用resId设置状态栏和导航栏变换后的颜色（barColorTransform）
         */
        fun setNavigationBarResId(@ColorRes colorResId: Int): BarBuilder {
            immersionBar.barColorTransform(colorResId)
            return this
        }

        /**
         * 设置是否用fitsSystemWindows解决状态栏和布局重叠（fitsSystemWindows）
         */
        fun setDarkMode(darkMode: Boolean): BarBuilder {
            // darkMode is forwarded as the fitsSystemWindows flag, not a theme setting.
            immersionBar.fitsSystemWindows(darkMode)
            return this
        }

        /**
         * 设置Flyme系统状态栏字体的颜色（flymeOSStatusBarFontColor）
         */
        fun setTitleBarResId(@ColorRes colorResId: Int): BarBuilder {
            immersionBar.flymeOSStatusBarFontColor(colorResId)
            return this
        }

        /**
         * 设置是否全屏，有导航栏时布局延伸到导航栏下（fullScreen）
         */
        fun setFlagActive(flag: Boolean): BarBuilder {
            immersionBar.fullScreen(flag)
            return this
        }

        /**
         * 获取内部的ImmersionBar实例
         */
        fun getImmersionBar(): ImmersionBar {
            // Exposes the wrapped object for calls this builder lacks; it is the same instance the
            // builder keeps mutating.
            return immersionBar
        }

        /**
         * 按标签取回保存的参数（getTag）
         */
        fun removeTag(tag: String): BarBuilder {
            // The value getTag returns is not kept and the builder returns itself, so chaining
            // continues on the original object.
            immersionBar.getTag(tag)
            return this
        }

        /**
         * 设置隐藏的系统栏
         */
        fun setBarHide(barHide: BarHide): BarBuilder {
            immersionBar.hideBar(barHide)
            return this
        }

        /**
         * 使以上设置生效（init）
         */
        fun clearBarHide(): BarBuilder {
            // init applies everything set so far; setters called afterwards need another
            // clearBarHide to take effect.
            immersionBar.init()
            return this
        }

        /**
         * 设置是否解决软键盘与底部输入框的冲突（keyboardEnable）
         */
        fun setNavigationBarDarkFontEnabled(isEnable: Boolean): BarBuilder {
            // setNavigationBarDarkIconEnabled makes the same call with an explicit keyboard mode.
            immersionBar.keyboardEnable(isEnable)
            return this
        }

        /**
         * 设置是否解决软键盘与底部输入框的冲突，view为软键盘模式（keyboardEnable）
         */
        fun setNavigationBarDarkIconEnabled(isEnable: Boolean, view: Int): BarBuilder {
            // view is not a View but the keyboard mode int, the same kind setStatusBarInsetColor
            // passes to keyboardMode.
            immersionBar.keyboardEnable(isEnable, view)
            return this
        }

        /**
         * 设置软键盘模式（keyboardMode）
         */
        fun setStatusBarInsetColor(insetColor: Int): BarBuilder {
            immersionBar.keyboardMode(insetColor)
            return this
        }

        /**
         * 设置导航栏的透明度（navigationBarAlpha）
         */
        fun setBarAlphaValue(alpha: Float): BarBuilder {
            immersionBar.navigationBarAlpha(alpha)
            return this
        }

        /**
         * 设置导航栏的颜色（navigationBarColor）
         */
        fun setBarColorRes(@ColorRes color: Int): BarBuilder {
            // Navigation bar color as a resource ID; setStatusBarColor is the status bar
            // counterpart and setStatusBarResId sets both.
            immersionBar.navigationBarColor(color)
            return this
        }

        /**
         * 设置导航栏变换后的颜色（navigationBarColorTransform）
         */
        fun setTitleBarColorRes(@ColorRes colorResId: Int): BarBuilder {
            // Navigation bar target color for transform, as a resource ID, pairing with
            // setNavigationBarColor on the status bar.
            immersionBar.navigationBarColorTransform(colorResId)
            return this
        }
    }
}
