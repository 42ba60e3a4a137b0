package helpers

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * How closely a drawn stroke must follow the character's stroke (points on the 100 x 100 grid). Its length must be
 * between [minTolerance] and [maxTolerance] times the stroke's, it must start at the stroke's start end, its direction
 * (start to end) may turn from the stroke's by (max - min) / 2 of a right angle, and its points, spread evenly along
 * both, may lie on average (max - min) / 2 of the stroke's length away (of 20 at least).
 */
object ToleranceSettings {
    var minTolerance = 0.55
    var maxTolerance = 1.45

    fun matches(drawn: List<PointF>, expected: List<PointF>): Boolean {
        if (drawn.size < 2 || expected.size < 2) return false
        val length = length(expected)
        val ratio = length(drawn) / length
        if (ratio < minTolerance || ratio > maxTolerance) return false
        val a = resample(drawn)
        val b = resample(expected)
        if (distance(a.first(), b.first()) > distance(a.first(), b.last())) return false
        val turn = abs(direction(a) - direction(b))
        if (min(turn, 2 * PI - turn) > (maxTolerance - minTolerance) * PI / 4) return false
        val mean = a.indices.sumOf { distance(a[it], b[it]).toDouble() } / a.size
        return mean <= (maxTolerance - minTolerance) / 2 * max(length, 20f)
    }

    private fun distance(p: PointF, q: PointF) = hypot(p.x - q.x, p.y - q.y)

    private fun direction(points: List<PointF>) = atan2((points.last().y - points.first().y).toDouble(), (points.last().x - points.first().x).toDouble())

    private fun length(points: List<PointF>) = (1 until points.size).sumOf { distance(points[it - 1], points[it]).toDouble() }.toFloat()

    /** 16 points spaced evenly along the line. */
    private fun resample(points: List<PointF>): List<PointF> {
        val step = length(points) / 15
        val result = mutableListOf(points[0])
        var walked = 0f
        var next = step
        for (i in 1 until points.size) {
            val p = points[i - 1]
            val q = points[i]
            val d = distance(p, q)
            while (d > 0 && next <= walked + d && result.size < 16) {
                val t = (next - walked) / d
                result.add(PointF(p.x + t * (q.x - p.x), p.y + t * (q.y - p.y)))
                next += step
            }
            walked += d
        }
        while (result.size < 16) result.add(points.last())
        return result
    }
}
