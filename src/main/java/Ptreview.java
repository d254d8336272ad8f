/*
 * Runs a small form program that opens one mask with a single field and, through numbered macros,
 * shows a tree of firms and their contact persons in which the user can delete and insert entries.
 * The constructor sets up the runtime and main frame and then calls Ptreview_begin, which blocks
 * in callMaske until the mask releases its EbusSyncObject through __notify or __notifyAll. Pending
 * mask waits are kept in mask_sync, guarded by that vector's own monitor. The runtime enters the
 * macros through starteMacro and __macros. Numbered access through getVar, setVar and the array
 * methods follows the numbering in varNames.
 */
import java.util.Vector;

public class Ptreview extends EbusMain
{

    /**
     * Mask number that a macro may request; starteMacro resets it to 0 before each macro and
     * reports it back in the EbusMacroRetcode.
     */
    private int masknr = 0;
    private int fieldnr = 0;
    /**
     * Nonzero means a jump to another mask is pending; __masken copies it to initgoto and wakes
     * every waiting mask before opening a new one.
     */
    private int gotoMaske = 0;
    private int nextfield = 0;
    private int initgoto = 0;
    /**
     * -1 means no absolute field is selected; callMaske resets it before each mask is opened.
     */
    private int absolute_fieldnr = -1;
    private boolean endprog = false;
    private boolean endmenue = false;
    /**
     * Mask selector used by __dform and __display_changed; __maske5 sets it to 1 and callMaske
     * restores the previous value once the mask returns.
     */
    private int aktuelleMaske = 0;
    private int aktuelleEbusMask = 0;
    private String pnull = "";

    private boolean showIcons = false;

    public EbusSubProg esp = null;

    public EbusSubProg ebusSubProg = null;
    public int exitcode = 1;
    private String e_progname = "";

    public EbusOnKey[] onKey;
    public Ptreview mainprog;

    /**
     * Holds one entry per started mask so that a closing mask can wake the thread waiting on its
     * EbusSyncObject; each read and removal happens under this vector's monitor.
     */
    private Vector<EbusMaskSync> mask_sync = new Vector<EbusMaskSync>(10, 10);

    /**
     * Incremented for each started mask, giving the id that __notify later matches against
     * sync_id.
     */
    private int sync_counter = 0;

    public EbusMask maske5 = null;

    /**
     * Slot 1 caches the last value shown in field 1 of mask 5, so mode 2 can skip redisplay; slot
     * 0 is unused.
     */
    private Object[] old_value5 = new Object[2];

    private Ebus ebus;

    public static void main(String[] args)
    {
        new Ptreview(args);
    }

    public Ptreview(String[] args)
    {
        // ebus and ebusmain both point to this object, and initEbus must run before any other
        // runtime call. progInit runs before createMainframe because it fills maximized and
        // standardOnKey, which createMainframe receives. __maskVarInit runs before Ptreview_begin
        // so the mask label exists when mask 5 is first displayed.
        ebus = this;
        ebusmain = this;
        ebus.no_mainframe = no_mainframe;
        ebus.initEbus();
        mainprog = this;
        ebusmain.e_command = "Ptreview";
        // Appends each argument after a space, so args {"a","b"} give "Ptreview a b".
        for (int i = 0; i < args.length; i++)
        {
            ebusmain.e_command = ebusmain.e_command + " " + args[i];
        }
        ebusmain.e_gendate = "16.01.2006";
        onKey = new EbusOnKey[ebusmain.onKeySize];

        ebusmain.programmobject = this;
        ebusmain.ist_client = false;
        // Every key slot gets its own EbusOnKey carrying its index, with 0 and an empty string.
        for (int i = 0; i < ebusmain.onKeySize; i++)
        {
            onKey[i] = new EbusOnKey(i, 0, "");
        }
        e_progname = "ptreview";
        ebusSubProg = new EbusSubProg(ebus, e_progname, this);
        ebusmain.addSubProg(ebusSubProg);
        ebusmain.e_mainprogname = "ptreview";
        // Client name is computer name, user name and "Java_ptreview", separated by spaces.
        ebusmain.e_client_name = ebusmain.__get_computername() + " " + ebusmain.__get_username() + " Java_" + ebusmain.e_mainprogname;
        ebusmain.logdatei = "Ptreview.log";
        ebusmain.localeBerechnen();

        progInit();
        ebusmain.mainframe_maxicons = p_maxIcons;
        if (no_mainframe == false)
        {
            ebusmain.createMainframe(mainsize_y, mainsize_x, mainpos_y, mainpos_x, mainpixel_y, mainpixel_x, ebus.getString(mainHeader), p_maxIcons, "Arial", 0, fontheight, ebusmain.standardOnKey, menue, ebusmain.maximized, chainProg, progIcon, iniFile, noConfig, noIni, noMaxi, noMini, noThick);
        }
        this.__maskVarInit();
        this.__gdinit();
        this.Ptreview_begin();
    }

