package org.renlerix.framework.base;

/**
 * The view side of a screen, which a presenter drives.
 */
public interface BaseView {

    /**
     * Receives the error text a presenter wants shown.
     */
    void showError(String errorMsg);
}
