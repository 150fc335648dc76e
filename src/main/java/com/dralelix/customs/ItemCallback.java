/*
 * Single-method callback reporting a clicked item together with its position.
 */
package com.dralelix.customs;

public interface ItemCallback {
    public void onItemClicked( Object item, int pos );
}
