package jalnovio.control;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * FXML Controller class
 */
public class LogicalDesignViewController implements Initializable {
    @FXML
    private TextFlow logicalDesignTextFlow;
    private CodeGenerator codeGenerator;
    private Stage stage;
    /**
     * Static, so the value is shared by every instance of this controller.
     */
    private static Language language;
    /**
     * Initializes the controller class.
     * 
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //sets code generator and, if code exists left, removes it
        codeGenerator = new CodeGenerator();
        logicalDesignTextFlow.getChildren().removeAll();
    }
    /**
     * Sets language used.
     * 
     * @param languageUsed 
     */
    public void setLanguage(Language languageUsed) {
    	language = languageUsed;
    }
  
    /**
     * Writing design logical code using doms of TextFlow by the 'getCode()'
     * method of codeGenerator.
     * 
     * @param elements elements of the diagram
     * @param title title of the diagram
     */
    public void writeLogicalDesign(String title, List elements) {
    	// getCode below repeats this initialization before it builds the code.
    	codeGenerator.initializeCode(elements);
        Text header = new Text(codeGenerator.getHeader(title));
        header.setUnderline(true);
        // The header goes into the text flow first, before any element code that getCode appends.
        logicalDesignTextFlow.getChildren().add(header);
        codeGenerator.getCode(elements, logicalDesignTextFlow);
    }
    /**
     * Prints the information of textFlow to a pdf file in the method of printToPdf
     * of PrinterFX.
     * 
     * @param event
     * @throws DocumentException
     * @throws FileNotFoundException
     * @throws IOException 
     * 
     */
    public void printLogicalDesignAction(ActionEvent event) throws DocumentException, FileNotFoundException, IOException { 
        PrinterFX printerToPdf = new PrinterFX();
        // stage is null until setStage has been called.
        printerToPdf.printToPdf(logicalDesignTextFlow, stage);
        
    }
    /**
     * Returns the tables list used in the sql code generation.
     * 
     * @return 
     */
    public List getTables(){
       // Filled only by writeLogicalDesign, so the list is empty until the logical design has been
       // generated.
       return codeGenerator.getTables();
    }
    /**
     * Closes this view whem closeButton is pressed.
     * 
     * @param event 
     */
    @FXML
    public void closeButtonAction(ActionEvent event) {
        // Requires setStage to have been called first.
        stage.close();
    }
        /**
     * Sets the stage of this view.
     * 
     * @param stage focused view of showed
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }
}
