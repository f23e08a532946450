/*
 * Draws one row of a lazy list of skill-level strings and reports a tap back through a callback.
 * The lazy list calls invoke with an item scope and an index. The index picks the string from
 * items, QuestDisplay turns it into a short badge and a longer name, and comparing it with
 * currentSkillLevel decides whether the row is tinted and shows a check icon. A tap runs onSelect
 * with that string. The row node and its children are emitted directly against the Composer, so
 * every start call must be matched by its end call in reverse order.
 */
package com.app.mobile.pages.quest.detail;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;

import com.app.mobile.PxTextStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the list, the current choice and the callback for every index the list asks to draw; all
 * three fields are final, so nothing changes after construction.
 */
public final class QuestSkillLevelItemContent implements Function4 {
    /**
     * Indexed by the lazy list's item index and read only through get.
     */
    final List items;
    final String currentSkillLevel;
    final Function1 onSelect;

    public QuestSkillLevelItemContent(List items, String currentSkillLevel, Function1 onSelect) {
        this.items = items;
        this.currentSkillLevel = currentSkillLevel;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer,
                ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope itemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        int dirty;
        // Bits 1–2 of changed describe itemScope. When the caller left them zero, the composer
        // compares the scope itself and records 4 if it changed or 2 if it is the same.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Bits 4–5 do the same for index: 32 when it differs from the last call, 16 when not. For
        // example, changed = 0 with both values unchanged gives dirty = 2 | 16 = 18.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body runs unless the masked bits equal exactly 146; with dirty = 18 the masked value
        // is 18, so it runs. When shouldExecute returns false, control jumps to skipToGroupEnd at
        // the bottom.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // index must lie inside items, otherwise get throws; the key and content-type adapters
            // read the same list the same way.
            String skillLevel = (String) items.get(index);
            composer.startReplaceGroup(1796863289);
            ComposerKt.sourceInformation(composer,
                    "C*101@4418L16,110@4941L19,103@4517L1684,136@6222L29:QuestParticipationSheets.kt#j6c23r");
            String badgeLabel = QuestDisplay.INSTANCE.skillBadge(skillLevel);
            // Unlike the badge lookup, the name lookup takes the composer and its own changed
            // mask, so it runs as part of this composition.
            String detailLabel = QuestDisplay.INSTANCE.skillName(skillLevel, composer, 48);
            // Null-safe equality: if currentSkillLevel is null, no non-null item is marked, and
            // equal duplicates in items would all be marked.
            boolean isSelected = Intrinsics.areEqual(skillLevel, currentSkillLevel);
            Alignment.Vertical rowAlignment = Alignment.Companion_2.getCenterVertically();
            Modifier sizedModifier = SizeKt.height_3ABfNKs(
                    SizeKt.fillMaxWidth$default((Modifier) Modifier.Companion_2, 0.0F, 1, null),
                    Dp.constructor_impl(52));
            // shared by the row's corner radius and the gap between badge and name
            float spacing = 12;
            // Clipping comes before background and clickable, so both the grey fill and the press
            // indication stay inside the rounded 12 dp corners.
            Modifier clippedModifier = ClipKt.clip(sizedModifier,
                    (Shape) RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(spacing)));
            long backgroundColor;
            // Each branch opens its own replace group with a distinct key, so toggling selection
            // swaps one group for the other instead of misaligning slots. Only the selected branch
            // reads a color resource; the other uses transparent.
            if (isSelected) {
                composer.startReplaceGroup(-1881684913);
                ComposerKt.sourceInformation(composer, "109@4840L37");
                backgroundColor = ColorResources_androidKt.colorResource(com.app.mobile.R.color.fillGrey1Color,
                        composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1881683371);
                composer.endReplaceGroup();
                backgroundColor = Color.Companion.getTransparent_0d7_KjU();
            }
            // Background uses its default shape; the earlier clip is what rounds it.
            Modifier backgroundModifier = BackgroundKt.background_bw27NRU$default(clippedModifier, backgroundColor,
                    null, 2, null);
            ComposerKt.sourceInformationMarkerStart(composer, -1881681699,
                    "CC(remember):QuestParticipationSheets.kt#9igjgp");
            // The click lambda is remembered and rebuilt only when onSelect or skillLevel changes,
            // so clickable receives the same instance across recompositions. The non-short-circuit
            // | makes both changed calls run every time, which keeps the composer's slot reads in
            // a fixed order.
            boolean invalid = composer.changed(onSelect) | composer.changed(skillLevel);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion_2.getEmpty()) {
                remembered = (Function0) () -> {
                    onSelect.invoke(skillLevel);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            ComposerKt.sourceInformationMarkerEnd(composer);
            // Clickable with default settings, then 16 dp horizontal padding inside it. The
            // tappable and tinted area spans the full width, while the content starts 16 dp in
            // from each side.
            Modifier rowModifier = PaddingKt.padding_VpY3zN4$default(ClickableKt.clickable_oSLSa3U$default(
                    backgroundModifier, false, null, null, null, onClick, 15, null), Dp.constructor_impl(16), 0.0F, 2,
                    null);
            // Row layout, expanded inline
            ComposerKt.sourceInformationMarkerStart(composer, 844473419,
                    "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo");
            // Children are placed from the start edge and centered vertically within the 52 dp
            // height.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), rowAlignment,
                    composer, 48);
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143,
                    "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh");
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0<ComposeUiNode> factory = ComposeUiNode.Companion_2.getConstructor();
            ComposerKt.sourceInformationMarkerStart(composer, -553112988,
                    "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp");
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new UI node is built from the factory; on later passes the
            // existing node is reused and only updated.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // Each set below writes to the node only when inserting or when the value differs from
            // the one stored on the previous pass.
            Composer updater = Updater.constructor_impl(composer);
            Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion_2.getSetMeasurePolicy());
            Updater.set_impl_2(updater, compositionLocalMap,
                    ComposeUiNode.Companion_2.getSetResolvedCompositionLocals());
            Updater.set_impl_2(updater, compositeKeyHash, ComposeUiNode.Companion_2.getSetCompositeKeyHash());
            Updater.reconcile_impl(updater, ComposeUiNode.Companion_2.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(updater, modifier, ComposeUiNode.Companion_2.getSetModifier());
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo");
            RowScope rowScope = (RowScope) RowScopeInstance.INSTANCE;
            ComposerKt.sourceInformationMarkerStart(composer, -1617096931,
                    "C115@5151L39,116@5240L20,113@5067L340,120@5432L29,123@5569L39,124@5658L16,121@5486L275:QuestParticipationSheets.kt#j6c23r");
            long badgeColor = ColorResources_androidKt.colorResource(com.app.mobile.R.color.textPrimaryColor,
                    composer, 0);
            TextStyle badgeStyle = PxTextStyle.Companion.heading_semibold_s(composer, 6);
            int centerAlign = TextAlign.Companion.getCenter_e0LSkKk();
            // The badge gets a fixed 40 dp width with centered text, so names line up whatever the
            // badge length. Each name starts 16 + 40 + 12 = 68 dp from the row's left edge.
            TextKt.Text_Nvy7gAk(badgeLabel, SizeKt.width_3ABfNKs((Modifier) Modifier.Companion_2,
                    Dp.constructor_impl(40)), badgeColor, null, 0L, null, null, null, 0L, null,
                    TextAlign.box_impl(centerAlign), 0L, 0, false, 0, 0, null, badgeStyle, composer, 48, 0, 130040);
            SpacerKt.Spacer(SizeKt.width_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(spacing)),
                    composer, 6);
            long detailColor = ColorResources_androidKt.colorResource(com.app.mobile.R.color.textPrimaryColor,
                    composer, 0);
            TextStyle detailStyle = PxTextStyle.Companion.body_regular_l(composer, 6);
            // Weight 1 gives the name all width left over after the fixed badge, the spacer and
            // the icon, which pushes the check icon to the row's end.
            TextKt.Text_Nvy7gAk(detailLabel,
                    RowScope.weight$default(rowScope, (Modifier) Modifier.Companion_2, 1.0F, false, 2, null),
                    detailColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, detailStyle,
                    composer, 0, 0, 131064);
            // The check icon is drawn only for the selected row. The unselected branch opens an
            // empty group with another key, and the shared endReplaceGroup below closes whichever
            // group was opened.
            if (isSelected) {
                composer.startReplaceGroup(-1616392519);
                ComposerKt.sourceInformation(composer, "129@5878L40,131@6018L39,128@5830L323");
                Painter checkIcon = PainterResources_androidKt.painterResource(com.app.mobile.R.drawable.icon_check_1,
                        composer, 0);
                long checkColor = ColorResources_androidKt.colorResource(com.app.mobile.R.color.textPrimaryColor,
                        composer, 0);
                IconKt.Icon_ww6aTOc_3(checkIcon, null,
                        SizeKt.size_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(20)), checkColor,
                        composer, Painter.$stable | 0x1b0, 0);
            } else {
                composer.startReplaceGroup(-1622158860);
            }
            composer.endReplaceGroup();
            // These two calls close the item-content and Row-content markers. endNode then
            // finishes the row node, and the next three calls close the node, Layout and Row
            // markers, in reverse of the order they were started.
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);
            composer.endNode();
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerEnd(composer);
            // A 4 dp spacer follows each row outside its modifier chain, so the gap between rows
            // is neither tinted nor tappable.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(4)), composer,
                    6);
            // Closes the replace group opened before the labels were computed.
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Reached when shouldExecute returns false; the composer keeps the content recorded by the
        // previous run.
        composer.skipToGroupEnd();
    }
}
