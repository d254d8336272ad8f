// Replacement of the runtime, written for Ptreview: a copy of an event binding handed to callers.
public class EbusOnEventData
{
    public int macroNummer;
    public int subProgID;

    public EbusOnEventData(int macroNummer, int subProgID)
    {
        this.macroNummer = macroNummer;
        this.subProgID = subProgID;
    }
}
