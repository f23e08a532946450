// Stand-in for the kk.taurus PlayerBase library (not served): the covers added to a player, in the order added.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private Runnable onChange;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    @Override
    public void addReceiver(String key, BaseCover receiver) {
        BaseCover old = receivers.put(key, receiver);
        if (old != null) {
            old.unbind();
        }
        receiver.setGroupValue(groupValue);
        changed();
    }

    @Override
    public void clearReceivers() {
        for (BaseCover receiver : receivers.values()) {
            receiver.unbind();
        }
        receivers.clear();
        changed();
    }

    @Override
    public List<BaseCover> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    /** The container showing this group re-lays its covers when the group changes. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
