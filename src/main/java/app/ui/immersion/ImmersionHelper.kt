package app.ui.immersion

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import d.b.m_2
import d.b.r

import f.i.a.b
import f.i.a.i_2
import f.i.a.o
import f.i.a.p
import f.i.a.q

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
        // Each call builds a new BarBuilder that keeps nothing beyond the object i_2.Y2 returns.
        val immersionBar = i_2.Y2(activity)
        return BarBuilder(immersionBar)
    }

    /**
     * 为Fragment初始化沉浸式状态栏
     * @param fragment 当前Fragment
     * @return 返回ImmersionBar构建器
     */
    fun forFragment(fragment: Fragment, isOnly: Boolean = false): BarBuilder {
        // isOnly is passed through unchanged and is false when omitted.
        val immersionBar = i_2.f3(fragment, isOnly)
        return BarBuilder(immersionBar)
    }

    /**
     * 沉浸式状态栏构建器类
     */
    class BarBuilder(immerBar: i_2) {

        /**
         * This is the builder's only state. Every setter forwards to it in call order and returns
         * this, so chained calls all act on one instance.
         */
        private val immersionBar: i_2 = immerBar

        /**
         * 设置状态栏字体颜色是否为深色
         */
        fun setStatusDarkFont(flag: Boolean): BarBuilder {
            immersionBar.s1(flag)
            return this
        }

        /**
         * 设置导航栏图标是否为深色
         */
        fun setNavigationDarkFont(flag: Boolean): BarBuilder {
            immersionBar.u1(flag)
            return this
        }

        /**
         * 切换ImmersionBar的一个开关选项
         */
        fun toggleBarOption(flag: Boolean): BarBuilder {
            immersionBar.v1(flag)
            return this
        }

        /**
         * 切换ImmersionBar的另一个开关选项
         */
        fun toggleBarMode(flag: Boolean): BarBuilder {
            immersionBar.w1(flag)
            return this
        }

        /**
         * 重置状态栏设置
         */
        fun reset(): BarBuilder {
            immersionBar.B1()
            return this
        }

        /**
         * 设置状态栏View
         */
        fun setStatusBarView(view: View): BarBuilder {
            immersionBar.C1(view)
            return this
        }

        /**
         * 清除状态栏View
         */
        fun clearStatusBarView(): BarBuilder {
            immersionBar.D1()
            return this
        }

        /**
         * 设置OnBarListener用来监听系统栏的变化
         */
        fun setOnBarListener(onBarListener: o): BarBuilder {
            immersionBar.N1(onBarListener)
            return this
        }

        /**
         * 设置OnKeyboardListener用来监听软件盘的变化
         */
        fun setOnKeyboardListener(onKeyboardListener: p): BarBuilder {
            immersionBar.O1(onKeyboardListener)
            return this
        }

        /**
         * 设置OnNavigationBarListener用来监听虚拟导航栏的显示与隐藏
         */
        fun setOnNavigationBarListener(onNavigationBarListener: q): BarBuilder {
            immersionBar.P1(onNavigationBarListener)
            return this
        }

        /**
         * Bar的颜色透明值
         */
        fun setBarAlpha(f: Float): BarBuilder {
            // This has no range annotation, and f is forwarded exactly as given.
            immersionBar.o2(f)
            return this
        }

        /**
         * 设置状态栏的颜色
         */
        fun setStatusBarColor(@m_2 color: Int): BarBuilder {
            immersionBar.p2(color)
            return this
        }

        /**
         * 设置导航栏的颜色
         */
        fun setNavigationBarColor(@m_2 color: Int): BarBuilder {
            immersionBar.y2(color)
            return this
        }

        /**
         * 设置标志及状态栏透明度
         * @param f 颜色alpha值
         */
        fun setStatusAlpha(flag: Boolean, @r(from = 0.0, to = 1.0) f: Float = 0.2f): BarBuilder {
            // With only the flag given, f is 0.2f, unlike the 0f default of setBarAlphaFlag,
            // setNavigationAlpha and setFullAlpha. For example, setStatusAlpha(true) forwards
            // (true, 0.2f).
            immersionBar.D2(flag, f)
            return this
        }

        /**
         * 设置标题栏View
         */
        fun setTitleBarView(titleBar: View): BarBuilder {
            immersionBar.G2(titleBar)
            return this
        }

        /**
         * 设置全屏标志
         */
        fun setFullScreenFlag(haveShadow: Boolean): BarBuilder {
            immersionBar.H2(haveShadow)
            return this
        }

        /**
         * 设置导航栏View
         */
        fun setNavigationBarView(view: View): BarBuilder {
            immersionBar.M2(view)
            return this
        }

        /**
         * 指定view设置状态栏
         */
        fun setFitsView(view: View): BarBuilder {
            immersionBar.Q2(view)
            return this
        }

        /**
         * 重置Padding
         */
        fun resetPadding(): BarBuilder {
            immersionBar.S2()
            return this
        }

        /**
         * 显示状态栏、导航栏
         */
        fun setBarDisplayEnabled(): BarBuilder {
            immersionBar.T2()
            return this
        }

        /**
         * 隐藏状态栏和导航栏
         */
        fun setBarToggled(): BarBuilder {
            immersionBar.U2()
            return this
        }

        /**
         * 设置标签
         */
        fun setTag(tag: String): BarBuilder {
            immersionBar.b(tag)
            return this
        }

        /**
         * 给指定View设置沉浸式
         */
        fun attachView(view: View): BarBuilder {
            immersionBar.c(view)
            return this
        }

        /**
         * 给指定View设置沉浸式，附带一个颜色值
         */
        fun attachViewWithId(view: View, @m_2 windowId: Int): BarBuilder {
            immersionBar.d(view, windowId)
            return this
        }

        /**
         * 给指定View设置沉浸式，附带两个颜色值
         */
        fun attachViewWithIds(view: View, @m_2 parentId: Int, @m_2 windowId: Int): BarBuilder {
            // parentId and windowId are forwarded in that order, so swapping the arguments swaps
            // them in the call.
            immersionBar.e(view, parentId, windowId)
            return this
        }

        /**
         * 设置方向锁定
         */
        fun setOrientationLock(flag: Boolean): BarBuilder {
            immersionBar.l(flag)
            return this
        }

        /**
         * 设置标志及透明度
         */
        fun setBarAlphaFlag(flag: Boolean, @r(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            // The range annotation marks 0..1 as intended, but nothing here clamps f, so values
            // outside it reach the call unchanged.
            immersionBar.o(flag, f)
            return this
        }

        /**
         * 设置导航栏标志及透明度
         */
        fun setNavigationAlpha(flag: Boolean, @r(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            // As with setBarAlphaFlag, f defaults to 0f and is not clamped.
            immersionBar.q(flag, f)
            return this
        }

        /**
         * 设置整体透明度
         */
        fun setFullAlpha(@r(from = 0.0, to = 1.0) f: Float = 0f): BarBuilder {
            // With no argument this forwards 0f.
            immersionBar.r(f)
            return this
        }

        /**
         * resId获取颜色
         */
        fun setStatusBarResId(@m_2 colorResId: Int): BarBuilder {
            immersionBar.s(colorResId)
            return this
        }

        /**
         * resId获取颜色
         */
        fun setNavigationBarResId(@m_2 colorResId: Int): BarBuilder {
            immersionBar.B(colorResId)
            return this
        }

        /**
         * 设置暗黑模式
         */
        fun setDarkMode(darkMode: Boolean): BarBuilder {
            immersionBar.P(darkMode)
            return this
        }

        /**
         * 设置标题栏颜色
         */
        fun setTitleBarResId(@m_2 colorResId: Int): BarBuilder {
            immersionBar.Z(colorResId)
            return this
        }

        /**
         * 设置标志是否生效
         */
        fun setFlagActive(flag: Boolean): BarBuilder {
            immersionBar.c0(flag)
            return this
        }

        /**
         * 获取内部的ImmersionBar实例
         */
        fun getImmersionBar(): i_2 {
            // This returns the wrapped instance itself, not a copy, so calls made on it change the
            // same state later builder calls work on.
            return immersionBar
        }

        /**
         * 移除标签
         */
        fun removeTag(tag: String): BarBuilder {
            immersionBar.D0(tag)
            return this
        }

        /**
         * 设置隐藏的系统栏
         */
        fun setBarHide(barHide: b): BarBuilder {
            immersionBar.N0(barHide)
            return this
        }

        /**
         * 清除隐藏设置
         */
        fun clearBarHide(): BarBuilder {
            immersionBar.P0()
            return this
        }

        /**
         * 适配导航栏图标是否为深色，没有指定应用深色模式
         */
        fun setNavigationBarDarkFontEnabled(isEnable: Boolean): BarBuilder {
            immersionBar.c1(isEnable)
            return this
        }

        /**
         * 适配导航栏图标是否为深色，指定应用深色模式
         */
        fun setNavigationBarDarkIconEnabled(isEnable: Boolean, view: Int): BarBuilder {
            immersionBar.d1(isEnable, view)
            return this
        }

        /**
         * 设置状态栏补充颜色
         */
        fun setStatusBarInsetColor(insetColor: Int): BarBuilder {
            immersionBar.e1(insetColor)
            return this
        }

        /**
         * 设置状态栏，颜色渐变透明度
         */
        fun setBarAlphaValue(alpha: Float): BarBuilder {
            // alpha has no range annotation and is forwarded exactly as given.
            immersionBar.f1(alpha)
            return this
        }

        /**
         * 设置状态栏，导航栏颜色
         */
        fun setBarColorRes(@m_2 color: Int): BarBuilder {
            immersionBar.g1(color)
            return this
        }

        /**
         * 设置标题栏颜色
         */
        fun setTitleBarColorRes(@m_2 colorResId: Int): BarBuilder {
            immersionBar.p1(colorResId)
            return this
        }
    }
}
