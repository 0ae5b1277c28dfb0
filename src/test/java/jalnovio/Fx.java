package jalnovio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs test code on the JavaFX thread, which this class starts once per test JVM.
 */
public final class Fx {

    public interface Action {
        Object run() throws Exception;
    }

    static {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    private Fx() {
    }

    /** Runs the action on the JavaFX thread and waits for its result. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Action action) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(action.run());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return (T) result.get(20, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /** Starts the action on the JavaFX thread without waiting: for actions that open a modal window. */
    public static void later(Action action) {
        Platform.runLater(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Waits until a showing window matches, and gives the one opened last. */
    public static Stage window(Predicate<Stage> match) throws Exception {
        for (int i = 0; i < 200; i++) {
            Stage found = call(() -> Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && w.isShowing() && w.getScene() != null)
                    .map(w -> (Stage) w).filter(match).reduce((first, last) -> last).orElse(null));
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** Waits for a showing window that holds a node with this fx:id. */
    public static Stage windowWith(String id) throws Exception {
        return window(s -> s.getScene().lookup("#" + id) != null);
    }

    /** Text of the showing alert, which is then closed. */
    public static String alertText() throws Exception {
        Stage alert = window(s -> s.getScene().getRoot() instanceof DialogPane);
        return call(() -> {
            alert.close();
            return ((DialogPane) alert.getScene().getRoot()).getContentText();
        });
    }

    /** Whether an alert is showing. */
    public static boolean alertShowing() throws Exception {
        return call(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane));
    }

    /** Value of a private field. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /** Sets a private field. */
    public static void setField(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    /** Calls a private method that takes one argument of the given type. */
    public static Object invoke(Object object, String name, Class<?> type, Object argument) throws Exception {
        Method method = object.getClass().getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(object, argument);
    }
}
