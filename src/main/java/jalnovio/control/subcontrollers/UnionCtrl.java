package jalnovio.control.subcontrollers;

import jalnovio.model.Union;
import jalnovio.view.UnionView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

public class UnionCtrl implements Initializable {

    private UnionView view;

    @Override
    public void initialize(URL url, ResourceBundle rb) {}

    /**
     * Creates the view of the parameter.
     * @param union: union to create the view
     * @return the view created.
     */
    public UnionView createView(Union union){

        view = new UnionView(union);

        return view;
    }

    /**
     * Creates the view of a reflexive union.
     * @param union: union to create the view
     * @param cardinality : cardinality shown on the union
     * @param order : order of the union
     * @return the view
     */
    public UnionView createViewReflexive(Union union, String cardinality, String order){

        // Reflexive unions also carry the cardinality and order labels shown on the union.
        view = new UnionView(union, cardinality, order);

        return view;
    }

    /**
     * Returns the view
     * @return view
     */
    public UnionView getView(){

        // Returns the view that a createView method made last.
        return view;
    }
}
