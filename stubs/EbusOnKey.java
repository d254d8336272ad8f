// Replacement of the runtime, written for Ptreview: one entry of a function-key table, the macro
// that key F<nr> runs (0: none) and its help text.
public class EbusOnKey
{
    public int nr;
    public int macro;
    public String helptext;

    public EbusOnKey(int nr, int macro, String helptext)
    {
        this.nr = nr;
        this.macro = macro;
        this.helptext = helptext;
    }
}
