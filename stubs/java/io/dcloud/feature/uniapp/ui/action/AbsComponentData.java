package io.dcloud.feature.uniapp.ui.action;

/**
 * Stand-in for the uni-app runtime's component data (attributes and styles from the page).
 */
public class AbsComponentData {
}
