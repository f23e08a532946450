/*
 * Pins down how MembershipPurchasePlans decides which plan keys the purchase card shows and which
 * one it preselects. forManagement works from a member's status code and billing unit and drops
 * the plan already held. forTiers works from the tiers a first purchase offers. PlanKey pairs a
 * tier with a billing cycle and round-trips through a string for intents.
 */
package com.app.mobile.pages.user.membership

import android.app.Application
import com.app.mobile.pages.user.membership.MembershipProductMapping.BillingCycle
import com.app.mobile.pages.user.membership.MembershipProductMapping.MembershipTier
import com.app.mobile.pages.user.membership.MembershipPurchasePlans.PlanKey
import com.app.mobile.services.models.MembershipStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which membership plans the purchase card offers, and which one it preselects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembershipPurchasePlansTest {

    /**
     * The four plan keys, one per tier and billing cycle, from which every expectation below is
     * built.
     */
    private val plusMonthly = PlanKey(MembershipTier.AWESOME, BillingCycle.MONTHLY)
    private val plusAnnual = PlanKey(MembershipTier.AWESOME, BillingCycle.ANNUAL)
    private val proMonthly = PlanKey(MembershipTier.PRO, BillingCycle.MONTHLY)
    private val proAnnual = PlanKey(MembershipTier.PRO, BillingCycle.ANNUAL)

    @Test
    fun managementOffersTheOtherPlansOfTheSubscriberAndPreselectsAPro() {
        // Pro paid with unit "Y": the held Pro annual plan is dropped from the four, and Pro
        // monthly is preselected.
        val proYearly = MembershipPurchasePlans.forManagement(MembershipStatus(status = "PRO_PAID", unit = "Y"))
        assertEquals(setOf(plusMonthly, plusAnnual, proMonthly), proYearly.visible)
        assertEquals(proMonthly, proYearly.default)

        // A Plus trial with unit spelled "year" leaves only Plus monthly and Pro annual, with Pro
        // annual preselected.
        val plusYearly = MembershipPurchasePlans.forManagement(MembershipStatus(status = "PLUS_TRIAL", unit = "year"))
        assertEquals(setOf(plusMonthly, proAnnual), plusYearly.visible)
        assertEquals(proAnnual, plusYearly.default)

        // Plus paid monthly, unit "M": only Plus monthly is dropped.
        val plusMonthlyMember = MembershipPurchasePlans.forManagement(MembershipStatus(status = "PLUS_PAID", unit = "M"))
        assertEquals(setOf(plusAnnual, proMonthly, proAnnual), plusMonthlyMember.visible)
    }

    @Test
    fun unknownOrMissingStatusOffersEveryPlan() {
        // null, a status string the code does not know and BASIC_FREE all fall back to the same
        // full offer with Pro annual preselected.
        for (status in listOf(null, MembershipStatus(status = "NOT_A_CODE"), MembershipStatus(status = "BASIC_FREE"))) {
            val plans = MembershipPurchasePlans.forManagement(status)
            assertEquals(setOf(plusMonthly, plusAnnual, proMonthly, proAnnual), plans.visible)
            assertEquals(proAnnual, plans.default)
        }
    }

    @Test
    fun initialPurchasePreselectsTheHighestOfferedTierAnnually() {
        // With only AWESOME offered, both of its cycles show and the annual one is preselected.
        val plusOnly = MembershipPurchasePlans.forTiers(setOf(MembershipTier.AWESOME))
        assertEquals(setOf(plusMonthly, plusAnnual), plusOnly.visible)
        assertEquals(plusAnnual, plusOnly.default)
        // An empty tier set still preselects Pro annual.
        assertEquals(proAnnual, MembershipPurchasePlans.forTiers(emptySet()).default)
    }

    @Test
    fun planKeysSurviveTheirIntentEncodingAndBadKeysAreDropped() {
        // encode then decode gives back an equal key. A tier alone, a missing tier or an unknown
        // cycle each decode to null.
        assertEquals(proAnnual, PlanKey.decode(proAnnual.encode()))
        assertNull(PlanKey.decode("PRO"))
        assertNull(PlanKey.decode("_ANNUAL"))
        assertNull(PlanKey.decode("PRO_WEEKLY"))
    }
}
