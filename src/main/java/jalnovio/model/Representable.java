/*
 * Lets a model element produce its own view object for drawing.
 */
package jalnovio.model;

import jalnovio.view.GeneralView;

public interface Representable {
    public GeneralView createView();
}
