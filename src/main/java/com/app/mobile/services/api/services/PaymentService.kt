/*
 * Wraps the server's payment operations as suspend calls on one object. These cover membership
 * products, plans, orders and promotions, recharge products and orders, purchase tokens, receipt
 * checks, auto-renewal and wallet data. Every method sends the service name "PaymentService", an
 * operation name and an argument map through RestfulManager.request. It then parses the returned
 * data string, takes one top-level field, and turns that field into a model with the shared
 * GsonUtil.gson or a direct JSON accessor. The original response is kept, and only its data is
 * replaced through copyWithData or dropped through copyWithoutData, so status and errors reach the
 * caller unchanged.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.models.AutoRenewalResult
import com.app.mobile.services.models.MembershipCheckout
import com.app.mobile.services.models.MembershipOrderStatus
import com.app.mobile.services.models.MembershipPlan
import com.app.mobile.services.models.MembershipProduct
import com.app.mobile.services.models.MembershipProductList
import com.app.mobile.services.models.ProductSale
import com.app.mobile.services.models.RechargeOrder
import com.app.mobile.services.models.RechargeProduct
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.app.mobile.services.api.core.copyWithData

/**
 * The object holds no fields, so calls share only RestfulManager and GsonUtil.gson and may run in
 * any order.
 */
object PaymentService {
    suspend fun getMembershipProductList(): GraphqlResponse<MembershipProductList> {
        val response = RestfulManager.request(
            "PaymentService",
            "getMembershipProductList",
            mapOf()
        )
        // Only null data takes the early return. A top-level value that is not a JSON object makes
        // asJsonObject throw. Every method here follows this pattern.
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        // A missing "membershipProducts" key gives null here. Gson turns a null element into a
        // null result, so the caller gets copyWithData(null) rather than the copyWithoutData path.
        val data = obj["membershipProducts"]
        val dataEntry = GsonUtil.gson.fromJson(data, MembershipProductList::class.java)
        return response.copyWithData(dataEntry)
    }


