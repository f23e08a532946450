package com.app.mobile.services.api.services

/**
 * Constants are lowerCamelCase, so valueOf() needs that exact casing and "GETQUESTBYID" throws
 * IllegalArgumentException. Renaming a constant changes its name() text.
 */
enum class QuestServiceOperations {
    getDailyTaskPanel, // 每日任務面板
    getDailyTaskGoTarget, // 每日任務前往目標
    claimDailyTaskReward, // 領取每日任務獎勵
    getQuestById, // 透過 ID 獲取比賽資訊
    getQuestEntryList, // 比賽投稿列表
    getQuestMyEntryList, // 我在比賽中的投稿紀錄
    getQuestAwardEntryList, // 比賽獲獎投稿列表
    getQuestAwardPhotographerList, // 比賽獲獎攝影師列表
    getQuestOutstandingEntryList, // 比賽傑出投稿列表
    getQuestOutstandingPhotographerList, // 比賽傑出攝影師列表
    checkUserCanEnterQuest, // 檢查用戶是否可以參與比賽
    /**
     * Single and batch forms such as submitResourceToQuest and batchSubmitResourceToQuest are
     * distinct constants, each with its own name().
     */
    submitResourceToQuest, // 投稿到比賽
    batchSubmitResourceToQuest, // 批次投稿到比賽
    getQuestEntryWithdrawInfo, // 參賽退選資訊
    withdrawQuestEntry, // 參賽退選
    getQuestVoteRivalsInfo, // 取得投票對戰資訊
    submitQuestVote, // 提交投票
    likeQuestVoteItem, // 點讚投票項目
    unlikeQuestVoteItem, // 取消點讚投票項目
    reportQuestVoteItem, // 檢舉投票項目
    getQuestEntryVoteHistoryList, // 取得參賽投票紀錄
    getQuestEntryRevoteFee, // 取得參賽者反投費用
    requestQuestEntryRevote, // 申請參賽者反投
    /**
     * questAwardClaimItem and claimQuestAwardItem use the same words in a different order, and
     * they are different constants.
     */
    questAwardClaimItem, // 取得可領取獎勵
    claimQuestAwardItem, // 領取獎勵
    submitQuestAwardClaimFormItem, // 提交獎勵領取表單
    questInvitationPending, // 比賽邀稿 - 待處理邀請
    questInvitationDetail, // 比賽邀稿 - 邀請詳情
    questInvitationSummary, // 比賽邀稿 - 邀請摘要
    markQuestInvitationPopupShown, // 比賽邀稿 - 標記彈窗已顯示
    dismissQuestInvitation, // 比賽邀稿 - 婉拒單一邀請
    batchDismissQuestInvitations, // 比賽邀稿 - 批量婉拒
    batchAcceptQuestInvitations, // 比賽邀稿 - 批量接受
    getQuestRemoteConfig, // 遠程設定
    getRecommendations, // 比賽推薦列表
    getTopPlayers, // 比賽熱門用戶排行
    getWinningEntries, // 比賽得獎作品列表
    getUserEnteredQuestList, // 用戶參賽比賽列表
    getMyEnteredQuestList, // 我的參賽比賽列表
    getMyQuestEntryGroups, // 我的比賽投稿 — 比賽分組
    getMyQuestEntryItems, // 我的比賽投稿 — 投稿項目
    getUserPublicQuestEntryGroups, // 他人公開比賽投稿 — 比賽分組
    getUserPublicQuestEntryItems, // 他人公開比賽投稿 — 投稿項目
    getFilteredQuestList, // 篩選後比賽列表
    getResourceLatestQuest, // 資源最新比賽
    getResourceQuestEntryHistoryList, // 資源比賽歷史
    getUserQuestById, // 用戶比賽透過 ID 獲取比賽資訊
    getUserQuestRulesSettings, // 用戶比賽規則設定
    getUserQuestList, // 用戶比賽列表
    createUserQuest, // 建立用戶比賽
    publishUserQuest, // 發布用戶比賽
    deleteUserQuest, // 刪除用戶比賽
}
