package org.renlerix.framework.base;

/**
 * The model side of a screen: where its data comes from.
 */
public interface BaseModel {
}
