// Stand-in for the JPush SDK (not served; no push service is reached): a message type the app's receiver is handed (never filled here).
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
