package com.SeltaVel.ullah;

/**
 *
 * Item for listview. This can be a section or row and can be
 * group item or profile item.
 *
 * Indicate with the boolean value.
 *
 */
public interface Item {
    /**
     * True when the item is a section header, false when it is a row.
     */
    boolean isSection();
}
