/*
 * Holds one process-wide pause flag that any code can read or write.
 */
package com.garrilix.walk.home.view

/** The home page's step view: it stands still while isPaused (a page is shown over it). */
class NewHomeStepView {
    companion object {
        var isPaused = false
    }
}
