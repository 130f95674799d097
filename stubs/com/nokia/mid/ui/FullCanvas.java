/*
 * Stand-in for FullCanvas of Nokia's UI API, which no registry serves: a Canvas that turns on
 * full-screen mode, nothing more. The game's canvases extend it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