    private int addClientVar(int varnr, int w)
    {
        return w;
    }

    private String addClientVarStr(int varnr, String w)
    {
        return w;
    }

    public int Ptreview_begin()
    {
        // Registers the subprogram and installs its key handlers. If __indexOpen(1) returns -1 it
        // exits at once and returns exitcode 1. Otherwise masknr goes from -99 to 1, because no
        // jump is pending at start. callMaske(true, 1, 0, -1) then blocks until the mask closes,
        // and the program exits unless a jump was requested meanwhile.
        exitcode = 1;
        ebusmain.unterprogramme.add(ebusSubProg);
        ebusmain.__onfu(-99, ebusSubProg.id, onKey, 0, "");
        aktuelleMaske = 0;
        aktuelleEbusMask = 0;
        masknr = -99;
        fieldnr = 1;
        if (ebusmain.__indexOpen(1) == -1)
        {
            ebusmain.exit(0, 1);
            return exitcode;
        }
        if (gotoMaske == 0 && initgoto == 0 && masknr <= 0)
        {
            masknr = 1;
        }
        if (gotoMaske == 0 && initgoto == 0 && masknr != 0)
        {
            callMaske(true, masknr, 0, -1);
            if (gotoMaske == 0 && initgoto == 0)
            {
                ebusmain.exit(0, 1);
            }
        }
        return exitcode;
    }

    //Startet die Maske 5
    private void __maske5(EbusSyncObject __s, int accesstype, int showmode, int menuenr)
    {
        // A null sync object gives exitmacro 0 and wait true.
        int exitmacro = 0;
        boolean wait = true;
        if (__s != null) exitmacro = __s.exitmacro;
        if (__s != null) wait = __s.wait;
        int parent_ID = 0;
        // The entry is added under the lock with a new id before the mask is built, so a __notify
        // from the mask finds a matching entry.
        synchronized (mask_sync)
        {
            mask_sync.add(new EbusMaskSync(5, __s, ++sync_counter, showmode));
        }
        aktuelleEbusMask = 1;
        aktuelleMaske = 1;
        // Mask access is started only for showmode 0.
        if (showmode == 0)
        {
            ebusmain.startMaskenZugriff();
        }
        // Mask 5 is 24 rows by 80 columns, placed at ebus.wy/ebus.wx and titled "Treeview". It
        // carries sync_counter so it reports back with the id registered above.
        maske5 = new EbusMask(e_progname, 5, 1, 0, this, ebus, ebusSubProg.id, parent_ID, 24, 80, ebus.wy, ebus.wx, ebus.getString("Treeview"), accesstype, sync_counter, showmode, ebus.eb_box_font, ebus.eb_box_style, exitmacro, wait, 0, 0, 0, 0, null, menuenr, ebus.eb_hilitemode, ebusmain.eb_box_extent_hori, ebusmain.eb_box_extent_verti, ebusmain.eb_num_field_mode);
        // Adds the only field of the mask, bound to the text in m005_001.
        maske5.add(false, 'B', 10.0, 31.0, 1.5, 21.0, 0, "JAJNN", m005_001, "m005_001", "&&&&&&&&&&&&&&&&&&&&&", "", "EBUS_TYPE_03;1.5;;;J;J;L;A;;", "", 0, 1, 0, 0, 0, -1, -1);
        // Pushes the current field values before startMaske, so the mask opens with its label
        // shown.
        __display5(-1, 0);
        ebus.startMaske(parent_ID, maske5, fieldnr);
    }

