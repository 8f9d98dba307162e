package support;

import HTTP_URL.Igicu;

import cloud.CloudStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The cloud stand-in on a port of its own for the tests, and a hand that answers the dialogs the
 * programs open, in the order given.
 */
public class Stands {

    public static CloudStandIn cloud;

    public static synchronized CloudStandIn cloud() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn(Paths.get("stubs/cloud/cloud-data.txt")).start(18085);
            Igicu.URL = "http://127.0.0.1:18085";
        }
        return cloud;
    }

    /** The status of the last System.exit the programs called, which the tests keep from ending the JVM. */
    public static volatile Integer exitStatus;

    @SuppressWarnings("removal")
    public static synchronized void trapExit() {
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
        exitStatus = null;
    }

    @SuppressWarnings("removal")
    public static synchronized void untrapExit() {
        System.setSecurityManager(null);
    }

    @SuppressWarnings("removal")
    static class ExitTrap extends SecurityManager {

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            exitStatus = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** A login dialog's answer: fills its text fields with the values and presses the button. */
    public static Consumer<JOptionPane> login(String button, String... values) {
        return pane -> {
            List<javax.swing.JTextField> fields = all(pane, javax.swing.JTextField.class, new ArrayList<>());
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            button(pane, button).doClick();
        };
    }

    /** Messages of the dialogs answered so far. */
    public static final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
    static final LinkedList<Object> answers = new LinkedList<>();
    static Thread hand;

    /**
     * Each answer closes the next dialog: a String picks the option, the selection or the input
     * with that text (or just closes a message), an Integer is the option value, a Consumer works
     * the pane itself.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void answer(Object... next) {
        for (Object a : next) {
            answers.add(a);
        }
        if (hand == null) {
            hand = new Thread(() -> {
                while (true) {
                    JOptionPane pane = showingPane();
                    Object a;
                    synchronized (Stands.class) {
                        a = pane == null ? null : answers.poll();
                    }
                    if (a == null) {
                        sleep(100);
                        continue;
                    }
                    Object answer = a;
                    JOptionPane p = pane;
                    seen.add(String.valueOf(p.getMessage()));
                    SwingUtilities.invokeLater(() -> {
                        if (answer instanceof Consumer) {
                            ((Consumer<JOptionPane>) answer).accept(p);
                        } else if (answer instanceof Integer) {
                            p.setValue(answer);
                        } else if (p.getOptions() != null) {
                            for (Object o : p.getOptions()) {
                                if (o instanceof AbstractButton && ((AbstractButton) o).getText().equals(answer)) {
                                    ((AbstractButton) o).doClick();
                                }
                            }
                        } else if (p.getWantsInput()) {
                            Object value = answer;
                            if (p.getSelectionValues() != null) {
                                for (Object o : p.getSelectionValues()) {
                                    if (String.valueOf(o).equals(answer)) {
                                        value = o;
                                    }
                                }
                            }
                            p.setInputValue(value);
                            p.setValue(JOptionPane.OK_OPTION);
                        } else {
                            p.setValue(JOptionPane.OK_OPTION);
                        }
                    });
                    sleep(300);
                }
            });
            hand.setDaemon(true);
            hand.start();
        }
    }

    /** Forgets the answers not given and closes the dialogs left open. */
    public static void clear() {
        synchronized (Stands.class) {
            answers.clear();
        }
        for (JOptionPane p = showingPane(); p != null; p = showingPane()) {
            JOptionPane left = p;
            onEdt(() -> {
                left.setValue(JOptionPane.CLOSED_OPTION);
                return null;
            });
            sleep(200);
        }
        seen.clear();
    }

    /** Waits until a dialog showed a message holding the text. */
    public static void saw(String text) throws Exception {
        until(() -> {
            synchronized (seen) {
                return seen.stream().anyMatch(m -> m.contains(text));
            }
        });
    }

    public static boolean answered() {
        synchronized (Stands.class) {
            return answers.isEmpty();
        }
    }

    static JOptionPane showingPane() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane p = find(w, JOptionPane.class);
                if (p != null && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    return p;
                }
            }
        }
        return null;
    }

    public static <T> T find(Component c, Class<T> type) {
        List<T> found = all(c, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first button under c whose text holds the given text. */
    public static AbstractButton button(Component c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<>())) {
            if (b.getText() != null && b.getText().contains(text)) {
                return b;
            }
        }
        return null;
    }

    /** Every component of the type under c, in layout order. */
    public static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, type, found);
            }
        }
        return found;
    }

    /** Selects the row of the table and clicks it, as a user does. */
    public static void clickRow(JTable table, int row) {
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            return null;
        });
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, table.getCellRect(row, 0, true).y + 5, 1, false)));
    }

    /** The row whose first cell is the text. */
    public static int row(JTable table, String first) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (first.equals(table.getValueAt(r, 0))) {
                return r;
            }
        }
        throw new AssertionError("no row " + first);
    }

    /** The showing frames whose title holds the text, newest last. */
    public static List<JFrame> frames(String title) {
        List<JFrame> found = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().contains(title)) {
                found.add((JFrame) w);
            }
        }
        return found;
    }

    /** Waits up to 30 s for the newest showing frame whose title holds the text. */
    public static JFrame frame(String title) {
        for (int i = 0; i < 300; i++) {
            List<JFrame> found = frames(title);
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** Waits up to 30 s until the check holds. */
    public static void until(Callable<Boolean> check) throws Exception {
        until(check, 30);
    }

    public static void until(Callable<Boolean> check, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            if (check.call()) {
                return;
            }
            sleep(100);
        }
        throw new AssertionError("waited in vain");
    }

    /** Starts the click on the event thread without waiting, since it may open modal dialogs. */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T> T onEdt(Callable<T> c) {
        Object[] r = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    r[0] = c.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) r[0];
        return t;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
