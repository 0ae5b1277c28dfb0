/*
 * Drives the diagram editor's main window. Each create action reads its pane's controls and asks
 * the matching helper controller to check and build an element. It then stores the element in the
 * shared Containers, draws its view on the canvas through draw, and joins it to related elements
 * with unions drawn beneath the other views. Clicking a view runs select, which highlights it and
 * writes its name into the other panes' fields; later actions look the element up again by that
 * name. The containers, selection, diagram title and saved flag are shared state that the new,
 * open, clear and remove-all actions replace or reset. The saved flag, set false by draws, drags,
 * renames and removals, decides whether exit offers to save.
 */
package jalnovio.control;

import jalnovio.control.dialogController.ConfirmClearDialogController;
import jalnovio.control.dialogController.ConfirmRemoveAllDialogController;
import jalnovio.control.dialogController.EditElementDialogController;
import jalnovio.control.dialogController.NewDiagramDialogController;
import jalnovio.control.subcontrollers.AggregationCtrl;
import jalnovio.control.subcontrollers.AttributeCtrl;
import jalnovio.control.subcontrollers.Domain;
import jalnovio.control.subcontrollers.EditionCtrl;
import jalnovio.control.subcontrollers.EntityCtrl;
import jalnovio.control.subcontrollers.RelationCtrl;
import jalnovio.control.subcontrollers.SpecializationCtrl;
import jalnovio.control.subcontrollers.UnionCtrl;
import jalnovio.model.Aggregation;
import jalnovio.model.Attribute;
import jalnovio.model.Containers;
import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Entity;
import jalnovio.model.Relation;
import jalnovio.model.Specialization;
import jalnovio.model.SpecializationType;
import jalnovio.model.Union;
import jalnovio.view.GeneralView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * FXML controller of the main view. Joins the controls of the main view to
 * the helper controllers and draws the diagram held by the containers.
 * 
 */
public class MainViewController implements Initializable {
    /**
     * Keys rather than shown texts: showWarning turns each one into a message through Warning and
     * the static language.
     */
    private static final String ENTITY_WARNING = "ENTITY_WARNING";
    private static final String CLICK_ON_SELECT_ENTITY = "CLICK_ON_SELECT_ENTITY";
    private static final String WRONG_ATTRIBUTE_WARNING = "WRONG_ATTRIBUTE_WARNING";
    private static final String WRONG_ELEMENT_WARNING = "WRONG_ELEMENT_WARNING";
    private static final String WRONG_RELATION_WARNING = "WRONG_RELATION_WARNING";
    private static final String WRONG_AGGREGATION_WARNING = "WRONG_AGGREGATION_WARNING";
    private static final String WRONG_SPECIALIZATION_WARNING = "WRONG_SPECIALIZATION_WARNING";
    private static final String WRONG_EDITION_WARNING = "WRONG_EDITION_WARNING";
    private static final String DANGER_REMOVE_WARNING = "DANGER_REMOVE_WARNING";
    private static final String EDITION_WARNING = "EDITION_WARNING";
    private static final String FILE_NOT_SAVED = "FILE_NOT_SAVED";
    /**
     * Classpath paths of the FXML views, each loaded by loadView with the resource bundle of the
     * chosen language.
     */
    private static final String NEW_DIAGRAM_DIALOG = "/jalnovio/view/NewDiagramDialog.fxml";
    private static final String EDIT_ELEMENT_DIALOG = "/jalnovio/view/EditElementDialog.fxml";
    private static final String CONFIRM_REMOVE_ALL_DIALOG = "/jalnovio/view/ConfirmRemoveAllDialog.fxml";
    private static final String CONFIRM_CLEAR_DIALOG = "/jalnovio/view/ConfirmClearDialog.fxml";
    private static final String ABOUT_DIALOG = "/jalnovio/view/AboutDialog.fxml";
    /**
     * Key of the warning that sqlCodeAction shows while no logical design has been generated since
     * the canvas was last cleared.
     */
    private static final String LOGICAL_DESIGN_FIRST_WARNING = "LOGICAL_DESIGN_FIRST_WARNING";
    private static final String LOGICAL_DESIGN_VIEW = "/jalnovio/view/LogicalDesignView.fxml";
    private static final String SQL_CODE_VIEW = "/jalnovio/view/SQLcodeView.fxml";
    //order of the two unions of a reflexive relation
    private static final String FIRST = "first";
    /**
     * Passed to unionCtrl.createViewReflexive so the two unions of one reflexive relation get
     * distinct views. openDiagram rebuilds the same order from which union of a relation it meets
     * first.
     */
    private static final String SECOND = "second";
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
    /**
     * The strong and weak check boxes act as a pair: each one's action unticks the other, and
     * switchEntityControls enables fields according to whichever is ticked.
     */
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
    /**
     * Raw ChoiceBox filled by entityCtrl in initialize; createEntityAction casts its value to
     * Domain.
     */
    @FXML
    private ChoiceBox entityDomainChoiceBox;
    @FXML
    private Label associatedEntityLabel;
    /**
     * Filled by select only when a strong entity is clicked; createEntityAction looks up the owner
     * of a new weak entity by this name.
     */
    @FXML
    private TextField associatedEntityTextField;
    
    //attribute pane
    @FXML
    private TitledPane attributeTitledPane;
    @FXML
    private TextField attributeNameTextField;
    /**
     * Holds the name select writes for the clicked element; createAttributeAction finds the target
     * element through containers by this text.
     */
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
    
