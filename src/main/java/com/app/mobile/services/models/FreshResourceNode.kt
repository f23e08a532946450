/*
 * Models a displayed entry as either one resource or a folded photo group whose members are paged
 * with a cursor.
 */
package com.app.mobile.services.models

/**
 * 展示节点——Item / FoldGroup 二选一。
 *
 *  - Item：单个资源
 *  - FoldGroup：含 leader、折合数、members 及其分页游标
 */
sealed interface FreshResourceNode {
    data class Item(val resource: Resource) : FreshResourceNode

    /**
     * By default a group holds no members and reports no further pages.
     */
    data class FoldGroup(
        val groupId: String,
        val leader: Photo,
        val foldCount: Int = 0,
        val members: List<Photo> = emptyList(),
        val hasMoreMembers: Boolean = false,
        val membersCursor: String = "",
    ) : FreshResourceNode
}
