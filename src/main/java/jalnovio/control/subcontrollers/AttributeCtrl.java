/*
 * Helper for the attribute form: builds Attribute model objects from a name, type, Domain and
 * restriction map, creates their views, and enables, clears and checks the form's controls. Its
 * only state is the view made by the latest createView, which getView returns. Controls are passed
 * as Maps whose keys are the controls, and switchControls and resetControls skip a null map.
 * Restriction maps are keyed by RestrictionType with all five keys set, filled from booleans by
 * setRestrictions or from check boxes by getRestrictions.
 */
package jalnovio.control.subcontrollers;

import jalnovio.model.Attribute;
import jalnovio.model.ElementType;
import jalnovio.model.RestrictionType;
import jalnovio.view.AttributeView;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class AttributeCtrl implements Initializable
{
    private static final String VACIO = "";
    
    /**
     * Null until createView runs; each call replaces it, so getView returns only the latest view.
     */
    private AttributeView view;
    
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    
    public Attribute create(String name, ElementType elementType, Domain domain, Map restrictions)
    {
        return new Attribute(name, elementType, domain, restrictions);
    }
    
    public AttributeView createView(Attribute attribute)
    {
        view = new AttributeView(attribute);
        return view;
    }
    
    public void switchTitledPanel(TitledPane titledPane,boolean value)
    {
        titledPane.setDisable(value);
    }
    /**
     * Casts each key to Control rather than to its specific type, so any control type works in any
     * map; value true disables, false enables.
     */
    public void switchControls(Map controlsLabel, Map controlsTextField,Map controlsCheckBox,Map controlsChoiceBox,Map controlsButton,boolean value)
    {
        if(controlsLabel != null)
        {
            for(Object control : controlsLabel.keySet()){
                ((Control)control).setDisable(value);
            }
        }
        if(controlsTextField != null)
        {
            for(Object control : controlsTextField.keySet()){
                ((Control)control).setDisable(value);
            }
        }
        
        if(controlsCheckBox != null)
        {
            for(Object control : controlsCheckBox.keySet()){
                ((Control)control).setDisable(value);
            }
        }
        

        if(controlsChoiceBox != null)
        {
            for(Object control : controlsChoiceBox.keySet()){
                ((Control)control).setDisable(value);
            }
        }
        
        if(controlsButton != null)
        {
            for(Object control : controlsButton.keySet()){
                ((Control)control).setDisable(value);
            }
        }
    }
    
    /**
     * Empties text fields and unchecks check boxes, leaving choice boxes as they are.
     */
    public void resetControls(Map controlsTextField, Map controlsCheckBox)
    {
        if(controlsTextField != null)
        {
            for(Object control : controlsTextField.keySet()){
                ((TextField)control).clear();
            }
        }
        
        if(controlsCheckBox != null)
        {
            for(Object control : controlsCheckBox.keySet()){
               ((CheckBox)control).selectedProperty().set(false);
            }
        }
        
    }
    
    /**
     * Stops at the first ticked box; an empty map gives false, and the map must be non-null.
     */
    public boolean anyRestrictionSelected(Map controlsCheckBox)
    {
        for(Object control : controlsCheckBox.keySet())
        {
            if(((CheckBox)control).selectedProperty().getValue() == true)
            {
                return true;
            }
        }
       
        return false;
    }
    public boolean isSelected(CheckBox checkBox)
    {
        return checkBox.selectedProperty().getValue();    
    }
    
    /**
     * True only when the name is non-empty, no element with it exists and a domain was chosen.
     * Example: name "age", existsElement false and domain INT give true; the same with domain null
     * gives false. The name must be non-null.
     */
    public boolean isCorrect(String name, boolean existsElement, Domain domain)
    {
        return (!name.equals(VACIO) && !existsElement && domain != null)?true:false;
    }
    
    /**
     * isDisable reads the field's own disable flag, not the inherited state, so a field inside a
     * disabled pane is still written.
     */
    public void setAssociatedTo(TextField associatedElement, String selectedElement)
    {
        if(!associatedElement.isDisable())
        {
            associatedElement.setText(selectedElement);
        }
    }
    /**
     * Example: (true, false, true, false, false) maps PRIMARY_KEY and NOT_NULL_VALUE to true and
     * the other three to false.
     */
    public Map setRestrictions(boolean primaryKey, boolean unique, boolean not_null_value, boolean derivated, boolean multivalue)
    {
        Map<RestrictionType,Boolean> restrictions =  new HashMap<>();
        restrictions.put(RestrictionType.PRIMARY_KEY, primaryKey);
        restrictions.put(RestrictionType.UNIQUE, unique);
        restrictions.put(RestrictionType.NOT_NULL_VALUE, not_null_value);
        restrictions.put(RestrictionType.DERIVATED, derivated);
        restrictions.put(RestrictionType.MULTIVALUE, multivalue);
        return restrictions;
    }
    
    /**
     * There is no primary-key box here, so PRIMARY_KEY is set to false, and the other four follow
     * their check boxes.
     */
    public Map getRestrictions(CheckBox uniqueCheckBox, CheckBox notNullCheckBox, CheckBox derivatedCheckBox,CheckBox multivalueCheckBox)
    {
        Map<RestrictionType,Boolean> restrictions =  new HashMap<>();
        restrictions.put(RestrictionType.PRIMARY_KEY, false);
        restrictions.put(RestrictionType.UNIQUE, uniqueCheckBox.selectedProperty().getValue());
        restrictions.put(RestrictionType.NOT_NULL_VALUE, notNullCheckBox.selectedProperty().getValue());
        restrictions.put(RestrictionType.DERIVATED, derivatedCheckBox.selectedProperty().getValue());
        restrictions.put(RestrictionType.MULTIVALUE, multivalueCheckBox.selectedProperty().getValue());

        
        return restrictions;
    }
    public void configureDomainChoiceBox(ChoiceBox domain)
    {
        // Lists every Domain constant in declaration order, from CHAR to AUTOINCREMENT.
        domain.setItems(FXCollections.observableArrayList(Domain.values()));
    }
    
    public AttributeView getView()
    {
        return this.view;
    }
}
