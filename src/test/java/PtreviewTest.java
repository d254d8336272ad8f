/*
 * Tests Ptreview end to end by driving its Swing windows. start launches the program once on a
 * daemon thread and keeps its frame and program object in static fields that every test shares, so
 * a tree dialog a test opens is closed before that test ends. Clicks and key presses are queued
 * with invokeLater, because a modal dialog opened in response would otherwise block the test
 * thread. Reads go through edt, and waits go through warte, which polls until a window appears or
 * closes. Whether the JVM ends is checked in child processes started by prozess, which run either
 * Ptreview directly or this class's main.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives Ptreview, started through Ptreview.main, through its Swing windows. What ends the JVM runs
 * in a process of its own, through main below.
 */
public class PtreviewTest
{
    /**
     * Title of the tree dialog; dialog() finds the window by exactly this text.
     */
    private static final String TITEL = "Firmen-Ansprechpartner (Entf=L\u00f6schen  Einfg=Einf\u00fcgen)";
    /**
     * Expected tree in the form baum() yields: one entry per node in preorder, as many dashes as
     * its depth, "|" between entries.
     */
    private static final String BAUM = "Ansprechpartner|-Musterfirma AG|--Muster Max|--Beispiel Paul|-Nordlicht Druckhaus|--Sommer Lena|--Winter Eva|--Berger Tom|--Krause Otto";
    /**
     * Fresh temporary folder handed to the program as ebus.datadir, so its index files land there
     * and not in the working folder.
     */
    private static File datadir;
    /**
     * Set once by start and shared by all tests, so whatever one test leaves in the program is
     * seen by the next.
     */
    private static JFrame frame;
    private static Ptreview prog;