    //relation pane
    @FXML
    private TitledPane relationTitledPane;
    /**
     * Type check boxes of the relation pane. tertiaryRelationAction unticks both the binary and
     * reflexive boxes, while binaryRelationAction unticks only the tertiary one.
     */
    @FXML
    private CheckBox binaryRelationCheckBox;
    @FXML
    private CheckBox tertiaryRelationCheckBox;
    @FXML
    private CheckBox reflexiveRelationCheckBox;
    @FXML
    private Label relationNameLabel;
    @FXML
    private TextField relationNameTextField;
    @FXML
    private Label entityALabel;
    /**
     * The A, B and C fields are filled by relationCtrl.setEntity on each click and resolved to
     * elements by name when the relation is created.
     */
    @FXML
    private TextField entityATextField;
    @FXML
    private Label entityBLabel;
    @FXML
    private TextField entityBTextField;
    @FXML
    private Label entityCLabel;
    @FXML
    private TextField entityCTextField;
    @FXML
    private Label aMaxCardLabel;
    /**
     * The cardinality choice boxes are configured in initialize; their values are cast to String
     * and become the cardinality text of each union.
     */
    @FXML
    private ChoiceBox aMaxCardChoiceBox;
    @FXML
    private Label bMaxCardLabel;
    @FXML
    private ChoiceBox bMaxCardChoiceBox;
    @FXML
    private Label cMaxCardLabel;
    @FXML
    private ChoiceBox cMaxCardChoiceBox;
    @FXML
    private Button createRelationButton;
    
    //aggregation pane
    @FXML
    private TitledPane aggregationTitledPane;
    /**
     * While unticked, switchAggregationControls passes true for every other aggregation control.
     */
    @FXML
    private CheckBox createAggregationCheckBox;
    @FXML
    private Label aggregationNameLabel;
    @FXML
    private TextField aggregationNameTextField;
    @FXML
    private Label aggregatedALabel;
    @FXML
    private TextField aggregatedEntityATextField;
    @FXML
    private Label aggregatedBLabel;
    @FXML
    private TextField aggregatedEntityBTextField;
    @FXML
    private Label aggregatedACardLabel;
    @FXML
    private ChoiceBox aggregatedACardChoiceBox;
    @FXML
    private Label aggregatedBCardLabel;
    @FXML
    private ChoiceBox aggregatedBCardChoiceBox;
    @FXML
    private Button createAggregationButton;
    
    //specialization pane
    @FXML
    private TitledPane specializationTitledPane;
    /**
     * Filled with the clicked element's name by select; createSpecializationAction resolves it to
     * the parent element.
     */
    @FXML
    private TextField parentEntityTextField;
    @FXML
    private TextField childEntityTextField;
    /**
     * Only the partial and disjoint boxes feed getType. The total and overlapping boxes are
     * checked by isCorrectSelection and are not read otherwise.
     */
    @FXML
    private CheckBox partialCheckBox;
    @FXML
    private CheckBox totalCheckBox;
    @FXML
    private CheckBox disjointCheckBox;
    @FXML
    private CheckBox overlappingCheckBox;
    
    //edition pane
    @FXML
    private TitledPane editionTitledPane;
    /**
     * Edit and remove exclude each other: each one's action unticks the other before
     * switchEditionControls runs.
     */
    @FXML
    private CheckBox editCheckBox;
    @FXML
    private CheckBox removeCheckBox;
    @FXML
    private Label editionLabel;
    /**
     * Holds the name the edition helper accepted on the last click. editionElement is set only
     * when this text equals the clicked element's name.
     */
    @FXML
    private TextField editionSelectedTextField;
    @FXML
    private TextArea editionTextArea;
    @FXML
    private Button editButton;
    @FXML
    private Button removeButton;
    
