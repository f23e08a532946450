/*
 * Holds one dialogue entry: a MessageBean payload plus sender, receiver, avatar and push fields,
 * serializable as a whole.
 */
package com.velsavik.sdk.models.message

import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.models.url.Avatar
import java.io.Serializable

data class Dialogue(private val id:Long = 0, var sendId:String? = null, var message:MessageBean? = null, val dialogueId:Long = 0, val json:Int = 0, var createdTime:Long = 0, var recId:String? = null,
                    val type: Int = 0,var clientCode:String? = null, val avatar: Avatar? = null,val nickName:String? = null,var push:Int = 0):DataItem,
    Serializable {
    /**
     * id is private, so DataItem sees it only as this decimal string; an id of 42 gives "42".
     */
    override fun getId(): String {
        return id.toString()
    }
}
