// Replacement of the runtime, written for Ptreview: what the runtime hands to each macro it starts,
// the field it comes from (-1: none), the sync key and whether the mask is redrawn after it.
public class EbusMacroData
{
    public int e_fenr;
    public int syncKey;
    public int do_display;

    public EbusMacroData(int e_fenr, int syncKey, int do_display)
    {
        this.e_fenr = e_fenr;
        this.syncKey = syncKey;
        this.do_display = do_display;
    }
}
