package jalnovio.control.subcontrollers;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Relation;
import jalnovio.view.RelationView;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class RelationCtrl implements Initializable {

    /**
     * Text of an unfilled TextField. setEntity and isCorrect compare against it to find the free
     * or missing fields. Text made only of spaces does not match it, so it counts as filled.
     */
    private final static String VACIO = "";

    @Override
    public void initialize(URL url, ResourceBundle rb) {}

    /**
     * Checks whether one entity is associated to the other.
     * Depending on the result, creates a weak or strong relation.
     * @param name: name of the relation.
     * @param elementA: entity A.
     * @param elementB: entity B.
     * @param cardinalityA: cardinality with respect to the entity A.
     * @param cardinalityB: cardinality with respect to the entity B.
     * @param reflexive: equals true if this relation is reflexive.
     * @return the relation created.
     */
    public Relation create(String name, Element elementA, Element elementB, String cardinalityA, String cardinalityB, boolean reflexive){

        Relation relation;

        // The relation is weak when either element's associated entity is the other one. Both
        // directions are tested, so the order of A and B does not change the result. The null
        // checks cover elements that have no associated entity.
        if ((elementA.getAssociatedEntity() != null && elementA.getAssociatedEntity().equals(elementB))
                || (elementB.getAssociatedEntity() != null && elementB.getAssociatedEntity().equals(elementA))) {

                //WEAK RELATION
            relation = new Relation(name, ElementType.BINARY_WEAK_RELATION, elementA, elementB, cardinalityA, cardinalityB, reflexive);

        }else{
                //STRONG RELATION
            relation = new Relation(name, ElementType.BINARY_STRONG_RELATION, elementA, elementB, cardinalityA, cardinalityB, reflexive);
        }
        return relation;
    }

    /**
     * Creates a tertiary relation.
     * @param name: name of the relation.
     * @param elementA: entity A.
     * @param elementB: entity B.
     * @param elementC: entity C.
     * @param cardinalityA: cardinality with respect to entity A.
     * @param cardinalityB: cardinality with respect to entity B.
     * @param cardinalityC: cardinality with respect to entity C.
     * @return the relation created.
     */
    public Relation create(String name, Element elementA, Element elementB, Element elementC, String cardinalityA, String cardinalityB, String cardinalityC){

        // A tertiary relation takes no reflexive flag and is never checked for weak or strong.
        return new Relation(name, ElementType.TERTIARY_RELATION, elementA, elementB, elementC, cardinalityA, cardinalityB, cardinalityC);
    }

    /**
     * Creates the view of the element passed as parameter.
     * @param relation: element to create its view.
     * @return the view created.
     */
    public RelationView createView(Relation relation){

        return new RelationView(relation);
    }

    /**
     * Enables or disables the pane passed as parameter depending on the value passed as parameter.
     * @param titledPane: pane to enable or disable.
     * @param value: true or false.
     */
    public void switchTitledPanel(TitledPane titledPane, boolean value){

        // Passing true disables the pane and false enables it.
        titledPane.setDisable(value);
    }

    /**
     * Enables/disables the control depending on the parameter "value".
     * @param controlsBinaryLabel: binary cardinality labels.
     * @param controlsBinaryTextField: entity A and B TextFields.
     * @param controlsBinaryChoiceBox: binary cardinality restriction ChoiceBox.
     * @param controlsRestrictionCheckBox: module CheckBoxes.
     * @param controlsBinaryButton: binary cardinality buttons.
     * @param value: true or false.
     */
    public void switchBinaryControls(Map controlsBinaryLabel, Map controlsBinaryTextField, Map controlsBinaryChoiceBox, Map controlsRestrictionCheckBox, Map controlsBinaryButton, boolean value){

        // Only the map keys are used and the values are ignored. Every key must be a Control or
        // the cast throws ClassCastException. An empty map does nothing, and a null map throws,
        // unlike the reset methods below.
        controlsBinaryLabel.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsBinaryTextField.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsBinaryChoiceBox.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsRestrictionCheckBox.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsBinaryButton.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
    }

    /**
     * Enables/disables the control depending on the parameter "value".
     * @param controlsTertiaryLabel: tertiary cardinality labels.
     * @param controlsTertiaryTextField: entity C TextField.
     * @param controlsTertiaryRestrictionCheckBox: tertiary cardinality restriction CheckBox.
     * @param controlsTertiaryChoiceBox: tertiary cardinality restriction ChoiceBox.
     * @param value: true or false.
     */
    public void switchTertiaryControls(Map controlsTertiaryLabel, Map controlsTertiaryTextField, Map controlsTertiaryRestrictionCheckBox, Map controlsTertiaryChoiceBox, boolean value){

        controlsTertiaryLabel.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsTertiaryTextField.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsTertiaryRestrictionCheckBox.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
        controlsTertiaryChoiceBox.keySet().forEach((control) -> {
            ((Control) control).setDisable(value);
        });
    }

    /**
     * Clears the content of the TextFields of the Maps passed as parameter.
     * @param controlsTextField: TextField list to empty.
     */
    public void resetTextFields(Map controlsTextField){

        // A null map is skipped here, while resetOptions needs all four maps to be non-null.
        if (controlsTextField != null){

            for (Object control: controlsTextField.keySet()){ ((TextField) control).clear();}
        }
    }

    /**
     * Removes the value of the ChoiceBox of the Map passed as parameter.
     * @param controlsChoiceBox: ChoiceBox list to empty.
     */
    public void resetChoiceBox(Map controlsChoiceBox){

        if (controlsChoiceBox != null){

            // Clears only the selection and keeps the items, so isCorrect then sees null and
            // reports the box as unfilled.
            for (Object control: controlsChoiceBox.keySet()){ ((ChoiceBox) control).setValue(null);}
        }
    }

    /**
     * Deselects the CheckBoxes of the Map passed as parameter.
     * @param controlsCheckBox: CheckBoxes list.
     */
    public void resetCheckBox(Map controlsCheckBox){

        if (controlsCheckBox != null){

            for (Object control: controlsCheckBox.keySet()){ ((CheckBox) control).selectedProperty().setValue(false);}

        }
    }

    /**
     * Checks the textfields are full and the ChoiceBoxes have some value.
     * @param controlsBinaryTextField: Entity A and Entity B TextField.
     * @param controlsBinaryChoiceBox: 1st and 2nd element cardinality ChoiceBox.
     * @param existsElement: boolean provided by the Controller.
     * @return true if the TextFields are full and the ChoiceBoxes have some value.
     */
    public boolean isCorrect(Map controlsBinaryTextField, Map controlsBinaryChoiceBox, boolean existsElement) {

        Map.Entry entry;

        // When existsElement is true, the result is false whatever the fields hold. Otherwise the
        // checks stop at the first empty TextField or unselected ChoiceBox. Keys must be TextField
        // and ChoiceBox respectively.
        if (!existsElement) {

            for (Iterator i = controlsBinaryTextField.entrySet().iterator(); i.hasNext(); ) {

                entry = (Map.Entry) i.next();

                if (((TextField) entry.getKey()).getText().equals(VACIO)) { return false;}
            }

            for (Iterator i = controlsBinaryChoiceBox.entrySet().iterator(); i.hasNext(); ) {

                entry = (Map.Entry) i.next();

                if (((ChoiceBox) entry.getKey()).getValue() == null) { return false;}
            }

            return true;
        }
        return false;
    }

    /**
     * Checks the textfields are full and the ChoiceBoxes have some value.
     * @param controlsBinaryTextField: Entity A and Entity B TextField.
     * @param controlsBinaryChoiceBox: 1st and 2nd element cardinality ChoiceBox.
     * @param controlsTertiaryTextField: Entity C TextField.
     * @param controlsTertiaryChoiceBox: 3rd element cardinality ChoiceBox.
     * @param existsElement: boolean provided by the Controller.
     * @return true if the TextFields are full and the ChoiceBoxes have some value.
     */
    public boolean isCorrect(Map controlsBinaryTextField, Map controlsBinaryChoiceBox, Map controlsTertiaryTextField, Map controlsTertiaryChoiceBox, boolean existsElement) {

        // Both halves use the same rule and the same existsElement, and the tertiary maps are only
        // checked if the binary ones pass.
        if (isCorrect(controlsBinaryTextField, controlsBinaryChoiceBox, existsElement) && isCorrect(controlsTertiaryTextField, controlsTertiaryChoiceBox, existsElement) ) {return true;}

        return false;

    }

    /**
     * Deselects the CheckBoxes and empties the TextFields and ChoiceBoxes of the Maps passed as parameter.
     * @param controlsRelationCheckBox: type of relations CheckBoxes.
     * @param controlsTextField: entity TextFields.
     * @param controlsChoiceBox: cardinality ChoiceBoxes.
     * @param controlsCheckBox: configuration CheckBoxes of this menu.
     */
    public void resetOptions(Map controlsRelationCheckBox, Map controlsTextField, Map controlsChoiceBox, Map controlsCheckBox) {

        controlsRelationCheckBox.keySet().forEach((control) -> {
            ((CheckBox) control).selectedProperty().set(false);
        });
        controlsTextField.keySet().forEach((control) -> {
            ((TextField) control).clear();
        });
        controlsChoiceBox.keySet().forEach((control) -> {
            ((ChoiceBox) control).setValue(null);
        });
        controlsCheckBox.keySet().forEach((control) -> {
            ((CheckBox) control).selectedProperty().set(false);
        });
    }

    /**
     * Insert the element name into the available TextField.
     * @param entityATextField: Inserts the element name here in first place.
     * @param entityBTextField: or here in second place.
     * @param entityCTextField: or here in third place, for tertiary relations.
     * @param binaryRelationCheckBox: if it is selected and not reflexive, the name goes into entity A or B.
     * @param tertiaryRelationCheckBox: if it is selected, the name goes into entity A, B or C.
     * @param reflexiveRelationCheckBox: if it is selected, the element will be inserted in both TextField.
     * @param selectedElement: element whose name is inserted.
     */
    public void setEntity(TextField entityATextField, TextField entityBTextField, TextField entityCTextField, CheckBox binaryRelationCheckBox, CheckBox tertiaryRelationCheckBox, CheckBox reflexiveRelationCheckBox, Element selectedElement){

        // The order of the branches decides which mode applies. If binary and tertiary are both
        // checked without reflexive, the binary branch runs. If all three are checked, the
        // tertiary branch runs. Elements whose admitsRelation() is false are ignored in every
        // mode.
        if (binaryRelationCheckBox.selectedProperty().get() && !reflexiveRelationCheckBox.selectedProperty().get()) {

            if (selectedElement.admitsRelation()) {

                // A is filled first. Once A has text, every further selection overwrites B, so the
                // last element picked becomes entity B.
                if (entityATextField.getText().equals(VACIO)){

                    entityATextField.setText(selectedElement.getName());
                }else {

                    entityBTextField.setText(selectedElement.getName());
                }
            }
        }else if (tertiaryRelationCheckBox.selectedProperty().get()){

            if (selectedElement.admitsRelation()){

                // Fills the first empty field of A, B and C in that order. When all three are
                // full, the selection is ignored.
                if (entityATextField.getText().equals(VACIO)){

                    entityATextField.setText(selectedElement.getName());
                }else if (!entityATextField.getText().equals(VACIO) && entityBTextField.getText().equals(VACIO)){

                    entityBTextField.setText(selectedElement.getName());
                }else if (!entityATextField.getText().equals(VACIO) && !entityBTextField.getText().equals(VACIO) && entityCTextField.getText().equals(VACIO)){

                    entityCTextField.setText(selectedElement.getName());
                }
            }
        }else if (binaryRelationCheckBox.selectedProperty().get() && reflexiveRelationCheckBox.selectedProperty().get()){

            // The same element goes into both fields, but only while both are empty. A second
            // selection is ignored until the fields are cleared.
            if (selectedElement.admitsRelation() && (entityATextField.getText().equals(VACIO) && entityBTextField.getText().equals(VACIO))) {

                    entityATextField.setText(selectedElement.getName());
                    entityBTextField.setText(selectedElement.getName());
            }
        }
    }

    /**
     * Fills the maximum cardinality ChoiceBoxes with their items.
     * @param aMaxCardChoiceBx : Entity A ChoiceBox
     * @param bMaxCardChoiceBx : Entity B ChoiceBox
     * @param cMaxCardChoiceBx : Entity C ChoiceBox
     */
    public void configureCardinalityChoiceBox(ChoiceBox aMaxCardChoiceBx, ChoiceBox bMaxCardChoiceBx, ChoiceBox cMaxCardChoiceBx) {

        // Maximum cardinality is "1" or "n", the strings Aggregation compares against. Each box
        // gets its own list, so the items are not shared.
        aMaxCardChoiceBx.setItems(FXCollections.observableArrayList("1", "n"));
        bMaxCardChoiceBx.setItems(FXCollections.observableArrayList("1", "n"));
        cMaxCardChoiceBx.setItems(FXCollections.observableArrayList("1", "n"));
    }
}