    @BeforeClass
    public static void start() throws Exception
    {
        datadir = Files.createTempDirectory("ptreview").toFile();
        System.setProperty("ebus.datadir", datadir.getPath());
        Thread t = new Thread(() -> Ptreview.main(new String[0]));
        // A daemon thread, so a main that keeps running cannot hold the JVM open after the tests.
        t.setDaemon(true);
        t.start();
        // The main window counts as ready once it shows and holds a button, that is, once the mask
        // has been added to it.
        frame = warte(() ->
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JFrame && w.isShowing() && finde((JFrame) w, JButton.class) != null) return (JFrame) w;
            }
            return null;
        });
        // The mask keeps the program object; the tests call its methods directly through prog.
        prog = (Ptreview) finde(frame, EbusMask.class).prog;
    }

    /** In a process of its own: starts Ptreview, then closes its window ("close") or presses Esc. */
    public static void main(String[] args) throws Exception
    {
        start();
        // Both actions are queued so this thread does not wait on the EDT; after this, only the
        // program itself can end the child JVM with code 0.
        if (args[0].equals("close")) SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        else taste(button(), KeyEvent.VK_ESCAPE);
        // If the program has not ended the JVM within 20 seconds, exit code 3 makes the caller's
        // check for 0 fail.
        Thread.sleep(20000);
        System.exit(3);
    }

    @Test
    public void startShowsTheMaskAndOpensIndex1() throws Exception
    {
        // Cell size from the font metrics the layout is expected to use: the width of 'M' and the
        // line height.
        FontMetrics fm = frame.getFontMetrics(new Font("Arial", Font.PLAIN, 12));
        int w = fm.charWidth('M'), h = fm.getHeight();
        JButton b = button();
        assertEquals("Ptreview", frame.getTitle());
        assertEquals(new Rectangle(0, 0, 80 * w, 24 * h), frame.getContentPane().getBounds());
        assertEquals("Treeview", ((TitledBorder) finde(frame, EbusMask.class).getBorder()).getTitle());
        assertEquals("Treeview starten", b.getText());
        assertEquals(KeyEvent.VK_T, b.getMnemonic());
        // The button must sit at column 31, row 10 of the cell grid.
        assertEquals(new Point(31 * w, 10 * h), b.getLocation());
        // Opening index 1 at start leaves ptreview1.idx in the data folder.
        assertTrue(new File(datadir, "ptreview1.idx").exists());
    }

    @Test
    public void withoutIndex1TheProgramEndsAtOnce() throws Exception
    {
        // The folder fehlt is never created, so index 1 can't be opened there, and the program
        // must end at once with code 0.
        assertEquals(0, prozess("-Debus.datadir=" + new File(datadir, "fehlt"), "Ptreview"));
    }

    @Test
    public void closingTheWindowOrEscEndsTheProgram() throws Exception
    {
        // Runs this class's main in a child JVM; close and esc must each end it with code 0 before
        // main's own exit 3.
        assertEquals(0, prozess("PtreviewTest", "close"));
        assertEquals(0, prozess("PtreviewTest", "esc"));
    }

    @Test
    public void buttonShowsTheTreeAndReportsTheChoice() throws Exception
    {
        JTree tree = oeffne();
        JDialog d = dialog(TITEL);
        // Cell size is read back from the 80 by 24 content pane. Example: an 800 by 360 pane gives
        // w = 10 and h = 15, so the dialog content must start 150 and 105 pixels in and measure
        // 500 by 225.
        int w = frame.getContentPane().getWidth() / 80, h = frame.getContentPane().getHeight() / 24;
        Point p = frame.getContentPane().getLocationOnScreen();
        assertEquals(new Rectangle(p.x + 15 * w, p.y + 7 * h, 50 * w, 15 * h), new Rectangle(d.getContentPane().getLocationOnScreen(), d.getContentPane().getSize()));
        assertEquals(BAUM, baum(tree));
        // The last entry comes preselected.
        assertEquals("Krause Otto", edt(() -> tree.getLastSelectedPathComponent().toString()));
        druecke(tree, "Winter Eva", KeyEvent.VK_ENTER);
        // Enter chooses the node; the report joins its path with ";", from the root down.
        assertEquals("Ausgew\u00e4hlt wurde: Ansprechpartner;Nordlicht Druckhaus;Winter Eva", meldung(false));
        assertNull(dialog(TITEL));

        JTree neu = oeffne();
        waehle(neu, "Muster Max");
        // The event's position (5, 5) does not pick the node; the selection made by waehle does,
        // and click count 2 makes it a double click.
        SwingUtilities.invokeLater(() -> neu.dispatchEvent(new MouseEvent(neu, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
        // The reported path keeps the company's trailing blanks, which baum and waehle trim away.
        assertEquals("Ausgew\u00e4hlt wurde: Ansprechpartner;Musterfirma AG     ;Muster Max", meldung(false));
    }

    @Test
    public void itemsThatFormNoTreeGiveTheFirstBadItem() throws Exception
    {
        // Element 0 is skipped because the first index is 1. Expected first bad items, in order: a
        // first item not at level 0, a jump from level 0 to 2, a second level-0 item, and a level
        // that is not a number.
        String[][] falsch = {{"", "1;person.png;A", "2;person.png;B"}, {"", "0;x;A", "2;person.png;B"}, {"", "0;x;A", "1;x;B", "0;x;C"}, {"", "0;x;A", "x;x;B"}};
        int[] erstes = {1, 2, 3, 2};
        for (int i = 0; i < falsch.length; i++)
        {
            // Each call must return -1 before showing any modal dialog, since it runs on this
            // thread.
            assertEquals(-1, prog.__treeview(1, null, prog, null, 7, 15, 1, 0, -1, falsch[i], 1, "", falsch[i].length - 1, ";", "", 15, 50, 32, 32, 0, 1, null));
            assertEquals(erstes[i], prog.okMap_getOk1());
        }
        // With no tree open, a change has nothing to act on and must not report success.
        assertTrue(prog.__treeview_change(1, "", "Ansprechpartner") != 0);
    }

    @Test
    public void deleteRemovesTheEntryAfterConfirmation() throws Exception
    {
        JTree tree = oeffne();
        druecke(tree, "Beispiel Paul", KeyEvent.VK_DELETE);
        // OK on the confirmation removes the node.
        assertEquals("Gel\u00f6scht wird: Ansprechpartner;Musterfirma AG     ;Beispiel Paul", meldung(false));
        assertEquals(BAUM.replace("|--Beispiel Paul", ""), baum(tree));
        druecke(tree, "Muster Max", KeyEvent.VK_DELETE);
        // Esc on the confirmation keeps Muster Max.
        meldung(true);
        assertEquals(BAUM.replace("|--Beispiel Paul", ""), baum(tree));
        druecke(tree, "Musterfirma AG", KeyEvent.VK_DELETE);
        meldung(false);
        // Removing a company removes its persons with it.
        assertEquals(BAUM.replace("|-Musterfirma AG|--Muster Max|--Beispiel Paul", ""), baum(tree));
        schliesse(tree);
        // Once the tree is closed, Delete (event 134) and Insert (event 133) are bound to no
        // macro.
        assertEquals(0, prog.getOnEventMacro(134).macroNummer);
        assertEquals(0, prog.getOnEventMacro(133).macroNummer);
    }

    @Test
    public void insertAddsNumberedPersons() throws Exception
    {
        JTree tree = oeffne();
        druecke(tree, "Nordlicht Druckhaus", KeyEvent.VK_INSERT);
        druecke(tree, "Muster Max", KeyEvent.VK_INSERT);
        // Insert on a company appends Neue Person1 as its last person; Insert on a person puts
        // Neue Person2 right after that person.
        assertEquals(BAUM.replace("Max", "Max|--Neue Person2") + "|--Neue Person1", baum(tree));
        schliesse(tree);
        tree = oeffne();
        druecke(tree, "Nordlicht Druckhaus", KeyEvent.VK_INSERT);
        // A reopened tree shows BAUM again and numbering restarts at 1, so inserts and deletes do
        // not carry over between openings.
        assertEquals(BAUM + "|--Neue Person1", baum(tree));
        schliesse(tree);
    }

    @Test
    public void theRootCanBeNeitherDeletedNorAddedTo() throws Exception
    {
        JTree tree = oeffne();
        druecke(tree, "Ansprechpartner", KeyEvent.VK_DELETE);
        assertEquals("Gel\u00f6scht wird: Ansprechpartner", meldung(false));
        // The refusal comes as a second message with a positive error number.
        assertTrue(meldung(false).matches("Fehler[1-9][0-9]* beim L\u00f6schen"));
        // The root is still selected, so Insert acts on it as well.
        taste(tree, KeyEvent.VK_INSERT);
        assertTrue(meldung(false).matches("Fehler[1-9][0-9]* beim Einf\u00fcgen"));
        assertEquals(BAUM, baum(tree));
        schliesse(tree);
    }

    @Test
    public void aKeyBoundThroughTheKeyTableRunsItsMacro() throws Exception
    {
        String tabelle = prog.getOnKeyMacros();
        // Writing the table back unchanged must give the same text again.
        prog.setOnKeyMacros(tabelle);
        assertEquals(tabelle, prog.getOnKeyMacros());
        String[] m = tabelle.split(";");
        // Entry 5 belongs to key F5; macro 1 is the one that opens the tree.
        m[5] = "1";
        prog.setOnKeyMacros(String.join(";", m));
        assertEquals(String.join(";", m), prog.getOnKeyMacros());
        taste(button(), KeyEvent.VK_F6);
        // The F6 press was queued first, so it has been handled by the time this runs on the EDT,
        // and it opened nothing.
        assertNull(edt(() -> dialog(TITEL)));
        taste(button(), KeyEvent.VK_F5);
        schliesse(warte(() -> dialog(TITEL) == null ? null : finde(dialog(TITEL), JTree.class)));
        // Restores the table, since the program object is shared with later tests.
        prog.setOnKeyMacros(tabelle);
    }

    @Test
    public void aReboundEventRunsTheOtherMacro() throws Exception
    {
        JTree tree = oeffne();
        // While the tree is open, Delete is bound to macro 2 of Ptreview's subprogram.
        assertEquals(2, prog.getOnEventMacro(134).macroNummer);
        assertEquals(prog.ebusSubProg.id, prog.getOnEventMacro(134).subProgID);
        // Rebinding Delete to macro 3, the insert macro, makes Delete add a person instead of
        // removing one.
        prog.setOnEventMacro(134, 3);
        druecke(tree, "Nordlicht Druckhaus", KeyEvent.VK_DELETE);
        assertEquals(BAUM + "|--Neue Person1", baum(tree));
        schliesse(tree);
    }

    private static int prozess(String... args) throws Exception
    {
        // Same Java and class path as this JVM, so the child finds both Ptreview and this test
        // class.
        String java = System.getProperty("java.home") + "/bin/java";
        List<String> befehl = new ArrayList<String>(List.of(java, "-cp", System.getProperty("java.class.path")));
        Collections.addAll(befehl, args);
        Process p = new ProcessBuilder(befehl).inheritIO().start();
        // Kills the child after 30 seconds so a hang can't stall the run; the second waitFor then
        // returns its exit value.
        if (!p.waitFor(30, TimeUnit.SECONDS)) p.destroyForcibly();
        return p.waitFor();
    }

    private static <T> T edt(Callable<T> c) throws Exception
    {
        // Runs c on the EDT and waits for it; an exception thrown by c comes out of get wrapped in
        // ExecutionException.
        FutureTask<T> f = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    private static <T> T warte(Callable<T> c) throws Exception
    {
        // Up to 200 tries 50 ms apart, about 10 seconds. Null means "not yet", so conditions
        // return true or null.
        for (int i = 0; i < 200; i++)
        {
            T t = edt(c);
            if (t != null) return t;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    private static <T extends Component> T finde(Container c, Class<T> typ)
    {
        // Depth first, in component order; a match is returned before its own children are
        // searched.
        for (Component k : c.getComponents())
        {
            if (typ.isInstance(k)) return typ.cast(k);
            T t = k instanceof Container ? finde((Container) k, typ) : null;
            if (t != null) return t;
        }
        return null;
    }

    private static JDialog dialog(String titel)
    {
        for (Window w : Window.getWindows())
        {
            // isShowing skips disposed dialogs, which getWindows still lists.
            if (w instanceof JDialog && w.isShowing() && titel.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    private static JButton button()
    {
        // The mask's only button, the first one in the frame.
        return finde(frame, JButton.class);
    }

    private static void taste(Component c, int code)
    {
        // Only KEY_PRESSED is sent, which is what bindings for plain keystrokes react to. It is
        // queued with invokeLater because a key that opens a modal dialog would keep invokeAndWait
        // waiting until that dialog closed.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    private static JTree oeffne() throws Exception
    {
        // The click is queued for the same reason: it opens a modal dialog.
        SwingUtilities.invokeLater(button()::doClick);
        return warte(() -> dialog(TITEL) == null ? null : finde(dialog(TITEL), JTree.class));
    }

    private static void schliesse(JTree tree) throws Exception
    {
        taste(tree, KeyEvent.VK_ESCAPE);
        // Waits until no dialog with TITEL is showing.
        warte(() -> dialog(TITEL) == null ? true : null);
    }

    /** The open message's text; the message is closed with OK, or with Esc. */
    private static String meldung(boolean esc) throws Exception
    {
        // Messages come in a dialog titled like the main frame, Ptreview; the first button in its
        // option pane is OK.
        JOptionPane pane = warte(() -> dialog("Ptreview") == null ? null : finde(dialog("Ptreview"), JOptionPane.class));
        JButton ok = finde(pane, JButton.class);
        if (esc) taste(ok, KeyEvent.VK_ESCAPE);
        else SwingUtilities.invokeLater(ok::doClick);
        warte(() -> pane.isShowing() ? null : true);
        // Read after the dialog has gone, so this returns the text of the message just closed.
        return String.valueOf(pane.getMessage());
    }

    private static List<TreeNode> knoten(JTree tree)
    {
        // Preorder: the root first, then each subtree in child order.
        return Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration());
    }

    private static String baum(JTree tree) throws Exception
    {
        return edt(() ->
        {
            StringJoiner s = new StringJoiner("|");
            // Example: a person at depth 2 gives "--Muster Max"; trimming drops the padding
            // blanks.
            for (TreeNode n : knoten(tree)) s.add("-".repeat(((DefaultMutableTreeNode) n).getLevel()) + n.toString().trim());
            return s.toString();
        });
    }

    private static void druecke(JTree tree, String text, int code) throws Exception
    {
        waehle(tree, text);
        taste(tree, code);
    }

    private static void waehle(JTree tree, String text) throws Exception
    {
        edt(() ->
        {
            for (TreeNode n : knoten(tree))
            {
                // Compares trimmed text. With several matches the last one stays selected; with
                // none, the selection is unchanged.
                if (n.toString().trim().equals(text)) tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
            }
            return null;
        });
    }
}
