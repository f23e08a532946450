package com.tordenix.rum.android.sdk.session;

import com.tordenix.rum.android.sdk.context.TargetTracker;

/**
 * Session ID, View ID 보관 및 변경 지점.
 * View 단위 샘플링 여부도 함께 보관.
 */
public class SessionHolder {

    // 현재 Session ID
    public volatile static String sessionId;
    // 현재 View ID
    public volatile static String viewId;
    // Session과 View를 하나의 트랜잭션으로 적용하기 위한 대기 플래그
    public static boolean viewPending = false;
    /**
     * Both pending flags are plain fields. They are only read and written while holding
     * TargetTracker.LOCK, which provides their visibility.
     */
    public static boolean sessionPending = false;
    // View 샘플링 여부
    public static boolean enabled = true;

    /**
     * Singleton
     *
     * @return SessionHolder 인스턴스
     */
    public static SessionHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * SessionId 불러오기
     *
     * @return sessionId
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * ViewId 불러오기
     *
     * @return viewId
     */
    public static String getViewId() {
        return viewId;
    }

    /**
     * View 샘플링 여부 불러오기
     *
     * @return true, false
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Starts a new Session. Clears previous session.
     * Session과 View를 한 번에 적용.
     *
     * @param sessionId RUM Session 식별번호
     * @param viewId    RUM Session 내 View 식별번호
     */
    public static void startSession(String sessionId, String viewId) {
        // Holding TargetTracker.LOCK makes the id pair, the pending flags and setTarget change
        // together with respect to setSessionId and setViewId.
        synchronized (TargetTracker.LOCK) {
            TargetTracker.recordTap();
            // 내부적으로 가진 Session/View id 초기화
            SessionHolder.sessionId = sessionId;
            SessionHolder.viewId = viewId;
            // Clearing both flags drops any half-set pair, so a later setViewId or setSessionId
            // waits again instead of pairing with these ids.
            viewPending = false;
            sessionPending = false;
            // Session, View 방출
            TargetTracker.setTarget(sessionId, viewId);
        }
    }

    /**
     * SessionId 설정.
     * ViewId이 이미 있다면 동시에 적용, 아니라면 다음을 기다림.
     * 비어 있는 SessionId이면 Session, View 함께 null 처리.
     *
     * @param sessionId 설정할 SessionId
     */
    public static void setSessionId(String sessionId) {
        synchronized (TargetTracker.LOCK) {
            TargetTracker.recordTap();
            SessionHolder.sessionId = sessionId;
            // This flag stays true only on the waiting branch; both other branches reset it.
            sessionPending = true;
            // A null or empty id clears the target for both ids, but the stored viewId field is
            // kept as it was.
            if (sessionId == null || sessionId.isEmpty()) {
                TargetTracker.setTarget(null, null);
                viewPending = false;
                sessionPending = false;
            } else if (viewPending) {
                // Session + View 같이 적용
                TargetTracker.setTarget(sessionId, viewId);
                viewPending = false;
                sessionPending = false;
            } else {
                // 외부 View이 있을 때까지 대기
                TargetTracker.pause();
            }
        }
    }

    /**
     * ViewId 설정.
     * SessionId이 이미 있다면 동시에 적용, 아니라면 다음을 기다림.
     *
     * @param viewId 설정할 viewId
     */
    public static void setViewId(String viewId) {
        synchronized (TargetTracker.LOCK) {
            TargetTracker.recordTap();
            SessionHolder.viewId = viewId;
            viewPending = true;
            // Unlike setSessionId, a null or empty viewId gets no special handling and is paired
            // as given.
            if (sessionPending) {
                // Session + View 같이 적용
                TargetTracker.setTarget(sessionId, viewId);
                viewPending = false;
                sessionPending = false;
            } else {
                // 외부 Session이 있을 때까지 대기
                TargetTracker.pause();
            }
        }
    }

    /**
     * 현재 Session과 일치하면 Session 종료.
     *
     * @param id RUM SessionId
     */
    public static void endSession(String id) {
        // A null id never matches. startSession enters the same monitor again, which Java allows,
        // so the clear happens in one locked step.
        synchronized (TargetTracker.LOCK) {
            // Session ID 일치 확인
            if (id != null && id.equals(SessionHolder.sessionId)) {
                // sessionId, viewId 비우고 null 처리
                startSession(null, null);
            }
        }
    }

    /**
     * View 샘플링 여부 설정
     *
     * @param enabled true, false
     */
    public static void setEnabled(boolean enabled) {
        SessionHolder.enabled = enabled;
    }

    /**
     * InstanceHolder
     */
    public static class InstanceHolder {
        /**
         * All state is static, so this instance carries no data of its own.
         */
        public static final SessionHolder instance = new SessionHolder();

        public static SessionHolder getInstance() {
            return InstanceHolder.instance;
        }
    }
}
