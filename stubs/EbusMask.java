// Replacement of the runtime, written for Ptreview: a mask, a panel in the main frame whose fields
// stand in character cells. A button runs its macro, F<n> the macro of key n, Esc ends the mask.
import java.awt.Dimension;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class EbusMask extends JPanel
{
    public EbusMain prog;
    public Vector<JButton> felder = new Vector<JButton>();
    private EbusMain ebusmain;
    private int masknr;
    private int subProgID;
    private int parent_ID;
    private int sync_id;

    public EbusMask(String progname, int masknr, int maskindex, int typ, EbusMain prog, Ebus ebus, int subProgID, int parent_ID, int rows, int cols, double wy, double wx, String title, int accesstype, int sync_id, int showmode, Object... settings)
    {
        super(null);
        this.prog = prog;
        this.ebusmain = ebus.ebusmain;
        this.masknr = masknr;
        this.subProgID = subProgID;
        this.parent_ID = parent_ID;
        this.sync_id = sync_id;
        setBorder(BorderFactory.createTitledBorder(title));
        setPreferredSize(new Dimension(cols * ebusmain.cellWidth, rows * ebusmain.cellHeight));
        registerKeyboardAction(e -> ende(0), KeyStroke.getKeyStroke("ESCAPE"), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        for (int n = 1; n < ebusmain.onKeySize; n++)
        {
            int taste = n;
            registerKeyboardAction(e -> ebusmain.macroStarten(subProgID, ebusmain.subProg(subProgID).onKey[taste].macro, -1), KeyStroke.getKeyStroke("F" + n), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
    }

    /** Adds field number felder.size() + 1; Ptreview's one field is a button (type 'B'). */
    public void add(boolean b, char typ, double row, double col, double height, double width, int x, String flags, String text, String name, String format, String s1, String typinfo, String s2, int a, int macro, Object... settings)
    {
        JButton feld = new JButton();
        int fenr = felder.size() + 1;
        feld.setBounds((int) (col * ebusmain.cellWidth), (int) (row * ebusmain.cellHeight), (int) (width * ebusmain.cellWidth), (int) (height * ebusmain.cellHeight));
        feld.addActionListener(e -> ebusmain.macroStarten(subProgID, macro, fenr));
        feld.registerKeyboardAction(e -> feld.doClick(), KeyStroke.getKeyStroke("ENTER"), WHEN_FOCUSED);
        felder.add(feld);
        add(feld);
        display(fenr, text);
    }

    /** Shows the value as the field's text; an '&' marks the mnemonic that follows it. */
    public void display(int fnr, Object value)
    {
        String text = String.valueOf(value);
        int m = text.indexOf('&');
        JButton feld = felder.get(fnr - 1);
        feld.setText(m < 0 ? text : text.substring(0, m) + text.substring(m + 1));
        if (m >= 0) feld.setMnemonic(text.charAt(m + 1));
    }

    /** Ends the mask once: takes it out of the main frame and wakes whoever waits on it. */
    public void ende(int retcode)
    {
        if (!ebusmain.masken.remove(this)) return;
        ebusmain.mainframe.remove(this);
        ebusmain.mainframe.repaint();
        prog.__notify(masknr, sync_id, retcode, parent_ID);
    }
}