    private void __setValue5(int fnr, String value)
    {
        // Mask 5 has no settable fields, so every call leaves the mask unchanged.
        switch (fnr)
        {
        }
    }

    private Object __display5(int fnr, int mode)
    {
        // fnr <= 0 means every field (here just field 1) and also resets displayAll; a positive
        // fnr shows only that field. Mode 1 returns the value instead of displaying it. Mode 2
        // skips a field whose cached value equals the current one: __display_changed calls (0, 2),
        // and nothing is redrawn if old_value5[1] still equals m005_001.
        if (maske5 == null)
        {
            return null;
        }
        int startd, endd;
        if (fnr <= 0)
        {
            startd = 1;
            endd = 1;
            ebusmain.displayAll = 0;
        }
        else
        {
            startd = fnr;
            endd = fnr;
        }
        int dsp;
        for (dsp = startd; dsp <= endd; dsp++)
        {
            switch (dsp)
            {
                case 1:
                    if (mode == 2 && old_value5[dsp] != null)
                    {
                        if (old_value5[dsp].equals(m005_001)) continue;
                    }
                    old_value5[dsp] = m005_001;
                    // Keeps the index inside old_value5 and the field range of mask 5.
                    if (dsp > 0 && dsp < 2)
                    {
                        if (mode == 1) return old_value5[dsp];
                        maske5.display(dsp, old_value5[dsp]);
                    }
                    continue;
                // Any other field number is blanked and ends the loop with null.
                default:
                    maske5.display(dsp, "");
                    return null;
            }
        }
        return null;
    }

    public void __masken(int maske, EbusSyncObject sync, int accesstype, int showmode, int menuenr)
    {
        // The pending jump is copied to initgoto so Ptreview_begin can see it. If it is nonzero,
        // all waiting masks are released with -1 before the new mask opens. Mask number 1 maps to
        // form 5. gotoMaske is restored afterwards even when opening throws, since the exception
        // is handed to ebus.exception.
        int oldgoto = gotoMaske;
        initgoto = gotoMaske;
        if (gotoMaske != 0)
        {
            __notifyAll();
        }
        try
        {
            switch (maske)
            {
                case 1:
                    this.__maske5(sync, accesstype, showmode, menuenr);
                    break;
            }
        }
        catch (Exception e)
        {
            ebus.exception(e);
        }
        gotoMaske = oldgoto;
    }

    public void __setAktMask(int __a, int __d)
    {
        aktuelleMaske = __a;
        aktuelleEbusMask = __d;
    }

    public void __displayAll(int mode)
    {
        this.__display(aktuelleMaske, mode, 0);
    }

    private void __dform()
    {
        switch (aktuelleMaske)
        {
            case 1:
                maske5.repaint();
                break;
        }
        this.__displayAll(0);
    }

    public void __notifyAll()
    {
        int i;
        synchronized (mask_sync)
        {
            // First pass: every waiter not in menu-wait mode gets returnCode -1 and is woken.
            for (i = 0; i < mask_sync.size(); i++)
            {
                EbusMaskSync __m = mask_sync.elementAt(i);
                if (__m.object != null && __m.menue_wait == false)
                {
                    synchronized (__m.object)
                    {
                        __m.object.returnCode = -1;
                        __m.object.notifyAll();
                    }
                }
            }
            // Second pass removes the same non-menu entries; i only advances past kept entries,
            // because removal shifts the next element into slot i.
            for (i = 0; i < mask_sync.size(); )
            {
                EbusMaskSync __m = mask_sync.elementAt(i);
                if (__m.menue_wait == false)
                {
                    mask_sync.removeElementAt(i);
                }
                else
                {
                    i++;
                }
            }
        }
    }

