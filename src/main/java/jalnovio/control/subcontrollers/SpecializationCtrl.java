package jalnovio.control.subcontrollers;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Specialization;
import jalnovio.model.SpecializationType;
import jalnovio.view.SpecializationView;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class SpecializationCtrl implements Initializable {

    @Override
    public void initialize(URL url, ResourceBundle rb) {}

    /**
     * Creates a specialization element.
     * @param id: name of the specialization.
     * @param entityParent : super element
     * @param elementType: SPECIALIZATION.
     * @param specializationType: specialization type.
     * @return the specialization.
     */
    public Specialization createSpecialization(String id, Element entityParent, ElementType elementType, SpecializationType specializationType) {

        return new Specialization(id, elementType, specializationType, entityParent);

    }

    /**
     * Creates the view of the specialization.
     * @param indicator: element to create its view.
     * @return  the view of the specialization.
     */
    public SpecializationView createView(Specialization indicator){

        return new SpecializationView(indicator);

    }

    /**
     * Enables or disables the pane passed as parameter depending on the value passed as parameter.
     * @param titledPane: pane to enable or disable.
     * @param value: "true" or "false".
     */
    public void switchTitledPanel(TitledPane titledPane, boolean value){

        titledPane.setDisable(value);
    }

    /**
     * Enables/disables the control depending on the parameter "value".
     * @param controlsLabel: TextField labels.
     * @param controlsTextField: parent and child TextField.
     * @param controlsButton: specialization buttons.
     * @param value: "true" or "false".
     */
    public void switchControls(Map controlsLabel, Map controlsTextField, Map controlsButton, boolean value){

        // Keys must be Label, TextField and Button respectively, or the casts throw
        // ClassCastException.
        controlsLabel.keySet().forEach((control) -> {
            ((Label) control).setDisable(value);
        });

        controlsTextField.keySet().forEach((control) -> {
            ((TextField) control).setDisable(value);
        });

        controlsButton.keySet().forEach((control) -> {
            ((Button) control).setDisable(value);
        });
    }

    /**
     * Checks the partial or total and disjoint or overlapping selection.
     * @param partialCheckBox: partial specialization CheckBox.
     * @param totalCheckBox: total CheckBox.
     * @param disjointCheckBox: disjoint CheckBox.
     * @param overlappingCheckBox : overlapping Checkbox.
     * @return "true" if the selection is correct; "false" if the selection is wrong.
     */
    public boolean isCorrectSelection(CheckBox partialCheckBox, CheckBox totalCheckBox, CheckBox disjointCheckBox, CheckBox overlappingCheckBox) {

            // At least one box of each pair must be checked. Both boxes of a pair checked also
            // passes, and getType then resolves the choice.
            if ((partialCheckBox.selectedProperty().getValue()|| totalCheckBox.selectedProperty().getValue())&&
                (disjointCheckBox.selectedProperty().getValue() || overlappingCheckBox.selectedProperty().getValue())) { return true;}

        return false;
    }

    /**
     * Inserts the selected element name into the parent TextField, if it is enabled.
     * @param entityParent: TextField to insert the name.
     * @param selectedElement: selected element name.
     */
    public void setParentEntity(TextField entityParent, String selectedElement){

        // A disabled field keeps its current text.
        if (!entityParent.isDisabled()){ entityParent.setText(selectedElement);}
    }

    /**
     * Reads the specialization type selected in the menu.
     * @param partialCheckBox: partial CheckBox.
     * @param disjointCheckBox: disjoint CheckBox.
     * @return type of specialization selected.
     */
    public SpecializationType getType(CheckBox partialCheckBox, CheckBox disjointCheckBox){

        // Only partial and disjoint are read. Unchecked partial means total and unchecked disjoint
        // means overlapping, even when the other box is unchecked too. Call isCorrectSelection
        // first. Example: partial and total both checked gives a partial type.
        if (partialCheckBox.selectedProperty().getValue()){

            if (disjointCheckBox.selectedProperty().getValue()){

                    return SpecializationType.PARTIAL_DISJOINT;
            }
                return SpecializationType.PARTIAL_OVERLAPPING;

        }else {

            if (disjointCheckBox.selectedProperty().getValue()) {

                return SpecializationType.TOTAL_DISJOINT;
            }
            return SpecializationType.TOTAL_OVERLAPPING;

        }
    }

    /**
     * Checks the entities are not empty.
     * @param entityParent: parent entity.
     * @param entityChild: child entity.
     * @return "true" if both TextFields are full; "false" if any TextField is empty.
     */
    public boolean isCorrect(String entityParent, String entityChild){

        // Whitespace counts as filled, and a null argument throws NullPointerException.
        if (!entityParent.equals("") && !entityChild.equals("")){ return true;}

        return false;

    }

    /**
     * Deselects the CheckBoxes and empties the TextFields.
     * @param checkBox: configuration CheckBoxes.
     * @param textFields: configuration TextFields.
     */
    public void resetData(Map checkBox, Map textFields){

        checkBox.keySet().forEach((control) -> {
            ((CheckBox) control).selectedProperty().set(false);
        });

        textFields.keySet().forEach((control) -> {
            ((TextField) control).setText("");
        });
    }
}
