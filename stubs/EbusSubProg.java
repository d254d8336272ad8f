// Replacement of the runtime, written for Ptreview: a running subprogram, the program its macros
// run on and its function-key table (handed over by __onfu).
public class EbusSubProg
{
    public int id;
    public EbusMain prog;
    public EbusOnKey[] onKey;

    public EbusSubProg(Ebus ebus, String name, EbusMain prog)
    {
        this.prog = prog;
    }
}
