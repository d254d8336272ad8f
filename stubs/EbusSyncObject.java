// Replacement of the runtime, written for Ptreview: the lock that callMaske waits on until the
// mask's program is notified, and the return code it is woken with.
public class EbusSyncObject
{
    public int exitmacro;
    public boolean wait;
    public int returnCode;

    public EbusSyncObject(int hilitem, boolean wait)
    {
        this.wait = wait;
    }
}
