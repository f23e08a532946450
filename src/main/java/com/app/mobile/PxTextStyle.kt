/*
 * Defines the app's Compose text styles. Each composable function builds a new TextStyle in the
 * Poppins family with a fixed weight, size and line height, and a color read from
 * R.color.textPrimaryColor. Because colorResource is composable, the styles can only be built
 * during composition, and the color follows the current resource configuration, such as night
 * resources. Sizes are written in dp and passed through toSp(). Names follow category_weight_size:
 * regular is W400, medium W500 and semibold W600, and the size suffix orders the sizes within a
 * category.
 */
package com.app.mobile

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Maps font files to weights. W400, W500 and W600, used below, equal Normal, Medium and SemiBold,
 * so each style resolves to one of these files directly.
 */
private val Poppins = FontFamily(
    Font(R.font.poppins_light, FontWeight.Light),
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold)
)

/**
 * Holds no state. All styles live in the companion, so callers write
 * PxTextStyle.heading_medium_m().
 */
class PxTextStyle {
    companion object {

        /**
         * 14 on a 22 line height. Every value matches paragraph_regular_m.
         */
        @Composable
        fun body_regular_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 16 on 24. It matches paragraph_regular_l.
         */
        @Composable
        fun body_regular_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 16.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * Same values as heading_medium_xs, so the two render identically.
         */
        @Composable
        fun body_medium_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * Same values as heading_medium_s.
         */
        @Composable
        fun body_medium_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 16.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * The heading series keeps the line height at size plus 8 at every step, for example 14 to
         * 22 here and 32 to 40 for 2xl.
         */
        @Composable
        fun heading_medium_xs() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_medium_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 16.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 18 on 26. It is the only 18 size in this set, shared with heading_semibold_m.
         */
        @Composable
        fun heading_medium_m() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 18.dp.toSp(),
            lineHeight = 26.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_medium_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 20.dp.toSp(),
            lineHeight = 28.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 24 on 32. The step from xl to 2xl jumps by 8 instead of the 2 to 4 between the smaller
         * sizes.
         */
        @Composable
        fun heading_medium_xl() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 24.dp.toSp(),
            lineHeight = 32.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_medium_2xl() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 32.dp.toSp(),
            lineHeight = 40.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * The semibold headings repeat the medium sizes exactly and differ only in weight W600.
         */
        @Composable
        fun heading_semibold_xs() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_semibold_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 16.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_semibold_m() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 18.dp.toSp(),
            lineHeight = 26.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_semibold_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 20.dp.toSp(),
            lineHeight = 28.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun heading_semibold_xl() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 24.dp.toSp(),
            lineHeight = 32.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 32 on 40, the largest heading before the headline series.
         */
        @Composable
        fun heading_semibold_2xl() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 32.dp.toSp(),
            lineHeight = 40.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 12 on 20. It matches paragraph_regular_xs.
         */
        @Composable
        fun subtitle_regular_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 12.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 13 on 20, so leading is 7, one less than subtitle_regular_s. paragraph_regular_s uses
         * the same 13 size on a 22 line height.
         */
        @Composable
        fun subtitle_regular_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 13.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun subtitle_medium_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 12.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * Same 13 on 20 as subtitle_regular_l, in W500.
         */
        @Composable
        fun subtitle_medium_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W500,
            fontSize = 13.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * The headline series also keeps size plus 8: 48 on 56, 56 on 64 and 64 on 72.
         */
        @Composable
        fun headline_semibold_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 48.dp.toSp(),
            lineHeight = 56.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun headline_semibold_m() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 56.dp.toSp(),
            lineHeight = 64.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 64 on 72, the largest size in this set.
         */
        @Composable
        fun headline_semibold_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W600,
            fontSize = 64.dp.toSp(),
            lineHeight = 72.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * The paragraph series runs xs 12, s 13, m 14 and l 16. The line heights of 20, 22, 22 and
         * 24 do not keep a fixed offset.
         */
        @Composable
        fun paragraph_regular_xs() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 12.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * 13 on 22 gives 9 of leading, the most in the set relative to size.
         */
        @Composable
        fun paragraph_regular_s() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 13.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        @Composable
        fun paragraph_regular_m() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
        /**
         * Each call returns a fresh TextStyle. A caller needing another color can apply
         * TextStyle.copy to the result.
         */
        @Composable
        fun paragraph_regular_l() = TextStyle(
            fontFamily = Poppins,
            fontWeight = FontWeight.W400,
            fontSize = 16.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            color = colorResource(R.color.textPrimaryColor)
                        )
    }
}
