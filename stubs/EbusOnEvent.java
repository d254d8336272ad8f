// Replacement of the runtime, written for Ptreview: the macro bound to one event number, and the
// subprogram whose program runs it (macro 0: none).
public class EbusOnEvent
{
    public int macroNummer;
    public int subProgID;
}
