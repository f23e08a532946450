// Stand-in for the EngageLab push SDK (not served; no push service is reached): a message type the app's receiver is handed (never sent here).
package com.engagelab.privates.push.api;

public class CustomMessage {
}