    suspend fun getMembershipPlanList(): GraphqlResponse<List<MembershipPlan>> {
        val response = RestfulManager.request(
            "PaymentService",
            "getMembershipPlanList",
            mapOf()
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        // Unlike the other list call, a missing key here returns copyWithoutData.
        val data = obj["mobileMembershipPlans"] ?: return response.copyWithoutData()
        // Parsing into an array class keeps the element type without a TypeToken. If Gson yields
        // null, the next line gives an empty list instead, so a response with data never carries a
        // null list.
        val planList = GsonUtil.gson.fromJson(data, Array<MembershipPlan>::class.java)
        return response.copyWithData(planList?.toList() ?: listOf())
    }


    /**
     * With the default empty map, the operation is requested with no arguments.
     */
    suspend fun createPurchaseToken(data: Map<String, Any> = mapOf()): GraphqlResponse<String?> {
        val response = RestfulManager.request(
            "PaymentService",
            "createPurchaseToken",
            data,
        )
        val json = response.data ?: return response.copyWithoutData()
        val resultObj = JsonParser.parseString(json).asJsonObject
        // The field read, "createIosPurchaseToken", differs from the operation name sent above.
        val tokenObj = resultObj["createIosPurchaseToken"]
        // The token is only read when the result is an object and the token is not JSON null
        val token = tokenObj?.takeIf { it.isJsonObject }?.asJsonObject?.get("token")?.takeIf { !it.isJsonNull }?.asString
        // Each way of lacking a token yields copyWithData(null), never copyWithoutData.
        return response.copyWithData(token)
    }


    suspend fun createMembershipOrder(data: Map<String, Any>): GraphqlResponse<MembershipCheckout> {
        val response = RestfulManager.request(
            "PaymentService",
            "createMembershipOrder",
            data,
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        // This method, and the order-status, promotion, receipt and auto-renewal calls that follow
        // the same shape, has no guard on the field. So an absent key reaches the caller as
        // copyWithData(null).
        val result = obj["createMembershipOrder"]
        val dataEntry = GsonUtil.gson.fromJson(result, MembershipCheckout::class.java)
        return response.copyWithData(dataEntry)
    }


    /**
     * The operation name "membershipOrderStatus" differs from this method's name, and the same
     * string is the response field read below.
     */
    suspend fun getMembershipOrderStatus(data: Map<String, Any>): GraphqlResponse<MembershipOrderStatus> {
        val response = RestfulManager.request(
            "PaymentService",
            "membershipOrderStatus",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["membershipOrderStatus"]
        val dataEntry = GsonUtil.gson.fromJson(result, MembershipOrderStatus::class.java)
        return response.copyWithData(dataEntry)
    }


    suspend fun applyMembershipPromotion(data: Map<String, Any>): GraphqlResponse<MembershipProduct> {
        val response = RestfulManager.request(
            "PaymentService",
            "applyMembershipPromotion",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["applyMembershipPromotion"]
        val dataEntry = GsonUtil.gson.fromJson(result, MembershipProduct::class.java)
        return response.copyWithData(dataEntry)
    }


    suspend fun getRechargeProducts(data: Map<String, Any>): GraphqlResponse<List<RechargeProduct>> {
        val response = RestfulManager.request(
            "PaymentService",
            "getRechargeProducts",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        // getAsJsonArray gives null when the key is absent, which leads to copyWithoutData. A
        // present value that is not an array, JSON null included, fails the cast and throws.
        val result = obj.getAsJsonArray("rechargeProducts") ?: return response.copyWithoutData()
        // The anonymous TypeToken keeps the List element type that the class literal loses.
        // Without it, Gson would build generic maps instead of RechargeProduct objects.
        val type = object : TypeToken<List<RechargeProduct>>() {}.type
        val dataEntry = GsonUtil.gson.fromJson<List<RechargeProduct>>(result, type)
        return response.copyWithData(dataEntry)
    }


    suspend fun createPixelRechargeOrder(data: Map<String, Any>): GraphqlResponse<RechargeOrder> {
        val response = RestfulManager.request(
            "PaymentService",
            "createPixelRechargeOrder",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["createPixelRechargeOrder"] ?: return response.copyWithoutData()
        val dataEntry = GsonUtil.gson.fromJson(result, RechargeOrder::class.java)
        return response.copyWithData(dataEntry)
    }


    /**
     * Both order creation and status polling decode into RechargeOrder, so callers can treat the
     * two results alike.
     */
    suspend fun getPixelRechargeOrderStatus(data: Map<String, Any>): GraphqlResponse<RechargeOrder> {
        val response = RestfulManager.request(
            "PaymentService",
            "pixelRechargeOrderStatus",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["pixelRechargeOrderStatus"] ?: return response.copyWithoutData()
        val dataEntry = GsonUtil.gson.fromJson(result, RechargeOrder::class.java)
        return response.copyWithData(dataEntry)
    }


    suspend fun verifyAppleReceipt(data: Map<String, Any>): GraphqlResponse<ProductSale> {
        val response = RestfulManager.request(
            "PaymentService",
            "verifyAppleReceipt",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        // The field read is "verifyIosPurchase", not the operation name "verifyAppleReceipt".
        val result = obj["verifyIosPurchase"]
        val dataEntry = GsonUtil.gson.fromJson(result, ProductSale::class.java)
        return response.copyWithData(dataEntry)
    }


    suspend fun verifyGoogleReceipt(data: Map<String, Any>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "PaymentService",
            "verifyGoogleReceipt",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["verifyAndroidPurchase"] ?: return response.copyWithoutData()
        // asBoolean accepts a JSON boolean and also a string, read as true only for "true" in any
        // case. A JSON null, object or array throws instead. For example,
        // {"verifyAndroidPurchase": true} gives true.
        val dataEntry = result.asBoolean
        return response.copyWithData(dataEntry)
    }


    suspend fun setMembershipAutoRenewal(data: Map<String, Any>): GraphqlResponse<AutoRenewalResult> {
        val response = RestfulManager.request(
            "PaymentService",
            "setMembershipAutoRenewal",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val result = obj["setMembershipAutoRenewal"]
        val dataEntry = GsonUtil.gson.fromJson(result, AutoRenewalResult::class.java)
        return response.copyWithData(dataEntry)
    }


    /**
     * Get wallet information
     */
    suspend fun getWalletInfo(data: Map<String, Any> = mapOf()): GraphqlResponse<JsonObject?> {
        val response = RestfulManager.request(
            "PaymentService",
            "getWalletInfo",
            data
        )
        val json = response.data ?: return response.copyWithoutData()
        val obj = JsonParser.parseString(json).asJsonObject
        val walletInfo = obj["walletInfo"]
        // Only an object value is passed on, as a raw JsonObject the caller reads itself. An
        // absent key, JSON null, primitive or array all become copyWithoutData, a stricter check
        // than the Gson-based methods make.
        return if (walletInfo != null && walletInfo.isJsonObject) {
            response.copyWithData(walletInfo.asJsonObject)
        } else {
            response.copyWithoutData()
        }
    }


}
