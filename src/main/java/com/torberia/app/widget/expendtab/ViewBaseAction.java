/*
 * Contract for filter panels that the host can show and hide.
 */
package com.torberia.app.widget.expendtab;

public interface ViewBaseAction {
    public void show();
    public void hide();
}
