/*
 * Helper for the entity form: creates Entity model objects through three constructors, builds
 * their views, and enables, clears and validates the form's controls. Controls arrive as Maps
 * whose keys are the controls. isCorrect accepts either a strong entity, which needs a primary key
 * and a domain, or a weak entity, which needs a primary key and an associated entity.
 */
package jalnovio.control.subcontrollers;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Entity;
import jalnovio.view.EntityView;

import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class EntityCtrl implements Initializable
{
    private static final String VACIO = "";
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
    
    public Entity create(String name, ElementType elementType)
    {
        return new Entity(name, elementType);
    }
    
    /**
     * The two three-argument overloads differ by argument order: a parent entity comes third,
     * while an associated entity comes second.
     */
    public Entity create(String name, ElementType elementType,Entity entityParent)
    {
        return new Entity(name, elementType,entityParent);
    }
    
    public Entity create(String name, Entity associatedEntity, ElementType elementType)
    {
        return new Entity(name, associatedEntity, elementType);
    }
    
    public EntityView createView(Entity entity)
    {
        return new EntityView(entity );
    }
    public void switchTitledPanel(TitledPane titledPane,boolean value)
    {
        titledPane.setDisable(value);
    }
    
    public void switchControls(Map controlsLabel, Map controlsTextField,Map controlsChoiceBox,boolean value)
    {
        for(Object control : controlsLabel.keySet())
        {
            ((Control)control).setDisable(value);
        }
        for(Object control : controlsTextField.keySet())
        {
            ((Control)control).setDisable(value);
        }
        for(Object control : controlsChoiceBox.keySet())
        {
            ((Control)control).setDisable(value);
        }
    }
    
    public void clearControls(Map controlsTextField,Map controlsCheckBox)
    {
        for(Object control : controlsTextField.keySet())
        {
            ((TextField)control).clear();
        }
        for(Object control : controlsCheckBox.keySet())
        {
            ((CheckBox)control).selectedProperty().set(false);
        }
    }
    
    /**
     * Needs a name that differs from the primary key, no existing element with that name, and one
     * complete case: strong ticked with name, key and domain set, or weak ticked with name, key
     * and associated entity set. Example: weak, name "Order", key "id", associated "Customer",
     * domain null gives true; the same with key "Order" gives false. All strings must be non-null.
     */
    public boolean isCorrect(String entityName, String primaryKey, String associatedEntity, CheckBox strongEntity,CheckBox weakEntity, Domain domain, boolean existsElement)
    {
        return (!entityName.equals(primaryKey) && ((strongEntity.selectedProperty().getValue() == true && !entityName.equals(VACIO) && !primaryKey.equals(VACIO) && domain != null) || (weakEntity.selectedProperty().getValue() == true && !entityName.equals(VACIO) && !primaryKey.equals(VACIO) && !associatedEntity.equals(VACIO))) && !existsElement)?true:false;
    }
    /**
     * Copies the selected element's name only while the field is enabled and the weak box is
     * ticked, matching the weak case in isCorrect; selectedElement must be non-null then.
     */
    public void setSelectedElementField(TextField associatedEntityTextField,CheckBox weakEntityCheckBox, Element selectedElement)
    {
        if(!associatedEntityTextField.isDisabled() && weakEntityCheckBox.selectedProperty().get() == true)
        {
            associatedEntityTextField.setText(selectedElement.getName());
        }
    }
    public void configureDomainChoiceBox(ChoiceBox domain)
    {
        // Lists every Domain constant in declaration order, the same choices the attribute form
        // offers.
        domain.setItems(FXCollections.observableArrayList(Domain.values()));
    }

}