    //texts of the chosen language
    private ResourceBundle resources;
    //elements of the diagram and their views
    private Containers containers;
    /**
     * Helper controllers, one per pane, created in initialize and kept for the controller's
     * lifetime. Each checks input, builds elements or views, and enables or clears its pane's
     * controls.
     */
    private EntityCtrl entityCtrl;
    private AttributeCtrl attributeCtrl;
    private UnionCtrl unionCtrl;
    private RelationCtrl relationCtrl;
    private AggregationCtrl aggregationCtrl;
    private SpecializationCtrl specializationCtrl;
    private EditionCtrl editionCtrl;
    //element clicked last on the canvas
    private Element selectedElement;
    //element shown in the edition pane
    private Element editionElement;
    //title of the diagram, null while no diagram is open
    private String diagramTitle;
    //false when the diagram changed since it was last saved
    private boolean saved = true;
    //controller of the logical design generated last, whose tables give the sql code
    private LogicalDesignViewController logicalDesignController;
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
        // Kept for loadView, so dialogs get the same texts, and for the button labels exit builds.
        resources = rb;
        // Replaced later by newDiagramAction and openDiagram. Anything that must survive a new
        // diagram cannot be kept in it.
        containers = new Containers();
        entityCtrl = new EntityCtrl();
        attributeCtrl = new AttributeCtrl();
        unionCtrl = new UnionCtrl();
        relationCtrl = new RelationCtrl();
        aggregationCtrl = new AggregationCtrl();
        specializationCtrl = new SpecializationCtrl();
        editionCtrl = new EditionCtrl();
        // Domain and cardinality choices are set once here; later resets in the create actions act
        // on these same boxes.
        entityCtrl.configureDomainChoiceBox(entityDomainChoiceBox);
        attributeCtrl.configureDomainChoiceBox(attributeDomainChoiceBox);
        relationCtrl.configureCardinalityChoiceBox(aMaxCardChoiceBox, bMaxCardChoiceBox, cMaxCardChoiceBox);
        aggregationCtrl.configureCardinalityChoiceBox(aggregatedACardChoiceBox, aggregatedBCardChoiceBox);
        // No type box is ticked yet, so each switch passes true for its dependent controls, the
        // same flag that switchTitledPanes documents as disabling. Edit is unticked, so
        // switchEditionControls reads no warning text and needs no language yet.
        switchEntityControls();
        switchRelationControls();
        switchAggregationControls();
        switchEditionControls();
        // The drawing panes stay disabled until newDiagramAction or openDiagram passes false;
        // clearDiagramAction passes true again.
        switchTitledPanes(true);
        //closing the main window exits as the exit menu item does
        canvas.sceneProperty().addListener((observable, oldScene, scene) -> scene.windowProperty().addListener((windowObservable, oldWindow, window) -> window.setOnCloseRequest(event -> exit())));
    }
    
    /**
     * Sets the language of the warnings.
     * 
     * @param languageUsed 
     */
    public static void setLanguage(Language languageUsed) {
        // The field is static and shared by every instance. showWarning, logicalDesignAction, exit
        // and switchEditionControls (when edit is ticked) read it, so it must be set before any of
        // them runs.
        language = languageUsed;
    }
    
    /**
     * Groups controls as the keys of a map, as the helper controllers take them.
     * 
     * @param controls
     * @return map whose keys are the controls
     */
    private static Map controls(Object... controls) {
        // LinkedHashMap keeps the controls in the order given; every value is null and only the
        // keys matter. A control given twice becomes a single key, and a call with no arguments
        // gives the empty map used for panes that lack a kind of control.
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
        // show does not block, so the calling action carries on. For example, removeAction shows
        // DANGER_REMOVE_WARNING and still removes the element.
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
        // Every drawn element marks the diagram unsaved, so openDiagram must set saved back to
        // true after redrawing.
        saved = false;
        // The pair lets getView find this view later for select, editAction and erase.
        containers.addPair(element, view);
        Group group = view.getGroup();
        // Appended last, so the view sits above every union, which drawUnion inserts at index 0.
        canvas.getChildren().add(group);
        group.setOnMouseClicked((MouseEvent event) -> {
            //the release that ends a drag is no click
            if (event.isStillSincePress()) {
                select(element);
            }
        });
        group.setOnMousePressed((MouseEvent event) -> {
            // The press stores the scene point less the group's current translation, so a second
            // drag continues from where the first left the group. Example: translated 10, pressed
            // at scene x 110, so dragSceneX is 100. Dragging to 150 sets the translation to 50.
            dragSceneX = event.getSceneX() - group.getTranslateX();
            dragSceneY = event.getSceneY() - group.getTranslateY();
            // Base position before any translation. Example: the element is at x 200 with
            // translation 10, so dragPositionX is 190; after the drag above its x becomes 190 + 50
            // = 240, 40 further, as the mouse moved.
            dragPositionX = element.getPosition().getX() - group.getTranslateX();
            dragPositionY = element.getPosition().getY() - group.getTranslateY();
        });
        group.setOnMouseDragged((MouseEvent event) -> {
            group.setTranslateX(event.getSceneX() - dragSceneX);
            group.setTranslateY(event.getSceneY() - dragSceneY);
            // The model position follows the group while dragging, so save and the unions see
            // where the view is shown.
            element.setPosition(dragPositionX + group.getTranslateX(), dragPositionY + group.getTranslateY());
            view.updateCenter(element);
            saved = false;
        });
    }
    
    /**
     * Draws the view of a union under the views of the elements it joins.
     * 
     * @param union
     * @param view 
     */
    private void drawUnion(Union union, GeneralView view) {
        // Unions get no click or drag handlers, so they can never be selected, and they leave
        // saved untouched: the draw of the element they join, or openDiagram, handles that.
        containers.addPair(union, view);
        // Index 0 puts the union's group behind every other child, so its line is drawn under the
        // shapes it joins.
        canvas.getChildren().add(0, view.getGroup());
    }
    
    /**
     * Stores and draws a new union between two drawn elements.
     * 
     * @param elementA entity side
     * @param elementB attribute or relation side
     * @param cardinality
     * @param unionType
     */
    private void join(Element elementA, Element elementB, String cardinality, ElementType unionType) {
        // The union is stored before it is drawn, so getElements already lists it for
        // removeAction, save and logical design.
        Union union = new Union(elementA, elementB, cardinality, unionType, false, false);
        containers.store(union);
        drawUnion(union, unionCtrl.createView(union));
    }
    
    /**
     * Stores and draws one of the two unions of a reflexive relation.
     * 
     * @param entity
     * @param relation
     * @param cardinality
     * @param order first or second
     */
    private void joinReflexive(Element entity, Relation relation, String cardinality, String order) {
        // Both unions of a reflexive relation are strong. The view gets the cardinality and the
        // order apart from the union.
        Union union = new Union(entity, relation, cardinality, ElementType.STRONG_UNION, false, false);
        containers.store(union);
        drawUnion(union, unionCtrl.createViewReflexive(union, cardinality, order));
    }
    
    /**
     * A weak entity joins the relation with its associated entity by a weak union.
     * 
     * @param entity
     * @param other the other entity of the relation
     * @return union type
     */
    private static ElementType unionType(Element entity, Element other) {
        // Only the entity whose associated entity is the other side gets a weak union. Example:
        // weak W with associated E in a binary relation W–E gives WEAK_UNION for W's side. E's
        // side compares W against E's own associated entity and gets STRONG_UNION unless that is
        // W.
        return other.equals(entity.getAssociatedEntity()) ? ElementType.WEAK_UNION : ElementType.STRONG_UNION;
    }
    
    /**
     * Adds an attribute to an element and draws it joined to the element.
     * 
     * @param element
     * @param attribute 
     */
    private void addAttribute(Element element, Attribute attribute) {
        // The attribute is added to the owner's list, then drawn and joined with the owner as side
        // A and an empty cardinality. removeAction relies on that list and on side A to find it.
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
        // The old highlight is removed only while its view still exists. removeAction erases views
        // without clearing selectedElement.
        if (selectedElement != null && containers.getView(selectedElement) != null) {
            containers.getView(selectedElement).setStyle(false);
        }
        selectedElement = element;
        containers.getView(element).setStyle(true);
        // Only a strong entity is offered as the associated entity of a weak one.
        if (element.getElementType().equals(ElementType.STRONG_ENTITY)) {
            entityCtrl.setSelectedElementField(associatedEntityTextField, weakEntityCheckBox, element);
        }
        // Every pane that takes a clicked element gets the same element or name. Each helper
        // decides which of its fields, if any, receives it.
        attributeCtrl.setAssociatedTo(attributeElementTextField, element.getName());
        relationCtrl.setEntity(entityATextField, entityBTextField, entityCTextField, binaryRelationCheckBox, tertiaryRelationCheckBox, reflexiveRelationCheckBox, element);
        aggregationCtrl.setEntities(aggregatedEntityATextField, aggregatedEntityBTextField, createAggregationCheckBox, element.getName());
        specializationCtrl.setParentEntity(parentEntityTextField, element.getName());
        editionCtrl.setEditionSelect(editionSelectedTextField, editCheckBox, removeCheckBox, element.getName());
        // editionElement changes only when the edition field now holds this element's name, that
        // is, when setEditionSelect accepted the click. Otherwise the previous edition element
        // stays.
        if (element.getName().equals(editionSelectedTextField.getText())) {
            editionElement = element;
        }
    }
    
    /**
     * Enables the entity controls that the ticked entity type uses.
     */
    private void switchEntityControls() {
        // The first call's flag is true only when neither type is ticked. The associated entity
        // flag is true unless weak is ticked. Example: weak ticked gives false and false, so every
        // entity control is used; strong ticked leaves the associated entity controls flagged
        // true.
        boolean weak = weakEntityCheckBox.isSelected();
        entityCtrl.switchControls(controls(entityNameLabel, primaryKeyLabel, entityDomainLabel), controls(entityNameTextField, primaryKeyTextField), controls(entityDomainChoiceBox), !weak && !strongEntityCheckBox.isSelected());
        entityCtrl.switchControls(controls(associatedEntityLabel), controls(associatedEntityTextField), controls(), !weak);
    }
    
    @FXML
    private void strongEntityAction(ActionEvent event) {
        // Unticking the other box keeps at most one entity type ticked from the UI.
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
        // getElement gets whatever the field names; this is null when the field is empty or no
        // element has that name.
        Element associatedEntity = containers.getElement(associatedEntityTextField.getText());
        
        // A weak entity needs an existing strong entity as owner. This is checked before isCorrect
        // so that case gets its own warning.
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
            // The primary key goes through addAttribute, so it is drawn and joined to the entity
            // like any other attribute.
            addAttribute(entity, attributeCtrl.create(primaryKey, ElementType.ATTRIBUTE, domain, attributeCtrl.setRestrictions(true, false, false, false, false)));
            // Clearing unticks both type boxes, and the switch then returns the pane to its
            // starting state.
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
        
        // An element that takes no attributes gets WRONG_ELEMENT_WARNING. A missing element, or a
        // name or domain that isCorrect refuses, falls to WRONG_ATTRIBUTE_WARNING.
        if (element != null && !element.admitsAttributes()) {
            showWarning(WRONG_ELEMENT_WARNING);
        } else if (element != null && attributeCtrl.isCorrect(name, containers.existsAttributeName(name, element), domain)) {
            addAttribute(element, attributeCtrl.create(name, ElementType.ATTRIBUTE, domain, attributeCtrl.getRestrictions(uniqueCheckBox, notNullCheckBox, derivatedCheckBox, multivalueCheckBox)));
            // Fields reset only after success; on a warning the typed values stay for correction.
            attributeCtrl.resetControls(controls(attributeNameTextField, attributeElementTextField), controls(uniqueCheckBox, notNullCheckBox, derivatedCheckBox, multivalueCheckBox));
        } else {
            showWarning(WRONG_ATTRIBUTE_WARNING);
        }
    }
    
    /**
     * Enables the relation controls that the ticked relation type uses.
     */
    private void switchRelationControls() {
        // The binary group's flag is true only when neither type is ticked. It includes the A and
        // B fields, their cardinalities, the reflexive box and the create button, so a tertiary
        // relation uses them too. The C controls' flag is true unless tertiary is ticked.
        boolean tertiary = tertiaryRelationCheckBox.isSelected();
        relationCtrl.switchBinaryControls(controls(relationNameLabel, entityALabel, entityBLabel, aMaxCardLabel, bMaxCardLabel), controls(relationNameTextField, entityATextField, entityBTextField), controls(aMaxCardChoiceBox, bMaxCardChoiceBox), controls(reflexiveRelationCheckBox), controls(createRelationButton), !tertiary && !binaryRelationCheckBox.isSelected());
        relationCtrl.switchTertiaryControls(controls(entityCLabel, cMaxCardLabel), controls(entityCTextField), controls(), controls(cMaxCardChoiceBox), !tertiary);
    }
    
    @FXML
    private void binaryRelationAction(ActionEvent event) {
        // Clearing all three entity fields stops names picked under another relation type from
        // being reused.
        relationCtrl.resetCheckBox(controls(tertiaryRelationCheckBox));
        relationCtrl.resetTextFields(controls(entityATextField, entityBTextField, entityCTextField));
        switchRelationControls();
    }
    
    @FXML
    private void tertiaryRelationAction(ActionEvent event) {
        // Reflexive is unticked as well, since createRelationAction reads it only in the binary
        // branch.
        relationCtrl.resetCheckBox(controls(binaryRelationCheckBox, reflexiveRelationCheckBox));
        relationCtrl.resetTextFields(controls(entityATextField, entityBTextField, entityCTextField));
        switchRelationControls();
    }
    
    @FXML
    private void reflexiveRelationAction(ActionEvent event) {
        // Only the A and B fields and their cardinalities are cleared; C is left as it is.
        relationCtrl.resetTextFields(controls(entityATextField, entityBTextField));
        relationCtrl.resetChoiceBox(controls(aMaxCardChoiceBox, bMaxCardChoiceBox));
    }
    
    /**
     * Creates a binary, reflexive or tertiary relation between the clicked
     * elements and joins each of them to it.
     * 
     * @param event 
     */
    @FXML
    private void createRelationAction(ActionEvent event) {
        String name = relationNameTextField.getText();
        Element elementA = containers.getElement(entityATextField.getText());
        Element elementB = containers.getElement(entityBTextField.getText());
        Element elementC = containers.getElement(entityCTextField.getText());
        // The values are cast straight to String and stay null when nothing is chosen; isCorrect
        // receives the boxes themselves.
        String cardinalityA = (String) aMaxCardChoiceBox.getValue();
        String cardinalityB = (String) bMaxCardChoiceBox.getValue();
        String cardinalityC = (String) cMaxCardChoiceBox.getValue();
        Map binaryTextFields = controls(relationNameTextField, entityATextField, entityBTextField);
        Map binaryChoiceBoxes = controls(aMaxCardChoiceBox, bMaxCardChoiceBox);
        // Checked once against the relation name and handed to both branches' isCorrect.
        boolean existsElement = containers.existsElement(name);
        
        // The tertiary branch is tried first and needs all three names to resolve to elements; a
        // null from any lookup falls through to the warning.
        if (tertiaryRelationCheckBox.isSelected() && relationCtrl.isCorrect(binaryTextFields, binaryChoiceBoxes, controls(entityCTextField), controls(cMaxCardChoiceBox), existsElement) && elementA != null && elementB != null && elementC != null) {
            Relation relation = relationCtrl.create(name, elementA, elementB, elementC, cardinalityA, cardinalityB, cardinalityC);
            containers.store(relation);
            draw(relation, relationCtrl.createView(relation));
            // Each participant is joined with its own cardinality. Tertiary relations always use
            // strong unions and never weak ones.
            join(elementA, relation, cardinalityA, ElementType.STRONG_UNION);
            join(elementB, relation, cardinalityB, ElementType.STRONG_UNION);
            join(elementC, relation, cardinalityC, ElementType.STRONG_UNION);
        } else if (binaryRelationCheckBox.isSelected() && relationCtrl.isCorrect(binaryTextFields, binaryChoiceBoxes, existsElement) && elementA != null && elementB != null) {
            boolean reflexive = reflexiveRelationCheckBox.isSelected();
            Relation relation = relationCtrl.create(name, elementA, elementB, cardinalityA, cardinalityB, reflexive);
            containers.store(relation);
            draw(relation, relationCtrl.createView(relation));
            if (reflexive) {
                // A gets FIRST and B gets SECOND so the two unions of the reflexive relation are
                // drawn apart.
                joinReflexive(elementA, relation, cardinalityA, FIRST);
                joinReflexive(elementB, relation, cardinalityB, SECOND);
            } else {
                // Each side's union type is decided separately, so only the weak entity's side can
                // be weak.
                join(elementA, relation, cardinalityA, unionType(elementA, elementB));
                join(elementB, relation, cardinalityB, unionType(elementB, elementA));
            }
        } else {
            showWarning(WRONG_RELATION_WARNING);
            // Returning skips the reset below, so the user can correct the entry.
            return;
        }
        // Both successful branches reset the relation pane, then the switch returns it to its
        // starting state.
        relationCtrl.resetOptions(controls(binaryRelationCheckBox, tertiaryRelationCheckBox), controls(relationNameTextField, entityATextField, entityBTextField, entityCTextField), controls(aMaxCardChoiceBox, bMaxCardChoiceBox, cMaxCardChoiceBox), controls(reflexiveRelationCheckBox));
        switchRelationControls();
    }
    
    /**
     * Enables the aggregation controls while create aggregation is ticked.
     */
    private void switchAggregationControls() {
        // A single flag covers every aggregation control: true unless create aggregation is
        // ticked.
        aggregationCtrl.switchControls(controls(aggregationNameLabel, aggregatedALabel, aggregatedBLabel, aggregatedACardLabel, aggregatedBCardLabel), controls(aggregationNameTextField, aggregatedEntityATextField, aggregatedEntityBTextField), controls(aggregatedACardChoiceBox, aggregatedBCardChoiceBox), controls(), controls(createAggregationButton), !createAggregationCheckBox.isSelected());
    }
    
    @FXML
    private void createAggregationCheckAction(ActionEvent event) {
        // Ticking or unticking clears only the two aggregated entity fields; the name and
        // cardinalities keep their values.
        aggregationCtrl.resetData(controls(aggregatedEntityATextField, aggregatedEntityBTextField), controls(), controls());
        switchAggregationControls();
    }
    
    /**
     * Creates an aggregation of the two clicked elements.
     * 
     * @param event 
     */
    @FXML
    private void createAggregationAction(ActionEvent event) {
        String name = aggregationNameTextField.getText();
        Element elementA = containers.getElement(aggregatedEntityATextField.getText());
        Element elementB = containers.getElement(aggregatedEntityBTextField.getText());
        String cardinalityA = (String) aggregatedACardChoiceBox.getValue();
        String cardinalityB = (String) aggregatedBCardChoiceBox.getValue();
        Map textFields = controls(aggregationNameTextField, aggregatedEntityATextField, aggregatedEntityBTextField);
        Map choiceBoxes = controls(aggregatedACardChoiceBox, aggregatedBCardChoiceBox);
        
        // Duplicate names are checked here against containers rather than inside isCorrect. Both
        // elements must resolve and admit aggregation.
        if (aggregationCtrl.isCorrect(textFields, choiceBoxes) && !containers.existsElement(name) && elementA != null && elementB != null && elementA.admitsAggregation() && elementB.admitsAggregation()) {
            Aggregation aggregation = aggregationCtrl.create(name, ElementType.AGGREGATED, elementA, elementB, cardinalityA, cardinalityB);
            containers.store(aggregation);
            draw(aggregation, aggregationCtrl.createView(aggregation));
            join(elementA, aggregation, cardinalityA, ElementType.STRONG_UNION);
            join(elementB, aggregation, cardinalityB, ElementType.STRONG_UNION);
            // The check box is handed to resetData with the fields, and the switch then applies
            // the new state of the box.
            aggregationCtrl.resetData(textFields, choiceBoxes, controls(createAggregationCheckBox));
            switchAggregationControls();
        } else {
            showWarning(WRONG_AGGREGATION_WARNING);
        }
    }
    
    /**
     * Creates a child entity of the clicked parent entity, joined to it through
     * the indicator of its specialization type. The parent keeps one indicator
     * per type.
     * 
     * @param event 
     */
    @FXML
    private void createSpecializationAction(ActionEvent event) {
        String childName = childEntityTextField.getText();
        // Null when the parent field is empty or names no element; the parent != null test below
        // covers that.
        Element parent = containers.getElement(parentEntityTextField.getText());
        
        if (specializationCtrl.isCorrect(parentEntityTextField.getText(), childName) && specializationCtrl.isCorrectSelection(partialCheckBox, totalCheckBox, disjointCheckBox, overlappingCheckBox) && parent != null && parent.admitsHeredities() && !containers.existsElement(childName)) {
            // The type comes from the partial and disjoint boxes only, so there are four possible
            // types, one for each pairing of the two choices.
            SpecializationType type = specializationCtrl.getType(partialCheckBox, disjointCheckBox);
            Specialization indicator = null;
            // An indicator of the same type is reused: the loop scans the parent's children and
            // keeps the last Specialization of that type. The parent therefore keeps one indicator
            // per type.
            if (containers.existsHeredity(parent, type)) {
                for (Object child : containers.getEntityChilds(parent)) {
                    if (child instanceof Specialization && ((Specialization) child).getSpecializationType().equals(type)) {
                        indicator = (Specialization) child;
                    }
                }
            }
            if (indicator == null) {
                // The indicator's name is the parent's name joined with the type's text.
                // addHeredity records the type so existsHeredity finds it for the next child of
                // that type.
                indicator = specializationCtrl.createSpecialization(parent.getName() + type, parent, ElementType.SPECIALIZATION, type);
                parent.addHeredity(type);
                containers.store(indicator);
                draw(indicator, specializationCtrl.createView(indicator));
                // The parent is side A of the union to the indicator, and the indicator is side A
                // of each child's union below.
                join(parent, indicator, NO_CARDINALITY, ElementType.STRONG_UNION);
            }
            // The child is an entity of type SPECIALIZATION built with the parent cast to Entity.
            Entity child = entityCtrl.create(childName, ElementType.SPECIALIZATION, (Entity) parent);
            containers.store(child);
            draw(child, entityCtrl.createView(child));
            join(indicator, child, NO_CARDINALITY, ElementType.STRONG_UNION);
            // The pane is reset only after success; a refused input leaves it filled for
            // correction.
            specializationCtrl.resetData(controls(partialCheckBox, totalCheckBox, disjointCheckBox, overlappingCheckBox), controls(parentEntityTextField, childEntityTextField));
        } else {
            showWarning(WRONG_SPECIALIZATION_WARNING);
        }
    }
    
    /**
     * Enables or disables the panes that draw the diagram.
     * 
     * @param value true disables them
     */
    private void switchTitledPanes(boolean value) {
        // The same flag goes to every pane's helper, so all six panes are enabled or disabled
        // together.
        entityCtrl.switchTitledPanel(entityTitledPane, value);
        attributeCtrl.switchTitledPanel(attributeTitledPane, value);
        relationCtrl.switchTitledPanel(relationTitledPane, value);
        aggregationCtrl.switchTitledPane(aggregationTitledPane, value);
        specializationCtrl.switchTitledPanel(specializationTitledPane, value);
        editionCtrl.switchTitledPanel(editionTitledPane, value);
    }
    
    /**
     * Removes every view from the canvas.
     */
    private void clearCanvas() {
        // Only views and view-side state are dropped; callers either replace containers or call
        // removeAllElements first. Dropping logicalDesignController makes sqlCodeAction demand a
        // new logical design.
        canvas.getChildren().clear();
        selectedElement = null;
        editionElement = null;
        logicalDesignController = null;
    }
    
    /**
     * Loads a view with the texts of the chosen language.
     * 
     * @param view
     * @return loader holding the view and its controller
     * @throws IOException 
     */
    private FXMLLoader loadView(String view) throws IOException {
        // The bundle resolves the FXML's resource keys. The view is loaded before returning so
        // getRoot and getController are ready.
        FXMLLoader loader = new FXMLLoader(getClass().getResource(view), resources);
        loader.load();
        return loader;
    }
    
    /**
     * Shows a loaded dialog as a modal window of the main window until it is
     * closed.
     * 
     * @param loader
     * @return controller of the dialog
     */
    private <T> T showDialog(FXMLLoader loader) {
        // WINDOW_MODAL with the main window as owner blocks only that window. showAndWait returns
        // after the dialog closes, so the returned controller holds the dialog's final answers.
        // The caller's variable type fixes T through an unchecked cast.
        Stage stage = createStage(loader);
        stage.initModality(Modality.WINDOW_MODAL);
        stage.initOwner(canvas.getScene().getWindow());
        stage.showAndWait();
        return loader.getController();
    }
    
    /**
     * Creates the window of a loaded view.
     * 
     * @param loader
     * @return stage
     */
    private Stage createStage(FXMLLoader loader) {
        // No owner or modality is set. The logical design and SQL windows use this directly and
        // stay open beside the main window.
        Stage stage = new Stage();
        stage.setScene(new Scene(loader.getRoot()));
        return stage;
    }
    
    /**
     * Shows the logical design of the diagram in its own window.
     * 
     * @param event
     * @throws IOException 
     */
    @FXML
    private void logicalDesignAction(ActionEvent event) throws IOException {
        FXMLLoader loader = loadView(LOGICAL_DESIGN_VIEW);
        Stage stage = createStage(loader);
        // Kept so sqlCodeAction can read the tables of the latest logical design; each run
        // replaces it.
        logicalDesignController = loader.getController();
        logicalDesignController.setStage(stage);
        logicalDesignController.setLanguage(language);
        logicalDesignController.writeLogicalDesign(diagramTitle, containers.getElements());
        stage.show();
    }
    
    /**
     * Shows the sql code of the tables of the last logical design in its own
     * window.
     * 
     * @param event
     * @throws IOException 
     */
    @FXML
    private void sqlCodeAction(ActionEvent event) throws IOException {
        // The SQL is built from the last logical design's tables, not from containers, so diagram
        // changes after that design appear only after logical design runs again.
        if (logicalDesignController == null) {
            showWarning(LOGICAL_DESIGN_FIRST_WARNING);
            return;
        }
        FXMLLoader loader = loadView(SQL_CODE_VIEW);
        Stage stage = createStage(loader);
        SQLcodeViewController sqlController = loader.getController();
        sqlController.setStage(stage);
        sqlController.writeSqlCode(logicalDesignController.getTables());
        stage.show();
    }
    
    @FXML
    private void newDiagramAction(ActionEvent event) throws IOException {
        NewDiagramDialogController dialog = showDialog(loadView(NEW_DIAGRAM_DIALOG));
        // A null or empty name cancels, leaving the current diagram and canvas untouched.
        if (dialog.getDiagramName() != null && !dialog.getDiagramName().equals("")) {
            clearCanvas();
            // A fresh Containers drops every stored element and pair along with the cleared views.
            containers = new Containers();
            diagramTitle = dialog.getDiagramName();
            switchTitledPanes(false);
        }
    }
    
    @FXML
    private void openDiagramAction(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        // The chooser lists only files ending in .erd.
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("ERD files (*.erd)", "*.erd"));
        File file = fileChooser.showOpenDialog(canvas.getScene().getWindow());
        // The chooser returns null when it is cancelled.
        if (file != null) {
            openDiagram(file);
        }
    }
    
    /**
     * Opens a saved diagram and draws every element again at its saved
     * position, the unions after the elements they join.
     * 
     * @param file 
     */
    private void openDiagram(File file) {
        Containers opened = new Containers();
        // Opened into a separate Containers, so a null result leaves the current diagram, canvas
        // and title as they were.
        List<Element> elements = opened.open(file);
        if (elements != null) {
            clearCanvas();
            containers = opened;
            containers.setElements(elements);
            for (Element element : elements) {
                // First pass: every non-union element and each attribute in its list is drawn, so
                // both ends of every union already have views before the second pass.
                if (!(element instanceof Union)) {
                    draw(element, element.createView());
                    for (Object attribute : element.getAttributes()) {
                        draw((Element) attribute, ((Element) attribute).createView());
                    }
                }
            }
            // The set records reflexive relations whose first union has been drawn. add returns
            // true only the first time, so with unions u1 then u2 of relation R, u1 gets FIRST and
            // u2 gets SECOND. The order in the loaded list decides which is which.
            Set<Element> reflexiveRelations = new HashSet<>();
            for (Element element : elements) {
                if (element instanceof Union) {
                    Union union = (Union) element;
                    if (union.getElementB().getReflexive()) {
                        drawUnion(union, unionCtrl.createViewReflexive(union, union.getCardinality(), reflexiveRelations.add(union.getElementB()) ? FIRST : SECOND));
                    } else {
                        drawUnion(union, unionCtrl.createView(union));
                    }
                }
            }
            // The title is the file name as the chooser gave it, extension included.
            diagramTitle = file.getName();
            switchTitledPanes(false);
            // Every draw above set saved to false, so it is set back only after the whole diagram
            // is drawn.
            saved = true;
        }
    }
    
    @FXML
    private void saveAction(ActionEvent event) throws IOException {
        // If save throws, the IOException propagates and the next line is skipped, leaving saved
        // as it was.
        containers.save((Stage) canvas.getScene().getWindow());
        saved = true;
    }
    
    @FXML
    private void saveAsAction(ActionEvent event) throws IOException {
        containers.saveAs((Stage) canvas.getScene().getWindow());
        saved = true;
    }
    
    @FXML
    private void removeAllAction(ActionEvent event) throws IOException {
        ConfirmRemoveAllDialogController dialog = showDialog(loadView(CONFIRM_REMOVE_ALL_DIALOG));
        if (dialog.getAcceptRemoveAll()) {
            // The title and enabled panes are kept and the diagram counts as changed.
            // clearDiagramAction instead drops the title, disables the panes and sets saved to
            // true.
            containers.removeAllElements();
            clearCanvas();
            saved = false;
        }
    }
    
    @FXML
    private void clearDiagramAction(ActionEvent event) throws IOException {
        ConfirmClearDialogController dialog = showDialog(loadView(CONFIRM_CLEAR_DIALOG));
        if (dialog.getAcceptRemove()) {
            containers.removeAllElements();
            clearCanvas();
            diagramTitle = null;
            switchTitledPanes(true);
            saved = true;
        }
    }
    
    @FXML
    private void aboutAction(ActionEvent event) throws IOException {
        // Shown only for display; the returned controller is not used.
        showDialog(loadView(ABOUT_DIALOG));
    }
    
    @FXML
    private void exitAction(ActionEvent event) {
        exit();
    }
    
    /**
     * Ends the program. A diagram changed since it was last saved may be saved
     * first.
     */
    private void exit() {
        // The save prompt appears only after unsaved changes; otherwise the program exits at once.
        if (!saved) {
            ButtonType save = new ButtonType(resources.getString("menu.save"));
            ButtonType notSave = new ButtonType(resources.getString("exit.notSave"));
            Alert alert = new Alert(Alert.AlertType.WARNING, new Warning(FILE_NOT_SAVED, language).getText(), save, notSave);
            // Closing the alert without a button gives an empty result, which orElse turns into
            // notSave, so the program exits without saving.
            if (alert.showAndWait().orElse(notSave).equals(save)) {
                try {
                    // A failed save is only logged; Platform.exit still runs below.
                    containers.save((Stage) canvas.getScene().getWindow());
                } catch (IOException ex) {
                    Logger.getLogger(MainViewController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        Platform.exit();
    }
    
    /**
     * Enables the edition controls that the ticked action uses.
     */
    private void switchEditionControls() {
        // Both calls include the label and the selected field, so the later call's flag is what
        // they are left with. Example: remove ticked gives true in the first call and false in the
        // second, so only the label and field are switched with false. The text area and edit
        // button keep the first call's true.
        boolean edit = editCheckBox.isSelected();
        editionCtrl.switchEditionRemoveControls(controls(editionLabel), controls(editionSelectedTextField), controls(editionTextArea), controls(editButton), !edit);
        editionCtrl.switchRemoveControls(controls(editionLabel), controls(editionSelectedTextField), !edit && !removeCheckBox.isSelected());
        removeButton.setDisable(!removeCheckBox.isSelected());
        // While edit is ticked, the area shows the edition warning text, which needs language;
        // otherwise it is emptied.
        editionTextArea.setText(edit ? new Warning(EDITION_WARNING, language).getText() : "");
    }
    
    @FXML
    private void editCheckAction(ActionEvent event) {
        // Unticking remove keeps the two edition actions exclusive before the controls are
        // switched.
        removeCheckBox.setSelected(false);
        switchEditionControls();
    }
    
    @FXML
    private void removeCheckAction(ActionEvent event) {
        editCheckBox.setSelected(false);
        switchEditionControls();
    }
    
    /**
     * Renames the selected element with the name given in the edit element
     * dialog, if no other element uses it.
     * 
     * @param event
     * @throws IOException 
     */
    @FXML
    private void editAction(ActionEvent event) throws IOException {
        // Both a remembered edition element and a non-empty field are needed; removeAction clears
        // both afterwards.
        if (editionElement == null || editionSelectedTextField.getText().equals("")) {
            showWarning(WRONG_EDITION_WARNING);
            return;
        }
        FXMLLoader loader = loadView(EDIT_ELEMENT_DIALOG);
        // The controller is taken before showing, so setSelectedElement fills the dialog first;
        // showDialog returns the same controller.
        EditElementDialogController dialog = loader.getController();
        dialog.setSelectedElement(editionElement.getName());
        showDialog(loader);
        String newName = dialog.getNewName();
        // The rename goes ahead only when a name came back and containers.isRepeatedName returns
        // true for it and this element.
        if (newName != null && containers.isRepeatedName(newName, editionElement)) {
            containers.updateElement(editionElement, newName);
            //the center follows the width of the new name
            containers.getView(editionElement).updateCenter(editionElement);
            // The logical code head is updated too, so a later logical design uses the new name.
            editionElement.setLogicalCodeHead(newName);
            // The field shows the new name, so a later click on this element still matches it in
            // select.
            editionSelectedTextField.setText(newName);
            saved = false;
        }
    }
    
    /**
     * Removes the selected element with its attributes, its specializations
     * and the unions, relations and aggregations joined to them.
     * 
     * @param event 
     */
    @FXML
    private void removeAction(ActionEvent event) {
        if (editionElement == null || editionSelectedTextField.getText().equals("")) {
            showWarning(WRONG_EDITION_WARNING);
            return;
        }
        // The element is held locally because editionElement is cleared at the end.
        Element element = editionElement;
        // The warning does not block; removal goes on whatever the user does with it.
        if (!element.getAttributes().isEmpty()) {
            showWarning(DANGER_REMOVE_WARNING);
        }
        //the element, its specializations, their attributes and whatever joins them, as
        //Containers.removeUnions takes every element whose A or B side is removed
        List<Element> removed = new ArrayList<>();
        removed.add(element);
        removed.addAll(containers.getEntityChilds(element));
        // The loop reads the size each time, so elements appended during the walk are walked as
        // well. Example: removed starts as [E]. Step 0 adds E's attributes and every element whose
        // A or B side is E, such as its unions. Those are then scanned for elements joined to
        // them. The contains check keeps each element once and ends the walk.
        for (int i = 0; i < removed.size(); i++) {
            Element removedElement = removed.get(i);
            List<Element> joined = new ArrayList<>(removedElement.getAttributes());
            // getElements is cast to a list of Element to compare each element's sides.
            for (Element other : (List<Element>) containers.getElements()) {
                if (removedElement.equals(other.getElementA()) || removedElement.equals(other.getElementB())) {
                    joined.add(other);
                }
            }
            for (Element other : joined) {
                if (!removed.contains(other)) {
                    removed.add(other);
                }
            }
        }
        // All views are erased before any union is removed from containers, so getView still finds
        // every pair.
        for (Element removedElement : removed) {
            erase(removedElement);
        }
        // removeUnions runs for each removed element, not only the one clicked.
        for (Element removedElement : removed) {
            containers.removeUnions(removedElement);
        }
        // The specializations and heredities of the clicked element are dropped before the element
        // itself leaves containers.
        containers.removeSpecializations(element);
        containers.removeHeredities(element);
        containers.remove(element);
        // The field and editionElement are cleared, so another edit or remove needs a new click;
        // selectedElement is left to select's view check.
        editionSelectedTextField.clear();
        editionElement = null;
        saved = false;
    }
    
    /**
     * Removes the view of an element from the canvas and its pair.
     * 
     * @param element 
     */
    private void erase(Element element) {
        // The view may already be gone, for example when the element was erased before; removePair
        // runs either way.
        GeneralView view = containers.getView(element);
        if (view != null) {
            canvas.getChildren().remove(view.getGroup());
        }
        containers.removePair(element);
    }
}
