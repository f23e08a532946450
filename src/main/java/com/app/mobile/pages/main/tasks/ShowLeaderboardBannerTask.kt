/*
 * For a logged-in user, fetches the leaderboard banner. Unless its eligibility is NOT_ENTERED, it
 * then fetches the rank notification and asks the view model to show it, once per notification.
 * Every failed request, null data or skip condition calls next directly; otherwise next is handed
 * to the dialog request.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.pages.main.MainTabBarTask
import com.app.mobile.pages.main.MainViewModel
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.leaderboard.LeaderboardBannerPrefs
import com.app.mobile.services.models.LeaderboardNotify
import com.app.mobile.services.usercenter.Account

class ShowLeaderboardBannerTask(
    private val viewModel: MainViewModel
) : MainTabBarTask {

    override suspend fun execute(next: () -> Unit) {
        if (!Account.isLogin()) {
            next()
            return
        }
        val bannerResp = ResourceService.getLeaderboardBannerList(emptyMap())
        val banner = bannerResp.data
        if (bannerResp.isSuccess() && banner != null) {
            if (banner.eligibility == "NOT_ENTERED") {
                next()
                return
            }
            requestLeaderboardNotify(next)
            return
        }
        next()
    }

    /// 拉取排行榜通知，成功后交由 showOnRank 处理。
    private suspend fun requestLeaderboardNotify(next: () -> Unit) {
        val notifyResp = ResourceService.getLeaderboardNotify(emptyMap())
        val notify = notifyResp.data
        if (!notifyResp.isSuccess() || notify == null) {
            next()
            return
        }
        showOnRank(notify, next)
    }

    /// 同一条通知只弹出一次：已展示过则直接继续，否则先记录再弹窗。
    private suspend fun showOnRank(notify: LeaderboardNotify, next: () -> Unit) {
        if (LeaderboardBannerPrefs.isAlreadyShown(notify)) {
            next()
            return
        }
        // The notification is marked before the dialog is requested, so it counts as shown even if
        // the dialog never appears.
        LeaderboardBannerPrefs.markShown(notify)
        viewModel.requestLeaderboardOnRankDialog(notify, next)
    }
}
