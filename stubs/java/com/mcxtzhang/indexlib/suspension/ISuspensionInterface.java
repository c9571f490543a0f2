/*
 * Stand-in for the index-bar library's section item (com.mcxtzhang.indexlib, not served by the
 * registry): an item that belongs to a titled section.
 */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
