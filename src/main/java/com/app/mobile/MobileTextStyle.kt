/*
 * Supplies a fixed set of Compose text styles in three groups (headings, paragraphs and body
 * text), each built fresh on every call from a dp font size and line height passed through toSp.
 * Every style uses FontFamily.SansSerif with weight 600 or 400, so the styles differ only in their
 * size, spacing and weight numbers. The functions share no state and can be called in any order,
 * but only from composable code.
 */
package com.app.mobile

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The replacement expression names only the class, so the IDE quick fix rewrites a call such as
 * MobileTextStyle.body() to PxTextStyle.body() and keeps the member name unchanged.
 */
@Deprecated(
    message = "Use PxTextStyle instead",
    replaceWith = ReplaceWith("PxTextStyle")
)
/**
 * The class holds nothing itself. All styles live on its companion object and are reached through
 * the class name.
 */
class MobileTextStyle {
    companion object{


        /**
         * This is the largest heading. A line height of 48 over a size of 32 gives spacing of 1.5
         * times the font size.
         */
        @Composable
        fun heading_lg3() = TextStyle(
            fontSize = 32.dp.toSp(),
            lineHeight = 48.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )

        @Composable
        fun heading_lg2() = TextStyle(
            fontSize = 24.dp.toSp(),
            lineHeight = 36.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )

        /**
         * It has the same 20/30 size as heading_lg just below, and the two differ only in weight:
         * 600 here against 400 there.
         */
        @Composable
        fun heading_lg_semi() = TextStyle(
            fontSize = 20.dp.toSp(),
            lineHeight = 30.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun heading_lg() = TextStyle(
            fontSize = 20.dp.toSp(),
            lineHeight = 30.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        /**
         * Its numbers, 18/24 at weight 600, match body_lg2_semi. The two are separate definitions,
         * so editing one leaves the other as it was.
         */
        @Composable
        fun heading_semi() = TextStyle(
            fontSize = 18.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun heading() = TextStyle(
            fontSize = 18.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        /**
         * It matches body_lg_semi at 16/22, and heading_sm below matches body_lg in the same way.
         */
        @Composable
        fun heading_sm_semi() = TextStyle(
            fontSize = 16.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun heading_sm() = TextStyle(
            fontSize = 16.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )

        /**
         * It uses weight 600 without a _semi suffix, as heading_lg3 and heading_lg2 do, and has
         * the same numbers as body_semi.
         */
        @Composable
        fun heading_sm2() = TextStyle(
            fontSize = 14.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )


        //paragraph
        @Composable
        fun paragraph_lg2() = TextStyle(
            fontSize = 18.dp.toSp(),
            lineHeight = 28.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )

        @Composable
        fun paragraph_lg() = TextStyle(
            fontSize = 16.dp.toSp(),
            lineHeight = 26.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )

        /**
         * Paragraph styles use looser line spacing than body styles of the same font size. At size
         * 14 this gives 22 here against 20 in body.
         */
        @Composable
        fun paragraph() = TextStyle(
            fontSize = 14.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )

        /**
         * 19 is the only odd-numbered line height in the set, about 1.58 times the font size of
         * 12.
         */
        @Composable
        fun paragraph_sm() = TextStyle(
            fontSize = 12.dp.toSp(),
            lineHeight = 19.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )

        @Composable
        fun paragraph_sm2() = TextStyle(
            fontSize = 10.dp.toSp(),
            lineHeight = 16.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )




        //body
        @Composable
        fun body_lg2_semi() = TextStyle(
            fontSize = 18.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )

        /**
         * Within the body group, each name ending in _semi takes weight 600 and its plain partner
         * takes 400, with size and line height equal in each pair.
         */
        @Composable
        fun body_lg2() = TextStyle(
            fontSize = 18.dp.toSp(),
            lineHeight = 24.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        @Composable
        fun body_lg_semi() = TextStyle(
            fontSize = 16.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun body_lg() = TextStyle(
            fontSize = 16.dp.toSp(),
            lineHeight = 22.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        @Composable
        fun body_semi() = TextStyle(
            fontSize = 14.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun body() = TextStyle(
            fontSize = 14.dp.toSp(),
            lineHeight = 20.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        @Composable
        fun body_sm_semi() = TextStyle(
            fontSize = 12.dp.toSp(),
            lineHeight = 16.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun body_sm() = TextStyle(
            fontSize = 12.dp.toSp(),
            lineHeight = 16.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
        /**
         * This is the smallest pair. A line height of 12 over a size of 10 is a ratio of 1.2, the
         * tightest spacing in the set.
         */
        @Composable
        fun body_sm2_semi() = TextStyle(
            fontSize = 10.dp.toSp(),
            lineHeight = 12.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(600)
        )
        @Composable
        fun body_sm2() = TextStyle(
            fontSize = 10.dp.toSp(),
            lineHeight = 12.dp.toSp(),
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight(400)
        )
    }
}
