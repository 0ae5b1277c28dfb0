package jalnovio.control;

import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Main class. Manages the launch and close of views and contains launch action.
 * 
 */
public class Main extends Application{
    private static final String JALNOVIO = "JALNOVIO";
    private static final String PRESENTATION_VIEW = "/jalnovio/view/PresentationView.fxml";
    private static final String SPANISH_LANGUAGE = "properties/language_es";
    private static final String ENGLISH_LANGUAGE = "properties/language_en";
    private static final String MAIN_VIEW = "/jalnovio/view/MainView.fxml";
    private static final String APPLICATION_LOGO = "img/application_logo.png";
    
    //language used of the diagram
    private Language language;
    @Override
    public void start(Stage stage) throws Exception {
        
        Parent root;
        
        //loads presentation view and controller and instantiate both them
        FXMLLoader loader = new FXMLLoader(getClass().getResource(PRESENTATION_VIEW));
        root = loader.load();
        PresentationViewController presentationController = loader.getController(); 

        Scene scene = new Scene(root);

        //creates presentation view. This view can't be closed while is open
        Stage presentationStage = new Stage();
        
        // Application-modal, so no other window can be used until the language is chosen.
        presentationStage.initModality(Modality.APPLICATION_MODAL);
        presentationStage.setScene(scene);
        // Blocks until the presentation view is closed, so the language read below is the final
        // choice.
        presentationStage.showAndWait();
        
        ResourceBundle bundle = null;
        
        //depending if Spanish or English language is selected, loads spanish or
        //english properties file and instantiates the resource bundle
        if (presentationController.getLanguage().equals(Language.SPANISH)) {
        	language = Language.SPANISH;
            bundle = ResourceBundle.getBundle(SPANISH_LANGUAGE);                  
                    
        } else if (presentationController.getLanguage().equals(Language.ENGLISH)) {
        	language = Language.ENGLISH;
            bundle = ResourceBundle.getBundle(ENGLISH_LANGUAGE);
                       	
        }
        
        //loads main view and get parent
        root = FXMLLoader.load(getClass().getResource(MAIN_VIEW), bundle);
        //stablishes the language of the main view in its controller 
        MainViewController.setLanguage(language);
        // The scene first built for the presentation view is reused with the main view as its
        // root.
        scene.setRoot(root);
        stage.setScene(scene);
        stage.setTitle(JALNOVIO);
        // A plain path with no URL scheme is looked up on the classpath by the JavaFX Image class.
        final Image applicationLogo = new Image(APPLICATION_LOGO);
        stage.getIcons().add(applicationLogo);
        stage.show();
    }
    /**
     * 
     * @param args 
     */
    public static void main(String[] args) {
        launch(args);
    }
    
}
