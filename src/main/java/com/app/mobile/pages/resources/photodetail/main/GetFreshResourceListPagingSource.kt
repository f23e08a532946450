package com.app.mobile.pages.resources.photodetail.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.models.FreshFoldMemberBatch
import com.app.mobile.services.models.FreshResourceNode
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.photoKey
import java.util.concurrent.CancellationException

/**
 * Pages the fresh resource list. A refresh emits the initial resources; each append resolves a
 * held step: either a list page fetched through `getFreshResourceList`, or the member window of a
 * fold group fetched through `getFreshFoldGroupMemberList`. Fetched nodes are expanded into rows
 * and de-duplicated against the photo keys already emitted by this source.
 *
 * The fetch calls default to `ResourceService`.
 */
internal class GetFreshResourceListPagingSource(
    private val initialResources: List<Resource>,
    private val apiParams: ResourceListFlowApiParams.GetFreshResourceList,
    private val pageInfo: ResourceListPageInfo?,
    /** Pending fold state to resume before continuing with the list cursor. */
    private val handoff: FreshFoldHandoff? = null,
    private val fetchListPage: suspend (Map<String, Any?>) -> GraphqlResponse<GraphQLPagedResult<FreshResourceNode>> =
        ResourceService::getFreshResourceList,
    private val fetchGroupMembers: suspend (Map<String, Any?>) -> GraphqlResponse<FreshFoldMemberBatch> =
        ResourceService::getFreshFoldGroupMemberList,
) : PagingSource<String, Resource>() {

    /** A pending fetch, held in memory under its next key. */
    private sealed interface Step {
        data class ListPage(val cursor: String) : Step
        data class FoldGroup(val tail: FreshFoldTail, val deferredItems: List<FreshResourceNode>, val listCursor: String?) : Step
    }

    private var lastKeyNumber = 0
    private val steps = HashMap<String, Step>()

    /**
     * Photo keys already emitted by this source, seeded with the initial resources. Duplicates are
     * dropped against it.
     */
    private val seen: MutableSet<String> = HashSet<String>().also { set -> initialResources.forEach { set.add(it.photoKey) } }

    /**
     * No refresh key is given, so a refresh always restarts from the initial resources; held steps
     * live only in this instance.
     */
    override fun getRefreshKey(state: PagingState<String, Resource>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Resource> = when (params) {
        is LoadParams.Refresh -> LoadResult.Page(
            data = initialResources,
            prevKey = pageInfo.refreshPrevKeyForPrepend(),
            nextKey = firstStep()?.keyOf(),
        )
        is LoadParams.Append -> append(params.key)
        is LoadParams.Prepend -> LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
    }

    /** The first deferred fetch: the handed-off fold's member chain, else the opening page's server cursor. */
    private fun firstStep(): Step? {
        val listCursor = pageInfo.refreshNextKeyForAppend()
        // A handoff takes precedence, and the list cursor rides along in the fold step so the list
        // resumes once the fold is drained.
        val tail = handoff ?: return listCursor?.let { Step.ListPage(it) }
        return Step.FoldGroup(tail.foldTail, tail.deferredItems, listCursor)
    }

    /**
     * Each call registers the step under a new key, so keys are never reused within this source
     * and calling this twice holds the step twice.
     */
    private fun Step.keyOf(): String =
        "fresh-${++lastKeyNumber}".also { steps[it] = this }

    private suspend fun append(key: String): LoadResult<String, Resource> {
        // An unknown key ends the pagination with an empty page.
        val step = steps[key] ?: return LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
        val result = try {
            when (step) {
                is Step.ListPage -> loadListPage(step)
                is Step.FoldGroup -> loadGroupMembers(step)
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown before the generic catch so coroutine cancellation
            // propagates instead of being reported as a load error.
            throw exception
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
        // The held step is consumed only once it produced a page; an error keeps it so a retry of
        // the same key re-runs this fetch.
        if (result is LoadResult.Page) steps.remove(key)
        return result
    }

    private suspend fun loadListPage(step: Step.ListPage): LoadResult<String, Resource> {
        val response = fetchListPage(apiParams.appendBody(step.cursor))
        if (!response.isSuccess) return response.toError()
        val payload = response.data
        // A successful response without data expands to no rows and no list cursor.
        val expansion = expandFreshNodes(payload?.items.orEmpty(), seen)
        // The list continues only when the server reports another page and gives a non-empty end
        // cursor; otherwise the list part ends.
        val nextListCursor = payload?.pageInfo
            ?.takeIf { it?.hasNextPage == true && it.endCursor.orEmpty().isNotEmpty() }
            ?.endCursor
        return LoadResult.Page(
            data = expansion.items,
            prevKey = null,
            nextKey = expansion.nextKeyAfter(nextListCursor),
        )
    }

    private suspend fun loadGroupMembers(step: Step.FoldGroup): LoadResult<String, Resource> {
        val response = fetchGroupMembers(apiParams.groupMembersBody(step.tail))
        val payload = response.data
        // A missing payload counts as a failure here, so the held step stays for a retry.
        if (!response.isSuccess || payload == null) return response.toError()
        val items = mutableListOf<Resource>()
        // Each member is stamped with the fold's group id before the duplicate check.
        payload.members.forEach { member ->
            addUnseen(items, member.copy(virtualGroupId = step.tail.groupId), seen)
        }
        // The member chain continues only with more members and a non-empty cursor; otherwise the
        // fold counts as complete.
        if (payload.hasMore && payload.nextCursor.isNotEmpty()) {
            // Only the resumed member cursor changes in the held step.
            val resumedTail = step.tail.copy(cursor = payload.nextCursor)
            // The resumed step gets a new key, and the key being loaded is removed once this page
            // returns.
            return LoadResult.Page(data = items, prevKey = null, nextKey = step.copy(tail = resumedTail).keyOf())
        }
        // Fold complete: expand the deferred nodes and continue with the list cursor.
        val expansion = expandFreshNodes(step.deferredItems, seen)
        // Member rows come before the deferred nodes' rows, keeping the fold ahead of the items
        // that followed it.
        return LoadResult.Page(data = items + expansion.items, prevKey = null, nextKey = expansion.nextKeyAfter(step.listCursor))
    }

    /** The follow-up key after a response's fold tail + expansion, falling back to the list cursor. */
    private fun FreshExpansion.nextKeyAfter(listCursor: String?): String? =
        foldTail?.let { Step.FoldGroup(it, deferredItems, listCursor).keyOf() }
            ?: listCursor?.let { Step.ListPage(it).keyOf() }

    private fun GraphqlResponse<*>.toError(): LoadResult<String, Resource> =
        LoadResult.Error(throwable ?: IllegalStateException(errorMessage.ifEmpty { "load failed" }))
}
