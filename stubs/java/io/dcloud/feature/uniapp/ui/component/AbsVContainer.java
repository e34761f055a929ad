package io.dcloud.feature.uniapp.ui.component;

/**
 * Stand-in for the uni-app runtime's parent container of a component.
 */
public class AbsVContainer {
}
