/*
 * A read-only node of the pay channel tree, filled from the server's JSON, with every field kept
 * as text. It is Serializable, so a channel, children included, can be passed in a Bundle.
 */
package com.galneza.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A pay channel of the server's list; a group or a carrier card holds its choices in children.
 */
public class PayChannel implements Serializable {

    private String id;
    private String name;
    private String type;
    private String subType;
    private String status;
    private String channelCode;
    private String payParam;
    /**
     * Null when the JSON has no children; a leaf is not guaranteed an empty list.
     */
    private List<PayChannel> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getStatus() {
        return status;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPayParam() {
        return payParam;
    }

    public List<PayChannel> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Adapters that show items through toString, as ArrayAdapter does, display the name; it
        // may be null.
        return name;
    }
}
