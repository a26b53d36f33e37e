package com.welverex.dialogs;

/**
 * Some activity implements this interface to handle page remove event properly.
 */
public interface PageRemoveListener
{
    /**
     * Performs page removal.
     * @param pageId identifier of the page to remove.
     */
    void onPageRemoveRequested(long pageId);
}
