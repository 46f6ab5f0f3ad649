package com.valdanix.dms;

/**
 * Stand-in for the DMS topics: the command topic of a DAS node, which that node consumes.
 */
public class DmsTopics {

    public static String getTopicByDasNode(String dasNodeId) {
        return "das." + dasNodeId;
    }
}
