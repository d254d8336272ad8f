// Replacement of the runtime, written for Ptreview: the base class Ebus, with the state and calls
// that Ptreview reaches through "ebus".
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.SwingUtilities;

public class Ebus
{
    public EbusMain ebusmain;
    public boolean no_mainframe;
    public double wy;
    public double wx;
    public String eb_box_font;
    public int eb_box_style;
    public int eb_hilitemode;
    public String seledit_taste;
    public String seledit_wert;
    public int akt_icon_subProgID;
    public Object selrefresh_sync;
    public Object selrefresh;

    public void initEbus()
    {
        selrefresh_sync = new Object();
    }

    public String getString(String s)
    {
        return s;
    }

    /** Writes the stack trace to stderr and appends it to the log file. */
    public void exception(Exception e)
    {
        e.printStackTrace();
        try (PrintWriter log = new PrintWriter(new FileWriter(ebusmain.logdatei, true)))
        {
            e.printStackTrace(log);
        }
        catch (IOException io)
        {
            io.printStackTrace();
        }
    }

    /** Shows the mask in the main frame and focuses its field (0: the first). */
    public void startMaske(int parent_ID, EbusMask mask, int fieldnr)
    {
        SwingUtilities.invokeLater(() ->
        {
            ebusmain.masken.add(mask);
            ebusmain.mainframe.add(mask);
            ebusmain.mainframe.validate();
            mask.felder.get(Math.max(fieldnr, 1) - 1).requestFocusInWindow();
        });
    }
}
