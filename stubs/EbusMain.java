// Replacement of the runtime, written for Ptreview: EbusMain, with the main frame, index files,
// subprograms, key and event tables, the tree view and the messages that Ptreview calls.
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class EbusMain extends Ebus
{
    public String e_command;
    public String e_gendate;
    public String e_mainprogname;
    public String e_client_name;
    public String logdatei;
    public String e_treeview = "";
    public int onKeySize = 25;
    public int[] standardOnKey = new int[onKeySize];
    public EbusOnEvent[] onEvent = new EbusOnEvent[135];
    public Vector<EbusSubProg> unterprogramme = new Vector<EbusSubProg>();
    public EbusMain programmobject;
    public boolean ist_client;
    public boolean onKey_changed;
    public boolean prog_ending;
    public int displayAll;
    public int e_fenr;
    public int mnr;
    public int nodisplay;
    public int maximized;
    public int mainframe_maxicons;
    public Font eb_treeview_font;
    // Handed on to masks and macro results, which this replacement does not evaluate.
    public Object eb_trans, eb_ndata, eb_adata, endselect, eb_sela, eb_sel_pos;
    public double eb_box_extent_hori;
    public double eb_box_extent_verti;
    public int eb_num_field_mode;

    public JFrame mainframe;
    public int cellWidth;
    public int cellHeight;
    public Vector<EbusMask> masken = new Vector<EbusMask>();
    private JLabel keyIcons = new JLabel();
    private HashMap<Integer, RandomAccessFile> indexFiles = new HashMap<Integer, RandomAccessFile>();
    private int subProgCount;
    private int ok1;
    private JTree tree;
    private String treeSep;
    private HashMap<Object, Icon> icons = new HashMap<Object, Icon>();

    public abstract EbusMacroRetcode starteMacro(int macronr, EbusMacroData med);

    public abstract void __notify(int masknr, int sync_id, int retcode, int parent_id);

    public void initEbus()
    {
        super.initEbus();
        for (int i = 0; i < onEvent.length; i++)
        {
            onEvent[i] = new EbusOnEvent();
        }
    }

    public void createMainframe(int rows, int cols, int pos_y, int pos_x, int pixel_y, int pixel_x, String header, int maxIcons, String fontName, int fontStyle, int fontHeight, int[] keys, int menue, int maximized, String chainProg, String icon, Object... settings)
    {
        eb_treeview_font = new Font(fontName, fontStyle, fontHeight > 0 ? fontHeight : 12);
        mainframe = new JFrame(header);
        FontMetrics fm = mainframe.getFontMetrics(eb_treeview_font);
        cellWidth = fm.charWidth('M');
        cellHeight = fm.getHeight();
        mainframe.getContentPane().setPreferredSize(new Dimension(cols * cellWidth, rows * cellHeight));
        mainframe.pack();
        if (pos_y == -999 || pos_x == -999) mainframe.setLocationRelativeTo(null);
        else mainframe.setLocation(pos_x * cellWidth, pos_y * cellHeight);
        if (maximized != 0) mainframe.setExtendedState(JFrame.MAXIMIZED_BOTH);
        ImageIcon programmIcon = bild(icon);
        if (programmIcon != null) mainframe.setIconImage(programmIcon.getImage());
        mainframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainframe.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                for (EbusMask m : new Vector<EbusMask>(masken)) m.ende(0);
            }
        });
    }

    private ImageIcon bild(String name)
    {
        URL u = EbusMain.class.getResource("/" + name);
        return u == null ? null : new ImageIcon(u);
    }

    /** Opens, or makes, index file n in the folder ebus.datadir; -1 when it can't. */
    public int __indexOpen(int n)
    {
        try
        {
            indexFiles.put(n, new RandomAccessFile(new File(System.getProperty("ebus.datadir", "."), e_mainprogname + n + ".idx"), "rw"));
            return 0;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    public void exit(int code, int mode)
    {
        prog_ending = true;
        System.exit(code);
    }

    public void startMaskenZugriff()
    {
        SwingUtilities.invokeLater(() -> mainframe.setVisible(true));
    }

    public void localeBerechnen()
    {
        JComponent.setDefaultLocale(Locale.getDefault());
    }

    public String __get_computername()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (IOException e)
        {
            return "localhost";
        }
    }

    public String __get_username()
    {
        return System.getProperty("user.name");
    }

    public void addSubProg(EbusSubProg sp)
    {
        sp.id = ++subProgCount;
    }

    EbusSubProg subProg(int id)
    {
        for (EbusSubProg sp : unterprogramme)
        {
            if (sp.id == id) return sp;
        }
        return null;
    }

    /** Runs macro nr on the program of subprogram subProgID; macro 0 does nothing. */
    public void macroStarten(int subProgID, int nr, int fenr)
    {
        if (nr != 0) subProg(subProgID).prog.starteMacro(nr, new EbusMacroData(fenr, 0, 1));
    }

    /** Mode -99 resets every key of the table, which becomes the subprogram's key table. */
    public void __onfu(int mode, int subProgID, EbusOnKey[] onKey, int macro, String helptext)
    {
        subProg(subProgID).onKey = onKey;
        if (mode != -99) return;
        for (EbusOnKey k : onKey)
        {
            k.macro = 0;
            k.helptext = "";
        }
    }

    /** The key table's macro numbers, ";"-separated, in key order. */
    public String __getmacros(EbusOnKey[] onKey, int mode)
    {
        StringJoiner s = new StringJoiner(";");
        for (EbusOnKey k : onKey) s.add(String.valueOf(k.macro));
        return s.toString();
    }

    public void __putmacros(int mode, EbusMain prog, EbusOnKey[] onKey, int subProgID, String text, int x)
    {
        String[] m = text.split(";");
        for (int i = 0; i < m.length && i < onKey.length; i++) onKey[i].macro = Integer.parseInt(m[i].trim());
    }

    public void __showOnKeyIcons()
    {
        StringJoiner s = new StringJoiner("  ");
        for (EbusOnKey k : subProg(akt_icon_subProgID).onKey) if (k.macro != 0) s.add("F" + k.nr + " " + k.helptext);
        keyIcons.setText(s.toString());
        mainframe.add(keyIcons, BorderLayout.SOUTH);
        mainframe.validate();
    }

    public void __textcolor(int hilitem, EbusMain prog, int nr, int r, int g, int b)
    {
        for (EbusMask m : masken)
        {
            if (m.prog == prog && nr >= 1 && nr <= m.felder.size()) m.felder.get(nr - 1).setForeground(new Color(r, g, b));
        }
    }

    public void __setOnEvent(int hilitem, int event, int subProgID, int macro, String helptext)
    {
        onEvent[event].macroNummer = macro;
        onEvent[event].subProgID = subProgID;
    }

    /** Shows the message with OK; 1 when confirmed, -1 when closed otherwise. */
    public int __errmes(int hilitem, int mode, String text, Component parent)
    {
        JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE);
        JDialog d = pane.createDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), mainframe.getTitle());
        d.setVisible(true);
        d.dispose();
        return Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) ? 1 : -1;
    }

    /** n as text, right-aligned to at least len characters. */
    public String __str(int len, long n)
    {
        String s = Long.toString(n);
        return " ".repeat(Math.max(0, len - s.length())) + s;
    }

    public int okMap_getOk1()
    {
        return ok1;
    }

    /**
     * Shows items[first..first+count-1], each "level;icon;text", as a tree in a modal dialog. 1 when
     * a node is chosen (its path in e_treeview), 0 when closed, -1 when the items form no tree (the
     * number of the first bad item in okMap_getOk1). Delete fires event 134, Insert event 133.
     */
    public int __treeview(int subProgID, Font font, EbusMain prog, Component parent, double y, double x, int a, int b, int c, String[] items, int first, String preselect, int count, String sep, String title, int rows, int cols, Object... settings)
    {
        DefaultMutableTreeNode[] letzte = new DefaultMutableTreeNode[count + 1];
        int vorher = -1;
        icons.clear();
        for (int i = 0; i < count; i++)
        {
            int level = ebene(items[first + i], sep);
            if (level < 0 || level > vorher + 1 || (i > 0) != (level > 0))
            {
                ok1 = i + 1;
                return -1;
            }
            letzte[level] = knoten(items[first + i], sep);
            if (level > 0) letzte[level - 1].add(letzte[level]);
            vorher = level;
        }
        tree = new JTree(letzte[0]);
        treeSep = sep;
        tree.setFont(font);
        tree.setCellRenderer(new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree t, Object v, boolean sel, boolean exp, boolean leaf, int row, boolean focus)
            {
                super.getTreeCellRendererComponent(t, v, sel, exp, leaf, row, focus);
                Icon i = icons.get(v);
                if (i != null) setIcon(i);
                return this;
            }
        });
        for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
        DefaultMutableTreeNode vorwahl = finde(preselect);
        if (vorwahl != null)
        {
            tree.setSelectionPath(new TreePath(vorwahl.getPath()));
            tree.scrollPathToVisible(tree.getSelectionPath());
        }
        JDialog d = new JDialog(mainframe, title, true);
        d.add(new JScrollPane(tree));
        d.getContentPane().setPreferredSize(new Dimension(cols * cellWidth, rows * cellHeight));
        d.pack();
        Point p = mainframe.getContentPane().getLocationOnScreen();
        d.setLocation(p.x + (int) (x * cellWidth), p.y + (int) (y * cellHeight));
        int[] ergebnis = {0};
        ActionListener waehlen = e ->
        {
            if (!auswahlMerken()) return;
            ergebnis[0] = 1;
            d.dispose();
        };
        tree.registerKeyboardAction(waehlen, KeyStroke.getKeyStroke("ENTER"), JComponent.WHEN_FOCUSED);
        tree.registerKeyboardAction(e -> d.dispose(), KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_FOCUSED);
        tree.registerKeyboardAction(e -> ereignis(134), KeyStroke.getKeyStroke("DELETE"), JComponent.WHEN_FOCUSED);
        tree.registerKeyboardAction(e -> ereignis(133), KeyStroke.getKeyStroke("INSERT"), JComponent.WHEN_FOCUSED);
        tree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2) waehlen.actionPerformed(null);
            }
        });
        d.setVisible(true);
        tree = null;
        return ergebnis[0];
    }

    /** Sets e_treeview to the selected node's path and runs the macro bound to the event. */
    private void ereignis(int nr)
    {
        if (auswahlMerken()) macroStarten(onEvent[nr].subProgID, onEvent[nr].macroNummer, -1);
    }

    /** Sets e_treeview to the selected node's path; false when no node is selected. */
    private boolean auswahlMerken()
    {
        if (tree.getSelectionPath() == null) return false;
        e_treeview = pfad((DefaultMutableTreeNode) tree.getLastSelectedPathComponent());
        return true;
    }

    /**
     * Changes the open tree: mode 1 removes the node at value, mode 3 inserts the item value at the
     * node at path, as its child or right after it. 0, or 1 (no tree open), 2 (no node at that
     * path), 3 (the root removed, the item can't stand there, or another mode).
     */
    public int __treeview_change(int mode, String path, String value)
    {
        if (tree == null) return 1;
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode node = finde(mode == 1 ? value : path);
        if (node == null) return 2;
        if (mode == 1 && !node.isRoot())
        {
            model.removeNodeFromParent(node);
            return 0;
        }
        int level = ebene(value, treeSep);
        DefaultMutableTreeNode neu = knoten(value, treeSep);
        if (mode == 3 && level == node.getLevel() + 1) model.insertNodeInto(neu, node, node.getChildCount());
        else if (mode == 3 && level == node.getLevel() && !node.isRoot()) model.insertNodeInto(neu, (MutableTreeNode) node.getParent(), node.getParent().getIndex(node) + 1);
        else return 3;
        tree.scrollPathToVisible(new TreePath(neu.getPath()));
        return 0;
    }

    private int ebene(String item, String sep)
    {
        try
        {
            return Integer.parseInt(EbusStatic.substr(item, sep, 1).trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private DefaultMutableTreeNode knoten(String item, String sep)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(EbusStatic.substr(item, sep, 3));
        icons.put(node, bild(EbusStatic.substr(item, sep, 2)));
        return node;
    }

    private String pfad(DefaultMutableTreeNode node)
    {
        StringJoiner s = new StringJoiner(treeSep);
        for (TreeNode t : node.getPath()) s.add(t.toString());
        return s.toString();
    }

    private DefaultMutableTreeNode finde(String path)
    {
        Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (pfad(node).equals(path)) return node;
        }
        return null;
    }
}
