/*
 * Helper for the edit and remove panel: enables or disables its pane and controls, and copies the
 * element selected on the diagram into the target field. Controls come as Maps whose keys are the
 * controls, and value true disables them while false enables them.
 */
package jalnovio.control.subcontrollers;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class EditionCtrl implements Initializable
{

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    
    public void switchTitledPanel(TitledPane titledPane,boolean value)
    {
        titledPane.setDisable(value);
    }
    /**
     * Toggles labels, text fields, text areas and buttons; each map must be non-null and hold keys
     * of its named type.
     */
    public void switchEditionRemoveControls(Map controlsLabel, Map controlsTextField,Map controlsTextArea,Map controlsButton,boolean value)
    {
        controlsLabel.keySet().forEach((Object control) -> {
            ((Label)control).setDisable(value);
        });
        
        controlsTextField.keySet().forEach((Object control) -> {
            ((TextField)control).setDisable(value);
        });
        
       controlsTextArea.keySet().forEach((Object control) -> {
            ((TextArea)control).setDisable(value);
        });
        
        controlsButton.keySet().forEach((Object control) -> {
            ((Button)control).setDisable(value);
        });
        
    }
    
    /**
     * Touches only labels and text fields, leaving any text areas and buttons in their current
     * state.
     */
    public void switchRemoveControls(Map controlsLabel, Map controlsTextField,boolean value)
    {
        controlsLabel.keySet().forEach((Object control) -> {
            ((Label)control).setDisable(value);
        });
        
        controlsTextField.keySet().forEach((Object control) -> {
            ((TextField)control).setDisable(value);
        });
        
    }
    
    /**
     * Fills the field only while it is enabled and the edit or the remove box is ticked; with
     * neither ticked, a selection on the diagram changes nothing.
     */
    public void setEditionSelect(TextField nodeSelectEditionTextField,CheckBox editCheckBox,CheckBox removeCheckBox,String selectedElement)
    {
        if(nodeSelectEditionTextField.isDisabled() == false && (editCheckBox.selectedProperty().get() == true || removeCheckBox.selectedProperty().get() == true))
        {
            nodeSelectEditionTextField.setText(selectedElement);
        }
    }

}
