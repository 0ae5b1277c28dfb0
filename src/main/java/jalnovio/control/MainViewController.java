package jalnovio.control;

import jalnovio.control.subcontrollers.AttributeCtrl;
import jalnovio.control.subcontrollers.Domain;
import jalnovio.control.subcontrollers.EntityCtrl;
import jalnovio.control.subcontrollers.UnionCtrl;
import jalnovio.model.Attribute;
import jalnovio.model.Containers;
import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Entity;
import jalnovio.model.Union;
import jalnovio.view.GeneralView;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Group;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

/**
 * FXML controller of the main view. Joins the controls of the main view to
 * the helper controllers and draws the diagram held by the containers.
 * 
 */
public class MainViewController implements Initializable {
    private static final String ENTITY_WARNING = "ENTITY_WARNING";
    private static final String CLICK_ON_SELECT_ENTITY = "CLICK_ON_SELECT_ENTITY";
    private static final String WRONG_ATTRIBUTE_WARNING = "WRONG_ATTRIBUTE_WARNING";
    private static final String WRONG_ELEMENT_WARNING = "WRONG_ELEMENT_WARNING";
    //an attribute line shows no cardinality
    private static final String NO_CARDINALITY = "";
    
    /**
     * Static, as Main sets it after the main view is loaded.
     */
    private static Language language;
    
    //canvas where the views of the elements are drawn
    @FXML
    private Pane canvas;
    
    //entity pane
    @FXML
    private TitledPane entityTitledPane;
    @FXML
    private CheckBox strongEntityCheckBox;
    @FXML
    private CheckBox weakEntityCheckBox;
    @FXML
    private Label entityNameLabel;
    @FXML
    private TextField entityNameTextField;
    @FXML
    private Label primaryKeyLabel;
    @FXML
    private TextField primaryKeyTextField;
    @FXML
    private Label entityDomainLabel;
    @FXML
    private ChoiceBox entityDomainChoiceBox;
    @FXML
    private Label associatedEntityLabel;
    @FXML
    private TextField associatedEntityTextField;
    
    //attribute pane
    @FXML
    private TitledPane attributeTitledPane;
    @FXML
    private TextField attributeNameTextField;
    @FXML
    private TextField attributeElementTextField;
    @FXML
    private ChoiceBox attributeDomainChoiceBox;
    @FXML
    private CheckBox uniqueCheckBox;
    @FXML
    private CheckBox notNullCheckBox;
    @FXML
    private CheckBox derivatedCheckBox;
    @FXML
    private CheckBox multivalueCheckBox;
    
    //texts of the chosen language
    private ResourceBundle resources;
    //elements of the diagram and their views
    private Containers containers;
    private EntityCtrl entityCtrl;
    private AttributeCtrl attributeCtrl;
    private UnionCtrl unionCtrl;
    //element clicked last on the canvas
    private Element selectedElement;
    //scene point and element position where a drag started, less the translation of the view
    private double dragSceneX;
    private double dragSceneY;
    private double dragPositionX;
    private double dragPositionY;
    
    /**
     * Initializes the controller class: creates the containers and the helper
     * controllers and prepares the controls of the panes.
     * 
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        resources = rb;
        containers = new Containers();
        entityCtrl = new EntityCtrl();
        attributeCtrl = new AttributeCtrl();
        unionCtrl = new UnionCtrl();
        entityCtrl.configureDomineChoiceBox(entityDomainChoiceBox);
        attributeCtrl.configureDomineChoiceBox(attributeDomainChoiceBox);
        switchEntityControls();
    }
    
    /**
     * Sets the language of the warnings.
     * 
     * @param languageUsed 
     */
    public static void setLanguage(Language languageUsed) {
        language = languageUsed;
    }
    
