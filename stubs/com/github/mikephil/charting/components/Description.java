// Stand-in for MPAndroidChart (not served): small working replacement. The chart's description text.
package com.github.mikephil.charting.components;

/**
 * The chart's description text. The app only switches it off, so no text is drawn.
 */
public class Description extends ComponentBase {
}
