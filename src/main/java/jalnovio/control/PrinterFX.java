package jalnovio.control;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import jalnovio.control.dialogController.SaveAsDialogController;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Prints the text of a text flow to a pdf file whose name is asked to the user.
 */
public class PrinterFX {
    private static final String SAVE_AS_DIALOG = "/jalnovio/view/SaveAsDialog.fxml";
    private static final String PDF = ".pdf";

    /**
     * Asks the file name with the save as dialog and writes each text of the
     * text flow, in order, as a paragraph of the pdf file. Nothing is written
     * if the dialog is cancelled.
     * 
     * @param textFlow text to print
     * @param stage owner of the save as dialog
     * @throws DocumentException
     * @throws FileNotFoundException
     * @throws IOException 
     */
    public void printToPdf(TextFlow textFlow, Stage stage) throws DocumentException, FileNotFoundException, IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource(SAVE_AS_DIALOG));
        Parent root = loader.load();
        SaveAsDialogController saveAsController = loader.getController();
        Stage dialogStage = new Stage();
        dialogStage.initModality(Modality.WINDOW_MODAL);
        dialogStage.initOwner(stage);
        dialogStage.setScene(new Scene(root));
        dialogStage.showAndWait();
        
        String fileName = saveAsController.getFileName();
        if (fileName != null && !fileName.equals("")) {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(fileName + PDF));
            document.open();
            for (Node node : textFlow.getChildren()) {
                document.add(new Paragraph(((Text) node).getText()));
            }
            document.close();
        }
    }
}
