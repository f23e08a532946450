/*
 * Parses JSON with a plain Gson into the older REST wrappers and checks where each puts its
 * fields. ListResult takes its list from items and falls back to data. ResponseResult keeps data
 * as Gson's raw structure. DataResponse carries a typed payload. ApiResponse's factories set its
 * state flags.
 */
package com.velsavik.core.rest

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsavik.sdk.models.ListResult
import com.velsavik.sdk.models.ResponseResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The older REST layer reads its answers through Gson (RestManager's converter) into these
 * wrappers; the screens rely on where the list and the status are found.
 */
class RestResponseWrappingTest {

    /**
     * With a default for every parameter, Kotlin also generates a no-argument constructor for this
     * class.
     */
    private data class Item(val id: String? = null)

    private val gson = Gson()
    /**
     * The anonymous TypeToken subclass keeps the type argument Item, so Gson builds Item objects
     * instead of maps.
     */
    private val listType = object : TypeToken<ListResult<Item>>() {}.type

    @Test
    fun listResultReadsItemsWhenPresentElseData() {
        // With both keys present, items wins and the "z" entry under data is ignored.
        val withItems: ListResult<Item> = gson.fromJson(
            """{"status":"200","items":[{"id":"a"},{"id":"b"}],"data":[{"id":"z"}]}""", listType)
        assertEquals(listOf("a", "b"), withItems.items.map { it.id })

        val withData: ListResult<Item> = gson.fromJson(
            """{"status":"200","message":"ok","data":[{"id":"z"}]}""", listType)
        assertEquals(listOf("z"), withData.items.map { it.id })
        assertEquals("200", withData.status)
        assertEquals("ok", withData.message)

        // With neither list key present, items stays null rather than becoming an empty list.
        val empty: ListResult<Item> = gson.fromJson("""{"status":"500"}""", listType)
        assertNull(empty.items)
    }

    @Test
    fun responseResultKeepsStatusMessageAndRawData() {
        val result = gson.fromJson("""{"status":"200","message":"done","data":{"k":1}}""", ResponseResult::class.java)
        assertEquals("200", result.status)
        assertEquals("done", result.message)
        // A JSON object under data comes back as a Map, not as a typed model.
        assertTrue(result.data is Map<*, *>)
    }

    @Test
    fun dataResponseCarriesTypedPayloadAndStatus() {
        val type = object : TypeToken<DataResponse<List<String>>>() {}.type
        val response: DataResponse<List<String>> =
            gson.fromJson("""{"status":"200","message":"m","data":["x","y"]}""", type)
        assertEquals("200", response.status)
        assertEquals("m", response.message)
        assertEquals(listOf("x", "y"), response.data)

        // A status on its own leaves data null.
        val noPayload: DataResponse<List<String>> = gson.fromJson("""{"status":"403"}""", type)
        assertEquals("403", noPayload.status)
        assertNull(noPayload.data)
    }

    @Test
    fun apiResponseStates() {
        val ok = ApiResponse.success("v")
        assertTrue(ok.isSuccessState)
        assertEquals("v", ok.data)
        assertFalse(ok.isRequestInProgress)

        val failed = ApiResponse.error<String>("boom")
        assertTrue(failed.isErrorState)
        assertEquals("boom", failed.errorData)
        assertNull(failed.data)

        // Both loading factories report a request in progress.
        assertTrue(ApiResponse.loadingInitialPage<String>().isRequestInProgress)
        assertTrue(ApiResponse.loadingNextPage<String>().isRequestInProgress)
        assertTrue(ApiResponse.append(listOf(1)).isAppendState)
    }
}
