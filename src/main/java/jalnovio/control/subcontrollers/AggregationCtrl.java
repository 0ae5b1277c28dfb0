/*
 * Helper for the aggregation form: builds Aggregation model objects and their views, and works on
 * the form's controls, which the caller passes in. Controls arrive as Maps whose keys are the
 * controls, and the values are never read. switchControls and switchTitledPane enable or disable
 * the form. isCorrect reports whether every text field is filled and every choice box set, and
 * resetData clears the form. setEntities fills the two entity fields from the element selected on
 * the diagram.
 */
package jalnovio.control.subcontrollers;

import jalnovio.model.Aggregation;
import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.view.AggregationView;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class AggregationCtrl implements Initializable
{
    /**
     * Text of an unfilled text field.
     */
    private static final String VACIO = "";
    
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    public Aggregation create(String name, ElementType elementType,Element elementA, Element elementB,String cardinalityA,String cardinalityB)
    {
        return new Aggregation(name, elementType, elementA, elementB, cardinalityA,cardinalityB);
    }
    
    public AggregationView createView(Aggregation aggregation)
    {
        return new AggregationView(aggregation);
    }
    
    public void switchTitledPane(TitledPane titledPane,boolean value)
    {
        titledPane.setDisable(value);
    }
    
    /**
     * Disables the controls when value is true and enables them when false. Each map must be
     * non-null and hold only keys of its named control type, or the cast throws
     * ClassCastException.
     */
    public void switchControls(Map controlsLabel, Map controlsTextField,Map controlsChoiceBox,Map controlsCheckBox,Map controlsButton,boolean value)
    {
        controlsLabel.keySet().forEach((Object control) -> {
            ((Label)control).setDisable(value);
        });
        
        controlsTextField.keySet().forEach((Object control) -> {
            ((TextField)control).setDisable(value);
        });
        
        controlsChoiceBox.keySet().forEach((Object control) -> {
            ((ChoiceBox)control).setDisable(value);
        });
        
        controlsCheckBox.keySet().forEach((Object control) -> {
            ((CheckBox)control).setDisable(value);
        });
        
        controlsButton.keySet().forEach((Object control) -> {
            ((Button)control).setDisable(value);
        });
    }
    
    /**
     * Returns false at the first empty text field or unset choice box and true otherwise, so two
     * empty maps give true. A text of a single space counts as filled.
     */
    public boolean isCorrect(Map controlsTextField,Map controlsChoiceBox)
    {

       Iterator entries = controlsTextField.entrySet().iterator();
       while(entries.hasNext()){
            Map.Entry entry = (Map.Entry)entries.next();
            TextField tf = (TextField) entry.getKey();
            if(tf.getText().equals(VACIO))
            {
                return false;
            }	
       }

        entries = controlsChoiceBox.entrySet().iterator();
        while(entries.hasNext()){
            Map.Entry entry = (Map.Entry)entries.next();
            ChoiceBox cb = (ChoiceBox) entry.getKey();
            if(cb.getValue()== null)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Empties every text field, unsets every choice box and unchecks every check box, with no
     * early exit.
     */
    public void resetData(Map controlsTextField,Map controlsChoiceBox,Map controlsCheckBox)
    {
        controlsTextField.keySet().forEach((Object control) -> {
            ((TextField)control).clear();
        });
        controlsChoiceBox.keySet().forEach((Object control) -> {
            ((ChoiceBox)control).setValue(null);
        });
        controlsCheckBox.keySet().forEach((Object control) -> {
            ((CheckBox)control).selectedProperty().setValue(false);
        });
    }
    
    /**
     * Acts only while both entity fields are enabled and the create box is ticked. The first
     * selection fills field A; once A holds text, every later selection overwrites B. Example:
     * selecting X, then Y, then Z leaves A = X and B = Z.
     */
    public void setEntities(TextField aggregatedEntityATextField, TextField aggregatedEntityBTextField,CheckBox createAggregationCheckBox,String selectedElement)
    {
        if(aggregatedEntityATextField.isDisabled() == false && aggregatedEntityBTextField.isDisabled() == false && createAggregationCheckBox.selectedProperty().getValue() == true)
        {
            if(aggregatedEntityATextField.getText().equals(VACIO))
            {
                aggregatedEntityATextField.setText(selectedElement);
            }
            else
            {
                aggregatedEntityBTextField.setText(selectedElement);
            }
        }

    }
    
    /**
     * Each box gets its own list of the two choices "1" and "n", so the two selections are
     * independent.
     */
    public void configureCardinalityChoiceBox(ChoiceBox aggregatedAcardChoiceBox,ChoiceBox aggregatedBcardChoiceBox)
    {
        aggregatedAcardChoiceBox.setItems(FXCollections.observableArrayList("1","n"));
        aggregatedBcardChoiceBox.setItems(FXCollections.observableArrayList("1","n"));
    }

}
