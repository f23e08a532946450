package com.app.mobile.pages.quest.detail

/** 时间窗三段式 — 不到 / 区间内 / 已过；UNKNOWN 用于时间点缺失或解析失败。 */
enum class QuestTimeWindowPhase { BEFORE, DURING, AFTER, UNKNOWN }
