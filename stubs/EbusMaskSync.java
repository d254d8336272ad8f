// Replacement of the runtime, written for Ptreview: the entry that ties an open mask, by mask
// number and sync id, to the lock its caller waits on.
public class EbusMaskSync
{
    public int masknr;
    public int id;
    public EbusSyncObject object;
    public boolean menue_wait;
    public int tabcontrolNr;

    public EbusMaskSync(int masknr, EbusSyncObject object, int id, int showmode)
    {
        this.masknr = masknr;
        this.object = object;
        this.id = id;
    }
}