    /**
     * Groups controls as the keys of a map, as the helper controllers take them.
     * 
     * @param controls
     * @return map whose keys are the controls
     */
    private static Map controls(Object... controls) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Object control : controls) {
            map.put(control, null);
        }
        return map;
    }
    
    /**
     * Shows the warning of this title in the language used.
     * 
     * @param title 
     */
    private void showWarning(String title) {
        new Alert(Alert.AlertType.WARNING, new Warning(title, language).getText()).show();
    }
    
    /**
     * Draws the view of an element on the canvas, pairs both and lets the view
     * be clicked and dragged.
     * 
     * @param element
     * @param view 
     */
    private void draw(Element element, GeneralView view) {
        containers.addPair(element, view);
        Group group = view.getGroup();
        canvas.getChildren().add(group);
        group.setOnMouseClicked((MouseEvent event) -> select(element));
        group.setOnMousePressed((MouseEvent event) -> {
            dragSceneX = event.getSceneX() - group.getTranslateX();
            dragSceneY = event.getSceneY() - group.getTranslateY();
            dragPositionX = element.getPosition().getX() - group.getTranslateX();
            dragPositionY = element.getPosition().getY() - group.getTranslateY();
        });
        group.setOnMouseDragged((MouseEvent event) -> {
            group.setTranslateX(event.getSceneX() - dragSceneX);
            group.setTranslateY(event.getSceneY() - dragSceneY);
            element.setPosition(dragPositionX + group.getTranslateX(), dragPositionY + group.getTranslateY());
            view.updateCenter(element);
        });
    }
    
    /**
     * Draws the view of a union under the views of the elements it joins.
     * 
     * @param union
     * @param view 
     */
    private void drawUnion(Union union, GeneralView view) {
        containers.addPair(union, view);
        canvas.getChildren().add(0, view.getGroup());
    }
    
    /**
     * Stores and draws a new union between two drawn elements.
     * 
     * @param elementA entity side
     * @param elementB attribute or relation side
     * @param cardinality
     * @param unionType
     * @return union
     */
    private Union join(Element elementA, Element elementB, String cardinality, ElementType unionType) {
        Union union = new Union(elementA, elementB, cardinality, unionType, false, false);
        containers.store(union);
        drawUnion(union, unionCtrl.createView(union));
        return union;
    }
    
    /**
     * Adds an attribute to an element and draws it joined to the element.
     * 
     * @param element
     * @param attribute 
     */
    private void addAttribute(Element element, Attribute attribute) {
        element.addAttribute(attribute);
        draw(attribute, attributeCtrl.createView(attribute));
        join(element, attribute, NO_CARDINALITY, ElementType.STRONG_UNION);
    }
    
    /**
     * Selects the clicked element and hands it to the panes that are filled
     * by a click.
     * 
     * @param element 
     */
    private void select(Element element) {
        if (selectedElement != null && containers.getView(selectedElement) != null) {
            containers.getView(selectedElement).setStyle(false);
        }
        selectedElement = element;
        containers.getView(element).setStyle(true);
        if (element.getElementType().equals(ElementType.STRONG_ENTITY)) {
            entityCtrl.setSelectecElementField(associatedEntityTextField, weakEntityCheckBox, element);
        }
        attributeCtrl.setAssociatedTo(attributeElementTextField, element.getName());
    }
    
    /**
     * Enables the entity controls that the ticked entity type uses.
     */
    private void switchEntityControls() {
        boolean weak = weakEntityCheckBox.isSelected();
        entityCtrl.switchControls(controls(entityNameLabel, primaryKeyLabel, entityDomainLabel), controls(entityNameTextField, primaryKeyTextField), controls(entityDomainChoiceBox), !weak && !strongEntityCheckBox.isSelected());
        entityCtrl.switchControls(controls(associatedEntityLabel), controls(associatedEntityTextField), controls(), !weak);
    }
    
    @FXML
    private void strongEntityAction(ActionEvent event) {
        weakEntityCheckBox.setSelected(false);
        switchEntityControls();
    }
    
    @FXML
    private void weakEntityAction(ActionEvent event) {
        strongEntityCheckBox.setSelected(false);
        switchEntityControls();
    }
    
    /**
     * Creates a strong or weak entity with its primary key attribute.
     * 
     * @param event 
     */
    @FXML
    private void createEntityAction(ActionEvent event) {
        String name = entityNameTextField.getText();
        String primaryKey = primaryKeyTextField.getText();
        Domain domain = (Domain) entityDomainChoiceBox.getValue();
        Element associatedEntity = containers.getElement(associatedEntityTextField.getText());
        
        if (weakEntityCheckBox.isSelected() && (associatedEntity == null || !associatedEntity.getElementType().equals(ElementType.STRONG_ENTITY))) {
            showWarning(CLICK_ON_SELECT_ENTITY);
        } else if (entityCtrl.isCorrect(name, primaryKey, associatedEntityTextField.getText(), strongEntityCheckBox, weakEntityCheckBox, domain, containers.existsElement(name))) {
            Entity entity;
            if (weakEntityCheckBox.isSelected()) {
                entity = entityCtrl.create(name, (Entity) associatedEntity, ElementType.WEAK_ENTITY);
            } else {
                entity = entityCtrl.create(name, ElementType.STRONG_ENTITY);
            }
            containers.store(entity);
            draw(entity, entityCtrl.createView(entity));
            addAttribute(entity, attributeCtrl.create(primaryKey, ElementType.ATTRIBUTE, domain, attributeCtrl.setRestrictions(true, false, false, false, false)));
            entityCtrl.clearControls(controls(entityNameTextField, primaryKeyTextField, associatedEntityTextField), controls(strongEntityCheckBox, weakEntityCheckBox));
            switchEntityControls();
        } else {
            showWarning(ENTITY_WARNING);
        }
    }
    
    /**
     * Adds an attribute to the element clicked last in the attribute pane.
     * 
     * @param event 
     */
    @FXML
    private void createAttributeAction(ActionEvent event) {
        String name = attributeNameTextField.getText();
        Domain domain = (Domain) attributeDomainChoiceBox.getValue();
        Element element = containers.getElement(attributeElementTextField.getText());
        
        if (element != null && !element.admitsAttributes()) {
            showWarning(WRONG_ELEMENT_WARNING);
        } else if (element != null && attributeCtrl.isCorrect(name, containers.existsAttributeName(name, element), domain)) {
            addAttribute(element, attributeCtrl.create(name, ElementType.ATTRIBUTE, domain, attributeCtrl.getRestrictions(uniqueCheckBox, notNullCheckBox, derivatedCheckBox, multivalueCheckBox)));
            attributeCtrl.resetControls(controls(attributeNameTextField, attributeElementTextField), controls(uniqueCheckBox, notNullCheckBox, derivatedCheckBox, multivalueCheckBox));
        } else {
            showWarning(WRONG_ATTRIBUTE_WARNING);
        }
    }
}
