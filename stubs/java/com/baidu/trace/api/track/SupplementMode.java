package com.baidu.trace.api.track;

/**
 * Stand-in for the Baidu trace SDK (not served): how gaps in a track are filled (a setting here).
 */
public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
