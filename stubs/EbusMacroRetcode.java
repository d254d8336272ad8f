// Replacement of the runtime, written for Ptreview: what starteMacro hands back. Of the macro's
// result and state, this replacement reads only the pending refresh.
public class EbusMacroRetcode
{
    public Object selrefresh;

    public EbusMacroRetcode(Ebus ebus, Object... state)
    {
    }
}
