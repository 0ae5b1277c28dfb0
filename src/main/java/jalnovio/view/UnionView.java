/*
 * Draws the connector between two diagram elements as a JavaFX Group of lines and a cardinality
 * label, and keeps it placed as the elements move. Either constructor builds the nodes from the
 * Union, adds them to the group and then registers as observer of both elements. Each notification
 * runs updateLine, which recomputes every coordinate from the elements' current centers. There are
 * two layouts: a straight line between centers, or, when element B is reflexive, two vertical bars
 * 40 pixels tall joined at their top ends ("first") or bottom ends ("second").
 */
package jalnovio.view;

import jalnovio.model.Element;
import jalnovio.model.ElementType;
import jalnovio.model.Entity;
import jalnovio.model.Union;

import java.util.Observable;
import java.util.Observer;

import javafx.scene.Group;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class UnionView implements GeneralView, Observer {

	private static final int FONT = 10;
	private static final String FIRST = "first";
	private static final String SECOND = "second";

	private Line mainLine;
	private Line secondLine;
	private Line subLineA;
	private Line subLineB;
	/**
	 * Stays null when the two-argument-free constructor is used; updateLine treats a null order as
	 * the plain layout and places the label with drawCardinality.
	 */
	private String order = null;
	private Text cardinality = null;
	private Text multivalue = null;
	private Union union;
	private Element elementA;
	private Element elementB;
	private Group lineGroup;

	/**
	 * Builds the plain layout with a null order, so mainLine comes from the straight-line branch
	 * of drawLine.
	 */
	public UnionView(Union union) {
		this.union = union;
		this.elementA = union.getElementA();
		this.elementB = union.getElementB();
		lineGroup = new Group();
		drawLine(union.isExistenceRest(), union.getElementA().getAssociatedEntity(), union.isNotNull(), null);
		lineGroup.getChildren().add(mainLine);
		// Uses the same test under which drawLine creates secondLine, so the line added here has
		// already been built.
		if (union.getElementType().equals(ElementType.WEAK_UNION) || union.isExistenceRest()) {
			lineGroup.getChildren().add(secondLine);
		}
		cardinality = new Text(union.getCardinality());
		cardinality.setFont(Font.font(FONT));
		drawCardinality();
		lineGroup.getChildren().add(cardinality);
		drawRestrictions(union.isNotNull(), union.getElementType());
		// Registration comes last, after every node exists, so a notification cannot reach
		// updateLine before the lines are built.
		elementA.addObserver(this);
		elementB.addObserver(this);
	}

	/**
	 * Builds the reflexive layout, adding subLineA and subLineB, which drawLine creates only in
	 * its reflexive branch.
	 */
	public UnionView(Union union, String cardinality, String order) {
		this.union = union;
		this.order = order;
		this.elementA = union.getElementA();
		this.elementB = union.getElementB();
		lineGroup = new Group();
		drawLine(union.isExistenceRest(), union.getElementA().getAssociatedEntity(), union.isNotNull(), order);
		lineGroup.getChildren().add(mainLine);
		lineGroup.getChildren().add(subLineA);
		lineGroup.getChildren().add(subLineB);
		// This call replaces the cardinality field with a new Text, so it must run before the
		// field is added to the group below; the parameter of the same name holds the label
		// string.
		drawCardinalityReflexive(cardinality, order);
		lineGroup.getChildren().add(this.cardinality);
		drawRestrictions(union.isNotNull(), union.getElementType());
		elementA.addObserver(this);
		elementB.addObserver(this);
	}

	public void setParameters(Element entity) {
	}

	/**
	 * Later coordinate updates read this element, while observer registration stays on the element
	 * given to the constructor.
	 */
	public void setElementA(Element elementA) {
		this.elementA = elementA;
	}

	public void setElementB(Element elementB) {
		this.elementB = elementB;
	}

	private void updateUnionView(Element element) {
		updateLine();
	}

	/**
	 * Reflexive example: A centered at (100, 50) gives subLineA from (100, 30) to (100, 70); with
	 * "first", mainLine joins (100, 30) to subLineB's top end.
	 */
	private void drawLine(boolean existenceRest, Entity associatedEntity, boolean isNotNull, String order) {
		if (!elementB.getReflexive()) {
			mainLine = new Line(elementA.getCenterPosition().getX(), elementA.getCenterPosition().getY(),
					elementB.getCenterPosition().getX(), elementB.getCenterPosition().getY());
		} else {
			subLineA = new Line(elementA.getCenterPosition().getX(), elementA.getCenterPosition().getY() - 20,
					elementA.getCenterPosition().getX(), elementA.getCenterPosition().getY() + 20);
			subLineB = new Line(elementB.getCenterPosition().getX(), elementB.getCenterPosition().getY() - 20,
					elementB.getCenterPosition().getX(), elementB.getCenterPosition().getY() + 20);
			if (order.equals(FIRST)) {
				mainLine = new Line(subLineA.getStartX(), subLineA.getStartY(), subLineB.getStartX(),
						subLineB.getStartY());
			} else if (order.equals(SECOND)) {
				mainLine = new Line(subLineA.getEndX(), subLineA.getEndY(), subLineB.getEndX(), subLineB.getEndY());
			}
		}
		// The second line is the first shifted 3 right and 3 down, drawing a parallel double line,
		// under the same test as the constructor and updateLine.
		if (existenceRest || union.getElementType().equals(ElementType.WEAK_UNION)) {
			secondLine = new Line(elementA.getCenterPosition().getX() + 3, elementA.getCenterPosition().getY() + 3,
					elementB.getCenterPosition().getX() + 3, elementB.getCenterPosition().getY() + 3);
		}
	}

	private void drawRestrictions(boolean isNotNull, ElementType type) {
		if (isNotNull || type == ElementType.WEAK_ENTITY) {

		}
	}

	/**
	 * Puts the label at the midpoint, shifted 10 left and 3 up; centers (0, 0) and (100, 40) give
	 * (40, 17).
	 */
	private void drawCardinality() {
		this.cardinality.setLayoutX(
				((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2) - 10);
		this.cardinality.setLayoutY(
				((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) - 3);
	}

	/**
	 * "first" puts the label 25 above the midpoint and any other order puts it 3 left and 27
	 * below, so the labels of a top and a bottom connector sit on opposite sides; centers (0, 0)
	 * and (100, 40) give (50, -5) or (47, 47).
	 */
	private void drawCardinalityReflexive(String maxCardinality, String order) {
		this.cardinality = new Text(maxCardinality);
		this.cardinality.setFont(Font.font(FONT));
		if (order.equals(FIRST)) {
			this.cardinality.setLayoutX(((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2));
			this.cardinality.setLayoutY(((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) - 25);
		} else {
			this.cardinality.setLayoutX(((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2) - 3);
			this.cardinality.setLayoutY(((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) + 27);
		}
	}

	/**
	 * Update line
	 */
	public void updateLine() {
		// Every endpoint is recomputed from the current centers, so the result is the same
		// whichever element moved.
		if (!elementB.getReflexive()) {
			mainLine.setStartX(elementA.getCenterPosition().getX());
			mainLine.setStartY(elementA.getCenterPosition().getY());
			mainLine.setEndX(elementB.getCenterPosition().getX());
			mainLine.setEndY(elementB.getCenterPosition().getY());
		} else {
			// Update extremes of lines
			subLineA.setStartX(elementA.getCenterPosition().getX());
			subLineA.setStartY(elementA.getCenterPosition().getY() - 20);
			subLineA.setEndX(elementA.getCenterPosition().getX());
			subLineA.setEndY(elementA.getCenterPosition().getY() + 20);
			subLineB.setStartX(elementB.getCenterPosition().getX());
			subLineB.setStartY(elementB.getCenterPosition().getY() - 20);
			subLineB.setEndX(elementB.getCenterPosition().getX());
			subLineB.setEndY(elementB.getCenterPosition().getY() + 20);
			if (order.equals(FIRST)) {
				mainLine.setStartX(subLineA.getStartX());
				mainLine.setStartY(subLineA.getStartY());
				mainLine.setEndX(subLineB.getStartX());
				mainLine.setEndY(subLineB.getStartY());
			} else if (order.equals(SECOND)) {
				mainLine.setStartX(subLineA.getEndX());
				mainLine.setStartY(subLineA.getEndY());
				mainLine.setEndX(subLineB.getEndX());
				mainLine.setEndY(subLineB.getEndY());
			}
		}

		// Mirrors the creation test in drawLine, so secondLine is only touched where it was drawn,
		// keeping its 3-pixel offset.
		if (union.isExistenceRest() || union.getElementType().equals(ElementType.WEAK_UNION)) {
			secondLine.setStartX(elementA.getCenterPosition().getX() + 3);
			secondLine.setStartY(elementA.getCenterPosition().getY() + 3);
			secondLine.setEndX(elementB.getCenterPosition().getX() + 3);
			secondLine.setEndY(elementB.getCenterPosition().getY() + 3);
		}

		// Repeats the offsets of drawCardinalityReflexive and drawCardinality, so the label keeps
		// its place relative to the midpoint after a move.
		if (cardinality != null) {
			if (order != null && order.equals(FIRST)) {
				cardinality.setLayoutX(((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2));
				cardinality.setLayoutY(((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) - 25);
			} else if (order != null && order.equals(SECOND)) {
				cardinality.setLayoutX(((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2) - 3);
				cardinality.setLayoutY(((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) + 27);
			} else {
				this.drawCardinality();
			}
		}
		// A multivalue label, when present, sits 3 right and 3 up of the midpoint.
		if (multivalue != null) {
			multivalue.setLayoutX(
					((elementA.getCenterPosition().getX() + elementB.getCenterPosition().getX()) / 2) + 3);
			multivalue.setLayoutY(
					((elementA.getCenterPosition().getY() + elementB.getCenterPosition().getY()) / 2) - 3);
		}
	}

	@Override
	public Group getGroup() {
		return this.lineGroup;
	}

	/**
	 * The argument is cast to Element, so observed elements must notify with an Element or null;
	 * updateLine itself reads only the stored fields.
	 */
	@Override
	public void update(Observable o, Object arg) {
		updateUnionView((Element) arg);
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setStyle(boolean selectStyle) {
	}

	/**
	 * Returns 0 for both coordinates; the view's geometry comes entirely from the two elements'
	 * centers.
	 */
	@Override
	public double getX() {
		return 0;
	}

	@Override
	public double getY() {
		return 0;
	}

	@Override
	public void updateCenter(Element element) {
	}

	@Override
	public void addObserver(Observer observer) {
	}
}
