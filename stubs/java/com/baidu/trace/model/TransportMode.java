package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK (not served): the travel mode map matching assumes.
 */
public enum TransportMode {
    driving, riding, walking
}
