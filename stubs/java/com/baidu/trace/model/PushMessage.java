package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK (not served): a message the server pushes (none here).
 */
public class PushMessage {
}
