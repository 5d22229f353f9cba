/*
 * Converts fling velocity to fling distance and back with a spline deceleration model. The two
 * public functions invert each other's formula.
 */
package app.scroll.physics

import android.content.Context
import android.view.ViewConfiguration
import kotlin.math.exp
import kotlin.math.ln

class FlingCalculator(context: Context){
    /**
     * For density 1.0 this is 160 × 386.0878 × 0.84 ≈ 51890.2.
     */
    private var physicalCoeff: Float
    init {
        // Pixels per inch times gravity in inches per second squared, scaled by 0.84
        physicalCoeff = (context.resources.displayMetrics.density * 160.0f * 386.0878f * 0.84f)
    }

    private fun splineDeceleration(velocity: Int): Double {
        // Uses abs, so the sign of velocity is ignored; zero gives negative infinity and therefore
        // distance 0.
        return ln((0.35f * Math.abs(velocity) / (SCROLL_FRICTION * physicalCoeff)).toDouble())
    }

    fun getSplineFlingDistance(velocity: Int): Double {
        val l = splineDeceleration(velocity)
        val decelMinusOne = DECELERATION_RATE - 1.0
        return SCROLL_FRICTION * physicalCoeff * exp(
            l * (DECELERATION_RATE / decelMinusOne)
        )
    }

    private fun splineFlingTime(l: Double): Double {
        val l1 = ln(l / (SCROLL_FRICTION * physicalCoeff))
        val decelMinusOne = DECELERATION_RATE - 1.0
        return decelMinusOne * l1 / DECELERATION_RATE
    }

    fun getSplineFlingVelocity(l: Double): Int {
        // Truncates before abs, so a velocity→distance→velocity round trip can come back one
        // lower.
        return Math.abs(
            (exp(splineFlingTime(l)) * SCROLL_FRICTION * physicalCoeff / 0.35f).toInt()
        )
    }

    companion object {
        /**
         * About 2.358, making the exponent D/(D-1) about 1.736.
         */
        private val DECELERATION_RATE =
            (ln(0.78) / ln(0.9)).toFloat()
        private val SCROLL_FRICTION: Float = ViewConfiguration.getScrollFriction()
    }
}
