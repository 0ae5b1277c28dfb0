package jalnovio.control;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * FXML controller of SQLcodeView.
 * 
 * @see SQLcodeView.fxml
 */
public class SQLcodeViewController implements Initializable {
    //textFlow in which sql code will be written
    @FXML
    private TextFlow sqlTextFlow;
    //sql code generator
    private SqlGenerator sqlGenerator;
    //stage of this view
    private Stage stage;
    /**
     * Initializes this controller class by instantiate sqlGenerator and removing
     * children of sqlTetFloe if they exists.
     * 
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        sqlGenerator = new SqlGenerator();
        //removes code if it exist in the sql view
        sqlTextFlow.getChildren().removeAll();
    }
        
    /**
     * Sets tables object and writes it sql code in the sqlTextFlow.
     * 
     * @param tables 
     */
    public void writeSqlCode(List tables) {
        // Expects the list of Table objects from LogicalDesignViewController.getTables. That list
        // is empty unless the logical design was generated first.
        sqlGenerator.setTables(tables);
        // Appends to the text flow, so each call adds the code of all tables again.
        sqlGenerator.writeSqlCode(sqlTextFlow);
    }
    /**
     * Prints the information of textFlow to a pdf file by the printToPdf
     * method of PrinterFX.
     * 
     * @param event
     * @throws DocumentException
     * @throws IOException 
     */
    public void printSQLbuttonAction(ActionEvent event) throws DocumentException, IOException{
        
        PrinterFX printerToPdf = new PrinterFX();
        // stage is null until setStage has been called.
        printerToPdf.printToPdf(sqlTextFlow, stage);
        
    }

    /**
     * Closes this view.
     * 
     * @param event 
     */
    @FXML
    public void closeButtonAction(ActionEvent event) {
        stage.close();
    }
    /**
     * Sets the stage of this view.
     * 
     * @param stage focused view in showed
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }
   
}