    public void __notify(int masknr, int sync_id, int retcode, int parent_id)
    {
        int i;
        synchronized (mask_sync)
        {
            // Finds the entry for this mask and sync id. A menu-wait entry with that id is left
            // alone and the scan continues. For any other entry, it passes retcode to the waiter,
            // removes the entry and returns. Before returning, it also releases and removes each
            // entry whose tabcontrolNr equals parent_id. With parent_id 0 no such entries are
            // touched.
            for (i = 0; i < mask_sync.size(); i++)
            {
                EbusMaskSync __m = mask_sync.elementAt(i);
                if (__m.masknr == masknr && __m.id == sync_id)
                {
                    if (__m.menue_wait == false)
                    {
                        if (__m.object != null)
                        {
                            synchronized (__m.object)
                            {
                                __m.object.returnCode = retcode;
                                __m.object.notifyAll();
                            }
                        }
                        mask_sync.removeElementAt(i);
                        // Bei Tabcontrol
                        int a;
                        for (a = 0; a < mask_sync.size(); )
                        {
                            EbusMaskSync __m1 = mask_sync.elementAt(a);
                            if (parent_id != 0 && parent_id == __m1.tabcontrolNr)
                            {
                                if (__m1.object != null)
                                {
                                    synchronized (__m1.object)
                                    {
                                        __m1.object.returnCode = retcode;
                                        __m1.object.notifyAll();
                                    }
                                }
                                mask_sync.removeElementAt(a);
                            }
                            else
                            {
                                a++;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public Object __display(int maske, int field, int mode)
    {
        // Only mask 1 has fields; any other number returns null.
        switch (maske)
        {
            case 1:
                return this.__display5(field, mode);
        }
        return null;
    }

    private void __display_changed()
    {
        switch (aktuelleMaske)
        {
            case 1:
                this.__display5(0, 2);
                break;
        }
    }

    public void __setValue(int maske, int fnr, String value)
    {
        // Only mask number 5 is routed here, and __setValue5 has no fields.
        switch (maske)
        {
            case 5:
                __setValue5(fnr, value);
                break;
        }
    }

    private int callMaske(boolean wait, int maske, int hilitem, int menuenr)
    {
        // Current mask, displayAll, e_fenr and mnr are saved so the caller's state can be put back
        // after a nested mask.
        EbusSyncObject sync = new EbusSyncObject(hilitem, wait);
        int __am = aktuelleMaske;
        int __adm = aktuelleEbusMask;
        int displayAll_stor = ebusmain.displayAll;
        int e_fenr_stor = ebusmain.e_fenr;
        int mnr_stor = ebusmain.mnr;
        ebusmain.displayAll = 0;
        ebusmain.nodisplay = 0;
        fieldnr = 0;
        absolute_fieldnr = -1;
        try
        {
            // The sync monitor is held while the mask is started. A notifier must own the same
            // monitor to call notifyAll, so a mask that closes at once cannot signal before wait()
            // has begun.
            synchronized (sync)
            {
                this.__masken(maske, sync, 0, 0, menuenr);
                if (wait == true)
                {
                    sync.wait();
                }
                else
                {
                    // Without waiting, it returns 1 right away and the saved state is not
                    // restored.
                    return 1;
                }
            }
            aktuelleMaske = __am;
            aktuelleEbusMask = __adm;
            ebusmain.displayAll = displayAll_stor;
            ebusmain.e_fenr = e_fenr_stor;
            ebusmain.mnr = mnr_stor;
        }
        catch (Exception e)
        {
            ebus.exception(e);
        }
        // Returns the code set by the notifier, which is -1 when __notifyAll released the wait.
        return sync.returnCode;
    }

    /**
     * treeItems is indexed from 1. Index 0 is left unused, and the array size matches the "[21]"
     * in varNames.
     */
    private String[] treeItems = EbusStatic.dimString(21);
    /**
     * Labels from the root down to the entry to select, separated by ";".
     */
    private String preselectPath = "";
    /**
     * Counts insertions in the open tree so new entries get distinct labels.
     */
    private long insertCounter = 0L;
    private String treeTitle = "";
    private long treeResult = 0L;
    private String newItem = "";

    // Zeigt den Treeview mit den Firmen-Ansprechpartnern an
    private int __mac1(int hilitem)
    {
        // Each entry is depth;icon file;label. Depth 0 is the root, 1 a firm, and 2 a person under
        // the firm listed before it.
        treeItems[1] = ebus.getString("0;ansprech.png;Ansprechpartner");
        treeItems[2] = ebus.getString("1;firma.png;Musterfirma AG     ");
        treeItems[3] = ebus.getString("2;person.png;Muster Max");
        treeItems[4] = ebus.getString("2;person.png;Beispiel Paul");
        treeItems[5] = ebus.getString("1;firma.png;Nordlicht Druckhaus");
        treeItems[6] = ebus.getString("2;person.png;Sommer Lena");
        treeItems[7] = ebus.getString("2;person.png;Winter Eva");
        treeItems[8] = ebus.getString("2;person.png;Berger Tom");
        treeItems[9] = ebus.getString("2;person.png;Krause Otto");
        // Selects the last person under the second firm when the tree opens.
        preselectPath = ebus.getString("Ansprechpartner;Nordlicht Druckhaus;Krause Otto");
        ebusmain.__textcolor(hilitem, this, 10, 192, 192, 192);
        // While the tree is open, events 134 and 133 of this subprogram run macros 2 and 3; the
        // calls at the end reset both to 0.
        ebusmain.__setOnEvent(hilitem, 134, ebusSubProg.id, 2, "");
        ebusmain.__setOnEvent(hilitem, 133, ebusSubProg.id, 3, "");
        // Resets the counter, so numbering starts at 1 each time the tree opens.
        insertCounter = 0;
        // Sets the tree position through ebusmain.wy/wx, which the call below reads.
        ebusmain.wy = 7.0;
        ebusmain.wx = 15.0;
        treeTitle = ebus.getString("Firmen-Ansprechpartner (Entf=L\u00f6schen  Einfg=Einf\u00fcgen)");
        // The count of 9 must match the number of filled entries in treeItems, and ";" is the
        // separator used in treeItems and preselectPath.
        treeResult = ebusmain.__treeview(ebusSubProg.id, ebusmain.eb_treeview_font, this, null, ebusmain.wy, ebusmain.wx, 1, 0, -1, treeItems, 1, preselectPath, 9, ";", treeTitle, 15, 50, 32, 32, 0, 1, null);
        // Result 1 shows the selected entry from e_treeview, and -1 shows an error message. Any
        // other result shows nothing. If __errmes returns -1, the macro ends with -1.
        if (treeResult == 1)
        {
            if (ebusmain.__errmes(hilitem, 1, ebus.getString("Ausgew\u00e4hlt wurde: ") + ebusmain.e_treeview, null) == -1) return -1;
        }
        if (treeResult == -1)
        {
            if (ebusmain.__errmes(hilitem, 1, ebus.getString("Fehler") + ebusmain.__str(1, ebusmain.okMap_getOk1()) + ebus.getString(" bei GR_TREEVIEW"), null) == -1) return -1;
        }
        ebusmain.__setOnEvent(hilitem, 134, 0, 0, "");
        ebusmain.__setOnEvent(hilitem, 133, 0, 0, "");
        return 1;
    }

    // Loescht den gewaehlten Eintrag aus dem Treeview
    private int __mac2(int hilitem)
    {
        // Names the entry in e_treeview before removing it. __treeview_change gets mode 1 here and
        // mode 3 in __mac3, and any nonzero result is shown as an error code.
        if (ebusmain.__errmes(hilitem, 1, ebus.getString("Gel\u00f6scht wird: ") + ebusmain.e_treeview, null) == -1) return -1;
        treeResult = ebusmain.__treeview_change(1, "", ebusmain.e_treeview);
        if (treeResult != 0)
        {
            if (ebusmain.__errmes(hilitem, 1, ebus.getString("Fehler") + ebusmain.__str(1, treeResult) + ebus.getString(" beim L\u00f6schen"), null) == -1) return -1;
        }
        return 1;
    }

    // Fuegt beim gewaehlten Eintrag eine neue Person ein
    private int __mac3(int hilitem)
    {
        // The counter goes up before the label is built, so the first insertion gets suffix 1.
        // After two insertions insertCounter is 2, and the new depth-2 person entry is added at
        // the entry in e_treeview.
        insertCounter = insertCounter + 1;
        newItem = ebus.getString("2;person.png;Neue Person") + ebusmain.__str(1, insertCounter);
        treeResult = ebusmain.__treeview_change(3, ebusmain.e_treeview, newItem);
        if (treeResult != 0)
        {
            if (ebusmain.__errmes(hilitem, 1, ebus.getString("Fehler") + ebusmain.__str(1, treeResult) + ebus.getString(" beim Einf\u00fcgen"), null) == -1) return -1;
        }
        return 1;
    }

    public EbusMacroRetcode starteMacro(int macronr, EbusMacroData med)
    {
        // onKey_changed and e_fenr are saved and restored at the end, so a macro leaves them as it
        // found them. med.e_fenr -1 keeps the current field. The jump and end flags are cleared
        // first, so the result reflects only this macro.
        boolean __onKeyChanged = ebusmain.onKey_changed;
        int e_fenr_bak = ebusmain.e_fenr;
        if (med.e_fenr != -1)
        {
            ebusmain.e_fenr = med.e_fenr;
        }
        ebusmain.onKey_changed = false;
        gotoMaske = 0;
        nextfield = 0;
        endprog = false;
        this.masknr = 0;
        showIcons = false;
        int ret;
        // While the program is ending, no macro runs and the result is -1.
        if (ebusmain.prog_ending == false)
        {
            ret = this.__macros(macronr, med.syncKey);
        }
        else
        {
            ret = -1;
        }
        if (med.do_display == 1 && ebusmain.nodisplay == 0)
        {
            this.__display_changed();
        }
        // The result is built before the flags are cleared again below, so it keeps this macro's
        // requests while the next macro starts clean.
        EbusMacroRetcode eb_mac_ret = new EbusMacroRetcode(ebus, ret, endprog, gotoMaske, this.masknr, fieldnr, absolute_fieldnr, nextfield, ebusmain.eb_trans, ebusmain.eb_ndata, ebusmain.eb_adata, endmenue, ebusmain.displayAll, ebusmain.endselect, ebusmain.eb_sela, ebusmain.eb_sel_pos);
        gotoMaske = 0;
        nextfield = 0;
        endprog = false;
        ebus.akt_icon_subProgID = ebusSubProg.id;
        // Moves the pending selection refresh into the result under its lock and clears it, so
        // each refresh is returned only once.
        synchronized (ebus.selrefresh_sync)
        {
            eb_mac_ret.selrefresh = ebus.selrefresh;
            ebus.selrefresh = null;
        }
        ebusmain.onKey_changed = __onKeyChanged;
        ebusmain.e_fenr = e_fenr_bak;
        if (showIcons)
        {
            ebusmain.__showOnKeyIcons();
        }
        return eb_mac_ret;
    }

    public int __macros(int snr, int hilitem)
    {
        try
        {
            // An unknown macro number, or one that throws, returns 1.
            switch (snr)
            {
                case 1:
                    return this.__mac1(hilitem);
                case 2:
                    return this.__mac2(hilitem);
                case 3:
                    return this.__mac3(hilitem);
            }
        }
        catch (Exception w)
        {
            ebus.exception(w);
        }
        return 1;
    }

    //****************
    // __fclear
    //****************
    public void __fclear(int maskennr, String fnummer)
    {
        // fnummer is a ";"-separated list of field numbers. Integer.decode also accepts hex such
        // as "0x1", and an entry that fails to parse is skipped silently.
        int anzahl = EbusStatic.__instcount(fnummer, ";");
        int i;
        for (i = 1; i <= anzahl; i++)
        {
            try
            {
                int fn = Integer.decode(EbusStatic.substr(fnummer, ";", i));
                this.__setValue(maskennr, fn, "");
            }
            catch (Exception ee)
            {
            }
        }
    }

    /**
     * Text of the only field of mask 5, set by __maskVarInit before the mask can be shown.
     */
    private String m005_001;

    private void __maskVarInit()
    {
        m005_001 = ebus.getString("&Treeview starten");
    }

    private void __gdinit()
    {
    }

    private void progInit()
    {
        // maximized takes bit value 2 of menue, so menue 0 gives 0.
        ebusmain.maximized = (menue & 2);
        ebusmain.standardOnKey[0] = 1;
        ebusmain.standardOnKey[1] = 3;
        ebusmain.standardOnKey[2] = 4;
        ebusmain.standardOnKey[3] = 5;
        ebusmain.standardOnKey[4] = 6;
        ebusmain.standardOnKey[5] = 7;
        ebusmain.standardOnKey[6] = 19;
        ebusmain.standardOnKey[7] = 12;
    }

    public String getOnKeyMacros()
    {
        return ebusmain.__getmacros(onKey, 0);
    }

    public void setOnKeyMacros(String onKeyMacros)
    {
        ebusmain.__putmacros(0, this, onKey, ebusSubProg.id, onKeyMacros, 0);
    }

    public String getOnKeyHelptext(int ind)
    {
        // ind must lie between 0 and onKeySize-1.
        return onKey[ind].helptext;
    }

    private int[] source_mnr = {0, 5};

    public EbusOnEventData getOnEventMacro(int ind)
    {
        // Returns null when no event handler is set at ind.
        if (ebusmain.onEvent[ind] == null) return null;
        return new EbusOnEventData(ebusmain.onEvent[ind].macroNummer, ebusmain.onEvent[ind].subProgID);
    }

    public void setOnEventMacro(int ind, int macroNummer)
    {
        if (ebusmain.onEvent[ind] == null) return;
        ebusmain.onEvent[ind].macroNummer = macroNummer;
    }

    public Object getVar(int varnr)
    {
        // Numbers match the third field of each varNames entry. Long variables come back as
        // Double, so after two insertions getVar(3) returns 2.0. Case 1 returns the treeItems
        // array itself, and unknown numbers return null.
        switch (varnr)
        {
            case 1:
                return treeItems;
            case 2:
                return preselectPath;
            case 3:
                return Double.valueOf(insertCounter);
            case 4:
                return treeTitle;
            case 5:
                return Double.valueOf(treeResult);
            case 6:
                return newItem;
        }
        return null;
    }

    /**
     * 0 and -1 set the selection-edit key and value. Variables 3 and 5 must be passed as Integer,
     * or the cast throws. treeItems can only be set through setStringArray.
     */
    public void setVar(int varnr, Object inhalt)
    {
        // Unknown variable numbers are ignored.
        switch (varnr)
        {
            case 0:
                ebus.seledit_taste = (String) inhalt;
                break;
            case -1:
                ebus.seledit_wert = (String) inhalt;
                break;
            case 2:
                preselectPath = (String) inhalt;
                break;
            case 3:
                insertCounter = ((Integer) inhalt).longValue();
                break;
            case 4:
                treeTitle = (String) inhalt;
                break;
            case 5:
                treeResult = ((Integer) inhalt).longValue();
                break;
            case 6:
                newItem = (String) inhalt;
                break;
        }
    }

    // Standardwerte der Hauptmaske
    private int mainsize_y = 24;
    private int mainsize_x = 80;
    private int mainpos_x = -999;
    private int mainpos_y = -999;
    private int mainpixel_y = 0;
    private int mainpixel_x = 0;
    private int fontheight = 0;
    /**
     * Icon and main frame settings that the constructor passes to createMainframe.
     */
    private String progIcon = "ebusjava.gif";
    private String iniFile = "";
    private int noConfig = 0;
    private int noIni = 0;
    private int noMaxi = 0;
    private int noMini = 0;
    private int noThick = 0;
    private boolean no_mainframe = false;
    /**
     * Copied into mainframe_maxicons and passed as the icon limit of the main frame.
     */
    private int p_maxIcons = 24;
    private int menue = 0;
    private String mainHeader = "Ptreview";
    private String chainProg = "";

    public int getExitCode()
    {
        return exitcode;
    }

    public void setExitCode(int exitcode)
    {
        this.exitcode = exitcode;
    }


    /**
     * -2 and -1 return the variable and macro name tables. For field 1, index -1 returns treeItems
     * itself, and any other index returns a two-element array with the value in slot 1.
     */
    public String[] getStringArray(int feldnr, int ind)
    {
        if (feldnr == -2) return varNames;
        if (feldnr == -1) return macroNames;
        switch (feldnr)
        {
            case 1:
                if (ind == -1) return treeItems;
                // ind is not checked and must lie between 0 and 20.
                return new String[]{"", treeItems[ind]};
        }
        return null;
    }

    public Double getDoubleArray(int feldnr, int ind)
    {
        // No double array variables exist, so the result is always null.
        if (ind == -1)
        {
            return null;
        }

        switch (feldnr)
        {
        }
        return null;
    }

    public void setStringArray(int feldnr, String[] wert, int ind)
    {
        int l;
        switch (feldnr)
        {
            case 1:
                // Index -1 copies the given array from slot 0 on. Values beyond the 21 slots of
                // treeItems are dropped, and a shorter input leaves the remaining slots unchanged.
                if (ind == -1)
                {
                    for (l = 0; l < wert.length; l++)
                    {
                        if (l < treeItems.length)
                        {
                            treeItems[l] = wert[l];
                        }
                    }
                }
                else
                {
                    // A single index takes only wert[0], and ind must lie between 0 and 20.
                    treeItems[ind] = wert[0];
                }
                return;
        }
        return;
    }

    public void setIntArray(int feldnr, int ind, long wert)
    {
        // No integer array variables exist, so the call has no effect.
        if (ind == -1)
        {
            return;
        }
        switch (feldnr)
        {
        }
        return;
    }

    public void setDoubleArray(int feldnr, int ind, double wert)
    {
        // No double array variables exist, so the call has no effect.
        if (ind == -1)
        {
            return;
        }
        switch (feldnr)
        {
        }
        return;
    }

    //Strings-Arrays fuer _getStringArray(-1)
    public String[] macroNames =
            {
                    "", "PTREVIEW.START", "PREVIEW.DEL", "PREVIEW.INS"
            };

    //Strings-Array fuer _getStringArray(-2)
    public String[] varNames =
            {
                    "", "T$;[21];1;s;",
                    "VOREINST$;;2;s;",
                    "ZAEHLER%;;3;l;",
                    "UEB$;;4;s;",
                    "H%;;5;l;",
                    "NEU$;;6;s;",
            };
}
